/*
 * A backend answer with a status code, a message and a list of HistoryVideoVO entries; it has
 * getters only.
 */
package com.belnoto.family.education.bean;

import java.util.List;

public class VideoHistoryDTO {

    private int code;
    private String msg;
    private List<HistoryVideoVO> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<HistoryVideoVO> getData() {
        return data;
    }

}
