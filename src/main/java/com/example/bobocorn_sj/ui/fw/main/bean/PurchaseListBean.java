/*
 * The Gson shape of the purchase list reply, in which response.data holds the goods. Each DataBean
 * carries the server fields and also number and focus, which the screens change in place. toString
 * turns a row into the JSON object that holds its goods id and number.
 */
package com.example.bobocorn_sj.ui.fw.main.bean;

import java.util.List;

/**
 * The purchase list: goods with their price, unit and category; number and focus are kept
 * by the quantity adapters.
 */
public class PurchaseListBean {
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Used as the SparseArray key by the screens, so two rows with the same id collapse
             * into one.
             */
            private int goods_id;
            private String title;
            /**
             * Held as a string, so PurchaseMainFragment.total parses it with Double.valueOf; a
             * price that is not a number fails there.
             */
            private String price;
            /**
             * Stays 0 unless the reply carries it; PurchaseMainFragment.total multiplies it by the
             * price.
             */
            private int number;
            private boolean focus;
            private String is_deposit;
            private int category_id;
            private String intro;
            private String unit;
            private String cover_url;

            public int getGoods_id() {
                return goods_id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public boolean isFocus() {
                return focus;
            }

            public void setFocus(boolean focus) {
                this.focus = focus;
            }

            public String getIs_deposit() {
                return is_deposit;
            }

            public int getCategory_id() {
                return category_id;
            }

            public String getIntro() {
                return intro;
            }

            public String getUnit() {
                return unit;
            }

            public String getCover_url() {
                return cover_url;
            }

            /**
             * The goods id and number as a JSON object, so that a list of these prints as a JSON
             * array.
             */
            @Override
            public String toString() {
                // e.g. goods_id 7 with number 3 gives {"goods_id":7,"number":3}. A list of two
                // rows then prints as [{...}, {...}], because List.toString joins its elements
                // with ", ".
                return "{\"goods_id\":" + goods_id + ",\"number\":" + number + "}";
            }
        }
    }
}
