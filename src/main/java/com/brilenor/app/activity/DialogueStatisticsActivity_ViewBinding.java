/*
 * Assigns the statistics page's title, back button and six counter text views from the given root
 * view and makes the back button call onFinishSelf. Only the back button gets a listener, so it is
 * the one view reference kept for unbind. unbind clears every field and that listener and throws
 * if called a second time.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;

public class DialogueStatisticsActivity_ViewBinding implements Unbinder {
  private DialogueStatisticsActivity target;

  /**
   * Holds the back button so unbind can remove its click listener; no other view here has one.
   */
  private View view7f09031f;

  public DialogueStatisticsActivity_ViewBinding(DialogueStatisticsActivity target) {
    // Looks views up under the window's decor view, which finds them only once the activity's
    // content view is in place.
    this(target, target.getWindow().getDecorView());
  }

  public DialogueStatisticsActivity_ViewBinding(final DialogueStatisticsActivity target,
      View source) {
    this.target = target;

    View view;
    target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    // title_back is fetched once and used both as the m_ImageBack field and as the click target;
    // castView throws if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'm_ImageBack' and method 'onFinishSelf'");
    target.m_ImageBack = Utils.castView(view, R.id.title_back, "field 'm_ImageBack'", ImageView.class);
    view7f09031f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishSelf();
      }
    });
    // These six lookups throw if any counter id is missing from the layout, so the layout must
    // contain all of them.
    target.m_TextViewAllVisitorCount = Utils.findRequiredViewAsType(source, R.id.all_visitor_count, "field 'm_TextViewAllVisitorCount'", TextView.class);
    target.m_TextViewTrackCount = Utils.findRequiredViewAsType(source, R.id.all_track_count, "field 'm_TextViewTrackCount'", TextView.class);
    target.m_TextViewDialogueCount = Utils.findRequiredViewAsType(source, R.id.dialogue_count, "field 'm_TextViewDialogueCount'", TextView.class);
    target.m_TextViewWaitingVisitorCount = Utils.findRequiredViewAsType(source, R.id.waiting_visitor_count, "field 'm_TextViewWaitingVisitorCount'", TextView.class);
    target.m_TextViewMineDialogueCount = Utils.findRequiredViewAsType(source, R.id.mine_dialogue_count, "field 'm_TextViewMineDialogueCount'", TextView.class);
    target.m_TextViewVisitorCount = Utils.findRequiredViewAsType(source, R.id.visitor_count, "field 'm_TextViewVisitorCount'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogueStatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, which is what makes a repeated unbind
    // throw.
    this.target = null;

    target.m_TextTitle = null;
    target.m_ImageBack = null;
    target.m_TextViewAllVisitorCount = null;
    target.m_TextViewTrackCount = null;
    target.m_TextViewDialogueCount = null;
    target.m_TextViewWaitingVisitorCount = null;
    target.m_TextViewMineDialogueCount = null;
    target.m_TextViewVisitorCount = null;

    view7f09031f.setOnClickListener(null);
    view7f09031f = null;
  }
}
