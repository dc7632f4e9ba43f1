/*
 * Stand-in for OkGo (com.lzy.okgo), an Android HTTP library that no registry here serves: only the
 * members the app calls. It sends a real form POST through java.net.HttpURLConnection.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
