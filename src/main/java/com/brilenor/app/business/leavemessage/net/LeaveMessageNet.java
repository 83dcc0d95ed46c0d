/*
 * Builds form parameters for leave-message requests from the logged-in session in MyApplication's
 * run data and posts them to the base URL. The list query hands a Response straight back to its
 * caller, while the handling update reports only through the supplied callback.
 */
package com.brilenor.app.business.leavemessage.net;

import android.content.Context;

import com.brilenor.app.app.AppApiUrl;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.net.Ok_Request;
import com.brilenor.app.util.PurviewUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 留言通讯管理器
 */
public class LeaveMessageNet {

    /**
     * Context handed to PurviewUtil and Ok_Request; kept exactly as given at construction.
     */
    private Context context;

    public LeaveMessageNet(Context context){
        this.context=context;
    }

    /**
     * Queries messages between t0 and t1, each sent as a decimal string (1500 becomes "1500"); the
     * login name, site id and the "ma" entry of loginResult come from a completed login.
     */
    public Response getLeaveMessageList(long t0, long t1){
        HashMap<String, String> params= new HashMap<>();
        params.put("oname",MyApplication.getInstance().getAppRunData().loginName);
        params.put("m","1");
        params.put("lng","cn");
        params.put("t0",t0+"");
        params.put("t1",t1+"");
        params.put("sn",(String) MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        params.put("siteid", MyApplication.getInstance().getAppRunData().siteId);
        // The extra "a" parameter is sent only when this permission check passes; otherwise the
        // key is absent rather than set to another value.
        if(PurviewUtil.getInstance(context).isAllowSeeDeleteLeaveMessage()){
            params.put("a","1");
        }
        return Ok_Request.postSyncData(context,params, MyApplication.getInstance().getAppRunData().BASE_URL+AppApiUrl.API_GET_LEAVE_MESSAGE);
    }

    /**
     * Saves a state and handling note for message id at time t; the result arrives asynchronously
     * through callback, not as a return value.
     */
    public void handleLeaveMessage(String id, long t, String state, String handleContent, Callback callback){
        HashMap<String, String> params= new HashMap<>();
        params.put("oname",MyApplication.getInstance().getAppRunData().loginName);
        params.put("siteid", MyApplication.getInstance().getAppRunData().siteId);
        params.put("sn",(String) MyApplication.getInstance().getAppRunData().loginResult.get("ma"));
        params.put("id", id);
        params.put("t", t+"");
        params.put("state", state);
        params.put("actnote", handleContent);
        Ok_Request.postAsyncData(context,params, MyApplication.getInstance().getAppRunData().BASE_URL+AppApiUrl.API_LEAVE_MESSAGE_ADD_ACT_NOTE, callback);
    }
}
