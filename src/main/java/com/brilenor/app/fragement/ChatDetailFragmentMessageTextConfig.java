/*
 * Sets fixed padding on a circle dialog's text block.
 */
package com.brilenor.app.fragement;

import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.TextParams;

class ChatDetailFragmentMessageTextConfig extends ConfigText {
  final ChatDetailFragmentMessage fragment;

  ChatDetailFragmentMessageTextConfig(final ChatDetailFragmentMessage fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onConfig(final TextParams params) {
    // Padding values 25, 0, 25 and 30 in the order TextParams uses; a new array is assigned on
    // each config call.
    params.padding = new int[]{25, 0, 25, 30};
  }
}
