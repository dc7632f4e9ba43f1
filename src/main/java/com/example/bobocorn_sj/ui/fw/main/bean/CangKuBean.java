/*
 * The Gson shape of one receiving address: the id, recipient name, mobile, area, address and a
 * default flag.
 */
package com.example.bobocorn_sj.ui.fw.main.bean;

public class CangKuBean {

    public static class ResponseBean {
        private int id;
        private String user_name;
        private String mobile;
        private String area;
        private String address;
        /**
         * The only field with a setter, so callers can change the default flag locally. It is an
         * int, so Gson expects a number here.
         */
        private int is_default;

        public int getId() {
            return id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
