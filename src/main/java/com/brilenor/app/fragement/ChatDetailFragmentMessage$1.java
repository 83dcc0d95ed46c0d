package com.brilenor.app.fragement;

import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.TextParams;

/**
 * Text configuration for the circle dialog. Only the padding changes; the other text params keep
 * their values.
 */
class ChatDetailFragmentMessage$1 extends ConfigText {
  final ChatDetailFragmentMessage fragment;

  ChatDetailFragmentMessage$1(final ChatDetailFragmentMessage fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onConfig(final TextParams params) {
    params.padding = new int[]{25, 0, 25, 30};
  }
}
