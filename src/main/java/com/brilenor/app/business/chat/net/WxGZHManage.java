/*
 * Sends chat messages for one conversation to the robot service at robotDomain, and asks that
 * service to change a conversation's robot-chat state. Both send paths look up the conversation's
 * ChatBean by sid and put its URL-encoded openid and appid, plus the message content, into a JSON
 * object. They POST it to lrclient.ashx with the site, login name and the "ma" login value in the
 * query string, and treat a reply whose integer code is 0 as success. SendMessage does this work
 * inside an EasyThread, while SendMessageThread does it on the calling thread. Both report the
 * outcome through BaseBusinessInterface.onSuccess with NET_SUCCESS_AND_GOON or NET_FAIL, and only
 * when isFirst is true.
 */
package com.brilenor.app.business.chat.net;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.net.Ok_Request;
import com.brilenor.app.thread.EasyThread;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class WxGZHManage {
    /**
     * Base URL shared by every request in this class; it is public and not final, so assigning it
     * changes the host for all later calls.
     */
    public static String robotDomain = "https://wx-api.example";

    /**
     * The ChatBean for sid must exist and must have an openid and appid; if the lookup yields null
     * or encoding fails, the exception is caught and the method returns without any callback.
     */
    public static void SendMessage(final String sid, final String msg, String source, final String msgtype, boolean isrecvanswer,
                                   final boolean isFirst, final BaseBusinessInterface baseBusinessInterface) {
        ChatBean chatBean = MyApplication.getInstance().getChattb().get(sid);
        final JSONObject joReq = new JSONObject();
        try {
            // Values are URL-encoded before going into the JSON body, so an openid such as a+b/c
            // is sent as a%2Bb%2Fc.
            joReq.put("openid", URLEncoder.encode(chatBean.getOppenId(), "UTF-8"));
            joReq.put("appid", URLEncoder.encode(chatBean.getAppId(), "UTF-8"));
        } catch (Exception e) {
            return;
        }
        new EasyThread<Integer>() {
            // Returns 0 only when the server replied and its JSON code field is 0; any failure
            // while building the content, connecting, reading or parsing yields 1.
            @Override
            protected Integer doBackground() {
                try {
                    // msgtype picks the content: "0" sends msg as text, while "1" and "2" treat
                    // msg as a file path and send that file's bytes as a Base64 data URI labelled
                    // GIF or WAV; any other value sends no content field.
                    if ("0".equalsIgnoreCase(msgtype)) {
                        joReq.put("content", msg);
                    } else if ("1".equalsIgnoreCase(msgtype)) {
                        // NO_WRAP keeps the Base64 on one line, so the data URI holds no line
                        // breaks inside the JSON string.
                        joReq.put("content", "data:image/gif;base64," + Base64.encodeToString(toByteArrayMapped(msg), Base64.NO_WRAP));
                    } else if ("2".equalsIgnoreCase(msgtype)) {
                        joReq.put("content", "data:audio/wav;base64," + Base64.encodeToString(toByteArrayMapped(msg), Base64.NO_WRAP));
                    }
                    String strBoundary = UUID.randomUUID().toString();
                    try {
                        String urlStr = robotDomain + "/api/lrclient.ashx?act=send";
                        // Site id, login name and the "ma" value from the login result are
                        // formatted into the query string as they are, without URL encoding.
                        urlStr += String.format("&siteid=%s&oname=%s&sn=%s", MyApplication.getInstance().getAppRunData().site,
                                MyApplication.getInstance().getAppRunData().loginName, MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
                        String responseNet = "";
                        URL url = new URL(urlStr);
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        // 5000 * 1000 gives 5,000,000 ms, about 83 minutes, for the read timeout;
                        // no connect timeout is set here, so the platform default applies.
                        con.setReadTimeout(5000 * 1000);
                        con.setDoInput(true);
                        con.setDoOutput(true);
                        con.setUseCaches(false);
                        con.setRequestMethod("POST");
                        con.setRequestProperty("connection", "keep-alive");
                        con.setRequestProperty("Charsert", "UTF-8");
                        con.setRequestProperty("Content-Type", "application/json;boundary=" + strBoundary);
                        byte[] buffer = joReq.toString().getBytes("UTF-8");
                        DataOutputStream ds = null;
                        try {
                        ds = new DataOutputStream(con.getOutputStream());
                        ds.write(buffer);
                        ds.flush();
                        // 读取响应
                        con.getResponseCode();
                        // getResponseCode above sends the request and waits for the status;
                        // getInputStream then throws an IOException for a 4xx or 5xx status, which
                        // the outer catch turns into result 1.
                        BufferedReader readStream = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
                        String strReadLine;
                        while ((strReadLine = readStream.readLine()) != null) {
                            // Lines are joined with no separator, which keeps a JSON reply
                            // parseable because newlines between tokens are only whitespace.
                            responseNet = responseNet + strReadLine;
                        }
                        readStream.close();
                        } finally {
                            // Runs whether writing or reading failed, so the output stream is
                            // closed and the connection released before any exception reaches the
                            // catch below.
                            if (ds != null)
                                ds.close();
                            con.disconnect();
                        }

                        try {
                            // An empty or non-JSON body, or one without an integer code, throws
                            // here and counts as failure.
                            JSONObject jobj = new JSONObject(responseNet);
                            if (jobj.getInt("code") == 0) {
                                return 0;
                            } else {
                                return 1;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 1;
                        }
                    } catch (Exception e) {
                        Log.e("swtjqr", "客服发送插话消息error：" + e.getMessage());
                        e.printStackTrace();
                        return 1;
                    }
                } catch (Exception e) {
                    // 组装消息内容失败
                    return 1;
                }
            }

            // Maps the background result to the callback: 0 gives NET_SUCCESS_AND_GOON and
            // anything else gives NET_FAIL; when isFirst is false nothing is reported, and
            // exceptions thrown by the callback are swallowed.
            @Override
            protected void onExecuteResult(Integer result) {
                try {
                    if (result == 0) {
                        if (isFirst)
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS_AND_GOON);// 继续轮询
                    } else {
                        if (isFirst)
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Maps the whole file read-only and copies it into an array sized from the channel size, so a
     * 0-byte file gives an empty array; errors are printed and rethrown, and the file and its
     * channel are closed afterwards.
     */
    public static byte[] toByteArrayMapped(String filename) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(filename, "r");
        FileChannel fc = null;
        try {
            fc = raf.getChannel();
            // load() asks the OS to bring the mapped pages into memory before the copy below.
            MappedByteBuffer byteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size()).load();

            byte[] result = new byte[(int) fc.size()];
            // For a 2048-byte file remaining() is 2048, so all bytes are copied into result
            // starting at offset 0.
            if (byteBuffer.remaining() > 0) {

                byteBuffer.get(result, 0, byteBuffer.remaining());
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                raf.close();
                fc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the file with a plain stream into an array of exactly its length; it returns null for
     * files over Integer.MAX_VALUE bytes, since no Java array can be that large, and throws if the
     * stream ends before the array is full.
     */
    public static byte[] getContent(String filePath) throws IOException {
        File file = new File(filePath);
        long fileSize = file.length();
        if (fileSize > Integer.MAX_VALUE) {
            return null;
        }
        FileInputStream fi = new FileInputStream(file);
        byte[] buffer = new byte[(int) fileSize];
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked, so the loop continues from offset; for a
        // 5000-byte file whose reads return 4096 then 904, offset goes 0, 4096, 5000 and the loop
        // stops, and a -1 at end of stream also stops it.
        while (offset < buffer.length && (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0) {
            offset += numRead;
        }
        if (offset != buffer.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        fi.close();
        return buffer;
    }

    /**
     * Checks that the file exists first, so a missing file fails with FileNotFoundException, then
     * copies it through a buffered stream in 1024-byte chunks into a ByteArrayOutputStream
     * pre-sized to the file length.
     */
    public static byte[] toByteArray(String filename) throws IOException {

        File f = new File(filename);
        if (!f.exists()) {
            throw new FileNotFoundException(filename);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) f.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(f));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            // For a 2500-byte file the reads return 1024, 1024, 452 and then -1, leaving 2500
            // bytes in bos.
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                bos.close();
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bos.close();
        }
    }

    /**
     * Reads through a FileChannel into a heap ByteBuffer whose capacity is the channel size, then
     * returns the buffer's backing array, which has exactly that length.
     */
    public static byte[] toByteArrayNIO(String filename) throws IOException {

        File f = new File(filename);
        if (!f.exists()) {
            throw new FileNotFoundException(filename);
        }

        FileChannel channel = null;
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(f);
            channel = fs.getChannel();
            ByteBuffer byteBuffer = ByteBuffer.allocate((int) channel.size());
            // The loop ends when read returns 0, which happens once the buffer is full, or -1 at
            // end of file; for a 3000-byte file, one read of 3000 fills the buffer and the next
            // returns 0.
            while ((channel.read(byteBuffer)) > 0) {
                // do nothing
            }
            return byteBuffer.array();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (channel != null)
                    channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fs != null)
                    fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same request as SendMessage, but it runs on the calling thread and blocks for the whole
     * upload and reply; every type except "0" is sent as bare Base64 of the file with no data URI
     * prefix, and the callback is invoked directly from this thread, only when isFirst is true.
     */
    public static void SendMessageThread(final String sid, final String msg, String source, final String msgtype, boolean isrecvanswer, final boolean isFirst,
                                         final BaseBusinessInterface baseBusinessInterface) {
        ChatBean chatBean = MyApplication.getInstance().getChattb().get(sid);
        JSONObject joReq = new JSONObject();
        try {
            joReq.put("openid", URLEncoder.encode(chatBean.getOppenId(), "UTF-8"));
            joReq.put("appid", URLEncoder.encode(chatBean.getAppId(), "UTF-8"));
        } catch (Exception e) {
            // A missing ChatBean or an encoding failure ends here with no callback, even when
            // isFirst is true.
            return;
        }
        String responseNet = "";
        try {
            if ("0".equalsIgnoreCase(msgtype)) {
                joReq.put("content", msg);
            } else {
                joReq.put("content", Base64.encodeToString(toByteArrayMapped(msg), Base64.NO_WRAP));
            }
            String strBoundary = UUID.randomUUID().toString();
            try {
                String urlStr = robotDomain + "/api/lrclient.ashx?act=send";
                urlStr += String.format("&siteid=%s&oname=%s&sn=%s", MyApplication.getInstance().getAppRunData().site, MyApplication.getInstance().getAppRunData().loginName,
                        MyApplication.getInstance().getAppRunData().loginResult.get("ma"));

                URL url = new URL(urlStr);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setReadTimeout(5000 * 1000);
                con.setDoInput(true);
                con.setDoOutput(true);
                con.setUseCaches(false);
                con.setRequestMethod("POST");
                con.setRequestProperty("connection", "keep-alive");
                con.setRequestProperty("Charsert", "UTF-8");
                con.setRequestProperty("Content-Type", "application/json;boundary=" + strBoundary);
                byte[] buffer = joReq.toString().getBytes("UTF-8");
                DataOutputStream ds = null;
                try {
                ds = new DataOutputStream(con.getOutputStream());
                ds.write(buffer);
                ds.flush();
                // 读取响应
                con.getResponseCode();
                BufferedReader readStream = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
                String strReadLine;
                while ((strReadLine = readStream.readLine()) != null) {
                    responseNet = responseNet + strReadLine;
                }
                readStream.close();
                } finally {
                    if (ds != null)
                        ds.close();
                    con.disconnect();
                }

                JSONObject jobj;
                // When isFirst is false the reply is read but neither parsed nor reported.
                if (!isFirst)
                    return;
                try {
                    jobj = new JSONObject(responseNet);
                    if (jobj.getInt("code") == 0) {
                        baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS_AND_GOON);
                    } else {
                        baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                }

            } catch (Exception e) {
                Log.e("swtjqr", "客服发送插话消息error：" + e.getMessage());
                e.printStackTrace();
                if (!isFirst)
                    return;
                else
                    baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
            }
        } catch (Exception e) {
            // 组装消息内容失败
            if (!isFirst)
                return;
            else
                baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
        }

    }

    /**
     * 客服接入
     */
    public static void transferRobotChatTokf(ChatBean chatBean, final Context context, String words, final BaseBusinessInterface baseBusinessInterface) {
        // Siteid, the URL-encoded appid, the URL-encoded openid as cid, and state "false" go into
        // a JSON body that is POSTed asynchronously to IsCloseRobotChat; if building the JSON
        // throws, the method returns without any callback.
        JSONObject js = new JSONObject();
        try {
            js.put("siteid", MyApplication.getInstance().getAppRunData().site);
            js.put("appid", URLEncoder.encode(chatBean.getAppId(), "UTF-8"));
            js.put("cid", URLEncoder.encode(chatBean.getOppenId(), "UTF-8"));
            js.put("state", "false");
        } catch (Exception e) {
            return;
        }
        String url = robotDomain + "/api/LrRobot.ashx?action=IsCloseRobotChat";
        try {
            // A new OkHttpClient is built on each call, so no connection pool or settings are
            // shared between calls.
            OkHttpClient client = new OkHttpClient();
            String jsStr = js.toString();
            if (jsStr.contains("\\/")) {
                jsStr = jsStr.replaceAll("\\/", "/");
            }
            // Turns each escaped slash from the serialized JSON back into a plain slash; an
            // escaped backslash before it stays.
            jsStr = jsStr.replaceAll("(?<!\\\\)((?:\\\\\\\\)*)\\\\/", "$1/");
            RequestBody body = RequestBody.create(Ok_Request.JSON, jsStr);
            Request request = new Request.Builder().url(url).post(body).build();
            // 发送请求获取响应
            try {
                // Asynchronous call. Callbacks run on an OkHttp worker thread. A network failure
                // or a non-2xx status is reported as NET_FAIL.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 请求失败时执行
                        e.toString();
                        if (baseBusinessInterface != null)
                            baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // 请求成功时执行
                        if (response.isSuccessful()) {
                            // string() reads the whole body and closes it, so only the error
                            // branch needs an explicit close.
                            String returnJson = response.body().string();
                            if (baseBusinessInterface != null)
                                baseBusinessInterface.onSuccess(returnJson);
                        } else {
                            response.close();
                            if (baseBusinessInterface != null)
                                baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Reached if building the client, body or request throws; this callback then runs
            // synchronously on the caller's thread.
            baseBusinessInterface.onSuccess(ConstantUtil.NET_FAIL);
        }
    }

}
