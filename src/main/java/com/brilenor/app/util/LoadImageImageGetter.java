/*
 * Resolves the images in chat-message HTML for Html.fromHtml and turns each one into a Drawable.
 * Emoji paths are looked up in the face map and become drawable resources. Base64 images are
 * decoded, saved and scaled. Http images are downloaded into a folder on external storage and
 * drawn from that file on a later pass. The caller fills nameList and urlList with one entry per
 * image, and each getDrawable call reads the entry at the shared cursor number and then moves it
 * forward. Once a background download has saved its file, the task asks the chat adapter to
 * refresh.
 */
package com.brilenor.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.brilenor.app.R;
import com.brilenor.app.adapter.ChatMessageAdapter;
import com.brilenor.app.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * to load local/network image
 */
public class LoadImageImageGetter {

    /**
     * Used for resources and the face map; when it is null the closing placeholder step is
     * skipped, so getDrawable can return null.
     */
    private Context mContext;
    public ChatMessageAdapter chatMessageAdapter;
    String entityName = "";
    /**
     * File name of the image being handled; every call overwrites it from nameList, but if the
     * lists cannot be read it keeps the previous call's value.
     */
    private String picName = "";
    /**
     * nameList and urlList are parallel: entry i gives the file name and the url of the i-th
     * image, and both are read at the same cursor index.
     */
    public ArrayList<String> nameList = new ArrayList<>();
    public ArrayList<String> urlList = new ArrayList<>();
    /**
     * Index of the entry the next getDrawable call uses; it only advances while another entry
     * exists, so it stops at the last index.
     */
    private int number;

    /**
     * Starts the cursor at 0 with empty lists; the caller has to fill nameList and urlList before
     * the HTML is parsed, or the url argument is used as passed.
     */
    public LoadImageImageGetter(Context context, int position, String name, ChatMessageAdapter chatMessageAdapter) {
        mContext = context;
        this.number = 0;
        this.picName = "";
        this.entityName = name;
        this.chatMessageAdapter = chatMessageAdapter;

    }

    /**
     * A new getter is made each time, but all of them share this object's lists and cursor, so two
     * getters used together move the same cursor.
     */
    public NetworkImageGetter getNetworkImageGetter() {
        return new NetworkImageGetter();
    }

    public final class NetworkImageGetter implements Html.ImageGetter {

        private NetworkImageGetter() {
        }

