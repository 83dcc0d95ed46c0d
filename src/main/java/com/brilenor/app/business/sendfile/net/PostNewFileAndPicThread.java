/*
 * Uploads a picture or a general file for a chat session to the file server and turns the returned
 * address into chat messages. run picks the host, builds the upload URL with its query string, and
 * calls post. post sends a multipart body, reads the plain-text reply, and gives the Handler an
 * HTML message for the operator's chat plus a text for the customer. The Handler receives 104 on a
 * 404, 0 on an IOException, 201 or 202 for rejected replies, and 1001 on success.
 */
package com.brilenor.app.business.sendfile.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.brilenor.app.app.MyApplication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PostNewFileAndPicThread implements Runnable {
    /**
     * This value is shared by every instance, and run overwrites it whenever the login data holds
     * a non-empty fl value. post checks the reply against it, so the upload and the check use the
     * same host.
     */
    public static String SWT_NEWFILESERVER_HOST = "https://file.example/";
    private final int fileType;
    private final String path;
    private final String sessionid;
    private final String fileDescription;
    private final Handler alert_handler;
    /**
     * Applies only when fileType is 0, where it selects the 200-pixel-wide image form.
     */
    private final boolean isMax;
    private Context context;

    public PostNewFileAndPicThread(Context context, String path, String sessionid, int fileType, String fileDescription,
                                   Handler alert_handler, boolean isMax) {
        this.context = context;
        this.path = path;
        this.sessionid = sessionid;
        this.fileType = fileType;//0代表图片类型，1代表普通文件类型
        this.fileDescription = fileDescription;
        this.alert_handler = alert_handler;
        this.isMax = isMax;
    }

    @Override
    public void run() {
        // Any exception while reading the fl value is ignored, and the previous host is kept.
        try {
            //算出云端路径
            if (!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().loginResult.get("fl")))
                SWT_NEWFILESERVER_HOST = MyApplication.getInstance().getAppRunData().loginResult.get("fl");
        } catch (Exception ex) {
        }

        File file;
        Map<String, File> files = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        // The full path names the File used for the size and file name. post reads the bytes from
        // path minus its first seven characters.
        file = new File(this.path);
        params.put("sn", MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        files.put("1", file);
        try {
            // The user name, file name and description are URL-encoded. The site, session id, size
            // and fileType go in raw, for example filetype=0 for a picture.
            this.post(SWT_NEWFILESERVER_HOST + "api/fu.ashx?action=up&user=YOUR_USER_KEY&lng="
                            + "cn" + "&userid=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName, "UTF-8") + "&siteid="
                            + MyApplication.getInstance().getAppRunData().site + "&sid=" + sessionid + "&filesize=" + file.length()
                            + "&filename=" + URLEncoder.encode(file.getName(), "UTF-8") + "&filetype=" + fileType + "&filedescription="
                            + URLEncoder.encode(fileDescription, "UTF-8") + "&upt=" + (4), params,
                    files);
        } catch (IOException e) {
            // Handles any IOException from post, including an error status that makes
            // getInputStream throw. It sends message 0 with the part of the path after the last
            // '/'.
            String initialFileName = "";
            File phototmp = files.get("1");
            if (phototmp != null && phototmp.getAbsolutePath() != null
                    && phototmp.getAbsolutePath().length() > 0
                    && phototmp.getAbsolutePath().lastIndexOf("/") != -1) {
                initialFileName = phototmp.getAbsolutePath().substring(
                        phototmp.getAbsolutePath().lastIndexOf("/") + 1,
                        phototmp.getAbsolutePath().length());
            }
            alert_handler
                    .obtainMessage(0, initialFileName)
                    .sendToTarget();
            e.printStackTrace();
        }
    }

    public String post(String actionUrl, Map<String, String> params,
                       Map<String, File> files) throws IOException {
        String initialFileName = "";
        // A fixed boundary, declared in the Content-Type header and used for the field parts and
        // the end delimiter.
        String BOUNDARY = "---------------------------7d52741d75063e";
        String PREFIX = "--", LINEND = "\r\n";
        String MULTIPART_FROM_DATA = "multipart/form-data";
        String CHARSET = "UTF-8";

        URL uri = new URL(actionUrl);
        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
        conn.setReadTimeout(5 * 1000);// 读取超时
        conn.setDoInput(true);// 允许输入
        conn.setDoOutput(true);// 允许输出
        conn.setUseCaches(false);// 不允许使用缓存
        conn.setRequestMethod("POST"); // 请求方式
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);

        StringBuilder sb = new StringBuilder();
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
                for (Map.Entry<String, File> file : files.entrySet()) {// 发送文件数据
                    StringBuilder sb1 = new StringBuilder();
                    // Each part's delimiter line must be PREFIX plus BOUNDARY, so this literal has
                    // to change together with BOUNDARY. This part carries no Content-Type line.
                    sb1.append("-----------------------------7d52741d75063e");
                    sb1.append("\r\n");
                    sb1.append("Content-Disposition: form-data; name=\"file1\"; filename=\""
                            + file.getValue().getName() + "\"" + LINEND);
                    sb1.append("\r\n");
                    outStream.write(sb1.toString().getBytes());
                    // Reads from path without its first seven characters, 1 KB at a time. The
                    // stream is closed even if a write fails.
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
            // The end delimiter is "--" plus BOUNDARY plus "--"; without it the multipart body has
            // no end.
            outStream.write(end_data);
            outStream.flush();
            if (conn.getResponseCode() == 404) {
                alert_handler.sendEmptyMessage(104);
                return "";
            }
            conn.getResponseCode();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream(), StandardCharsets.UTF_8));
            String l;
            StringBuilder inputLine = new StringBuilder();
            // Lines are joined with no separator, so a one-line URL reply stays intact and becomes
            // the file address.
            while ((l = reader.readLine()) != null) {
                inputLine.append(l);

            }
            reader.close();
            if (files != null) {
                File phototmp = files.get("1");
                if (phototmp != null && phototmp.getAbsolutePath() != null
                        && phototmp.getAbsolutePath().length() > 0
                        && phototmp.getAbsolutePath().lastIndexOf("/") != -1) {
                    initialFileName = phototmp.getAbsolutePath().substring(
                            phototmp.getAbsolutePath().lastIndexOf("/") + 1,
                            phototmp.getAbsolutePath().length());
                }
            }
            // A reply of exactly "5" gives 201. A reply that doesn't contain the current host,
            // such as an empty body, gives 202. Both stop before any message is built.
            if ("5".equalsIgnoreCase(inputLine.toString())) {
                alert_handler.obtainMessage(201,
                        initialFileName).sendToTarget();
                return "";
            } else if (!inputLine.toString().contains(SWT_NEWFILESERVER_HOST)) {
                alert_handler.obtainMessage(202,
                        initialFileName).sendToTarget();
                return "";
            }
            StringBuilder sb_sendchatmsg = new StringBuilder();
            String fileToCustomerMsg = "";
            // For fileType 1, the operator message is an HTML receive link titled with the file
            // name, and the customer gets a text with the plain address. A fileType other than 0
            // or 1 leaves both empty.
            if (fileType == 1) {//1代表普通文件
                sb_sendchatmsg
                        .append(MyApplication.getInstance().getAppRunData().loginName + "已成功发送了一个文件，请点击");
                sb_sendchatmsg.append(String.format(
                        "<a target=_blank href=\"%s\" title=\"%s\">接收</a>",
                        inputLine.toString(), initialFileName));
                sb_sendchatmsg.append(String.format("<br>文件说明:%s<BR>",
                        initialFileName));
                //发给客户的提示信息
                fileToCustomerMsg = String.format("对方向您发送了一个文件，您可以复制地址在浏览器中查看。地址：%s", inputLine.toString());
            } else if (fileType == 0) { //0代表发图片文件
                // When isMax is set the image width is fixed at 200px; otherwise the image shows
                // at its natural size. Both forms link to the same address.
                if (isMax) {
                    sb_sendchatmsg
                            .append(String
                                    .format("<P><A href=\"%s\" target=\"_blank\"><IMG border=0 style=\"width:200px; \" src=\"%s\"></A></P>",
                                            inputLine.toString(),
                                            inputLine.toString()));
                } else {
                    sb_sendchatmsg
                            .append(String
                                    .format("<P><A href=\"%s\" target=\"_blank\"><IMG border=0 src=\"%s\"></A></P>",
                                            inputLine.toString(),
                                            inputLine.toString()));
                }
            }
            String data = sb_sendchatmsg.toString();
            // The receiver gets one string joined by '|', for example "a.jpg|<P>...</P>|" for a
            // picture, where the last part is empty.
            alert_handler
                    .obtainMessage(1001,
                            initialFileName + '|' + data + '|' + fileToCustomerMsg).sendToTarget();
            return "";
        } finally {
            // Runs on every path, including the early returns, closing the output stream and
            // disconnecting.
            if (outStream != null) {
                outStream.close();
            }
            conn.disconnect();
        }
    }
}
