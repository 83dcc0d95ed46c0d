/*
 * Network callback that, on a success result, sends message 105 to the fragment's alert_handler
 * and removes the comment with commentId from the fragment.
 */
package com.brilenor.app.fragement;

import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;

class ChatDetailFragmentMessageDeleteComment implements BaseBusinessInterface {
  final ChatDetailFragmentMessage fragment;
  final String commentId;

  ChatDetailFragmentMessageDeleteComment(final ChatDetailFragmentMessage fragment, final String commentId) {
    this.fragment = fragment;
    this.commentId = commentId;
  }

  @Override
  public void onSuccess(final String s) {
    // Any other result, including null, is ignored.
    if (ConstantUtil.NET_SUCCESS.equals(s)) {
      fragment.alert_handler.sendEmptyMessage(105);
      fragment.deleteComment(commentId);
    }
  }
}
