/*
 * Converts text to Base64 of its gzip bytes, and gzip bytes back to a string, all in memory with
 * byte-array streams. compressForGzip gzips the UTF-8 bytes and returns NO_WRAP Base64, so its
 * output is one line with no line breaks. decompressForGzip takes raw gzip bytes, not Base64, so a
 * caller holding compressForGzip's output must Base64-decode it first. Both return null on empty
 * input or on any exception, printing the stack trace.
 */
package com.brilenor.app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 创建一个工具类GZipUtil.java，专用进行GZIP的压缩和解压缩
 */
public class GZipUtil {
    /**
     * 对一个String进行GZIP压缩
     *
     * @param unGzipStr 待压缩的字符串
     * @return 压缩后Base64编码的字符串，为空或失败时返回null
     */
    public static String compressForGzip(String unGzipStr) {
        if (TextUtils.isEmpty(unGzipStr)) {
            return null;
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(baos);
            //指定String字符集，避免中文乱码
            gzip.write(unGzipStr.getBytes(Charset.forName("UTF-8")));
            // Closing the gzip stream writes its trailer, so toByteArray must come after close or
            // the data would be incomplete.
            gzip.close();
            byte[] gzipByte = baos.toByteArray();
            baos.flush();
            baos.close();
            //这里必须是android.util导入的Base64
            String result = Base64.encodeToString(gzipByte, Base64.NO_WRAP);
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对GZIP压缩过的byte数组进行解压缩
     *
     * @param gzipByte 被压缩的byte数组
     * @return 解压后的字符串
     */
    public static String decompressForGzip(byte[] gzipByte) {
        if (gzipByte == null || gzipByte.length == 0) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(gzipByte);
            GZIPInputStream ungzip = new GZIPInputStream(in);

            byte[] buffer = new byte[1024];
            int offset = -1;
            // Copies in 1 KB chunks until read stops returning data at the end of the stream.
            while ((offset = ungzip.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, offset);
            }
            ungzip.close();
            in.close();
            out.close();
            return out.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
