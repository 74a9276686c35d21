/*
 * Maps the login reply: an int code, a message and a DataBean for the user. The bean holds id,
 * name, token and its expiry, last login time, new-account flag, login channel and channel id.
 */
package com.common.lib.entity;

/**
 * Login answer of the server: {"code":1,"msg":"...","data":{...}}.
 */
public class UserInfo {
    /**
     * code and msg come at the top level; data is null when the reply has no data object.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The logged-in user. token_expire is in seconds since the epoch, last_login_time is
     * "yyyy-MM-dd HH:mm:ss", is_new is 1 for an account just created.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String token;
        /**
         * A long, because epoch seconds can outgrow an int. 1700000000 fits, but 2147483648 and
         * above do not.
         */
        private long token_expire;
        /**
         * Kept as text; a reader must parse it with the same pattern before comparing times.
         */
        private String last_login_time;
        /**
         * Defaults to 0 when the key is missing, which reads the same as an existing account.
         */
        private int is_new;
        private String login_channel;
        /**
         * An int id next to the String login_channel, and 0 when the reply leaves it out.
         */
        private int channel_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public long getToken_expire() {
            return token_expire;
        }

        public void setToken_expire(long token_expire) {
            this.token_expire = token_expire;
        }

        public String getLast_login_time() {
            return last_login_time;
        }

        public void setLast_login_time(String last_login_time) {
            this.last_login_time = last_login_time;
        }

        public int getIs_new() {
            return is_new;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }

        public String getLogin_channel() {
            return login_channel;
        }

        public void setLogin_channel(String login_channel) {
            this.login_channel = login_channel;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }
    }
}
