/*
 * Maps Naver's profile reply but keeps only its response object with the user's name and email.
 * The result code and message of the reply are not stored.
 */
package com.common.lib.entity;

/**
 * Naver's profile answer: {"resultcode":"00","message":"success","response":{...}}.
 */
public class NaverUserMessageBean {
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    public static class ResponseBean {
        /**
         * Either field is null when Naver leaves it out of the response.
         */
        private String name;
        private String email;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
