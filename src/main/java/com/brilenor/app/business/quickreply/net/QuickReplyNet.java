/*
 * Builds and sends the synchronous request for the quick-reply list and hands the raw OkHttp
 * Response to the caller, who must close it. The owner name decides whether the public or a
 * private list is requested, and the language falls back to "cn".
 */
package com.brilenor.app.business.quickreply.net;

import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.app.AppApiUrl;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.net.Ok_Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Response;

public class QuickReplyNet {

    private Context context;

    public QuickReplyNet(Context context) {
        this.context = context;
    }

    /**
     * 获取常用语
     */
    public Response getQuickReplyNetList(String lng, String oname) {
        String act = "";
        //登录人名: 如果登录人名为空或者为“公用”这二个值的情况下，下载公用常用语，否则下载登录人的私有常用语
        //登录人名除了这二个值，并且传了的情况下。就使用传进来的私有人名
        if (TextUtils.isEmpty(oname) || "公用".equals(oname)) {
            act = "load public";
            oname = "";
        } else {
            // act is first set to the public value, so if encoding throws, the request still goes
            // out as a public load but keeps the unencoded name.
            act = "load public";
            try {
                oname = URLEncoder.encode(oname, "UTF-8");
                act = "load private";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // An empty or null language becomes "cn", matching the default used by the language
        // dialog.
        if (TextUtils.isEmpty(lng)) {
            lng = "cn";
        }
        // The query string carries the site id, owner name, language and act from app run data.
        // tick is always 0.
        String USRL = MyApplication.getInstance().getAppRunData().BASE_URL + AppApiUrl.API_GET_QUICK_REPLY +
                "?siteid=" + MyApplication.getInstance().getAppRunData().siteId + "&oname="
                + oname + "&tick=0&lng=" + lng + "&act=" + act;
        HashMap<String, String> params = new HashMap<>();
        // The "sn" form field comes from the "ma" entry of the stored login result. A missing
        // entry puts null into the map.
        params.put("sn", (String) MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        // The Response is returned open. QuickListBusiness.getQuickList closes it and checks its
        // "r" header against the act built here.
        return Ok_Request.postSyncData(
                context,
                params,
                USRL);
    }

}
