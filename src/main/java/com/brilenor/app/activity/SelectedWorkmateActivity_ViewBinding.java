/*
 * ButterKnife binder for SelectedWorkmateActivity: the constructor looks up each annotated view by
 * id, stores it in the activity's field, and connects taps on main_layout to finishSelf. unbind
 * clears those fields and the click listener, and it can run only once.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;
import com.brilenor.app.view.view.EmptyView;

public class SelectedWorkmateActivity_ViewBinding implements Unbinder {
  private SelectedWorkmateActivity target;

  private View m_RelativeMainView;

  public SelectedWorkmateActivity_ViewBinding(SelectedWorkmateActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public SelectedWorkmateActivity_ViewBinding(final SelectedWorkmateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field description is used in that error message.
    target.m_RecyclerViewMsgList = Utils.findRequiredViewAsType(source, R.id.rv_wechat, "field 'm_RecyclerViewMsgList'", RecyclerView.class);
    target.m_EmptyView = Utils.findRequiredViewAsType(source, R.id.ev_nodata, "field 'm_EmptyView'", EmptyView.class);
    target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    target.m_TextTitleRightText2 = Utils.findRequiredViewAsType(source, R.id.title_right_text2, "field 'm_TextTitleRightText2'", TextView.class);
    target.m_TextTitleRightText = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'm_TextTitleRightText'", TextView.class);
    target.m_ImageBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'm_ImageBack'", ImageView.class);
    target.m_ImageRight = Utils.findRequiredViewAsType(source, R.id.title_right_iv_leave_message, "field 'm_ImageRight'", ImageView.class);
    // A single lookup serves both the m_RelativeMain field and the finishSelf click binding.
    view = Utils.findRequiredView(source, R.id.main_layout, "field 'm_RelativeMain' and method 'finishSelf'");
    target.m_RelativeMain = Utils.castView(view, R.id.main_layout, "field 'm_RelativeMain'", RelativeLayout.class);
    // Kept so that unbind can remove the listener from this same view.
    m_RelativeMainView = view;
    // DebouncingOnClickListener drops clicks that come too quickly after one another, so a double
    // tap sends only one close broadcast.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishSelf();
      }
    });
  }

  @Override
  public void unbind() {
    SelectedWorkmateActivity target = this.target;
    // Nulling target here makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_RecyclerViewMsgList = null;
    target.m_EmptyView = null;
    target.m_TextTitle = null;
    target.m_TextTitleRightText2 = null;
    target.m_TextTitleRightText = null;
    target.m_ImageBack = null;
    target.m_ImageRight = null;
    target.m_RelativeMain = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    m_RelativeMainView.setOnClickListener(null);
    m_RelativeMainView = null;
  }
}
