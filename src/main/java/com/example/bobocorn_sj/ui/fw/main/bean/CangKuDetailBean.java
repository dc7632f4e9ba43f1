/*
 * Wraps the single address that the detail reply carries under response.
 */
package com.example.bobocorn_sj.ui.fw.main.bean;

public class CangKuDetailBean {
    private CangKuBean.ResponseBean response;

    public CangKuBean.ResponseBean getResponse() {
        return response;
    }
}
