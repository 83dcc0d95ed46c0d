/*
 * Shows a tree of quick-reply entries, filtered by language and workmate name, and lets the user
 * either drill down into an entry or insert its text into the shared chat editor. The fields lng
 * and name are shared state, and they are passed to every QuickListBusiness query: the first-level
 * load, item taps and the Back key. The language dialog and the workmate picker change these
 * fields, and each then triggers a reload through getUIData. Tapping an entry that has children
 * opens the second-level screen; a tap on a leaf decodes the entry's HTML, inserts it and closes.
 * Results from the workmate picker (request ZERO) and from the second-level screen (request 999)
 * come back through onActivityResult.
 */
package com.brilenor.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.QuickReplySencondGradeActivity;
import com.brilenor.app.R;
import com.brilenor.app.activity.recyclerview.RecyclerViewActivity;
import com.brilenor.app.adapter.QuickReplyRecyclerViewAdapter;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.quickreply.business.QuickListBusiness;
import com.brilenor.app.business.quickreply.model.QuickBean;
import com.brilenor.app.chatkeyboard.utils.GlobalOnItemClickManagerUtils;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.interfaces.CallbackStringAndString;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class QuickReplyActivity extends RecyclerViewActivity {

    /**
     * onCreate calls setItemOnClick on this field right after super.onCreate, so the field must
     * already be set by getAdapter at that point.
     */
    QuickReplyRecyclerViewAdapter m_RecyclerViewAdapter;
    public ImageView m_ImageBack;
    public TextView m_TextTitle;
    public TextView m_TextTitleRight;

    /**
     * Result code that QuickReplyWorkmateActivity passes to setResult; onActivityResult reloads
     * only when it sees this code.
     */
    public static final int SET_WORKMATE = 1;

    /**
     * Used both as the SharedPreferences key for the persisted workmate name and as the Intent
     * extra key in the picker's result.
     */
    public static final String SET_WORKMATE_NAME = "SET_WORKMATE_NAME";

    /**
     * Language code passed to every QuickListBusiness query; it is replaced from preferences in
     * onCreate and by the language dialog.
     */
    private String lng = "cn";
    public TextView m_TextLanguage;

    /**
     * Workmate filter for the queries; when it is empty, getUIData replaces it with the logged-in
     * user's name.
     */
    private String name = "";

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A new adapter is built on each call, and the field keeps only the last one built.
        m_RecyclerViewAdapter = new QuickReplyRecyclerViewAdapter(this);
        return m_RecyclerViewAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        lng = SharePreferenceUtil.getStringSP(SPAppData.LNG, "cn");
        m_TextLanguage = findViewById(R.id.language_value);
        // The bracketed label is set only for a language other than "cn"; for "cn" the layout's
        // own text stays.
        if (!"cn".equalsIgnoreCase(lng)) {
            String value = SharePreferenceUtil.getStringSP(SPAppData.LNG_VALUE, "简体中文");
            m_TextLanguage.setText("[" + value + "]");
        }
        RelativeLayout relativeLayout = findViewById(R.id.relative_page_set);
        relativeLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog callback gives the language code (type) and its display label
                        // (value). Both are persisted so the next launch restores them in the
                        // lines above, and then the list is reloaded.
                        QuickListBusiness.getInstance(QuickReplyActivity.this).showSelectDialog(new CallbackStringAndString() {
                            @Override
                            public void onSuccess(String type, String value) {

                                lng = type;
                                SharePreferenceUtil.setStringSP(SPAppData.LNG, type);
                                SharePreferenceUtil.setStringSP(SPAppData.LNG_VALUE, value);

                                m_TextLanguage.setText("[" + value + "]");
                                getUIData();
                            }
                        });
                    }
                });

        // Restores the name picked earlier in QuickReplyWorkmateActivity. An empty default lets
        // getUIData fall back to the login name.
        name = SharePreferenceUtil.getStringSP(QuickReplyActivity.SET_WORKMATE_NAME, "");

              m_ImageBack  = findViewById(R.id.title_back);
              m_TextTitle = findViewById(R.id.title_text);
              m_TextTitleRight = findViewById(R.id.title_right_text);
              m_TextTitleRight.setText("选择同事");
              m_TextTitleRight.setVisibility(View.VISIBLE);
              m_ImageBack.setVisibility(View.VISIBLE);
              m_ImageBack.setOnClickListener(
                      new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              finish();
                          }
                      });

         m_TextTitle.setText("快捷回复");

         m_TextTitleRight.setOnClickListener(
                 new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         Intent data = new Intent(QuickReplyActivity.this, QuickReplyWorkmateActivity.class);
                         // Request code ZERO is matched in onActivityResult, and the list reloads
                         // only when the result code is SET_WORKMATE.
                         startActivityForResult(data, ConstantUtil.ZERO);
                     }
                 });

         m_RecyclerViewAdapter.setItemOnClick(
              new QuickReplyRecyclerViewAdapter.ItemOnClick() {
                   @Override
                   public void onClick(int position, QuickBean value) {
                       // Child entries of the tapped item: a non-empty list means the item is a
                       // group and opens the second level, while an empty list means it is a leaf
                       // to insert.
                       List<QuickBean> quickedBeans = QuickListBusiness.getInstance(QuickReplyActivity.this).getData(value.getId(), lng, name);
                       if(quickedBeans.size() >0)
                       { // 跳转到第二页
                           Intent intent = new Intent(QuickReplyActivity.this, QuickReplySencondGradeActivity.class);
                           intent.putExtra("quicksId", value.getId());
                           intent.putExtra("lng", lng);
                                         try {
                                             // Titles are stored URL-encoded and are decoded for
                                             // display; if decoding fails, the title extra is
                                             // empty.
                                             intent.putExtra("title", URLDecoder.decode(value.getTitle(), "UTF-8"));
                                         } catch (UnsupportedEncodingException e) {
                                             intent.putExtra("title", "");
                                             e.printStackTrace();
                                         }

                           intent.putExtra("name", name);
                           // Request 999 with result code 1 is handled in onActivityResult, which
                           // inserts the chosen text and closes this screen too.
                           startActivityForResult(intent, 999);
                       }else
                       { // 填入输入框
                           Spanned spanned = null;
                           try {
                               // The overload with FROM_HTML_MODE_LEGACY exists only from API 24;
                               // older devices use the one-argument form.
                               if (Build.VERSION.SDK_INT > 24) {
                                   spanned = Html.fromHtml(URLDecoder.decode(value.getHtml(), "UTF-8"), Html.FROM_HTML_MODE_LEGACY);
                               } else {
                                   spanned = Html.fromHtml(URLDecoder.decode(value.getHtml(), "UTF-8"));
                               }
                                                 AlerterUtil.showAlertWarn(QuickReplyActivity.this, "", value.getHtml());
                               // Inserts the styled text into the editor held by the shared
                               // GlobalOnItemClickManagerUtils instance. If decoding throws,
                               // nothing is inserted, but finish still runs.
                               GlobalOnItemClickManagerUtils.getInstance(QuickReplyActivity.this).insertEditText(spanned);
                           } catch (UnsupportedEncodingException e) {
                               e.printStackTrace();
                           }

                           finish();
                       }
                   }
              });

        getUIData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed (true). The screen closes only at the top level; otherwise the
        // list is replaced by the level above. The code takes the parent entry returned for the
        // first item's parentid and loads the entries under that entry's own parentid. Example:
        // items under B, where B's parentid is A, become the list of B and its siblings under A.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 是否是返回键
            // When the list is null or empty, nothing happens, but the key is still consumed and
            // the screen stays open.
            if (m_RecyclerViewAdapter != null && m_RecyclerViewAdapter.getData() != null && m_RecyclerViewAdapter.getData().size() > 0) {
                QuickBean value = (QuickBean) m_RecyclerViewAdapter.getData().get(0);
                // A parentid of "-1" marks first-level entries.
                if ("-1".equals(value.getParentid())) {
                    finish();
                } else {
                    QuickBean parentBean = QuickListBusiness.getInstance(this).getParentData(value.getParentid(), lng, name);
                    if (parentBean != null) {
                        List<QuickBean> list = QuickListBusiness.getInstance(this).getData(parentBean.getParentid(), lng, name);
                        if (!list.isEmpty()) {
                            m_RecyclerViewAdapter.setData(list);
                        } else {
                            AlerterUtil.showAlertWarn(this, "", "cuoll e ");
                        }
                    } else {
                        AlerterUtil.showAlertWarn(this, "", "cuoll e ");
                    }

                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a loading indicator, then fetches the first-level entries for lng and name in
     * EasyThread's doBackground and hands the result to onExecuteResult.
     */
    private void getUIData()
    {
        LoadingUtil.getInstanse(QuickReplyActivity.this, QuickReplyActivity.class).showLoading("加载快捷回复数据");
        new EasyThread<List<QuickBean>>() {
            @Override
            protected List<QuickBean> doBackground()
            {
                try{
                    if (TextUtils.isEmpty(name))
                    {
                        // The fallback login name is written into the field, so later item taps
                        // and the Back key use it as well.
                        name = MyApplication.getInstance().getAppRunData().loginName;
                    }
                    return QuickListBusiness.getInstance(QuickReplyActivity.this).getData(lng, name);
                }catch (Exception e)
                {
                    // Any failure becomes null, which onExecuteResult turns into an empty list.
                    return null;
                }

            }

            @Override
            protected void onExecuteResult(List<QuickBean> dialogueItemModelList) {
                // Stops if the adapter field is null, so no data is applied.
                if (m_RecyclerViewAdapter == null)
                {
                    return;
                }
                if (dialogueItemModelList != null)
                {
                    m_RecyclerViewAdapter.setData(dialogueItemModelList);
                }
                else
                {
                    m_RecyclerViewAdapter.setData(new ArrayList<>());
                }
                // Shows the success message and then dismisses the indicator right away.
                LoadingUtil.getInstanse(QuickReplyActivity.this, QuickReplyActivity.class).showSuccessLoading("加载成功");
                LoadingUtil.getInstanse(QuickReplyActivity.this, QuickReplyActivity.class).dismissLoading();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == ConstantUtil.ZERO)
             {
                 // Any other result code from the picker, such as Back without a selection, leaves
                 // name and the list unchanged.
                 if (resultCode == QuickReplyActivity.SET_WORKMATE) {
                     name = data.getStringExtra(QuickReplyActivity.SET_WORKMATE_NAME);
                    getUIData();
                 }
             }else if (requestCode == 999)
            {
                // The second level returns the HTML in "vhtml" and plain text in "wordString".
                // Only wordString is inserted. If "vhtml" is missing, URLDecoder.decode(null)
                // throws, the catch below swallows the error, and nothing is inserted nor
                // finished.
                if (resultCode == 1)
                {
                    Spanned spanned = null;
                    String htmlVlaue = "";
                    String wordString = "";
                    if(data != null)
                    {
                        htmlVlaue = data.getStringExtra("vhtml");
                        wordString = data.getStringExtra("wordString");
                    }
                    AlerterUtil.showAlertWarn(this, "", htmlVlaue);
                    if (Build.VERSION.SDK_INT >= 24) {
                        spanned = Html.fromHtml(URLDecoder.decode(htmlVlaue, "UTF-8"), Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        spanned = Html.fromHtml(URLDecoder.decode(htmlVlaue, "UTF-8"));
                    }
                    GlobalOnItemClickManagerUtils.getInstance(this).insertEditText(wordString);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getBottomViewId() {
        return -1;
    }

    @Override
    public int getTopViewId() {
        // This is the same layout as QuickReplyWorkmateActivity, which hides the relative_page_set
        // row that this screen uses for language selection.
        return R.layout.activity_quick_reply;
    }
}
