package com.example.bobocorn_sj.utils;

/**
 * Receives the whole body of a server answer whose code is 0.
 */
public interface NetCallBack {
    void onSuccess(String response);
}
