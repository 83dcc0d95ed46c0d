/*
 * Shows the quick replies filed under one folder and lets the user walk down and back up the
 * folder tree before returning a chosen leaf to the caller. m_RecyclerViewAdapter is assigned only
 * in getAdapter, so the click wiring in onCreate depends on getAdapter having run during
 * super.onCreate. The first level is fetched in EasyThread's doBackground and shown from
 * onExecuteResult, while deeper levels and Back use the same QuickListBusiness lookups, keyed by
 * lng and name, directly on the main thread.
 */
package com.brilenor.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.activity.recyclerview.RecyclerViewActivity;
import com.brilenor.app.adapter.QuickReplyRecyclerViewAdapter;
import com.brilenor.app.business.quickreply.business.QuickListBusiness;
import com.brilenor.app.business.quickreply.model.QuickBean;
import com.brilenor.app.thread.EasyThread;

import java.net.URLDecoder;
import java.util.List;

/**
 * Quick replies under one folder of QuickReplyActivity ("quicksId", "lng", "title", "name" extras).
 * A folder row opens its children here; a leaf returns result 1 with "vhtml" and "wordString".
 */
public class QuickReplySencondGradeActivity extends RecyclerViewActivity {

    QuickReplyRecyclerViewAdapter m_RecyclerViewAdapter;
    /**
     * Folder this page was opened for; Back closes the page once the rows shown are its direct
     * children.
     */
    private String quicksId;
    private String lng;
    private String name;

    @Override
    public RecyclerView.Adapter getAdapter() {
        m_RecyclerViewAdapter = new QuickReplyRecyclerViewAdapter(this);
        return m_RecyclerViewAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quicksId = getIntent().getStringExtra("quicksId");
        lng = getIntent().getStringExtra("lng");
        name = getIntent().getStringExtra("name");

        findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));

        m_RecyclerViewAdapter.setItemOnClick((position, value) -> {
            // A row with children is a folder whose children replace the list in place instead of
            // opening a new page, so Back has to rebuild each parent level itself.
            List<QuickBean> children = QuickListBusiness.getInstance(this).getData(value.getId(), lng, name);
            if (children != null && children.size() > 0) {
                m_RecyclerViewAdapter.setData(children);
            } else {
                // A missing html becomes an empty string, and the text may be URL-encoded HTML, so
                // it is decoded and stripped of tags for the plain word; if decoding throws, the
                // raw html is used as the word.
                String html = value.getHtml() == null ? "" : value.getHtml();
                String word;
                try {
                    word = Html.fromHtml(URLDecoder.decode(html, "UTF-8")).toString().trim();
                } catch (Exception e) {
                    word = html;
                }
                setResult(1, new Intent().putExtra("vhtml", html).putExtra("wordString", word));
                finish();
            }
        });

        new EasyThread<List<QuickBean>>() {
            @Override
            protected List<QuickBean> doBackground() {
                return QuickListBusiness.getInstance(QuickReplySencondGradeActivity.this).getData(quicksId, lng, name);
            }

            @Override
            protected void onExecuteResult(List<QuickBean> result) {
                m_RecyclerViewAdapter.setData(result);
            }
        };
    }

    /**
     * Back climbs one level until the folder this page was opened for, then closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<QuickBean> shown = m_RecyclerViewAdapter.getData();
            // Example: rows whose parent id equals quicksId are the top level, so the page closes;
            // rows under child folder B look up bean B and show the rows that share B's parent.
            if (shown.isEmpty() || shown.get(0).getParentid().equals(quicksId)) {
                finish();
            } else {
                QuickBean parentBean = QuickListBusiness.getInstance(this).getParentData(shown.get(0).getParentid(), lng, name);
                if (parentBean == null) {
                    finish();
                } else {
                    m_RecyclerViewAdapter.setData(QuickListBusiness.getInstance(this).getData(parentBean.getParentid(), lng, name));
                }
            }
            // Consuming Back stops the default handler from finishing the page between levels.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getTopViewId() {
        return R.layout.activity_quick_reply_second;
    }

    @Override
    public int getBottomViewId() {
        return -1;
    }
}
