/*
 * Callback run after a voice recording is sent for the fragment's session. It first lifts any
 * shield on the session's ChatBean, updating the activity title and showing a notice on the UI
 * thread. It then acts on the result: a continue result sends a chat message that points at the
 * uploaded file, and a failure result shows an error alert.
 */
package com.brilenor.app.fragement;

import android.text.TextUtils;

import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.chat.net.ChatNet;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.view.util.AlerterUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class ChatDetailFragmentMessageVoiceSent implements BaseBusinessInterface {
  final ChatDetailFragmentMessage fragment;
  final JSONObject jsonObject;

  ChatDetailFragmentMessageVoiceSent(final ChatDetailFragmentMessage fragment, final JSONObject jsonObject) {
    this.fragment = fragment;
    this.jsonObject = jsonObject;
  }

  @Override
  public void onSuccess(final String s) {
    ChatBean cb = (ChatBean) MyApplication.getInstance().getChattb().get(fragment.m_StringSessionId);
    // The shield flag is cleared before the result is checked, so it is lifted even when sending
    // fails.
    if (cb.isShield()) {
      cb.setShield(false);
      fragment.getActivity().runOnUiThread(() -> {
        ((ChatDetailActivity) fragment.getActivity()).setTitleText(cb.getCname());
        AlerterUtil.showAlertWarn(fragment.getActivity(), "", "已解除屏蔽");
      });
    }
    if (!TextUtils.isEmpty(s) &&
        ConstantUtil.NET_SUCCESS_AND_GOON.equalsIgnoreCase(s)) {
      try {
        // The message text is the voice_msg|1| prefix, a fixed host and the URL-decoded filepath
        // from jsonObject; the reply to this send is ignored.
        new ChatNet(fragment.getActivity()).sendMessage(fragment.m_StringSessionId,
            "voice_msg|1|https://voicefile.vendor.example" + URLDecoder.decode(jsonObject.getString("filepath"), "utf-8"),
            new BaseBusinessInterface() {
              @Override
              public void onSuccess(String result) {
              }
            },
            "", "", "1");
      } catch (UnsupportedEncodingException | JSONException e) {
        // A missing filepath or a decoding error only prints the stack trace; no message is sent
        // and no alert is shown.
        e.printStackTrace();
      }
    } else if (!TextUtils.isEmpty(s) && ConstantUtil.NET_FAIL.equalsIgnoreCase(s)) {
      AlerterUtil.showAlertError(fragment.getActivity(), "", "消息发送失败，请重试");
    }
  }
}
