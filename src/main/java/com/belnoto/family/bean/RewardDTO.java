/*
 * Response carrying a code, a message and a list of RewardVO entries.
 */
package com.belnoto.family.bean;

import java.util.List;

public class RewardDTO {

    private int code;
    private String msg;
    private List<RewardVO> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<RewardVO> getData() {
        return data;
    }

}
