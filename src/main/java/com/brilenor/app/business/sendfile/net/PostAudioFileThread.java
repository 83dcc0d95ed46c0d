/*
 * Uploads one recorded audio file for a chat session as a multipart POST and reports the outcome
 * to a Handler. run collects the upload fields, repeats them in the query string, and calls post,
 * which writes the fields and the file bytes and then reads the reply. The Handler receives 2 with
 * the file name on success, 0 with the file name on failure, and an empty 104 on a 404.
 */
package com.brilenor.app.business.sendfile.net;

import android.net.Uri;
import android.os.Handler;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PostAudioFileThread implements Runnable {
    private String path;
    private String sessionid;
    private String time;
    private Handler alert_handler;

    public PostAudioFileThread(String argPath, String argSessionid, String atime,
                               Handler alert_handler) {
        this.path = argPath;
        this.time = atime;
        this.sessionid = argSessionid;
        this.alert_handler = alert_handler;

    }

    @Override
    public void run() {
        Map<String, File> files = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        File file = new File(this.path);
        files.put("1", file);
        ChatBean chatBean = MyApplication.getInstance().getChattb()
                .get(sessionid);
        params.put("Act", "UploadFile");
        params.put("t", "1");
        params.put("s", MyApplication.getInstance().getAppRunData().site);
        params.put("sid", sessionid);
        params.put("cid", sessionid);
        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        params.put("time", time);
        long filesize = file.length();
        params.put("size", "" + filesize);
        params.put("filetype", ".aac");
        params.put("b", "8");
        params.put("Username", "myUser");
        params.put("Password", "myPassword");
        String urlstring = "http://voicefile.example/API/UploadAPI.ashx?";
        // Every field becomes key=value, with the value percent-encoded by Uri.encode. HashMap
        // gives no fixed order, so the server can't rely on parameter position.
        for (String key : params.keySet()) {
            urlstring += key + "=" + Uri.encode(params.get(key)) + "&";
        }
        // Drops the trailing '&' left by the loop, so "...?t=1&b=8&" becomes "...?t=1&b=8".
        urlstring = urlstring.substring(0, urlstring.length() - 1);
        try {
            this.post(urlstring, params, files);

        } catch (IOException e) {
            // Any IOException from post is reported as message 0 with the part of the path after
            // the last '/'. That covers a connect failure and an error status that makes
            // getInputStream throw.
            String initialFileName = "";
            File phototmp = files.get("1");
            if (phototmp != null && phototmp.getAbsolutePath() != null
                    && phototmp.getAbsolutePath().length() > 0
                    && phototmp.getAbsolutePath().lastIndexOf("/") != -1) {
                initialFileName = phototmp.getAbsolutePath().substring(
                        phototmp.getAbsolutePath().lastIndexOf("/") + 1,
                        phototmp.getAbsolutePath().length());
            }
            alert_handler.obtainMessage(0, initialFileName)
                    .sendToTarget();
            e.printStackTrace();
        }
    }

    public String post(String actionUrl, Map<String, String> params,
                       Map<String, File> files) throws IOException {
        // A fresh random UUID serves as the boundary for each request, so file bytes are unlikely
        // to contain it.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--", LINEND = "\r\n";
        String MULTIPART_FROM_DATA = "multipart/form-data";
        String CHARSET = "UTF-8";

        URL uri = new URL(actionUrl);
        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
        // Only the read timeout is set, at 5 seconds; connecting uses the connection's default.
        conn.setReadTimeout(5 * 1000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST"); // Post方式
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);

        StringBuilder sb = new StringBuilder();
        // Each field becomes its own part: a boundary line, a disposition naming the field, a text
        // content type, a blank line, the value, then CRLF.
        for (Map.Entry<String, String> entry : params.entrySet()) {// 构建表单字段内容
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINEND);
            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
                    + LINEND);
            sb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
            sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
            sb.append(LINEND);
            sb.append(entry.getValue());
            sb.append(LINEND);
        }
        DataOutputStream outStream = null;
        try {
            outStream = new DataOutputStream(conn.getOutputStream());
            outStream.write(sb.toString().getBytes());// 发送表单字段数据

            if (files != null) {
                // The file goes out under form name File1 with its file name, copied in 1 KB
                // chunks. The input stream is closed even if a write fails.
                for (Map.Entry<String, File> file : files.entrySet()) {// 发送文件数据
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINEND);
                    sb1.append("Content-Disposition: form-data; name=\"File1\"; filename=\""
                            + file.getValue().getName() + "\"" + LINEND);
                    sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET
                            + LINEND);
                    sb1.append(LINEND);
                    outStream.write(sb1.toString().getBytes());

                    InputStream is = new FileInputStream(path.substring(7));
                    try {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            outStream.write(buffer, 0, len);
                        }
                    } finally {
                        is.close();
                    }
                    outStream.write(LINEND.getBytes());
                }
            }
            // 请求结束标志
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
            // The closing delimiter is the boundary with "--" on both sides; without it the server
            // can't tell where the body ends.
            outStream.write(end_data);
            outStream.flush();
            // A 404 gets its own message, 104, and skips reading the body.
            if (conn.getResponseCode() == 404) {
                alert_handler.sendEmptyMessage(104);
                return "";
            }
            int code = conn.getResponseCode();
            // The body is read to the end but not used; the outcome rests on the status code and
            // the r header.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),
                    "utf-8"));
            String l;
            String inputLine = "";
            while ((l = reader.readLine()) != null) {
                inputLine += l;
            }
            reader.close();

            String initialFileName = "";
            File phototmp;
            if (files != null && (phototmp = files.get("1")) != null
                    && phototmp.getAbsolutePath() != null
                    && phototmp.getAbsolutePath().length() > 0
                    && phototmp.getAbsolutePath().lastIndexOf("/") != -1) {
                initialFileName = phototmp.getAbsolutePath().substring(
                        phototmp.getAbsolutePath().lastIndexOf("/") + 1,
                        phototmp.getAbsolutePath().length());
            }
            conn.getHeaderField("err");
            // Success needs status 200 and header r exactly "ok". Anything else, including a
            // missing header, sends 0 with the file name, for example "rec.aac" for
            // "/data/rec/rec.aac".
            if (code == 200 && "ok".equals(conn.getHeaderField("r"))) {
                alert_handler
                        .obtainMessage(2,
                                initialFileName).sendToTarget();
            } else {
                alert_handler.obtainMessage(0, initialFileName)
                        .sendToTarget();
            }
            return "";
        } finally {
            // Closes the output stream and disconnects on every path, including the early 404
            // return.
            if (outStream != null) {
                outStream.close();
            }
            conn.disconnect();
        }
    }
}
