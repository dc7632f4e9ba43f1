/*
 * The Gson shape of one photo record in a store detail reply, nested as the JSON is nested.
 */
package com.example.bobocorn_sj.ui.fw.main.bean;

public class ActiveStoreDeatilBean {

    public static class ResponseBean {

        public static class PosContentPhotoRecordBean {
            private int id;
            private String pic_file;
            /**
             * The double underscore must match the JSON key exactly, because Gson maps fields by
             * name.
             */
            private String scene__name;

            public int getId() {
                return id;
            }

            public String getPic_file() {
                return pic_file;
            }

            public String getScene__name() {
                return scene__name;
            }
        }
    }
}
