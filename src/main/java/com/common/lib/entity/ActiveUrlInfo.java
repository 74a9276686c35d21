/*
 * Maps the server's activation reply: an int code and a DataBean whose fields are all strings. The
 * bean holds the login channels to show and the links of the SDK's pages (service, privacy,
 * notice, pay, user, passopt, website). The snake_case field names mirror the keys of the reply.
 */
package com.common.lib.entity;

/**
 * Activation answer of the server: the login channels to show and the web pages of the SDK.
 */
public class ActiveUrlInfo {
    /**
     * The reply's status code, kept at the top level outside data.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is a String and stays null when the reply leaves out its key.
     */
    public static class DataBean {
        /**
         * Kept as the single string the server sends, with no splitting into separate channels
         * here.
         */
        private String show_login_channel;
        private String service;
        private String privacy;
        private String sdk_notice;
        private String pay;
        private String user;
        private String passopt;
        private String website;

        public String getShow_login_channel() {
            return show_login_channel;
        }

        public void setShow_login_channel(String show_login_channel) {
            this.show_login_channel = show_login_channel;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public String getPrivacy() {
            return privacy;
        }

        public void setPrivacy(String privacy) {
            this.privacy = privacy;
        }

        public String getSdk_notice() {
            return sdk_notice;
        }

        public void setSdk_notice(String sdk_notice) {
            this.sdk_notice = sdk_notice;
        }

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getPassopt() {
            return passopt;
        }

        public void setPassopt(String passopt) {
            this.passopt = passopt;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }
    }
}
