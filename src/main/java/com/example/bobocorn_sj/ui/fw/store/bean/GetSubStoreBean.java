/*
 * Gson shape of one sub-store's stored details. The outer object holds a response object whose
 * fields carry the cover, title, category, location parts, identity and company papers, two
 * is_..._enable ints, the parent title and a remark. Gson sets each field from the JSON key of the
 * same name, and the class offers getters only.
 */
package com.example.bobocorn_sj.ui.fw.store.bean;

import java.util.List;

/**
 * A stored sub-store as the update endpoint answers it with is_save=0.
 */
public class GetSubStoreBean {
    /**
     * Stays null when the body has no response key, so check it before reading any field.
     */
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private String cover;
        private String title;
        /**
         * category, paper_type and the two is_..._enable fields are ints: a JSON number or a
         * numeric string parses, other text makes Gson throw, and a missing key leaves 0.
         */
        private int category;
        private String zzb;
        private String cinema_halls;
        /**
         * Each entry is one id and title pair; a missing key leaves the list null, while an empty
         * JSON array gives an empty list.
         */
        private List<ChannelIdsBean> channel_ids;
        /**
         * area is held apart from province, city and district below; this class neither joins nor
         * checks them against each other.
         */
        private String area;
        private String province;
        private String city;
        private String district;
        private String address;
        private int paper_type;
        private String id_card;
        private String cert_idcard_front;
        private String cert_idcard_back;
        private String company;
        private String taxpayer_number;
        private String licence;
        private int is_consume_enable;
        private int is_purchase_enable;
        private String parent_title;
        private String remark;

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public int getCategory() {
            return category;
        }

        public String getZzb() {
            return zzb;
        }

        public String getCinema_halls() {
            return cinema_halls;
        }

        public List<ChannelIdsBean> getChannel_ids() {
            return channel_ids;
        }

        public String getArea() {
            return area;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }

        public int getPaper_type() {
            return paper_type;
        }

        public String getId_card() {
            return id_card;
        }

        public String getCert_idcard_front() {
            return cert_idcard_front;
        }

        public String getCert_idcard_back() {
            return cert_idcard_back;
        }

        public String getCompany() {
            return company;
        }

        public String getTaxpayer_number() {
            return taxpayer_number;
        }

        public String getLicence() {
            return licence;
        }

        public int getIs_consume_enable() {
            return is_consume_enable;
        }

        public int getIs_purchase_enable() {
            return is_purchase_enable;
        }

        public String getParent_title() {
            return parent_title;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * A missing id reads as 0, so 0 can't be told apart from a real id of 0.
         */
        public static class ChannelIdsBean {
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
}
