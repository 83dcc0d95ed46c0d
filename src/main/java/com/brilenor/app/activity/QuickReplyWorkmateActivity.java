/*
 * Lets the user choose whose quick replies QuickReplyActivity shows. The list starts with a shared
 * "公用" entry and the logged-in user, followed by the workmates from WorkmateBusiness. A tap
 * persists the chosen name under SET_WORKMATE_NAME and also returns it with result code
 * SET_WORKMATE, so the caller reloads at once and restores the choice on its next launch. It
 * reuses the quick-reply layout, with the language row hidden.
 */
package com.brilenor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.R;
import com.brilenor.app.activity.recyclerview.RecyclerViewActivity;
import com.brilenor.app.adapter.QuickReplyWorkmateAdapter;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.workmate.business.WorkmateBusiness;
import com.brilenor.app.business.workmate.model.WorkmateBean;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.view.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyWorkmateActivity extends RecyclerViewActivity {
    private String TAG = "QuickReplyWorkmateActivity";
    QuickReplyWorkmateAdapter m_RecyclerViewAdapter;
    public ImageView m_ImageBack;
    public TextView m_TextTitle;
    /**
     * Replaced in onCreate by the persisted selected name, which is handed to the adapter together
     * with the click handler.
     */
    private String act = "load private";

    @Override
    public RecyclerView.Adapter getAdapter() {
        m_RecyclerViewAdapter = new QuickReplyWorkmateAdapter(this);
        return m_RecyclerViewAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout relativeLayout = findViewById(R.id.relative_page_set);
        // The language row belongs to the shared quick-reply layout and is not used here.
        relativeLayout.setVisibility(View.GONE);

        m_ImageBack = findViewById(R.id.title_back);
        m_TextTitle = findViewById(R.id.title_text);

        m_ImageBack.setVisibility(View.VISIBLE);
        m_ImageBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        m_TextTitle.setText("选择同事");
        act = SharePreferenceUtil.getStringSP(QuickReplyActivity.SET_WORKMATE_NAME, "");
        m_RecyclerViewAdapter.setItemOnClick(
                new QuickReplyWorkmateAdapter.ItemOnClick() {
                    @Override
                    public void onClick(int position, WorkmateBean value) {
                        // Persisting the name here is what lets QuickReplyActivity.onCreate
                        // restore the choice later, while the Intent extra drives the immediate
                        // reload.
                        SharePreferenceUtil.setStringSP(QuickReplyActivity.SET_WORKMATE_NAME, value.getName());
                        Intent intent = new Intent();
                        intent.putExtra(QuickReplyActivity.SET_WORKMATE_NAME, value.getName());
                        // QuickReplyActivity reloads for request ZERO only on this result code;
                        // leaving through the back image sets no result, so the caller keeps its
                        // current name.
                        setResult(QuickReplyActivity.SET_WORKMATE, intent);
                        finish();
                    }
                }, act);
        getUIData();
    }

    private void getUIData() {
        new EasyThread<List<WorkmateBean>>() {
            @Override
            protected List<WorkmateBean> doBackground() {
                try {
                    // Fixed order: the shared entry, then the login user, then every fetched
                    // workmate, appended without removing duplicates.
                    List<WorkmateBean> list = new ArrayList<>();
                    WorkmateBean temp = new WorkmateBean();
                    temp.setName("公用");
                    WorkmateBean temp1 = new WorkmateBean();
                    temp1.setName(MyApplication.getInstance().getAppRunData().loginName);
                    list.add(temp);
                    list.add(temp1);
                    List<WorkmateBean> list1 = new WorkmateBusiness().getAllWorkmateList();
                    list.addAll(list1);
                    return list;
                } catch (Exception e) {
                    List<WorkmateBean> list = new ArrayList<>();
                    WorkmateBean temp = new WorkmateBean();
                    temp.setName("公用");
                    list.add(temp);
                    return list;
                }

            }

            @Override
            protected void onExecuteResult(List<WorkmateBean> dialogueItemModelList) {
                if (m_RecyclerViewAdapter == null) {
                    return;
                }

                m_RecyclerViewAdapter.setData(dialogueItemModelList);
                LoadingUtil.getInstanse(QuickReplyWorkmateActivity.this, QuickReplyWorkmateActivity.class).dismissLoading();
            }
        };
    }

    @Override
    public int getBottomViewId() {
        return -1;
    }

    @Override
    public int getTopViewId() {
        return R.layout.activity_quick_reply;
    }

}
