/*
 * Connects WorkmateActivity to its views. The constructor fills the activity's six view fields by
 * id and attaches debounced click listeners to the three title-bar views, which call selectAll,
 * selectOk and finishSelf. unbind undoes this once, nulling the fields and detaching the
 * listeners, and throws if it is called again.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;
import com.brilenor.app.view.view.EmptyView;

public class WorkmateActivity_ViewBinding implements Unbinder {
  private WorkmateActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners after the activity's fields are
   * cleared.
   */
  private View view7f090324;

  private View view7f090323;

  private View view7f09031f;

  /**
   * Searches from the window's decor view, so the activity's content must already be set.
   */
  public WorkmateActivity_ViewBinding(WorkmateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkmateActivity_ViewBinding(final WorkmateActivity target, View source) {
    this.target = target;

    View view;
    // Views without a click handler are found and cast in one step; a missing id or wrong type
    // fails here, naming the field in the message.
    target.m_RecyclerViewMsgList = Utils.findRequiredViewAsType(source, R.id.rv_wechat, "field 'm_RecyclerViewMsgList'", RecyclerView.class);
    target.m_EmptyView = Utils.findRequiredViewAsType(source, R.id.ev_nodata, "field 'm_EmptyView'", EmptyView.class);
    target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    // One lookup serves both the m_TextTitleRightText2 field and the selectAll click target.
    view = Utils.findRequiredView(source, R.id.title_right_text2, "field 'm_TextTitleRightText2' and method 'selectAll'");
    target.m_TextTitleRightText2 = Utils.castView(view, R.id.title_right_text2, "field 'm_TextTitleRightText2'", TextView.class);
    view7f090324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_text, "field 'm_TextTitleRightText' and method 'selectOk'");
    target.m_TextTitleRightText = Utils.castView(view, R.id.title_right_text, "field 'm_TextTitleRightText'", TextView.class);
    view7f090323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "field 'm_ImageBack' and method 'finishSelf'");
    target.m_ImageBack = Utils.castView(view, R.id.title_back, "field 'm_ImageBack'", ImageView.class);
    view7f09031f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishSelf();
      }
    });
  }

  @Override
  public void unbind() {
    WorkmateActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_RecyclerViewMsgList = null;
    target.m_EmptyView = null;
    target.m_TextTitle = null;
    target.m_TextTitleRightText2 = null;
    target.m_TextTitleRightText = null;
    target.m_ImageBack = null;

    // Each listener holds the final target, so it is removed before the view reference is dropped;
    // otherwise a later click would still reach the finished activity.
    view7f090324.setOnClickListener(null);
    view7f090324 = null;
    view7f090323.setOnClickListener(null);
    view7f090323 = null;
    view7f09031f.setOnClickListener(null);
    view7f09031f = null;
  }
}
