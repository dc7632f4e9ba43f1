/*
 * Gson shape of the price-change record list: each row holds the goods title, its old and new
 * price as text, and a numeric review status.
 */
package com.example.bobocorn_sj.ui.fw.store.bean;

import java.util.List;

public class ChangePriceRecordBean {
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
            private String title;
            private String old_price;
            private String new_price;
            /**
             * 0 pending, 1 passed, 2 refused.
             */
            private int status;

            public String getTitle() {
                return title;
            }

            public String getOld_price() {
                return old_price;
            }

            public String getNew_price() {
                return new_price;
            }

            /**
             * ChangePriceRecordFragment uses this value directly as an index into its three status
             * labels, so it has to be 0, 1 or 2.
             */
            public int getStatus() {
                return status;
            }
        }
    }
}
