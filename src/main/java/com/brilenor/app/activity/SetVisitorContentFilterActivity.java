/*
 * Edits one text filter of the shared visitorFilterModel held by MyApplication. The "Title" intent
 * extra decides which one: "1" picks the info filter, and any other value, including none, picks
 * the track filter. The spinner's include/exclude choice is written to the model as soon as it is
 * selected. The typed text is written only when the screen is left through onFinishSelf, by the
 * title-back click or the back key.
 */
package com.brilenor.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.app.MyApplication;

public class SetVisitorContentFilterActivity extends BaseActivity {

    @BindView(R.id.title_back)
    public ImageView m_ImageBack;
    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    @BindView(R.id.spin_state)
    public Spinner m_SpinnerState;
    @BindView(R.id.et_content)
    public EditText m_EditTextContent;
    @BindView(R.id.tv_title)
    public TextView m_TextShowContent;

    private ArrayAdapter<String> mAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_visitor_content_filter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        m_ImageBack.setVisibility(View.VISIBLE);
        // Position 0 means "contains" and position 1 means "does not contain"; the listener and
        // setSelection both rely on this order.
        String[] array = new String[]{"  包含  ", "  不包含  "};
        mAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,array);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_SpinnerState.setAdapter(mAdapter);
        m_SpinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view can be null, so it is recolored only when present.
                if (view != null) {
                    ((TextView) view).setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorApp,null));
                }
                if ("1".equals(getIntent().getStringExtra("Title"))){
                    // position == 0 maps the spinner back to a boolean. Picking index 1 stores
                    // false.
                    MyApplication.getInstance().visitorFilterModel.setContainInfoFilterText(position == 0 );
                }else {
                    MyApplication.getInstance().visitorFilterModel.setContainTrackFilterText(position == 0 );
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if ("1".equals(getIntent().getStringExtra("Title"))){
            // The stored boolean sets the start position: true gives 0 and false gives 1. The
            // listener is already attached, so this selection is written back to the model with
            // the same value.
            m_SpinnerState.setSelection(MyApplication.getInstance().visitorFilterModel.getContainInfoFilterText() ? 0 :1);
            m_TextTitle.setText("[信息]选项卡的内容");
            m_TextShowContent.setText("[信息]选项卡的内容");
            m_EditTextContent.setText(MyApplication.getInstance().visitorFilterModel.getInfoFilterText());
        }else {
            m_SpinnerState.setSelection(MyApplication.getInstance().visitorFilterModel.getContainTrackFilterText() ? 0 :1);
            m_TextTitle.setText("[轨迹]选项卡的内容");
            m_TextShowContent.setText("[轨迹]选项卡的内容");
            m_EditTextContent.setText(MyApplication.getInstance().visitorFilterModel.getTrackFilterText());
        }


    }

    /**
     * Saves the edited text into whichever filter this screen was opened for, then closes it.
     * Leaving any other way does not save the text.
     */
    @OnClick(R.id.title_back)
    public void onFinishSelf() {
        if ("1".equals(getIntent().getStringExtra("Title"))){
            MyApplication.getInstance().visitorFilterModel.setInfoFilterText(m_EditTextContent.getText().toString());
        }else {
            MyApplication.getInstance().visitorFilterModel.setTrackFilterText(m_EditTextContent.getText().toString());
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onFinishSelf so the text is saved. It returns false without
        // calling super, so the superclass key handling is skipped; finish has already been
        // called.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            onFinishSelf();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
    }
}
