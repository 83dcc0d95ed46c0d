/*
 * Shows a help screen whose single text view is built in onCreate. The text holds a push-channel
 * label and the push token, the device ID when phone-state permission is granted, and two
 * push-support lines from the private helpers. Each helper returns a line that starts with a
 * newline, so each one lands on its own row. A long press copies the whole text to the clipboard.
 */
package com.brilenor.app.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.brilenor.app.R;
import com.brilenor.app.app.MyApplication;

import java.lang.reflect.Method;

public class HelpInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_info);

        findViewById(R.id.title_back).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.title_text)).setText("帮助信息");

        String msg = "";

        // A PUSH_TYPE other than 1, 2 or 3 leaves msg empty, so the text starts directly with the
        // token.
        switch (MyApplication.PUSH_TYPE) {
            case 2:
                msg = "小米 ：";
                break;
            case 3:
                msg = "华为 ：";
                break;
            case 1:
                msg = "通用 ：";
                break;
        }

        msg += MyApplication.getInstance().getAppRunData().getPushToken();

        String deviceId = "";
        // Without READ_PHONE_STATE, deviceId stays empty and the text reads " IMEI : " with
        // nothing after it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            deviceId = imei;
        }
        msg += " IMEI : " + deviceId;
        msg += getSystemVersion();
        msg += getMobileService();

        TextView textView = (TextView)findViewById(R.id.order_details_tv_order_number);
        textView.setText(msg);
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setText(textView.getText().toString());
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Picks one of three lines. A versionCode of 20401300 or more for the queried package gives
     * the supported line, and any lower code gives the unsupported line. A missing package throws
     * NameNotFoundException, so control reaches the fallback line at the end.
     */
    private String getMobileService(){
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 0);
            int code = 0;
            // A null result keeps code at 0, which takes the unsupported branch.
            if (packageInfo != null) {
                code = packageInfo.versionCode;
            }
            if (code >= 20401300) {
                return "\n本机华为移动服务版本支持推送";
            } else {
                return "\n本机华为移动服务不支持推送";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "\n非华为手机";
    }

    /**
     * Reads a system property through reflection on SystemProperties.get. For example, "9" or "12"
     * gives the supported line and "8" gives the unsupported one.
     */
    private String getSystemVersion(){
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            String version = (String) method.invoke(clazz, "ro.build.hw_emui_api_level");
            // An empty or non-numeric value makes parseInt throw, and the catch turns that into
            // the fallback line.
            int versionCode = Integer.parseInt(version);
            if (versionCode >= 9) {
                return "\n本机系统支持推送";
            } else {
                return "\n本机系统不支持推送";
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return "\n非华为手机";
    }
}
