/*
 * Downloads voice clips into a cache folder and reports whether a clip is already there. hasMp3
 * looks for the file named after the hashed URL. On a miss it starts a background thread that
 * streams the URL into a .tmp file, renames it into place and asks the adapter to refresh, so a
 * later bind finds the clip. The loading set is shared by the caller and the worker threads, and
 * keeps one URL from being fetched twice at the same time.
 */
package com.brilenor.app.util;

import android.content.Context;

import com.brilenor.app.adapter.ChatMessageAdapter;
import com.brilenor.app.business.heart.model.ChatMsgEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps voice messages in the cache folder "icon" under the MD5 of the message text (its URL).
 */
public class VoiceHelper {
    private static VoiceHelper instance;
    private final File dir;
    /**
     * URLs with a download in flight. It is synchronized because worker threads remove entries
     * while the caller adds them; add returns false when a download is already running, so no
     * second one starts.
     */
    private final Set<String> loading = Collections.synchronizedSet(new HashSet<String>());

    private VoiceHelper(Context context) {
        dir = new File(context.getCacheDir(), "icon");
    }

    /**
     * Only the first call's context is used; later calls get the instance whose cache folder came
     * from that first context.
     */
    public static synchronized VoiceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceHelper(context);
        }
        return instance;
    }

    /**
     * True when the clip is cached. Otherwise one download starts and the adapter is refreshed
     * when it is done; a failed download is tried again on a later bind.
     */
    public boolean hasMp3(ChatMsgEntity entity, final ChatMessageAdapter adapter) {
        final String url = entity.getText();
        final File file = new File(dir, MD5Encoder.encode(url));
        if (file.exists()) {
            return true;
        }
        if (loading.add(url)) {
            new Thread(() -> {
                // The body goes to a .tmp name first, so the final name exists only after a
                // complete download and exists() does not report a partly written clip.
                File tmp = new File(dir, file.getName() + ".tmp");
                try {
                    dir.mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    // The adapter is refreshed only when the rename succeeds. Otherwise the clip
                    // stays missing and a later bind downloads it again.
                    if (tmp.renameTo(file)) {
                        adapter.refresh();
                    }
                } catch (Exception e) {
                    // Any failure (connect or read timeout, stream error, disk error) deletes the
                    // partial .tmp file.
                    tmp.delete();
                    e.printStackTrace();
                } finally {
                    // Runs whether the download succeeded or not, so a later call can start a new
                    // attempt for this URL.
                    loading.remove(url);
                }
            }).start();
        }
        // Returns false both when a download has just started and when one was already running.
        return false;
    }
}
