/*
 * Response holding a code and a temporary credential set: access key id, access key secret,
 * security token and expiration. Unlike most responses here, the payload sits under token rather
 * than data.
 */
package com.belnoto.family.bean;

public class StsTokenBean {

    private int code;
    private TokenBean token;

    public int getCode() {
        return code;
    }

    public TokenBean getToken() {
        return token;
    }

    public static class TokenBean {

        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        /**
         * Kept as a string; nothing here parses it or checks whether the credentials have expired.
         */
        private String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }

    }

}