        /**
         * The url argument is replaced by urlList at the cursor whenever the lists can be read.
         * The image is then tried as a face-map emoji, as base64 data, and as a cached or
         * downloadable http file, in that order. The loading placeholder is returned when none of
         * these yields a drawable, including after any swallowed exception.
         */
        @Override
        public Drawable getDrawable(String url) {

            Drawable drawable = null;

            try {

                File dirFile;
                int resId = 0;
                // The same folder AsyncLoadNetworkPic writes to; it is created here on demand, and
                // a failed mkdirs only shows up later when a file is written.
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DownloadpicturesLRT";
                dirFile = new File(filePath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                try {
                    // Example: with three entries and number 1, a non-empty nameList[1] selects
                    // entry 1; a single-entry list or an empty name falls back to entry 0. An
                    // empty list throws inside get, the catch swallows it, and the url argument
                    // stays in use.
                    if (nameList.get(number) != null && !nameList.get(number).equals("") && nameList.size() > 1) {
                        picName = nameList.get(number);
                        url = urlList.get(number);
                    } else {
                        picName = nameList.get(0);
                        url = urlList.get(0);
                    }
                } catch (Exception e) {
                }

                if ((url.contains("/LR/")) || (url.contains("/lr/"))) { //判断是否为facemap map

                    // After normalising, the key is everything from "/LR/" on: for "x/lr/a.gif" it
                    // looks up "/LR/a.gif".
                    url = url.replaceAll("/lr/", "/LR/");

                    try {
                        Integer integer = ChatHelperUtil.getInstance(mContext).getFaceMap().get(url.substring(url.indexOf("/LR/")));
                        if (integer != null) {
                            resId = integer.intValue();
                        }

                    } catch (Exception ex) {

                    }
                    // An emoji missing from the face map falls through to the base64 and network
                    // branches with the normalised url.
                    if (resId != 0) {//判断是否为搜到表情
                        drawable = ContextCompat.getDrawable(mContext, resId);
                        // Emoji keep their intrinsic size and skip the scaling used for other
                        // images.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        if (number + 1 < nameList.size()) {
                            number++;
                        }
                        return drawable;
                    }
                }


                //获取图像并保存到指定位置
                try {
                    // The encoded data is whatever follows the first comma in the url.
                    if (url.contains("base64")) {  //Base64内嵌的图片
                        // 将Base64位编码的图片进行解码，并保存到指定目录
                        String GifBase64String = url.substring(url.indexOf(",") + 1);
                        // 将Base64位编码的图片进行解码，并保存到指定目录
                        byte[] bits = Base64.decode(GifBase64String, Base64.DEFAULT);
                        // Undecodable data gives a null bitmap; getWidth then throws, the outer
                        // catch swallows it, and the loading placeholder is returned.
                        Bitmap bmp = BitmapFactory.decodeByteArray(bits, 0, bits.length);
                        File bmpFile = new File(dirFile, picName);
                        // The copy is written as a JPEG only when picName resolves inside dirFile;
                        // this branch draws from bmp and never reads the copy back.
                        if (isInDir(dirFile, bmpFile)) {
                            saveBitmap(bmp, bmpFile.getAbsolutePath());
                        }

                        int width = bmp.getWidth();//宽
                        int height = bmp.getHeight();//高
                        drawable = new BitmapDrawable(bmp);
                        //以屏幕宽度的60%作为图片尺寸的上限
                        float maxWidth = MyApplication.getInstance().getScreenWidth() * 0.6f;
                        // The limit is a square, 60% of the screen width on each side.
                        float maxHeight = maxWidth;//图片尺寸限制
                        try {
                            // Shrinks by about 10% per pass until both sides fit: 1000x800 against
                            // a 648 cap goes 900x720, 810x648, 729x576, 648x513.
                            while (width > maxWidth || height > maxHeight) {
                                width = width / 10 * 9;
                                height = height / 10 * 9;
                            }
                            // 尺寸不再变化时停止放大，避免死循环
                            while (width < 200 && height < 200 && (width * 10 / 9 != width || height * 10 / 9 != height)) {
                                // Grows by about 11% per pass while both sides stay under 200:
                                // 90x45 goes 100x50, 111x55 … 185x91, 205x101. Sides below 9 never
                                // change, which ends the loop.
                                width = width * 10 / 9;
                                height = height * 10 / 9;
                            }
                            drawable.setBounds(0, 0, width, height);

                            if (number + 1 < nameList.size()) {
                                number++;
                            }
                        } catch (Exception e) {

                        }
                    } else { //网络图片
                        File futureStudioIconFile = new File(dirFile, picName);
                        // Only urls starting with "http" whose file name stays inside the folder
                        // are handled; any other url leaves the drawable null and the cursor where
                        // it was.
                        if (url.startsWith("http") && isInDir(dirFile, futureStudioIconFile)) {
                            // A missing file starts a download with the current cursor and name;
                            // this call returns the placeholder, and the file is only drawn when
                            // the HTML is parsed again.
                            if (!futureStudioIconFile.exists()) { //判断文件路径是否存在，没有则从网络获取
                                // Downloads in the background. This call returns the placeholder
                                // and advances the cursor here.
                                new AsyncLoadNetworkPic(number, picName).execute(url);
                                if (number + 1 < nameList.size()) {
                                    number++;
                                }

                            } else { //文件路径存在，直接加载
                                // This one exact name is drawn at a fixed 180x70, or as the error
                                // image at 180x225 if the file cannot be read.
                                if (picName.equals("wpaqqcom")) { //过滤掉wpa-qq.com的GIF图片
                                    drawable = Drawable.createFromPath(futureStudioIconFile.getAbsolutePath());
                                    if (drawable == null) {
                                        drawable = ContextCompat.getDrawable(mContext, R.drawable.load_image_error);
                                        drawable.setBounds(0, 0, 180, 225);
                                    } else {
                                        drawable.setBounds(0, 0, 180, 70);
                                    }


                                } else if (picName.contains("eoji")) {  //过滤掉表情类的GIF图片
                                    // Any name containing "eoji" is drawn at 40x40, whether the
                                    // file loads or the error image is used instead.
                                    drawable = Drawable.createFromPath(futureStudioIconFile.getAbsolutePath());
                                    if (drawable == null) {
                                        drawable = ContextCompat.getDrawable(mContext, R.drawable.load_image_error);
                                        drawable.setBounds(0, 0, 40, 40);
                                    } else {
                                        drawable.setBounds(0, 0, 40, 40);
                                    }

                                } else { //可变比例的图片
                                    // Cached files are capped at 50% of the screen width, smaller
                                    // than the 60% used for base64 images.
                                    float paddingWidth = MyApplication.getInstance().getScreenWidth() * 0.5f;
                                    float paddingHigh = paddingWidth;

                                    // ratio only lowers the decoded pixel count; the bounds below
                                    // come from the file's own header size, so the on-screen size
                                    // does not depend on the sample size.
                                    drawable = new BitmapDrawable(ratio(futureStudioIconFile.getAbsolutePath(), paddingWidth, paddingHigh));
                                    int width = 0;
                                    int height = 0;
                                    try {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inJustDecodeBounds = true;
                                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                                        BitmapFactory.decodeFile(futureStudioIconFile.getAbsolutePath(), options);
                                        width = options.outWidth;
                                        height = options.outHeight;
                                    } catch (Exception ex) {

                                    }
                                    // Same 10% shrink and 11% grow steps as the base64 branch,
                                    // against the smaller cap.
                                    while (width > paddingWidth || height > paddingHigh) {
                                        width = width / 10 * 9;
                                        height = height / 10 * 9;
                                    }
                                    // 尺寸不再变化时停止放大，避免死循环
                                    while (width < 200 && height < 200 && (width * 10 / 9 != width || height * 10 / 9 != height)) {
                                        width = width * 10 / 9;
                                        height = height * 10 / 9;
                                    }
                                    drawable.setBounds(0, 0, width, height);
                                }
                                // The cursor only advances when the file was already on disk; a
                                // freshly started download advances it in the branch above.
                                if (number + 1 < nameList.size()) {
                                    number++;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }

            } catch (Exception ex) {

            }


            // The placeholder is 180x225; with a null context nothing is set and null is returned.
            if (drawable == null && mContext != null) {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.loading_image);
                drawable.setBounds(0, 0, 180, 225);
            }
            return drawable;
        }
    }

    /**
     * Compares canonical paths, so a name such as "../a" that resolves outside dir gives false.
     * The separator appended to dir's path makes a sibling such as "Dfoo" next to "D" fail too. An
     * IOException also gives false.
     */
    private static boolean isInDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The second parameter is a full file path, not a bare name. The bitmap is always written as a
     * JPEG at quality 90, and an IOException is only logged.
     */
    private void saveBitmap(Bitmap bm, String picName) {

        try {
            OutputStream stream = null;
            stream = new FileOutputStream(picName);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("报错base64", "failed: " + e.getMessage());
        }

    }

    /**
     * The first decode reads only the header size; the second decodes the pixels with a
     * whole-number sample size. The result is null when the file cannot be decoded.
     */
    public Bitmap ratio(String pathName, float pixelW, float pixelH) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(pathName, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float ww = pixelW;// 获取展示控件的大小
        float hh = pixelH;
        // Targets larger than the image are lowered to the image's size, so an image that already
        // fits gets sample size 1.
        if (w <= ww) {
            ww = w;
        }
        if (h <= hh) {
            hh = h;
        }

        int be = 1;
        // The longer side decides the sample size: 2000x1000 against a 540 target gives
        // (int)(2000/540) = 3.
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);// 设置缩放比例
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);// 设置缩放比例
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置采样率
        return BitmapFactory.decodeFile(pathName, newOpts);
    }


