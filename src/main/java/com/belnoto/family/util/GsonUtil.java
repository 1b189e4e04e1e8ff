package com.belnoto.family.util;

import com.google.gson.Gson;

import java.util.List;

public class GsonUtil {

    public static String list2json(List<?> list) {
        return new Gson().toJson(list);
    }
}
