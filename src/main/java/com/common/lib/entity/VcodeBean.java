/*
 * Maps the captcha reply to its data bean, which holds the image text and the gvid that goes with
 * it.
 */
package com.common.lib.entity;

/**
 * Captcha answer: the image as base64 (maybe a data URI) and its id.
 */
public class VcodeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A data URI prefix, meaning everything up to the comma, is not base64 and has to be cut
         * off before decoding.
         */
        private String imagebase64;
        private String gvid;

        public String getImagebase64() {
            return imagebase64;
        }

        public void setImagebase64(String imagebase64) {
            this.imagebase64 = imagebase64;
        }

        public String getGvid() {
            return gvid;
        }

        public void setGvid(String gvid) {
            this.gvid = gvid;
        }
    }
}
