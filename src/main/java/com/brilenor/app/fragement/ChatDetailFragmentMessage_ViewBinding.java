/*
 * Binds the chat list RecyclerView of ChatDetailFragmentMessage by id and clears it on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.brilenor.app.fragement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenor.app.R;

public class ChatDetailFragmentMessage_ViewBinding implements Unbinder {
  private ChatDetailFragmentMessage target;

  public ChatDetailFragmentMessage_ViewBinding(ChatDetailFragmentMessage target, View source) {
    this.target = target;

    // Throws if rv_chat is missing from the view or is not a RecyclerView.
    target.m_RecyclerViewChatList = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'm_RecyclerViewChatList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChatDetailFragmentMessage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_RecyclerViewChatList = null;
  }
}
