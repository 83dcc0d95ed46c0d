/*
 * Shows a page with a title and web content, both taken from the launching intent's "title" and
 * "url" extras; the back arrow finishes the page.
 */
package com.brilenor.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;

public class XieyiActivity extends BaseActivity {


    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    @BindView(R.id.title_back)
    public ImageView m_ImageBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_ImageBack.setVisibility(View.VISIBLE);
        // The extras are read right after super.onCreate, so callers must supply both "title" and
        // "url" when starting this activity.
        m_TextTitle.setText(getIntent().getStringExtra("title"));
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_xieyi;
    }

    @OnClick(R.id.title_back)
    public void back(){
        finish();
    }
}
