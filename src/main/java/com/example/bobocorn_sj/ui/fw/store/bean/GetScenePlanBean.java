/*
 * Gson shape of a scene plan: a title and a list of photo records typed by ActiveStoreDeatilBean.
 */
package com.example.bobocorn_sj.ui.fw.store.bean;

import com.example.bobocorn_sj.ui.fw.main.bean.ActiveStoreDeatilBean;

import java.util.List;

public class GetScenePlanBean {

    /**
     * Being a static nested class, Gson can build it on its own, without an outer GetScenePlanBean
     * instance.
     */
    public static class ResponseBean {
        private String title;
        private List<ActiveStoreDeatilBean.ResponseBean.PosContentPhotoRecordBean> pos_content_photo_record;

        public String getTitle() {
            return title;
        }

        public List<ActiveStoreDeatilBean.ResponseBean.PosContentPhotoRecordBean> getPos_content_photo_record() {
            return pos_content_photo_record;
        }
    }
}
