/*
 * Gson shape of the goods price list: response.list holds one row per goods with its id, title and
 * price, plus an is_click flag that the batch selection sets.
 */
package com.example.bobocorn_sj.ui.fw.store.bean;

import java.util.List;

public class ChangePriceBean {
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String title;
            /**
             * Kept as the server's text and shown unchanged after a ¥ sign.
             */
            private String price;
            /**
             * Checked in batch mode; set on the app side only.
             */
            private boolean is_click;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public boolean isIs_click() {
                return is_click;
            }

            /**
             * Called by ChangePriceRvAdapter from a checkbox change or from allclick.
             */
            public void setIs_click(boolean is_click) {
                this.is_click = is_click;
            }
        }
    }
}
