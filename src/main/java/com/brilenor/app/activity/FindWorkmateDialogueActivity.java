/*
 * Lists colleagues in a RecyclerView and, after the user confirms in a dialog, sends an internal
 * conversation invite to the chosen one. onCreate calls initView, which builds the adapter,
 * divider and layout manager. It then calls getUIData, which loads the list on a background
 * EasyThread while a loading overlay shows. Tapping a row passes its map to showInviteDialog,
 * whose confirm button calls inviteNet with the map's name value. On a success result the page
 * sets the application's isShowDialoguePage flag and closes itself a second later; any other
 * result shows an error in the overlay.
 */
package com.brilenor.app.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.TextParams;
import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.adapter.FindWorkmateAdapter;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.findworkmate.net.FindWorkmateNet;
import com.brilenor.app.chatkeyboard.opertionnew.business.AdapterListBusiness;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.view.util.LoadingUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.Map;

public class FindWorkmateDialogueActivity extends BaseActivity {

    private String TAG = "FindWorkmateDialogueActivity";

    @BindView(R.id.title_back)
    public ImageView m_ImageBack;
    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    @BindView(R.id.listView)
    public RecyclerView m_RecyclerView;

    //查找同事
    private FindWorkmateAdapter findWorkmateAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_find_workmate_dialogue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        m_ImageBack.setVisibility(View.VISIBLE);
        m_TextTitle.setText("选择内部对话同事");
        // Row clicks hand the clicked row's map to showInviteDialog.
        findWorkmateAdapter = new FindWorkmateAdapter(this , new FindWorkmateAdapter.OnItemAdapterClick() {
            @Override
            public void OnItemClick(Map<String,Object> workmateBean) {
                showInviteDialog(workmateBean);
            }
        });
        m_RecyclerView.setAdapter(findWorkmateAdapter);
        m_RecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A line of stroke width 1, anti-aliased and in the shared line color, separates the rows;
        // it is inset on both sides by the same dimension.
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(ResourcesCompat.getColor(getResources(),R.color.line_common_color,null));
        paint.setAntiAlias(true);
        m_RecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(paint).marginResId(R.dimen.activity_editText_padding5,R.dimen.activity_editText_padding5).build());

        getUIData();
    }

    private void getUIData(){
        // The overlay is looked up by this activity and class, and the same lookup is used later
        // to dismiss it or switch it to an error message.
        LoadingUtil.getInstanse(this, FindWorkmateDialogueActivity.class).showLoading("加载在线同事...");
        new EasyThread<List<Map<String,Object>>>(){

            @Override
            protected List<Map<String,Object>> doBackground() {
                try {
                    AdapterListBusiness findWorkmateBusiness = new AdapterListBusiness();
                    List<Map<String, Object>> listList = findWorkmateBusiness.getData();
                    return listList;
                }catch (Exception e){
                    return null;
                }
            }

            @Override
            protected void onExecuteResult(List<Map<String,Object>> result) {
                if(findWorkmateAdapter == null){
                    return;
                }
                // Only a non-empty list replaces the adapter data and hides the overlay; a null or
                // empty result leaves the list as it was and shows the no-colleagues message.
                if(result != null && result.size() > 0){
                    findWorkmateAdapter.setData(result);
                    LoadingUtil.getInstanse(FindWorkmateDialogueActivity.this, FindWorkmateDialogueActivity.class).dismissLoading();
                }else{
                    LoadingUtil.getInstanse(FindWorkmateDialogueActivity.this, FindWorkmateDialogueActivity.class).showErrorLoading("当前没有在线的同事");
                }
            }
        };
    }

    private void showInviteDialog(Map<String,Object> map){
        // The name entry is read with toString, so the row map must hold a non-null name; the same
        // string appears in the dialog text and is sent with the invite.
        String name = map.get("name").toString();
        // Both cancel-on-outside-touch and cancelable are off, so the dialog is left through its
        // buttons; the negative button is given no listener.
        new CircleDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setWidth(0.7f)
                .setTextColor(getResources().getColor(R.color.bgColor_overlay))
                .setTitle("发起内部对话？")
                .setInputHeight(100)
                .setText("发起成功后，您将可以和"+name+"在线对话。")
                .configText(new ConfigText() {
                    @Override
                    public void onConfig(TextParams params) {
                        params.padding = new int[]{25,0,25,30};
                    }
                })
                .setNegative("取消",null)
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The overlay is shown before the request starts and stays until the
                        // callback replaces it with a success or error state.
                        LoadingUtil.getInstanse(FindWorkmateDialogueActivity.this, FindWorkmateDialogueActivity.class).showLoading("邀请同事中...");
                        inviteNet(name);
                    }
                })
                .show();
    }

    private void inviteNet(String name){
        FindWorkmateNet findWorkmateNet = new FindWorkmateNet(this);
        findWorkmateNet.inviteNeibuMessage(name, resultJson -> {
            // Success means an exact equals match with ConstantUtil.NET_SUCCESS; any other result
            // takes the error branch and the page stays open.
            if(ConstantUtil.NET_SUCCESS.equals(resultJson)){
                LoadingUtil.getInstanse(FindWorkmateDialogueActivity.this, FindWorkmateDialogueActivity.class).showSuccessLoading("邀请成功");
                MyApplication.getInstance().isShowDialoguePage = true;
                // The Handler is created inside runOnUiThread, so it uses the main looper, and the
                // page closes 1000 ms later, leaving the success overlay visible for about a
                // second.
                FindWorkmateDialogueActivity.this.runOnUiThread(()->{
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FindWorkmateDialogueActivity.this.finish();
                        }
                    },1000);
                });
            }else{
                LoadingUtil.getInstanse(FindWorkmateDialogueActivity.this, FindWorkmateDialogueActivity.class).showErrorLoading("邀请同事失败");
            }
        });
    }

    @OnClick(R.id.title_back)
    public void onFinishSelf(){
        finish();
    }
}
