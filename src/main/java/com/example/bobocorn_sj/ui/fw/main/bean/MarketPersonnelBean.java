/*
 * The Gson shape of the marketer list reply: a response array of people, each with a numeric uid
 * and a real name.
 */
package com.example.bobocorn_sj.ui.fw.main.bean;

import java.util.List;

public class MarketPersonnelBean {
    private List<ResponseBean> response;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public static class ResponseBean {
        private int uid;
        private String realname;

        public int getUid() {
            return uid;
        }

        public String getRealname() {
            return realname;
        }
    }
}
