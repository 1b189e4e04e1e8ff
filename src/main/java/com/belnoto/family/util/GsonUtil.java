/*
 * Converts lists and objects to JSON text and back, making a fresh Gson for each call, so nothing
 * is shared between calls.
 */
package com.belnoto.family.util;

import com.google.gson.Gson;

import java.util.List;

public class GsonUtil {

    public static String list2json(List<?> list) {
        return new Gson().toJson(list);
    }

    public static String bean2json(Object bean) {
        return new Gson().toJson(bean);
    }

    public static <T> T json2Bean(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
