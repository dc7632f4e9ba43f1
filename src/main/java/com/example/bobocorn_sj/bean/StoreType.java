package com.example.bobocorn_sj.bean;

import java.util.LinkedHashMap;

/**
 * The store types by id. Type 100 (影院) also carries a zzb id and the number of cinema halls.
 */
public class StoreType {
    public static final LinkedHashMap<Integer, String> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put(1, "商超");
        TYPES.put(2, "便利店");
        TYPES.put(3, "娱乐场所");
        TYPES.put(100, "影院");
    }

    public static String getStoreType(int type) {
        return TYPES.get(type);
    }
}
