/*
 * Runs the settings screen's logout and online-status actions. Dialogs collect a choice,
 * SetFragmentNet sends the request, and anonymous callbacks show and hide a loading indicator,
 * turn the response headers and body into a result string, and pass it to the caller's interface.
 * A single shared instance holds the context, and each getInstance call overwrites it, so dialogs
 * and alerts use whichever context was passed last. That context must be an AppCompatActivity for
 * the dialogs and an Activity for the alerts. A status pick in showSelectLoginStatusDialog flows
 * into changeStatus, which stores the new code in shared preferences only when the server replies
 * ok.
 */
package com.brilenor.app.business.setting.business;

import android.app.Activity;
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
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.setting.net.SetFragmentNet;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.interfaces.CallbackStringAndInt;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SetFragmentBusiness {

    private String TAG = "SetFragmentBusiness";
    private Context context;

    public static SetFragmentBusiness setFragementBusiness;
    /**
     * Creates the shared instance lazily on the first call. Every call, including the first, then
     * rebinds its context to the argument, so callers must pass a live context each time.
     */
    public static SetFragmentBusiness getInstance(Context context){
        if(setFragementBusiness == null){
            setFragementBusiness = new SetFragmentBusiness(context);
        }
        setFragementBusiness.context = context;
        return setFragementBusiness;
    }

    private SetFragmentBusiness(Context context){
        this.context = context;
    }

    /**
     * Reports every outcome through onSuccess: "ok" or the server's text, the parsed error string
     * on a non-ok reply, or "err" plus the exception message on a transport failure. Callers must
     * tell success from failure by the content of the string.
     */
    public void logout(final BaseBusinessInterface baseBusinessInterface){

        // With no server address configured there is nothing to log out of, so success is reported
        // at once and no request is sent and no loading indicator appears.
        if(TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().BASE_URL)){
            baseBusinessInterface.onSuccess("ok");
            return;
        }
        SetFragmentNet net = new SetFragmentNet(context);
        net.logout(new Callback() {
            @Override
            public void onBefore(Request request, int id) {
                // onBefore and onAfter bracket the request, so the indicator shown here is
                // dismissed whether the call succeeds or fails.
                LoadingUtil.getInstanse(context, MainActivity.class).showLoading(null);
            }

            @Override
            public void onAfter(int id) {
                LoadingUtil.getInstanse(context, MainActivity.class).dismissLoading();
            }

            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                // The "r" header carries the status and is compared ignoring case, so "OK" counts
                // as ok and that raw header value is returned.
                String returnStr = response.header("r", "");
                if("ok".equalsIgnoreCase(returnStr)){
                    // The per-session login counters are reset only when the logout is accepted.
                    MyApplication.getInstance().currentLoginClientCount = 0;
                    MyApplication.getInstance().currentLoginTrackCount = 0;
                    return returnStr;
                }
                // The result is chosen in order: an ok "r" header, then non-empty body text, then
                // the "err" header, then the fixed fallback message. For example, an empty "r"
                // header, an empty body and an "err" header of "timeout" yield "timeout".
                String returnObj = response.body().string();
                if(TextUtils.isEmpty(returnObj)) {
                    returnStr = response.header("err", "");
                    if (TextUtils.isEmpty(returnStr)) {
                        returnStr = "退出失败，程序出现未知错误，请重试";
                    }
                }else {
                    returnStr = returnObj;
                }
                return returnStr;
            }

            @Override
            public void onError(Call call, Exception ex, int i) {
                System.out.println("登录请求异常返回："+"###"+ex+"###");
                // The exception's whole toString text must match exactly. Only these two cases
                // show an alert; any other exception reaches the caller only through the callback.
                if("java.net.MalformedURLException: No valid URI scheme was provided".equals(ex.toString())){
                    AlerterUtil.showAlertError((Activity) context,null,context.getResources().getString(R.string.No_valid_URI_scheme_was_provided));
                }else if("org.apache.http.client.HttpResponseException: Not Found".equals(ex.toString())){
                    AlerterUtil.showAlertError((Activity) context,"",context.getResources().getString(R.string.not_found_78));
                }
                // Failures still go through onSuccess, marked by the "err" prefix.
                baseBusinessInterface.onSuccess("err"+ex.getMessage());
            }

            @Override
            public void onResponse(Object o, int i) {
                baseBusinessInterface.onSuccess((String)o);
            }
        });
    }

    /**
     * Offers three sort orders and passes the chosen label and its position (0 to 2) to the
     * callback. No request is sent and nothing is stored here.
     */
    public void showSelectMessageSortDialog(final CallbackStringAndInt callbackStringAndInt){
        String[] items = new String[]{"默认", "改名的访客置顶", "收到新消息置顶"};
        // The cast throws ClassCastException unless the current context is an AppCompatActivity.
        new CircleDialog.Builder((AppCompatActivity) context)
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                    }
                })
                .setTitle("对话列表排序").setItems(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callbackStringAndInt.onSuccess(items[position],position);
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

    /**
     * Picking an entry does not call the callback directly. It starts changeStatus, which calls
     * back only after the server accepts the change.
     */
    public void showSelectLoginStatusDialog(final CallbackStringAndInt callbackStringAndInt){
        final String[] items = new String[]{"在线", "忙碌", "离开"};
        new CircleDialog.Builder((AppCompatActivity) context)
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                    }
                })
                .setTitle("在线状态")
                .setItems(items,
                        (AdapterView<?> parent, View itemView, int position, long id) -> {
                            // status codes: 3 = online, 2 = busy, 1 = away
                            int status = 3;
                            // Maps the list position to the status code sent to the server. For
                            // example, position 1 gives code 2, which SetFragmentNet turns into
                            // the busy path. The default branch cannot be reached with three
                            // items.
                            switch(position){
                                case 0:
                                    status = 3;break;
                                case 1:
                                    status = 2;break;
                                case 2:
                                    status = 1;break;
                                default:
                                    status = 3;break;
                            }
                            changeStatus(status,items[position],callbackStringAndInt);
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

    /**
     * The callback runs only on an ok reply. Error replies and exceptions show an alert instead
     * and never reach the caller.
     */
    public void changeStatus(final int statusValue,final String statusName,final CallbackStringAndInt callbackStringAndInt){
        SetFragmentNet net = new SetFragmentNet(context);
        net.changeStatus(statusValue, new Callback() {
            @Override
            public void onBefore(Request request, int id) {
                LoadingUtil.getInstanse(context, MainActivity.class).showLoading(null);
            }

            @Override
            public void onAfter(int id) {
                LoadingUtil.getInstanse(context, MainActivity.class).dismissLoading();
            }

            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                // Unlike logout, an ok reply here does not reset any session counters.
                String returnStr = response.header("r", "");
                if("ok".equalsIgnoreCase(returnStr)){
                    return returnStr;
                }
                String returnObj = response.body().string();
                if(TextUtils.isEmpty(returnObj)) {
                    returnStr = response.header("err", "");
                    if (TextUtils.isEmpty(returnStr)) {
                        // Used only when both the body and the "err" header are empty.
                        returnStr = "状态更改失败";
                    }
                }else {
                    returnStr = returnObj;
                }
                return returnStr;
            }

            @Override
            public void onError(Call call, Exception ex, int i) {
                System.out.println("登录请求异常返回："+"###"+ex+"###");
                // Unlike logout, any exception not matched here falls through to a generic alert.
                if("java.net.MalformedURLException: No valid URI scheme was provided".equals(ex.toString())){
                    AlerterUtil.showAlertError((Activity) context,null,context.getResources().getString(R.string.No_valid_URI_scheme_was_provided));
                }else if("org.apache.http.client.HttpResponseException: Not Found".equals(ex.toString())){
                    AlerterUtil.showAlertError((Activity) context,"",context.getResources().getString(R.string.not_found_78));
                }else {
                    AlerterUtil.showAlertError((Activity) context,"","更改状态异常");
                }
            }

            @Override
            public void onResponse(Object o, int i) {
                String result = (String)o;
                // The comparison ignores case, matching the check in parseNetworkResponse, so an
                // "OK" header is accepted here too.
                if("ok".equalsIgnoreCase(result)) {
                    // The new code is saved before the callback runs, so code reading the
                    // preference from the callback already sees the new value.
                    SharePreferenceUtil.setIntSP(SPAppData.LOGIN_STATUS, statusValue);
                    callbackStringAndInt.onSuccess(statusName,statusValue);
                }else{
                    AlerterUtil.showAlertError((Activity)context,"",result);
                }
            }
        });
    }
}
