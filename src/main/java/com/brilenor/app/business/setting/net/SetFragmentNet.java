/*
 * Builds the form parameters for the logout and status-change requests from the application's run
 * data: login name, site id and the "ma" entry of the login result. It posts them asynchronously
 * to the base URL plus an endpoint path and passes the caller's callback straight to Ok_Request.
 */
package com.brilenor.app.business.setting.net;

import android.content.Context;

import com.brilenor.app.app.AppApiUrl;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.net.Ok_Request;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

public class SetFragmentNet {

    private Context context;

    public SetFragmentNet(Context context){
        this.context = context;
    }

    public void logout(Callback callback){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        params.put("siteid",MyApplication.getInstance().getAppRunData().siteId);
        // The cast requires the "ma" value in the login result to be a String.
        params.put("sn",(String)MyApplication.getInstance().getAppRunData().loginResult.get("ma"));

        String url = MyApplication.getInstance().getAppRunData().BASE_URL + AppApiUrl.LOGOUT;

        Ok_Request.postAsyncData(context, params, url, callback);
    }

    public void changeStatus(int status,Callback callback){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        params.put("siteid",MyApplication.getInstance().getAppRunData().siteId);
        params.put("sn",(String)MyApplication.getInstance().getAppRunData().loginResult.get("ma"));

        // Only codes 3, 2 and 1 select a path. Any other value leaves the path empty, so the post
        // goes to the base URL itself.
        String urlTemp = "";
        if(status == 3)
            urlTemp = AppApiUrl.API_CHANGE_STATUS_ONLINE;
        else if(status == 2)
            urlTemp = AppApiUrl.API_CHANGE_STATUS_BUSY;
        else if(status == 1)
            urlTemp = AppApiUrl.API_CHANGE_STATUS_AWAY;

        String url = MyApplication.getInstance().getAppRunData().BASE_URL + urlTemp;

        Ok_Request.postAsyncData(context, params, url, callback);
    }
}
