/*
 * The Gson shape of the store list for invoices: a response array of stores, each with a numeric
 * id and the name that StoreTitleAdapter shows and filters on.
 */
package com.example.bobocorn_sj.ui.fw.main.bean;

import java.util.List;

public class StoreInvoiceBean {
    private List<ResponseBean> response;

    public List<ResponseBean> getResponse() {
        return response;
    }

    public static class ResponseBean {
        private int store_id;
        private String store_name;

        public int getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }
    }
}
