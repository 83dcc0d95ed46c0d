/*
 * Connects LoginActivity's view fields and click handlers to the views in its layout, and
 * disconnects them in unbind. The constructor finds each required view by id under a root view,
 * casts it to the field's class and assigns it to the activity. Five of those views also get a
 * debouncing click listener that calls a method on the activity, and each is kept in a field so
 * unbind can detach it. unbind nulls every field and listener and may be called only once per
 * binding.
 */
package com.brilenor.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilenor.app.R;
import com.brilenor.app.view.view.DynamicHeightListView;
import com.suke.widget.SwitchButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; unbind sets this to null, and that null value marks
   * the bindings as already released.
   */
  private LoginActivity target;

  /**
   * view7f0901cb and the four similar fields below hold the views that received click listeners,
   * kept only so unbind can detach them: view7f0901cb is the login button, view7f09005b the app
   * icon, view7f0900af the contact view, view7f090248 the poll-down layout and view7f0901ce the
   * dynamic-code text.
   */
  private View view7f0901cb;

  private View view7f09005b;

  private View view7f0900af;

  private View view7f090248;

  private View view7f0901ce;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so it only finds the layout's views after
    // the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each description string names the field and method being bound and appears in the exception
    // raised when the id is absent or the view has the wrong class.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'm_ButtonLogin' and method 'login'");
    target.m_ButtonLogin = Utils.castView(view, R.id.login_button, "field 'm_ButtonLogin'", Button.class);
    view7f0901cb = view;
    // The debouncing listener suppresses rapid repeated clicks; the clicked view is cast to
    // TextView because login takes a TextView parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(Utils.castParam(p0, "doClick", 0, "login", 0, TextView.class));
      }
    });
    target.m_ButtonLoginLayout = Utils.findRequiredViewAsType(source, R.id.login_button_layout, "field 'm_ButtonLoginLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_dynamic_code_tv, "field 'm_TextViewDynamicCode' and method 'showDynamic'");
    target.m_TextViewDynamicCode = Utils.castView(view, R.id.login_dynamic_code_tv, "field 'm_TextViewDynamicCode'", TextView.class);
    view7f0901ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDynamic();
      }
    });
    target.m_TextViewVersionValue = Utils.findRequiredViewAsType(source, R.id.version_value, "field 'm_TextViewVersionValue'", TextView.class);
    target.m_EditTextDynamicCode = Utils.findRequiredViewAsType(source, R.id.login_dynamic, "field 'm_EditTextDynamicCode'", EditText.class);
    target.m_EditTextSessionId = Utils.findRequiredViewAsType(source, R.id.login_session_id, "field 'm_EditTextSessionId'", EditText.class);
    target.m_EditTextUserName = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'm_EditTextUserName'", EditText.class);
    target.m_EditTextPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'm_EditTextPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.app_icon, "field 'm_ImageViewAppIcon' and method 'showEasyPop'");
    target.m_ImageViewAppIcon = Utils.castView(view, R.id.app_icon, "field 'm_ImageViewAppIcon'", ImageView.class);
    view7f09005b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, showEasyPop receives the clicked view itself.
        target.showEasyPop(p0);
      }
    });
    target.m_SwitchButton = Utils.findRequiredViewAsType(source, R.id.login_password_switch_button, "field 'm_SwitchButton'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.poll_down_layout, "field 'm_LayoutPollDown' and method 'pollDownClick'");
    target.m_LayoutPollDown = Utils.castView(view, R.id.poll_down_layout, "field 'm_LayoutPollDown'", LinearLayout.class);
    view7f090248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pollDownClick();
      }
    });
    target.m_ImagePollDown = Utils.findRequiredViewAsType(source, R.id.poll_down, "field 'm_ImagePollDown'", ImageView.class);
    target.m_LayoutPasswordList = Utils.findRequiredViewAsType(source, R.id.passwordListLayout, "field 'm_LayoutPasswordList'", LinearLayout.class);
    target.m_ListViewPasswordList = Utils.findRequiredViewAsType(source, R.id.passwordList, "field 'm_ListViewPasswordList'", DynamicHeightListView.class);
    // The contact view has no field on the activity; only its click listener is bound, so this
    // stored reference is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.contact_us, "method 'getContactUs'");
    view7f0900af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getContactUs();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here, because the first call nulls target before clearing any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_ButtonLogin = null;
    target.m_ButtonLoginLayout = null;
    target.m_TextViewDynamicCode = null;
    target.m_TextViewVersionValue = null;
    target.m_EditTextDynamicCode = null;
    target.m_EditTextSessionId = null;
    target.m_EditTextUserName = null;
    target.m_EditTextPassword = null;
    target.m_ImageViewAppIcon = null;
    target.m_SwitchButton = null;
    target.m_LayoutPollDown = null;
    target.m_ImagePollDown = null;
    target.m_LayoutPasswordList = null;
    target.m_ListViewPasswordList = null;

    // Detaching the listeners matters because each anonymous listener holds the activity, which
    // would otherwise stay reachable through these views.
    view7f0901cb.setOnClickListener(null);
    view7f0901cb = null;
    view7f0901ce.setOnClickListener(null);
    view7f0901ce = null;
    view7f09005b.setOnClickListener(null);
    view7f09005b = null;
    view7f090248.setOnClickListener(null);
    view7f090248 = null;
    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
  }
}
