/*
 * Loads the quick-reply phrase list from the server and serves it as a tree, and shows a dialog
 * for choosing the list's language. getQuickList does the fetch through QuickReplyNet,
 * decompresses the bzip2 body and parses one phrase per line into QuickBean objects, marking root
 * entries with parent id "-1". The getData overloads, getDataTwo and getParentData share the
 * cached quick_list field, so a top-level lookup normally comes before the child and parent
 * lookups that walk the same list. One shared instance is reached through getInstance.
 */
package com.brilenor.app.business.quickreply.business;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.brilenor.app.R;
import com.brilenor.app.business.quickreply.model.QuickBean;
import com.brilenor.app.business.quickreply.net.QuickReplyNet;
import com.brilenor.app.interfaces.CallbackStringAndString;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

public class QuickListBusiness {

    /**
     * Shared instance created lazily by getInstance; it is not synchronized, so it is only safe to
     * create from one thread.
     */
    private static QuickListBusiness quickListBusiness;

    private Context context;

    public QuickListBusiness(Context context) {
        this.context = context;
    }

    /**
     * The instance is built on the first call, and every later call replaces its context with the
     * one passed in, so the dialog and later network calls use the latest caller's context while
     * quick_list is kept.
     */
    public static QuickListBusiness getInstance(Context context) {
        if (quickListBusiness == null) {
            quickListBusiness = new QuickListBusiness(context);
        }
        quickListBusiness.context = context;
        return quickListBusiness;
    }

    /**
     * Cached result of the last fetch, shared by every lookup. It is not keyed by lng or act, so
     * child and parent lookups read whatever list was loaded last. Null until a fetch succeeds,
     * and set back to null when a fetch fails.
     */
    private List<QuickBean> quick_list = null;

    /**
     * 拿当前级别的数据
     *
     * @param lng : 语言类型
     * @param act : 组名
     * @return
     */
    public List<QuickBean> getData(String lng, String act) {

        // Always refetches and overwrites the cache. A failed fetch returns null, while a list
        // with no root entries returns an empty list.
        List<QuickBean> all_s = new ArrayList<>();
        quick_list = getQuickList(lng, act);
        if (quick_list == null) {
            return null;
        }
        // Root entries are the ones whose parent id was empty in the server data and was set to
        // "-1" while parsing.
        for (int i = 0; i < quick_list.size(); i++) {
            QuickBean qs = quick_list.get(i);
            if (qs.getParentid().equals("-1")) {
                all_s.add(qs);
            }
        }
        return all_s;
    }

    /**
     * 拿数据样式2，单纯的拿数据源
     *
     * @param lng : 语言类型
     * @param act : 组名
     * @return
     */
    public List<QuickBean> getDataTwo(String lng, String act) {
        // Refetches like the two-argument getData, but returns every entry at every level without
        // filtering.
        quick_list = getQuickList(lng, act);
        return quick_list;
    }

    /**
     * 拿下级数据
     *
     * @param id  : 父级id
     * @param lng : 语言类型
     * @param act : 组名
     * @return
     */
    public List<QuickBean> getData(String id, String lng, String act) {

        List<QuickBean> all_s = new ArrayList<>();
        // Fetches only when nothing is cached, so the children come from the list loaded by an
        // earlier call even if lng or act differ now.
        if (quick_list == null) {
            quick_list = getQuickList(lng, act);
        }
        if (quick_list == null) {
            return null;
        }

        // Linear scan that keeps the server's order. Passing "-1" as the id gives the same result
        // as the root lookup.
        for (int i = 0; i < quick_list.size(); i++) {
            QuickBean qs = quick_list.get(i);
            if (qs.getParentid().equals(id)) {
                all_s.add(qs);
            }
        }
        return all_s;
    }

    /**
     * 拿父级数据
     *
     * @param id  : 当前id
     * @param lng : 语言类型
     * @param act : 组名
     * @return
     */
    public QuickBean getParentData(String id, String lng, String act) {

        // Like the child lookup, this fetches only when the cache is empty.
        if (quick_list == null) {
            quick_list = getQuickList(lng, act);
        }
        if (quick_list == null) {
            return null;
        }

        // Returns the first entry whose id equals the given id, or null when none matches.
        for (int i = 0; i < quick_list.size(); i++) {
            QuickBean qs = quick_list.get(i);
            if (qs.getId().equals(id)) {
                return qs;
            }
        }
        return null;
    }


