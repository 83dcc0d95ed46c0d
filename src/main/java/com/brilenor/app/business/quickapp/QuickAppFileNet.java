/*
 * Uploads one local file as a raw octet-stream POST to a fixed file endpoint, with site id, file
 * extension and file type sent in lr_ headers. upload takes the path before the first "|" in url
 * and stores its extension and the file type in fields. uploadFile then reads those fields into
 * the headers and builds a body that streams either mfileData, when set, or the file in 2048-byte
 * reads. The reply body text goes to the caller's onSuccess on OkHttp's background thread.
 */
package com.brilenor.app.business.quickapp;

import android.content.Context;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.interfaces.BaseBusinessInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class QuickAppFileNet {
    private Context context;
    private String fileex;
    private String fileType;

    public QuickAppFileNet(Context context){
        this.context = context;
    }


    /**
     * When non-null, the request body sends these bytes and reports their length instead of the
     * file's.
     */
    private byte[] mfileData = null;


    public  void upload(String sid, String url, String fileType, final BaseBusinessInterface businessInterface){
        this.fileType = fileType;
        // split takes a regex, so the bar is escaped; "/sdcard/a.jpg|x" gives temp[0]
        // "/sdcard/a.jpg" and fileex ".jpg", while a path with no dot makes substring(-1) throw.
        String[] temp = url.split("\\|");
        fileex = temp[0].substring(temp[0].lastIndexOf("."));
        uploadFile(sid, temp[0], "", businessInterface);
    }

    public <T> RequestBody createProgressRequestBody(final MediaType contentType, final File file) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            // Must match the bytes writeTo sends; File.length gives 0 for a missing file.
            @Override
            public long contentLength() {
                if(mfileData != null)
                    return mfileData.length;
                else
                    return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source;
                try {
                    if(mfileData != null)
                    {
                        InputStream inputStream = new ByteArrayInputStream(mfileData);
                        source = Okio.source(inputStream);
                        Buffer buf = new Buffer();
                        contentLength();
                        // Each pass moves up to 2048 bytes into buf and writes exactly that many
                        // to the sink, so a 5000-byte array goes out as 2048, 2048 and 904 bytes
                        // before read returns -1.
                        for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                            sink.write(buf, readCount);
                        }
                    }else {
                        source = Okio.source(file);
                        try {
                            Buffer buf = new Buffer();
                            contentLength();
                            for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                                sink.write(buf, readCount);
                            }
                        } finally {
                            // Closes the file source even when a write fails partway.
                            source.close();
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void uploadFile(String sid, String completeUrl, String time, final BaseBusinessInterface businessInterface) {
        File file = new File(completeUrl);
        MediaType MEDIA_TYPE_MARKDOWN
                = MediaType.parse("application/octet-stream");
        OkHttpClient client = new OkHttpClient();
        // fileex and fileType are read from the fields upload set just before this call.
        Headers headers = new Headers.Builder()
                .add("lr_siteid", MyApplication.getInstance().getAppRunData().site)
                .add("lr_fileex", fileex)
                .add("lr_filetype", fileType)
                .build();

        Request request1 = new Request.Builder()
                .url("https://quickapp.example/api/File.ashx")
                .headers(headers)
                .post(createProgressRequestBody(MEDIA_TYPE_MARKDOWN, file))
                .build();
        // Both callbacks run on OkHttp's background thread, so onSuccess is not called on the main
        // thread.
        client.newCall(request1).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String err = e.toString();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //接收返回json
                String result = response.body().string();
                if (businessInterface != null) {
                    businessInterface.onSuccess(result);
                }
            }
        });
    }
}
