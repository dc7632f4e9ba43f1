package com.example.bobocorn_sj.ui.fw.store.bean;

/**
 * The answer to an upload: the new attachment's id.
 */
public class UploadFileBean {
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private String attachment_id;

        public String getAttachment_id() {
            return attachment_id;
        }
    }
}
