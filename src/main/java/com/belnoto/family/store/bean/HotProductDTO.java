/*
 * Response holding a status code and a list of HotProductVO entries.
 */
package com.belnoto.family.store.bean;

import java.util.List;

public class HotProductDTO {

    private int code;
    private List<HotProductVO> data;

    public int getCode() {
        return code;
    }

    public List<HotProductVO> getData() {
        return data;
    }

}
