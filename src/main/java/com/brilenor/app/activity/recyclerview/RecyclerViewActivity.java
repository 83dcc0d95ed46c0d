/*
 * Screen template that shows a vertical list between optional header and footer areas.
 * BaseActivity's onCreate inflates the shared layout and binds the three views. Only then does
 * this onCreate ask the subclass for its adapter and inflate the header and footer layouts it
 * names into the top and bottom containers. It then attaches the adapter, a LinearLayoutManager
 * and a thin divider to the list. A subclass returns -1 from getTopViewId or getBottomViewId to
 * leave that area empty.
 */
package com.brilenor.app.activity.recyclerview;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public abstract class RecyclerViewActivity extends BaseActivity
{

    @BindView(R.id.top_layout)
    public LinearLayout m_TopView;
    @BindView(R.id.rv_chat)
    public RecyclerView m_RecyclerView;
    @BindView(R.id.bottom_layout)
    public LinearLayout m_BottomView;

    /**
     * Fetched once per onCreate from getAdapter and attached in initData.
     */
    private RecyclerView.Adapter m_Adapter;

    //-----------------------------------------------
    /****               子类重写函数              ****/
    @Override
    public int   getContentViewId() { return R.layout.activity_recycler_view_base; }

    public abstract RecyclerView.Adapter getAdapter();

    /**
     * Layout id to inflate into m_TopView; -1 leaves it empty. getBottomViewId works the same way
     * for m_BottomView.
     */
    public abstract int   getTopViewId();
    public abstract int   getBottomViewId();

    /****               子类重写函数              ****/
    //-----------------------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the bound views already exist when the subclass builds its
        // adapter.
        m_Adapter = getAdapter();

        initView();                 // View
        initData();                 // Data
    }

    private void initData() {
        m_RecyclerView.setAdapter(m_Adapter);

        // 竖向布局
        m_RecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // divider
        Paint paint = new Paint();
        // A stroke of 1 gives a thin rule, inset on both sides by the activity_editText_padding5
        // dimension.
        paint.setStrokeWidth(1);
        paint.setColor(ResourcesCompat.getColor(getResources(), R.color.line_common_color, null));
        paint.setAntiAlias(true);

        m_RecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                paint(paint).
                marginResId(R.dimen.activity_editText_padding5, R.dimen.activity_editText_padding5).
                build());
    }

    /********************************************************************************/
    /* 初始化View                                                                    */
    /********************************************************************************/
    protected void initView  () {
        if(getTopViewId() != -1) {
            // Inflating with a null parent drops the layout_ attributes on the header's root;
            // addView then gives it default layout parameters.
            m_TopView.addView(LayoutInflater.from(this).inflate(getTopViewId(), null));
        }
        if(getBottomViewId() != -1) {
            m_BottomView.addView(LayoutInflater.from(this).inflate(getBottomViewId(), null));
        }
    }

    protected RecyclerView getRecyclerView() {
        return  m_RecyclerView;
    }

}
