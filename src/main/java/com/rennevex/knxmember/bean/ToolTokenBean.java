/*
 * Holds a renewed token value and its timestamp in a nested object, the same nested type User uses
 * for its tokenData; both values are Strings.
 */
package com.rennevex.knxmember.bean;

/**
 * Reply of member/replace_token: the renewed token.
 */
public class ToolTokenBean {

    private TokenDataBean tokenData;

    public TokenDataBean getTokenData() {
        return tokenData;
    }

    public static class TokenDataBean {
        private String tokenValue;
        private String timestamp;

        public String getTokenValue() {
            return tokenValue;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
