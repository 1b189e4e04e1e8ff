/*
 * Response holding a status code, a message and a list of red-dot entries, each pairing a dotKey
 * string with a messageCount. All fields are mutable, and the list is null until set.
 */
package com.belnoto.family.bean;

import java.util.List;

public class RedDots {

    private int code;
    private String msg;
    private List<RedDotsBean> redDots;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<RedDotsBean> getRedDots() {
        return redDots;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRedDots(List<RedDotsBean> redDots) {
        this.redDots = redDots;
    }

    public static class RedDotsBean {

        private String dotKey;
        /**
         * Plain int count with no bounds check here; it defaults to 0 when not set.
         */
        private int messageCount;

        public String getDotKey() {
            return dotKey;
        }

        public int getMessageCount() {
            return messageCount;
        }

        public void setDotKey(String dotKey) {
            this.dotKey = dotKey;
        }

        public void setMessageCount(int messageCount) {
            this.messageCount = messageCount;
        }
    }
}
