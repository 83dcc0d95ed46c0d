package com.brilenor.app.business.sendfile.net;

import android.os.Handler;

/**
 * Uploads a picture ("file://" path) to the file server and reports to alert_handler like
 * PostNewFileAndPicThread with fileType 0 (1001 with the picture message, 0, 104, 201, 202).
 */
public class PostPicThread extends PostNewFileAndPicThread {
    public PostPicThread(String path, String sessionid, Handler alert_handler, boolean isMax) {
        super(null, path, sessionid, 0, "", alert_handler, isMax);
    }
}
