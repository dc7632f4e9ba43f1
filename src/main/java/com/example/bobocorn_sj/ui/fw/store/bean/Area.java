package com.example.bobocorn_sj.ui.fw.store.bean;

import java.util.List;

/**
 * One area of assets/areas.txt: a province, city or county with its code and its child areas.
 */
public class Area {
    private String area_code;
    private String area;
    private List<Area> list;

    public String getArea_code() {
        return area_code;
    }

    public String getArea() {
        return area;
    }

    public List<Area> getList() {
        return list;
    }
}
