/*
 * Holds a list of messages. Each one carries the sender's nickname and head image, the content
 * text, an optional message image, a createdAt time and a targetValue string.
 */
package com.belnoto.family.bean;

import java.util.List;

/**
 * Also posted on the EventBus; targetValue holds TargetValue as a JSON string.
 */
public class MessageDTO {

    private List<MessagesBean> messages;

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public static class MessagesBean {

        private String senderHeadimg;
        private String messageImage;
        private String senderNickname;
        private String messageContent;
        /**
         * Kept as the string received; no date parsing happens here.
         */
        private String createdAt;
        private String targetValue;

        public String getSenderHeadimg() {
            return senderHeadimg;
        }

        public String getMessageImage() {
            return messageImage;
        }

        public String getSenderNickname() {
            return senderNickname;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getTargetValue() {
            return targetValue;
        }

    }

}
