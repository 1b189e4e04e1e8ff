/*
 * Profile response: code, msg and a DataBean with the user's id, mobile, head image, nickname and
 * a list of ChildBean children.
 */
package com.belnoto.family.bean;

import java.util.List;

public class UserProfileBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when unset; no empty list is put in its place.
         */
        private List<ChildBean> childs;
        private int id;
        private String mobile;
        private String headImg;
        private String nickname;

        public List<ChildBean> getChilds() {
            return childs;
        }

        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickname() {
            return nickname;
        }

    }

}
