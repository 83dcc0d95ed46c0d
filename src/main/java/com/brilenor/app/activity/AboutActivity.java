/*
 * Shows the about screen: a title bar with a back arrow, the installed app version read from the
 * package manager, and two rows. Each row opens XieyiActivity, passing a document address and a
 * page title as the "url" and "title" extras.
 */
package com.brilenor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    @BindView(R.id.title_back)
    public ImageView m_ImageBack;
    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }

    private String mVersion;

    public String getVersion() {
        // Reads versionName once and caches it. If the lookup throws, the field stays null and
        // null is returned, so the next call tries again.
        if (TextUtils.isEmpty(mVersion)) {
            try {
                mVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVersion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back arrow is made visible here, and its click is handled by back().
        m_ImageBack.setVisibility(View.VISIBLE);
        m_TextTitle.setText(getResources().getString(R.string.ui_setting_about_us));

        // If no version could be read, StringBuffer appends a null value as the text "null".
        tvVersion.setText(new StringBuffer("版本：").append(getVersion()));
        findViewById(R.id.rlYsxy).setOnClickListener(view -> startActivity(new Intent(this, XieyiActivity.class).putExtra("url", "http://www.vendor.example/privacy/privacy.html").putExtra("title", "用户隐私协议")));
    }

    @OnClick(R.id.title_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.llStepOne)
    public void protocol() {
        startActivity(new Intent(this, XieyiActivity.class).putExtra("url", "http://www.vendor.example/privacy/license.html").putExtra("title", "用户许可协议"));
    }
}
