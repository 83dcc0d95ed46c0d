/*
 * Builds the parameters for a polling heartbeat request and parses each item the poll returns,
 * keeping three high-water marks (word id, o tick and tmp id) in one shared instance.
 * getHeartPostParams loads the marks from SPHelper when the word-id mark is -1 and copies them
 * into one reused HeartParams object. getTMPODSBean reads an item's fields by position, raises the
 * mark that the item's kind selects or drops the item as already seen, then persists the marks
 * through saveTicks.
 */
package com.brilenor.app.business.heart.business.message;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.pl.sphelper.SPHelper;
import com.brilenor.app.business.heart.model.HeartParams;
import com.brilenor.app.business.heart.model.TMPODSBean;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.SharePreferenceUtil;

import java.net.URLDecoder;

public class MessageBusiness {

    /**
     * Single shared instance: only the Context from the first getInstanse call is kept, and later
     * contexts are ignored.
     */
    private static MessageBusiness heartBeatBusiness;
    public static boolean isFrist=true;
    private final Context context;

    private MessageBusiness(Context context) {
        this.context = context;
    }

    public static MessageBusiness getInstanse(Context context) {
        if (heartBeatBusiness == null) {
            heartBeatBusiness = new MessageBusiness(context);
        }
        return heartBeatBusiness;
    }

    private final String TAG = "MessageBusiness";
    private HeartParams heartParams = null;

    /**
     * -1 means no mark is recorded yet; getHeartPostParams treats maxwordid == -1 as the signal to
     * load all three from storage.
     */
    private long maxwordid = -1;
    private long maxotick = -1;
    private long maxtmpid = -1;


    /**
     * Also sets IS_FIRST to false, setting up SharePreferenceUtil with the kept context first if
     * it has none; any exception is printed and swallowed.
     */
    private void saveTicks(){
        try{
            SPHelper.save(SPAppData.MAX_WORD_ID, maxwordid);
            SPHelper.save(SPAppData.MAX_O_TICK, maxotick);
            SPHelper.save(SPAppData.MAX_TMP_ID, maxtmpid);
            if(SharePreferenceUtil.getSP()==null){
                SharePreferenceUtil.initSharePreferenceUtil(context);
            }
            SharePreferenceUtil.setBooleanSP(IS_FIRST,false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initTicks(){
        try{
            // Each mark defaults to -1 when nothing is stored, so with no stored word id initTicks
            // runs again on the next call.
            maxwordid= SPHelper.getLong(SPAppData.MAX_WORD_ID,-1);
            maxotick=SPHelper.getLong(SPAppData.MAX_O_TICK,-1);
            maxtmpid=SPHelper.getLong(SPAppData.MAX_TMP_ID,-1);
            isFrist=false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public HeartParams getHeartPostParams() {

        // Without a stored base URL there is nowhere to post, so null is returned for the caller
        // to skip this beat.
        if(TextUtils.isEmpty(SPHelper.getString(SPAppData.BASE_URL, ""))){
            LogUtil.e(TAG, "MessageBusiness心跳获取参数失败！内存数据丢失");
            return null;
        }

        if (maxwordid == -1){
            initTicks();
        }
        // id, o and sn are read only when the object is first built; later calls refresh only mid,
        // t and p, so clearHeartParams is needed to pick up a changed site id, login name or MA.
        if (heartParams == null) {
            heartParams = new HeartParams();
            if(TextUtils.isEmpty(SPHelper.getString(SPAppData.SITE_ID, ""))){
                return null;
            }
            heartParams.setId(SPHelper.getString(SPAppData.SITE_ID, ""));
            heartParams.setMid(maxwordid+"");
            heartParams.setT(maxotick+"");
            heartParams.setP(maxtmpid+"");
            heartParams.setO(SPHelper.getString(SPAppData.LOGIN_NAME, ""));
            heartParams.setSn(SPHelper.getString(SPAppData.MA, ""));
        } else {
            heartParams.setMid(maxwordid + "");
            heartParams.setT(maxotick + "");
            heartParams.setP(maxtmpid + "");
        }
        return heartParams;
    }

    public void clearHeartParams() {
        heartParams = null;
    }

    private MediaPlayer player = null;

    private String theOp = "";

    private String IS_FIRST="IS_FIRST";

    private int count=0;

    /**
     * Fields by index: 0 session id (URL-decoded), 1 kind, 2 "op|text" (URL-decoded), 3 sync id, 4
     * time; returns null on any exception or on a stale item.
     */
    public TMPODSBean getTMPODSBean(String[] ODS) {

        TMPODSBean bean = new TMPODSBean();
        try {
            for (int i = 0; i < ODS.length; i++) {
                switch (i) {
                    //SessiongID
                    case 0:
                        String sessionID = ODS[i];
                        sessionID = URLDecoder.decode(sessionID, "UTF-8");
                        bean.setSessionid(sessionID);
                        break;
                    //待办类型
                    case 1:
                        bean.setKind(ODS[i]);
                        break;
                    //待办内容
                    case 2:
                        String text = URLDecoder.decode(ODS[i], "UTF-8");
                        String Op = null;
                        // Split at the first "|": "op|hello" gives theOp "op" and text "hello"; a
                        // lone "#" is stored as empty text.
                        int index = text.indexOf("|");
                        if (index > -1) {
                            Op = text.substring(0, index);
                            theOp=Op;
                            text = text.substring(index + 1);
                        }
                        if (text.equals("#")) {
                            bean.setText("");
                        } else {
                            bean.setText(text);
                        }
                        break;
                    //同步ID
                    case 3:


                        long maxwordid_temp = -1;
                        long maxotick_temp = -1;
                        long maxtmpid_temp = -1;
                        //查询kind中的同步ID  <70,ID为消息ID
                        if (Integer.parseInt(bean.getKind()) == 11) {
                            maxotick_temp = Integer.parseInt(ODS[i]);
                        } else {
                            if (Integer.parseInt(bean.getKind()) >= 70) {
                                maxtmpid_temp = Integer.parseInt(ODS[i]);
                            } else {
                                maxwordid_temp = Integer.parseInt(ODS[i]);
                            }
                        }
                        // ID均未超过已记录的最大值时丢弃该条
                        if (maxwordid_temp >maxwordid || maxotick_temp > maxotick || maxtmpid_temp>maxtmpid) {
                            if(maxwordid<maxwordid_temp){maxwordid=maxwordid_temp;  }
                            if(maxotick<maxotick_temp){maxotick=maxotick_temp;  }
                            if(maxtmpid<maxtmpid_temp){  maxtmpid=maxtmpid_temp;  }
                        }else{
                            return null;
                        }
                        break;

                    //时间
                    case 4:
                        bean.setTime(ODS[i]);
                        break;
                }
            }
            // Reached only when every field parsed and the item was not stale, so a rejected item
            // writes nothing.
            saveTicks();
            count++;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
            return null;
        }
        return bean;
    }

}
