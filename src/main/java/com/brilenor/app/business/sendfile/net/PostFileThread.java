package com.brilenor.app.business.sendfile.net;

import android.os.Handler;

/**
 * Uploads a file ("file://" path) to the file server and reports to alert_handler like
 * PostNewFileAndPicThread with fileType 1 (1001 with the receive link, 0, 104, 201, 202).
 */
public class PostFileThread extends PostNewFileAndPicThread {
    public PostFileThread(String path, String sessionid, Handler alert_handler) {
        super(null, path, sessionid, 1, "", alert_handler, false);
    }
}
