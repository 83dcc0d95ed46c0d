/*
 * Binds ChatDetailActivity's title text, back arrow, tab layout and view pager to the views with
 * matching ids, and routes back-arrow clicks to the activity's onFinishSelf. The constructor does
 * every lookup at once and fails if a required view is missing. unbind undoes all of this and may
 * run only once per binding.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brilenor.app.R;

public class ChatDetailActivity_ViewBinding implements Unbinder {
  private ChatDetailActivity target;

  private View titleBackView;

  public ChatDetailActivity_ViewBinding(ChatDetailActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public ChatDetailActivity_ViewBinding(final ChatDetailActivity target, View source) {
    this.target = target;

    target.m_TextTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'm_TextTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.title_back, "field 'm_ImageBack' and method 'onFinishSelf'");
    target.m_ImageBack = Utils.castView(view, R.id.title_back, "field 'm_ImageBack'", ImageView.class);
    // Kept so unbind can remove the click listener later.
    titleBackView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so
    // onFinishSelf is not triggered several times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishSelf();
      }
    });
    target.m_TabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'm_TabLayout'", TabLayout.class);
    target.m_ViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'm_ViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ChatDetailActivity target = this.target;
    // Clearing target before anything else makes a second unbind call throw instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_TextTitle = null;
    target.m_ImageBack = null;
    target.m_TabLayout = null;
    target.m_ViewPager = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
