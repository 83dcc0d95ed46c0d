/*
 * Binds the two views of ChatDetailFragmentInfo by id into its public fields and clears them again
 * on unbind.
 */
package com.brilenor.app.fragement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenor.app.R;
import com.brilenor.app.view.view.EmptyView;

public class ChatDetailFragmentInfo_ViewBinding implements Unbinder {
  private ChatDetailFragmentInfo target;

  public ChatDetailFragmentInfo_ViewBinding(ChatDetailFragmentInfo target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.m_RecyclerViewInfoList = Utils.findRequiredViewAsType(source, R.id.rv_wechat, "field 'm_RecyclerViewInfoList'", RecyclerView.class);
    target.m_EmptyView = Utils.findRequiredViewAsType(source, R.id.ev_nodata, "field 'm_EmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    ChatDetailFragmentInfo target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_RecyclerViewInfoList = null;
    target.m_EmptyView = null;
  }
}