    /**
     * 异步加载网络图片的类
     */
    private final class AsyncLoadNetworkPic extends AsyncTask<String, Integer, Void> {

        /**
         * The cursor and name are copied when the task is created, because getDrawable moves the
         * cursor on before the download runs.
         */
        private final int index;
        private final String name;
        /**
         * Set only after the whole body has been copied; onPostExecute reads it to decide whether
         * to refresh.
         */
        private boolean saved;

        private AsyncLoadNetworkPic(int index, String name) {
            this.index = index;
            this.name = name;
        }

        /**
         * Runs off the main thread; it publishes no progress and returns no result.
         */
        @Override
        protected Void doInBackground(String... params) {
            loadNetPic(params);
            return null;
        }

        /**
         * Runs on the main thread. Only a saved file triggers notifyDataSetChanged, so the message
         * is drawn again and getDrawable finds the file on disk.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (saved) {
                chatMessageAdapter.notifyDataSetChanged();
            }

        }

        private void loadNetPic(String... params) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;

            // This url and name are used only when the lists cannot be read at index.
            String url = params[0];
            String fileName = name;

            try {
                // Same selection as in getDrawable, using the cursor captured when the task was
                // created; the result overrides the url passed to execute.
                if (nameList.get(index) != null && !nameList.get(index).equals("") && nameList.size() > 1) {
                    fileName = nameList.get(index);
                    url = urlList.get(index);
                } else {
                    fileName = nameList.get(0);
                    url = urlList.get(0);
                }
            } catch (Exception e) {
            }
            // This task does not create the folder; it depends on getDrawable having created it.
            File downloadDir = new File(Environment.getExternalStorageDirectory() + "/DownloadpicturesLRT");
            File futureStudioIconFile = new File(downloadDir, fileName);
            try {
                if (!isInDir(downloadDir, futureStudioIconFile)) {
                    return;
                }
                //建立url
                url = url.replaceAll("\\\\", "\\/");
                // Backslashes are first turned into forward slashes. Uri.encode then escapes every
                // character outside letters, digits and the listed set, so a space becomes %20
                // while ":/?&=%" keep the url's structure and its existing escapes.
                URL downLoadUrl = new URL(Uri.encode(url, "-![.:/,%?&=]"));
                //建立连接
                HttpURLConnection httpURLConnection = (HttpURLConnection) downLoadUrl.openConnection();
                // Connect and read each time out after 5 seconds; a timeout lands in the catch and
                // no file is kept.
                httpURLConnection.setConnectTimeout(5 * 1000);
                httpURLConnection.setReadTimeout(5 * 1000);
                //得到输入流
                if (httpURLConnection.getResponseCode() == 200) {
                    // Only a 200 response writes a file; any other code leaves nothing on disk, so
                    // the next parse starts a new download.
                    inputStream = httpURLConnection.getInputStream();
                    //获取自己数组
                    fileOutputStream = new FileOutputStream(futureStudioIconFile);

                    // The body is copied in chunks of up to 1 MiB.
                    byte[] buffer = new byte[1024 * 1024];
                    int byteRead;
                    while ((byteRead = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, byteRead);
                    }
                    saved = true;
                    /**
                     * 文件下载完成
                     */
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A file that was opened but not fully written is deleted, so a later exists()
                // check never treats a truncated download as cached.
                if (!saved && fileOutputStream != null) {
                    futureStudioIconFile.delete();
                }

            }
        }

    }
}
