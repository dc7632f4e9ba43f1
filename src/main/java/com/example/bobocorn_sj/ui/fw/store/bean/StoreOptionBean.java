package com.example.bobocorn_sj.ui.fw.store.bean;

import java.util.List;

/**
 * A list of id and title rows: the store channels or the main stores.
 */
public class StoreOptionBean {
    private List<ResponseBean> response;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public static class ResponseBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
