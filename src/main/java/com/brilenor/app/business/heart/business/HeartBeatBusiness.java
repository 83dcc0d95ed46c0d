/*
 * Process-wide singleton that builds each heartbeat poll's parameters and filters the records the
 * server returns. It keeps three high-water marks (word id, operator tick, temp id), all starting
 * at -1. getTMPODSBean raises these marks and drops records at or below them, while
 * getHeartPostParams copies them into a reused HeartParams and persists them; clearHeartParams
 * resets both. The same parameters carry the operator's typing state and may push a typing notice
 * to the chat's channel. The class also plays notification sounds, holding at most one
 * MediaPlayer, and sends an auto-answer XML message.
 */
package com.brilenor.app.business.heart.business;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pl.sphelper.SPHelper;
import com.brilenor.app.R;
import com.brilenor.app.app.AppSet;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.app.SelfSetting;
import com.brilenor.app.business.heart.HeartBeat;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.heart.model.HeartParams;
import com.brilenor.app.business.heart.model.TMPODSBean;
import com.brilenor.app.business.shenma.ShenMaNet;
import com.brilenor.app.business.sogou.SoGouNet;
import com.brilenor.app.business.sogou.SogouManage;
import com.brilenor.app.business.xst.XstNet;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.wxapi.WeiXinSendThread;

import java.io.File;
import java.net.URLDecoder;

public class HeartBeatBusiness {
    private String TAG = "HeartBeatBusiness";
    private static HeartBeatBusiness heartBeatBusiness;
    /**
     * Created on first use and then reused. Later calls rewrite only mid, t, p, c and i, so id, o
     * and sn keep their creation values until clearHeartParams nulls this field.
     */
    private HeartParams heartParams = null;
    /**
     * High-water mark for word ids already seen; -1 means none yet, so any non-negative id counts
     * as new.
     */
    private long maxwordid = -1;
    private long maxotick = -1;
    public long maxtmpid = -1;
    /**
     * Operator prefix from the most recent message field that contained a pipe; it is not cleared
     * when a later message has no pipe.
     */
    private String theOp = "";
    private Context context;
    /**
     * The one active sound, swapped only under this object's monitor.
     */
    private MediaPlayer player = null;

    private HeartBeatBusiness(Context context) {
        this.context = context;
    }

    /**
     * The Context passed on the first call is kept for the singleton's lifetime; later arguments
     * are ignored.
     */
    public static HeartBeatBusiness getInstanse(Context context) {
        if (heartBeatBusiness == null)
            heartBeatBusiness = new HeartBeatBusiness(context);
        return heartBeatBusiness;
    }

