/*
 * Builds every server endpoint address once, when the class loads, by appending a fixed path to
 * BASE_URL; the screens pass these constants to OkGoUtils.OkGoPost.
 */
package com.example.bobocorn_sj.api;

/**
 * One address per server endpoint. The base is the setting bobocorn.server (a system property),
 * else the server on this machine.
 */
public class HttpInterface {
    public static final String BASE_URL = System.getProperty("bobocorn.server", "http://127.0.0.1:8080/");

    public static final String MANAGER_LIST = BASE_URL + "manager/list";
    public static final String INVOICE_STORE = BASE_URL + "invoice/store";
    public static final String GOODS_PRICE_LIST = BASE_URL + "goods/price_list";
    public static final String SAVE_GOODS_PRICE = BASE_URL + "goods/save_price";
    public static final String PRICE_RECORD_LIST = BASE_URL + "goods/price_record";
    public static final String UPDATE_SUB_STORE = BASE_URL + "store/update_sub_store";
    public static final String STORE_CHANNEL_LIST = BASE_URL + "store/channel_list";
    public static final String MAIN_STORE_LIST = BASE_URL + "store/main_store_list";
    public static final String UPLOAD_FILE = BASE_URL + "file/upload";
    public static final String PURCHASE_LIST = BASE_URL + "purchase/list";
    public static final String ADDRESS_DETAIL = BASE_URL + "address/detail";
    public static final String SAVE_ADDRESS = BASE_URL + "address/save";
}
