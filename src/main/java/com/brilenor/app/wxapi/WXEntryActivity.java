/*
 * onCreate and onNewIntent hand the incoming intent to the WeChat SDK, which calls back onReq or
 * onResp on this activity. Each callback ends in finish, and an intent the SDK does not handle
 * closes the activity at once. The authorization code of a successful SendAuth response goes to
 * LoginActivityBusiness.
 */
package com.brilenor.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brilenor.app.business.login.business.LoginActivityBusiness;
import com.brilenor.app.business.login.model.WXLoginParams;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's answer to the log-in's SendAuth request: an accepted one hands its code on to getAccess_token, which
 * repeats the log-in; anything else just closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXLoginParams.APP_ID);
        // handleIntent returns false for an intent that isn't a WeChat callback, and the activity
        // closes instead of staying on an empty screen.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when a callback reaches an instance that already exists.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that come from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled, denied or failed log-ins, and responses of other types, skip the token
        // exchange.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LoginActivityBusiness.getInstance(this).getAccess_token(((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