    /**
     * 获取常用语数据
     */
    public List<QuickBean> getQuickList(String lng, String act) {
        try {
            // The returned Response belongs to this method and is closed in the finally block
            // below.
            QuickReplyNet constantWordsNet = new QuickReplyNet(context);
            Response response = constantWordsNet.getQuickReplyNetList(lng, act);
            if (response == null) {
                return null;
            }
            try {
            // A body is read only when the "r" header reports a successful load. The accepted
            // values are the act values that QuickReplyNet sends, each with " ok" appended,
            // compared without regard to case. Any other value falls through to return null.
            String r = response.header("r", "");
            if (!TextUtils.isEmpty(r) && ("load private ok".equalsIgnoreCase(r) || "load public ok".equalsIgnoreCase(r))) {
                InputStream inputStream = response.body().byteStream();
                try {
                    List<QuickBean> all_s = new ArrayList<>();
                    // The body is a bzip2 stream of UTF-8 text with one phrase per line.
                    BZip2CompressorInputStream compressorInputStream = new BZip2CompressorInputStream(inputStream);
                    InputStreamReader inputStreamReader = new InputStreamReader(compressorInputStream, StandardCharsets.UTF_8);
                    BufferedReader reader = new BufferedReader(inputStreamReader);


                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        // The limit of 8 makes the eighth field hold the rest of the line, spaces
                        // included. For "1 A%20B 2 x m k h lv" the fields are id "1", encoded
                        // title "A%20B", parent "2", an unused field, modifiers "m", keys "k",
                        // html "h" and level "lv".
                        String[] split = line.split(" ", 8);
                        // Lines with fewer than eight fields, including blank lines, are skipped
                        // without an error.
                        if (split.length > 7) {
                            QuickBean quick = new QuickBean();
                            quick.setId(split[0]);
                            // Only the title is URL-decoded: "A%20B" becomes "A B". The other
                            // fields are stored as they arrive.
                            quick.setTitle(URLDecoder.decode(split[1], "UTF-8"));
                            if (!split[2].equals("")) {
                                quick.setParentid(split[2]);
                            } else {
                                //根节点设置
                                quick.setParentid("-1");
                            }

                            // Field 3 is never read.
                            quick.setModifiers(split[4]);
                            quick.setKeys(split[5]);
                            quick.setHtml(split[6]);
                            quick.setLevel(split[7]);
                            all_s.add(quick);
                        }
                    }
                    // Readers are closed only on the success path. On an exception, closing the
                    // response in the finally block releases the underlying stream.
                    reader.close();
                    inputStreamReader.close();
                    compressorInputStream.close();
                    return all_s;

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }

            }
            } finally {
                // Runs for every non-null response, whether the header matched, parsing finished
                // or an exception was thrown.
                response.close();
            }
        } catch (Exception e) {

        }
        // Reached when the header did not match or any exception was swallowed above, so callers
        // cannot tell a network failure from a rejected load.
        return null;
    }

    public void showSelectDialog(final CallbackStringAndString callbackStringAndString) {
        // Labels are shown in this order, and the order must match the position switch below.
        final String[] items = {"简体中文", "繁体中文", "英文", "日文", "韩文"};
        // The context must be an AppCompatActivity, which is normally the one last passed to
        // getInstance; otherwise the cast throws.
        new CircleDialog.Builder((AppCompatActivity) context)
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                    }
                })
                .setTitle("选择语言")
                .setItems(items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Maps the list position to the server's language code. For example,
                        // position 2 gives "en". Any position outside 0 to 4 keeps "cn".
                        String lng = "cn";
                        switch (position) {
                            case 0:
                                lng = "cn";
                                break;
                            case 1:
                                lng = "big5";
                                break;
                            case 2:
                                lng = "en";
                                break;
                            case 3:
                                lng = "ja";
                                break;
                            case 4:
                                lng = "kr";
                                break;
                        }
                        // The callback receives the language code first and the displayed label
                        // second, for example "big5" and "繁体中文".
                        callbackStringAndString.onSuccess(lng, items[position]);
                    }
                })
                .configItems(new ConfigItems() {
                    @Override
                    public void onConfig(ItemsParams params) {
                        params.textColor = ResourcesCompat.getColor(context.getResources(), R.color.colorApp, null);
                    }
                })
                .setNegative("取消", null)
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = ResourcesCompat.getColor(context.getResources(), R.color.colorApp, null);
                    }
                })
                .show();
    }
}
