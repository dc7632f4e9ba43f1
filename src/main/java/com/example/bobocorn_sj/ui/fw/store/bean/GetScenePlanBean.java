package com.example.bobocorn_sj.ui.fw.store.bean;

public class GetScenePlanBean {

    public static class ResponseBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
