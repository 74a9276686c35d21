/*
 * Maps the bind status reply. Its data bean holds four int flags, one for each kind of account
 * that can be bound.
 */
package com.common.lib.entity;

/**
 * Which accounts the user has bound; 1 means bound.
 */
public class BindStatusBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int defaults to 0 when the reply lacks the key, so a missing flag never reads as
         * bound.
         */
        private int pt_bind;
        private int gg_bind;
        private int fb_bind;
        private int email_bind;

        public int getPt_bind() {
            return pt_bind;
        }

        public void setPt_bind(int pt_bind) {
            this.pt_bind = pt_bind;
        }

        public int getGg_bind() {
            return gg_bind;
        }

        public void setGg_bind(int gg_bind) {
            this.gg_bind = gg_bind;
        }

        public int getFb_bind() {
            return fb_bind;
        }

        public void setFb_bind(int fb_bind) {
            this.fb_bind = fb_bind;
        }

        public int getEmail_bind() {
            return email_bind;
        }

        public void setEmail_bind(int email_bind) {
            this.email_bind = email_bind;
        }
    }
}
