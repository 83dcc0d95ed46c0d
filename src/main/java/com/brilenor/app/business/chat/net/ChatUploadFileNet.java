/*
 * Uploads a recorded voice file for a chat session as a multipart POST through OkHttp and passes
 * the server's reply text to a BaseBusinessInterface. upload splits its "path|seconds" argument
 * and hands both parts to uploadFile. uploadFile reads the whole file into the mfileData field,
 * builds form fields from the app run data and session id, and attaches the body made by
 * createProgressRequestBody. That body writes mfileData when it is set and otherwise streams the
 * file, so its declared length and its written bytes come from the same source. Success and
 * failure both reach the caller through onSuccess.
 */
package com.brilenor.app.business.chat.net;

import android.content.Context;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 聊天上传语音
 */

public class ChatUploadFileNet {
    private Context context;
    /**
     * Set by uploadFile and read at write time by every request body this instance creates, so
     * those bodies share whatever bytes were read last.
     */
    private byte[] mfileData = null;

    /**
     * @param context
     */
    public ChatUploadFileNet(Context context) {
        this.context = context;
    }

    /**
     * 聊天上传语音，url 格式为 "文件路径|录音时长"
     *
     * @param url
     */
    public void upload(String sid, String url, final BaseBusinessInterface baseBusinessInterface) {
        // split takes a regex, so the pipe is escaped; "/x/a.mp3|12" gives ["/x/a.mp3", "12"], and
        // input without '|' makes urlArray[1] throw ArrayIndexOutOfBoundsException.
        String[] urlArray = url.split("\\|");
        uploadFile(sid, urlArray[0], urlArray[1], baseBusinessInterface);
    }

    /**
     * 返回一个请求体，优先写出已读入的文件数据
     *
     * @param contentType
     * @param file
     * @param <T>
     * @return
     */
    public <T> RequestBody createProgressRequestBody(final MediaType contentType, final File file) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // Uses the same null check as writeTo, so the length OkHttp declares matches the
                // bytes actually written.
                if (mfileData != null) {
                    return mfileData.length;
                } else {
                    return file.length();
                }

            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source;


                try {
                    if (mfileData != null) {
                        // In-memory branch copies the array in chunks of up to 2048 bytes until
                        // read returns -1.
                        source = Okio.source(new ByteArrayInputStream(mfileData));
                        Buffer buf = new Buffer();
                        long remaining = contentLength();
                        for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                            sink.write(buf, readCount);
                        }
                    } else {
                        // File branch closes the source in finally, even when a write to the sink
                        // fails.
                        source = Okio.source(file);
                        try {
                            Buffer buf = new Buffer();
                            long remaining = contentLength();
                            for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                                sink.write(buf, readCount);
                            }
                        } finally {
                            source.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // writeTo may throw only IOException as a checked exception, so any other
                    // failure is wrapped before it propagates.
                    throw new IOException(e);
                }

            }

        };
    }

    private void uploadFile(final String sid, final String path, final String recordSecond, final BaseBusinessInterface baseBusinessInterface) {

        //读取文件
        mfileData = FileUtil.readFile(new File(path));
        final File file = new File(path);
        ChatBean chatBean = (ChatBean) MyApplication.getInstance().getChattb().get(sid);

        //上传文件
        OkHttpClient okHttpClient = new OkHttpClient();

        HashMap<String, String> params = new HashMap<>();
        params.put("Act", "UploadFile");
        params.put("t", "1");
        params.put("s", MyApplication.getInstance().getAppRunData().site);
        params.put("sid", sid);
        params.put("cid", sid);
        params.put("o", MyApplication.getInstance().getAppRunData().loginName);
        params.put("time", recordSecond);
        // Byte count of the data read above, sent as decimal text.
        params.put("size", mfileData.length + "");

        params.put("filetype", "mp3");
        params.put("Username", "myUser");
        params.put("Password", "myPassword");

        params.put("b", "8");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // HashMap iteration order is unspecified, so the text parts may be sent in any order.
        for (String key : params.keySet()) {

            builder.addFormDataPart(key, params.get(key));
        }

        String urlFromString = "https://files.example/API/UploadAPI.ashx";
        // The file part is added after all text fields and always carries the name "file.mp3",
        // whatever the local path is.
        builder.addFormDataPart("file", "file.mp3", createProgressRequestBody(MediaType.parse("application/octet-stream"), file));

        MultipartBody mbody = builder.build();
        Request request = new Request.Builder()
                .url(urlFromString)
                .post(mbody)
                .build();

        Call call = okHttpClient.newCall(request);

        // enqueue returns at once; the callbacks below run later on an OkHttp worker thread, not
        // the caller's thread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                String test = e.toString();
                if (baseBusinessInterface != null) {
                    baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read as text whatever the HTTP status is and passed on unparsed;
                // string() also closes the body.
                String result = response.body().string();

                if (baseBusinessInterface != null) {
                    baseBusinessInterface.onSuccess(result);
                }

            }
        });

    }


}
