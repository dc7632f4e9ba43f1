package com.example.bobocorn_sj.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
    /**
     * Parses a JSON array into a list of cls; throws when the text is not a JSON array.
     */
    public static <T> List<T> toList(String json, Class<T> cls) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            list.add(gson.fromJson(array.get(i).toString(), cls));
        }
        return list;
    }
}
