package com.belnoto.family.bean;

import java.util.List;

/**
 * Not a BaseBean: MainFeedPresenterImpl tests instanceof BaseBean before this type.
 */
public class FamFeedDTO {

    private int code;
    private String msg;
    private List<FamFeedVO> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<FamFeedVO> getData() {
        return data;
    }

}