    public HeartParams getHeartPostParams() {
        // An empty base URL is treated as lost in-memory state, and null is returned, so callers
        // must handle null.
        if (TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().BASE_URL)) {
            LogUtil.e(TAG, "心跳获取参数失败！内存数据丢失");
            return null;
        }
        if (heartParams == null) {
            heartParams = new HeartParams();
            // Run data is re-initialised only when siteId is empty, before siteId is copied in.
            if (TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().siteId)) {
                MyApplication.getInstance().getAppRunData().init();
            }
            heartParams.setId(MyApplication.getInstance().getAppRunData().siteId);
            heartParams.setMid(maxwordid + "");
            heartParams.setT(maxotick + "");
            heartParams.setP(maxtmpid + "");
            heartParams.setO(MyApplication.getInstance().getAppRunData().loginName);
            // sn comes from the login result entry under key "ma".
            heartParams.setSn(MyApplication.getInstance().getAppRunData().loginResult.get("ma"));

        } else {
            // Only the high-water marks are refreshed here; all other fields keep earlier values.
            heartParams.setMid(maxwordid + "");
            heartParams.setT(maxotick + "");
            heartParams.setP(maxtmpid + "");
        }

        try {
            // c carries the open session while the operator is typing, and i carries it only while
            // typing display is enabled and the soft keyboard is shown. Every other path clears
            // both fields.
            if (MyApplication.inputingText)//输入中状态

            {
                if (MyApplication.getInstance().currentChatSessionId == null//当前会话id为空
                        || TextUtils.isEmpty(MyApplication.getInstance().currentChatSessionId)) {
                    heartParams.setC("");
                    heartParams.setI("");
                } else
                //判断输入的会话是否为正在对话中的
                {
                    // If the session is not in the chat table, bean is null and the exception is
                    // caught below, which clears c and i.
                    ChatBean bean = MyApplication.getInstance().getChattb().get(MyApplication.getInstance().currentChatSessionId);
                    // Only sessions in states 3, 5, 7 or 8 report typing; other states clear both
                    // fields.
                    if ("3".equals(bean.getState()) || "5".equals(bean.getState())
                            || "7".equals(bean.getState()) || "8".equals(bean.getState())) {
                        //C是正在对话的会话id
                        heartParams.setC(MyApplication.getInstance().currentChatSessionId);
                        if (SelfSetting.getSee_inputting() && SelfSetting.IsShowSoftKeyBoard) {//软键盘面板处于展示中的状态
                            // A typing notice goes to at most one channel, tested in order: XstNet
                            // when xstnotice contains xst%7csbox (an encoded pipe), then SoGouNet,
                            // then ShenMaNet for UCTG visitors. The notice is sent again on every
                            // build made while these conditions hold.
                            heartParams.setI(MyApplication.getInstance().currentChatSessionId);
                            //打开了同步"客服正在输入"状态给百度，且为百度会话
                            if (SelfSetting.IsOpenSyncInputStateToBaidu && !TextUtils.isEmpty(bean.getXst()) && !TextUtils.isEmpty(bean.getXstnotice()) && bean.getXstnotice().toLowerCase().contains("xst%7csbox"))
                            {
                                Log.e("mylog", "sendCSInputStateMsg");
                                XstNet.sendCSInputStateMsg(bean, context, "",null);
                            } else if (bean.getSessionid() != null && SogouManage.IsSoGouZnZxTGVisitor(bean))
                                SoGouNet.sendCSInputStateMsg(bean, context, "",null);
                            else if (bean.getSessionid() != null && bean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.UCTG.getCode())//神马
                                ShenMaNet.sendCSInputStateMsg(bean, context, "",null);
                        } else
                        //软键盘面板处于收起状态
                        {
                            heartParams.setI("");
                        }
                    } else {
                        heartParams.setC("");
                        heartParams.setI("");
                    }
                }
            } else
            //不需要输出状态
            {
                heartParams.setC("");
                heartParams.setI("");
            }
        } catch (Exception e) {
            heartParams.setC("");
            heartParams.setI("");
        }
        try {
            // All three marks are saved on every build. A failed save is only logged, and the
            // params are still returned.
            SPHelper.save(SPAppData.MAX_WORD_ID, maxwordid);
            SPHelper.save(SPAppData.MAX_O_TICK, maxotick);
            SPHelper.save(SPAppData.MAX_TMP_ID, maxtmpid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return heartParams;
    }

    /**
     * After this reset, the next build takes every field from run data again and polls from -1, so
     * all records count as new.
     */
    public void clearHeartParams() {
        heartParams = null;
        maxwordid = -1;
        maxotick = -1;
        maxtmpid = -1;
    }

    /**
     * Reads fields by position: 0 session id, 1 kind, 2 operator|text, 3 record id, 4 time; index
     * 5 and beyond are ignored. Returns null for an already-seen record or any parse failure, so
     * fields after a rejected record id are never read.
     */
    public TMPODSBean getTMPODSBean(String[] oStr) {
        TMPODSBean tmpodsBean = new TMPODSBean();
        try {
            for (int i = 0; i < oStr.length; i++) {
                switch (i) {
                    case 0:
                        //        线程ID;
                        tmpodsBean.setSessionid(URLDecoder.decode(oStr[i], "UTF-8"));
                        break;
                    case 1:
                        //        消息种类;
                        tmpodsBean.setKind(oStr[i]);
                        break;
                    case 2:
                        //        消息;
                        String url = URLDecoder.decode(oStr[i], "UTF-8");
                        // Splits at the first pipe only: "op|a|b" gives theOp "op" and text "a|b".
                        // Without a pipe, theOp keeps its previous value, and a lone "#" yields
                        // empty text.
                        int index = url.indexOf("|");
                        if (index > -1)//包含|
                        {
                            theOp = url.substring(0, index);
                            url = url.substring(index + 1);
                        }
                        if (url.equals("#"))
                            tmpodsBean.setText("");
                        else {
                            tmpodsBean.setText(url);
                        }
                        break;
                    case 3:
                        //        记录号;
                        int kind = Integer.parseInt(tmpodsBean.getKind());
                        tmpodsBean.setId(oStr[i]);
                        long wordid = -1;
                        long otick = -1;
                        long tmpid = -1;
                        // The kind picks the counter for the id: 11 is an operator tick, below 70
                        // a word id, 70 and above a temp id. The other two stay at -1.
                        if (kind == 11)//判断记录的类型，Word，TMP，OperatorTick
                        {
                            otick = Integer.parseInt(oStr[i]);
                        } else if (kind < 70)
                            wordid = Integer.parseInt(oStr[i]);
                        else tmpid = Integer.parseInt(oStr[i]);

                        //说明这条信息是已经读过的
                        if (wordid <= maxwordid && otick <= maxotick && tmpid <= maxtmpid) {
                            // The unused counters are -1 and every mark is at least -1, so in
                            // effect only the selected id is compared. For example, kind 5 with id
                            // 40 and maxwordid 40 is dropped, while id 41 is kept and raises
                            // maxwordid to 41.
                            return null;
                        }
                        if (maxwordid < wordid) {
                            maxwordid = wordid;
                        }
                        if (maxotick < otick) {
                            maxotick = otick;
                        }
                        if (maxtmpid < tmpid) {
                            maxtmpid = tmpid;
                        }
                        break;
                    case 4:
                        //        时间;
                        tmpodsBean.setTime(oStr[i]);
                        break;
                    case 5:
                        //        多终端动作;
                        break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
            return null;
        }
        // Incremented only for accepted records.
        count++;
        return tmpodsBean;
    }

    public String getTheOp() {
        return theOp;
    }

    private int count = 0;

    /**
     * Releases the previous player before starting the next one, so at most one player is held. If
     * create returned null, player becomes null and start throws into the caller's catch.
     */
    private synchronized void startPlayer(MediaPlayer next) {
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
            }
        }
        player = next;
        next.start();
    }
    public void playSound(final String statu) {
        try {
            // No sound plays while HeartBeat.isFrist is set.
            if (HeartBeat.isFrist) {
                return;
            }

            // Any current sound is stopped at once on the calling thread, before the new one is
            // created on a background thread.
            synchronized (this) {
                if (player != null) {
                    try {
                        player.release();
                        player = null;
                    } catch (Exception e) {
                        player = null;
                    }
                }
            }
            // statu selects a bundled raw tone or the custom file; an unknown value only leaves
            // the old sound stopped. MediaPlayer.create prepares synchronously, and here it runs
            // on a new thread.
            switch (statu) {
                case "one"://默认音乐

                    new Thread(() -> {
                        try {
                            startPlayer(MediaPlayer.create(context, R.raw.one));
                        } catch (Exception e) {
                            LogUtil.sampleE("one");
                            e.printStackTrace();
                        }
                    }).start();

                    break;
                case "two"://默认音乐

                    new Thread(() -> {
                        try {
                            startPlayer(MediaPlayer.create(context, R.raw.two));
                        } catch (Exception e) {
                            LogUtil.sampleE("two");
                            e.printStackTrace();
                        }
                    }).start();
                    break;
                case "three"://默认音乐

                    new Thread(() -> {
                        try {
                            startPlayer(MediaPlayer.create(context, R.raw.three));
                        } catch (Exception e) {
                            LogUtil.sampleE("three");
                            e.printStackTrace();
                        }
                    }).start();
                    break;
                case "four"://默认音乐

                    new Thread(() -> {
                        try {
                            startPlayer(MediaPlayer.create(context, R.raw.four));
                        } catch (Exception e) {
                            LogUtil.sampleE("four");
                            e.printStackTrace();
                        }
                    }).start();
                    break;
                case "five"://默认音乐

                    new Thread(() -> {
                        try {
                            startPlayer(MediaPlayer.create(context, R.raw.five));
                        } catch (Exception e) {
                            LogUtil.sampleE("five");
                            e.printStackTrace();
                        }
                    }).start();
                    break;
                case "six"://默认音乐

                    new Thread(() -> {
                        try {
                            startPlayer(MediaPlayer.create(context, R.raw.six));
                        } catch (Exception e) {
                            LogUtil.sampleE("six");
                            e.printStackTrace();
                        }
                    }).start();

                    break;
                case "custom"://自定义音乐

                    new Thread(() -> {
                        try {
                            // The path comes from preferences; a missing or unreadable file makes
                            // create return null, and the inner catch then absorbs startPlayer's
                            // failure.
                            String path = SharePreferenceUtil.getStringSP(SPAppData.CUSTOM_AUDIO_URL, "");
                            MediaPlayer created = MediaPlayer.create(context, Uri.fromFile(new File(path)));
                            try {
                                startPlayer(created);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            LogUtil.sampleE("custom");
                            e.printStackTrace();
                        }
                    }).start();

                    break;
                default:
                    break;
            }

        } catch (Exception e) {

        }

    }

    /**
     * Builds an autoanswer XML message addressed to the session, with the login name as sender and
     * a constant CreateTime, then sends it through WeiXinSendThread on a new thread.
     */
    public void WXSendAutoAnswer(final String sessionid) {
        String messages = "<xml> <ToUserID><![CDATA["
                + sessionid
                + "]]></ToUserID> <FromUserID><![CDATA["
                + MyApplication.getInstance().getAppRunData().loginName
                + "]]></FromUserID> <FromUserName><![CDATA["
                + MyApplication.getInstance().getAppRunData().loginName
                + "]]></FromUserName> <CreateTime>1422873714</CreateTime> <MsgType><![CDATA[autoanswer]]></MsgType> <Content><![CDATA[自动应答]]></Content></xml>";
        new Thread(new WeiXinSendThread(messages, null, sessionid, null)).start();
    }
}
