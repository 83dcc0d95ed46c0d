/*
 * Binds the views of LeaveMessageInfoActivity from a root view into its sixteen fields and wires
 * three clicks, each through a debouncing listener: the back image to onFinishSelf, the copy view
 * to copy, and the phone row to onclickCallPhone. Each clickable view is kept in its own field so
 * unbind can detach its listener. unbind works only once: it clears the target reference, nulls
 * every bound field and removes the three listeners, and a second call throws.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;

public class LeaveMessageInfoActivity_ViewBinding implements Unbinder {
  private LeaveMessageInfoActivity target;

  private View titleBackView;

  private View tvCopyView;

  private View callPhoneLayoutView;

  public LeaveMessageInfoActivity_ViewBinding(LeaveMessageInfoActivity target) {
    // The decor view is the root, so the activity's layout must be set before this runs; every
    // lookup is required and throws if its id is absent.
    this(target, target.getWindow().getDecorView());
  }

  public LeaveMessageInfoActivity_ViewBinding(final LeaveMessageInfoActivity target, View source) {
    this.target = target;

    target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    // One local is reused for all three clickable views; each is stored in its field before the
    // local is reassigned.
    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'm_ImageBack' and method 'onFinishSelf'");
    target.m_ImageBack = Utils.castView(view, R.id.title_back, "field 'm_ImageBack'", ImageView.class);
    titleBackView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the first one has been
    // handled, so a double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishSelf();
      }
    });
    target.m_TextTitleRight = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'm_TextTitleRight'", TextView.class);
    target.m_TextManageMark = Utils.findRequiredViewAsType(source, R.id.manageMark, "field 'm_TextManageMark'", TextView.class);
    target.m_ImageHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'm_ImageHead'", ImageView.class);
    target.m_TextInfoTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'm_TextInfoTitle'", TextView.class);
    target.m_TextTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'm_TextTime'", TextView.class);
    target.m_TextName = Utils.findRequiredViewAsType(source, R.id.name, "field 'm_TextName'", TextView.class);
    target.m_TextPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'm_TextPhone'", TextView.class);
    target.m_TextContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'm_TextContent'", TextView.class);
    target.m_TextEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'm_TextEmail'", TextView.class);
    target.m_TextFromPage = Utils.findRequiredViewAsType(source, R.id.fromPage, "field 'm_TextFromPage'", TextView.class);
    target.m_TextFromArea = Utils.findRequiredViewAsType(source, R.id.fromArea, "field 'm_TextFromArea'", TextView.class);
    target.m_TextDepartment = Utils.findRequiredViewAsType(source, R.id.department, "field 'm_TextDepartment'", TextView.class);
    target.m_TextId = Utils.findRequiredViewAsType(source, R.id.id, "field 'm_TextId'", TextView.class);
    target.m_TextIllustration = Utils.findRequiredViewAsType(source, R.id.illustration, "field 'm_TextIllustration'", TextView.class);
    // The copy view and the phone row have no field in the activity; only their click methods are
    // bound.
    view = Utils.findRequiredView(source, R.id.tvCopy, "method 'copy'");
    tvCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_phone_layout, "method 'onclickCallPhone'");
    callPhoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickCallPhone();
      }
    });
  }

  @Override
  public void unbind() {
    LeaveMessageInfoActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_TextTitle = null;
    target.m_ImageBack = null;
    target.m_TextTitleRight = null;
    target.m_TextManageMark = null;
    target.m_ImageHead = null;
    target.m_TextInfoTitle = null;
    target.m_TextTime = null;
    target.m_TextName = null;
    target.m_TextPhone = null;
    target.m_TextContent = null;
    target.m_TextEmail = null;
    target.m_TextFromPage = null;
    target.m_TextFromArea = null;
    target.m_TextDepartment = null;
    target.m_TextId = null;
    target.m_TextIllustration = null;

    // Detaching the listeners drops the views' hold on the activity, which each listener reaches
    // through the captured target.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    callPhoneLayoutView.setOnClickListener(null);
    callPhoneLayoutView = null;
  }
}
