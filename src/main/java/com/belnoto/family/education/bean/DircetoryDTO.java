/*
 * A backend answer holding a status code, a message and a list of DirectoryVO; it has getters
 * only.
 */
package com.belnoto.family.education.bean;

import java.util.List;

public class DircetoryDTO {

    private int code;
    private String msg;
    private List<DirectoryVO> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DirectoryVO> getData() {
        return data;
    }

}
