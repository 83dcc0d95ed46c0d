/*
 * Static helpers for in-app messages. Two methods show a top banner in the app colour through
 * Alerter, and two show a modal CircleDialog with one confirm button. The two banner methods run
 * the same code and differ only in name. If building or showing a banner throws, the message text
 * is shown as a long Toast on the application context instead.
 */
package com.brilenor.app.view.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.TextParams;
import com.brilenor.app.R;
import com.brilenor.app.app.MyApplication;
import com.tapadoo.alerter.Alerter;

public class AlerterUtil {
    public static void showAlertWarn(final Activity context, final String title, final String content) {
        try {
            Alerter alerter = Alerter.create(context)
                    .setText(content)
                    .setBackgroundColorRes(R.color.colorApp);
            // The title is optional; an empty or null title gives a banner with the message text
            // only.
            if (!TextUtils.isEmpty(title)) {
                alerter.setTitle(title);
            }
            alerter.show();
        } catch (Exception e) {
            // The fallback Toast carries only the content, so any title is dropped, and it uses
            // the application context so it does not depend on the activity still being usable.
            Toast.makeText(MyApplication.getInstance().getApplicationContext(), content, Toast.LENGTH_LONG).show();
        }
    }

    public static void showAlertError(final Activity context, final String title, final String content) {
        try {
            Alerter alerter = Alerter.create(context)
                    .setText(content)
                    .setBackgroundColorRes(R.color.colorApp);
            if (!TextUtils.isEmpty(title)) {
                alerter.setTitle(title);
            }
            alerter.show();
        } catch (Exception e) {
            Toast.makeText(MyApplication.getInstance().getApplicationContext(), content, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog takes its title and an input hint from string resources and uses 70% of the
     * screen width. Because touching outside and the back key are both disabled, the confirm
     * button, which runs onClickListener, is the only way it closes.
     */
    public static void showOkDialog(FragmentActivity mContext, String msg, View.OnClickListener onClickListener) {
        new CircleDialog.Builder(mContext)
                .setCanceledOnTouchOutside(false) // 点击外部是否关闭
                .setCancelable(false)// 返回键是否关闭
                .setWidth(0.7f)
                .setTextColor(mContext.getResources().getColor(R.color.bgColor_overlay))
                .setTitle(mContext.getResources().getString(R.string.notification_system))
                .setInputHint(mContext.getResources().getString(R.string.ui_login_hint_verification))// 提示
                .setText(msg)
                .setPositive("确定", onClickListener)
                .configText(new ConfigText() {
                    @Override
                    public void onConfig(TextParams params) {
                        // Sets a four-value padding around the message text.
                        params.padding = new int[]{25, 0, 25, 30};
                    }
                })
                .show();
    }

    /**
     * Same non-cancelable dialog as the overload above, but the caller gives the title and no
     * input hint is set.
     */
    public static void showOkDialog(AppCompatActivity mContext, String title, String msg, View.OnClickListener onClickListener) {
        new CircleDialog.Builder(mContext)
                .setCanceledOnTouchOutside(false) // 点击外部是否关闭
                .setCancelable(false)// 返回键是否关闭
                .setWidth(0.7f)
                .setTextColor(mContext.getResources().getColor(R.color.bgColor_overlay))
                .setTitle(title)
                .setText(msg)
                .configText(new ConfigText() {
                    @Override
                    public void onConfig(TextParams params) {
                        params.padding = new int[]{25, 0, 25, 30};
                    }
                })
                .setPositive("确定", onClickListener)
                .show();
    }

}
