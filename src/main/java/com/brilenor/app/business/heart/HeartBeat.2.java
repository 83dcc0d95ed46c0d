package com.brilenor.app.business.heart;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.business.HeartBeatBusiness;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.heart.model.ChatMsgEntity;
import com.brilenor.app.screen.ScreenListener;
import com.brilenor.app.util.LRAppUtil;
import com.brilenor.app.util.LogUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Polling loop: each pass posts message 0 to the handler, blocks until one result string arrives
 * in blockingQueue, then sleeps before the next pass.
 */
public class HeartBeat implements Runnable {
    public static HeartBeat heartBeat = null;
    public Context context;
    public boolean isOver = false;//是否结束UI更新
    // 用于存放取心跳结果信息的阻塞队列
    public ArrayBlockingQueue<String> blockingQueue = new ArrayBlockingQueue<String>(200);
    // 屏幕状态监听
    ScreenListener screenListener;
    // 心跳（轮询）
    private HeartBeatBusiness heartBeatBusiness = null;//心跳请求业务类
    private final Handler handler;
    String[] selectMates;
    // 存取新消息Map
    private final Map<String, Integer> newVisitorMap;       // 新会话
    private final Map<String, Integer> newDialogueMap;      // 新对话
    private final Map<String, Integer> newTransferMap;      // 新转接
    private final Map<String, Integer> newVisitorVibMap;    // 新会话--震动提示
    private final Map<String, Integer> newDialogueVibMap;   // 新对话--震动提示
    private final Map<String, Integer> newTransferVibMap;   // 新转接--震动提示

    public void run() {
        // The three exit conditions are checked only between passes, so clearing POll or setting
        // isOver takes effect after the current take and sleep return.
        while (!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().BASE_URL) && MyApplication.getInstance().getAppRunData().POll == true && isOver == false) {
            // The context must be an Activity; polling ends once it is null or finished.
            if (context == null || LRAppUtil.isFinish((Activity) context)) {
                break;
            }
            try {
                if (this.heartBeatBusiness == null) {
                    this.heartBeatBusiness = HeartBeatBusiness.getInstanse(context);
                }
                this.handler.sendEmptyMessage(0);
                // take blocks this thread until a result is put into the queue, so without a
                // result the loop never reaches the sleep or the exit checks.
                String notifyInfo = this.blockingQueue.take();
                LogUtil.sampleE("UIEEE", "UI net");
                // At least 2.5 s between requests, e.g. a 500 ms response gives one poll about
                // every 3 s.
                Thread.sleep(2500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().BASE_URL)) {
            LogUtil.sampleE("路径null，退出");
        }
        if (MyApplication.getInstance().getAppRunData().POll == false) {
            LogUtil.sampleE("UIEEE", "POLLfalse，退出");
        }

        LogUtil.sampleE("UIEEE", "UI退出");
        // Cleanup after the loop: the screen listener is unregistered and the static reference is
        // cleared.
        screenListener.unregisterListener();
        heartBeat = null;
    }

    /**
     * Keeps IS_LOCK_SCREEN in step with the screen: off sets it true, while on or user present set
     * it false.
     */
    private void setDangQian() {
        this.screenListener.begin(new ScreenListener.ScreenStateListener() {
            public void onScreenOn() {
                MyApplication.IS_LOCK_SCREEN = false;
            }

            public void onScreenOff() {
                MyApplication.IS_LOCK_SCREEN = true;
            }

            public void onUserPresent() {
                MyApplication.IS_LOCK_SCREEN = false;
            }
        });
    }

    //从map中删除当前接待id
    private void updateMap(String sessionid) {
        try {
            if (this.newVisitorMap.containsKey(sessionid)) {
                this.newVisitorMap.remove(sessionid);
            }

            if (this.newVisitorVibMap.containsKey(sessionid)) {
                this.newVisitorVibMap.remove(sessionid);
            }

            if (this.newDialogueMap.containsKey(sessionid)) {
                this.newDialogueMap.remove(sessionid);
            }

            if (this.newDialogueVibMap.containsKey(sessionid)) {
                this.newDialogueVibMap.remove(sessionid);
            }

            if (this.newTransferMap.containsKey(sessionid)) {
                this.newTransferMap.remove(sessionid);
            }

            if (this.newTransferVibMap.containsKey(sessionid)) {
                this.newTransferVibMap.remove(sessionid);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 添加我的接待数
     *
     * @param newcallid
     */
    private void addMyChatCount(String newcallid, String commentID) {
        try {
            // Counts only sessions other than the one currently open; a null current id counts
            // every session.
            if (MyApplication.getInstance().currentChatSessionId == null || !MyApplication.getInstance().currentChatSessionId.equalsIgnoreCase(newcallid)) {
                List<String> temp = MyApplication.getInstance().getMyChatCountList().get(newcallid);
                // The first message for a session starts an empty list, so an empty commentID
                // still registers the session with no ids.
                if (temp == null) {
                    temp = new Vector<>();
                }

                if (!TextUtils.isEmpty(commentID)) {
                    temp.add(commentID);
                }

                MyApplication.getInstance().getMyChatCountList().put(newcallid, temp);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 添加待应答数
     *
     * @param newcallid
     */
    private void addWaitingChatCount(String newcallid) {
        try {
            List<String> ids = new ArrayList<>();
            // put replaces any existing list with an empty one, so calling this again resets the
            // entry.
            MyApplication.getInstance().getWaitingChatCountList().put(newcallid, ids);
        } catch (Exception e) {
        }

    }

    /**
     * 添加机器人消息数
     *
     * @param newcallid
     */
    private void addJiQiRenChatCount(String newcallid) {
        try {
            List<String> ids = new ArrayList<>();
            MyApplication.getInstance().getJiQiRenChatCountList().put(newcallid, ids);
        } catch (Exception e) {
        }

    }

    /**
     * 清除已经完成的会话
     */
    private void clearDoneCount() {
        //会话列表
        Map<String, List<String>> hashmyChatCountList = MyApplication.getInstance().getMyChatCountList();
        for (String myChatID : hashmyChatCountList.keySet()) {
            ChatBean chatbean = MyApplication.getInstance().getChattb().get(myChatID);
            if (chatbean == null) {
                hashmyChatCountList.remove(myChatID);
            } else {
                String chatType = chatbean.getType();
                if ((chatType == "duihuazhong" || chatType == "neibuduihua" || chatType == "yaoqingzhong" || chatType == "dengdaiyingda" || chatType == "zhuanjiezhong")
                        && MyApplication.getInstance().getAppRunData().loginName.equalsIgnoreCase(chatbean.getOperator())) {

                } else {
                    hashmyChatCountList.remove(myChatID);
                }

            }
        }

        //等待应答列表
        Map<String, List<String>> hashwaitingchatCountList = MyApplication.getInstance().getWaitingChatCountList();
        for (String waitingChatID : hashwaitingchatCountList.keySet()) {
            ChatBean chatbean = MyApplication.getInstance().getChattb().get(waitingChatID);
            if (chatbean == null) {
                hashwaitingchatCountList.remove(waitingChatID);
            } else {
                String chatType = chatbean.getType();
                if (chatType == "dengdaiyingda") {
                } else {
                    hashwaitingchatCountList.remove(waitingChatID);
                }
            }
        }

        //机器人列表
        Map<String, List<String>> hashJiQiRenChatCountList = MyApplication.getInstance().getJiQiRenChatCountList();
        for (String waitingChatID : hashJiQiRenChatCountList.keySet()) {
            ChatBean chatbean = MyApplication.getInstance().getChattb().get(waitingChatID);
            if (chatbean == null) {
                hashJiQiRenChatCountList.remove(waitingChatID);
            } else {
                if (chatbean.getRobotReceiveInWaitAnswer() == 1
                        || !(Objects.equals(chatbean.getType(), "dengdaiyingda") || chatbean.getType() == "newrobot")) {
                    hashJiQiRenChatCountList.remove(waitingChatID);
                }
            }
        }
    }

    /**
     * 从历史消息中获取具体某条消息数据
     */
    private ChatMsgEntity getChatMessage(List<ChatMsgEntity> chatitems, String commentid) {
        try {
            if (chatitems.size() > 0) {
                for (ChatMsgEntity chatEntity : chatitems) {
                    // A null commentid or list ends in the catch and returns null.
                    if (commentid.equals(chatEntity.getCommentid())) {
                        return chatEntity;
                    }
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * 收到撤回消息 从历史列表中删除该消息
     */
    private void deleteChatMessage(List<ChatMsgEntity> chatitems, String commentid) {
        try {
            if (chatitems.size() > 0) {
                for (ChatMsgEntity chatEntity : chatitems) {
                    // Only the first match is removed, and entries whose operatetype is "2" are
                    // kept.
                    if (commentid.equals(chatEntity.getCommentid()) && !"2".equals(chatEntity.getOperatetype())) {
                        chatitems.remove(chatEntity);
                        // Returning right after remove stops the for-each from stepping over the
                        // changed list.
                        return;
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 通过网址获取语音时长
     */
    private void getChatAudioMessagelength(ChatMsgEntity chatMsgEntity) {
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            String dataURL = chatMsgEntity.getAudioUrl();
            // msgType 5 requests t=2; every other type requests t=1.
            if (chatMsgEntity.getMsgType() == 5) {
                dataURL += "?t=2";
            } else {
                dataURL += "?t=1";
            }
            // o= is the entity's name when present, otherwise the login name; s= always comes from
            // the "ma" login result.
            if (!TextUtils.isEmpty(chatMsgEntity.getName())) {
                String finalUrl = dataURL + "&o=" + chatMsgEntity.getName();
                finalUrl += "&s=" + MyApplication.getInstance().getAppRunData().loginResult.get("ma");
                mediaPlayer.setDataSource(finalUrl);
            } else {
                String finalUrl = dataURL + "&o=" + MyApplication.getInstance().getAppRunData().loginName;
                finalUrl += "&s=" + MyApplication.getInstance().getAppRunData().loginResult.get("ma");
                mediaPlayer.setDataSource(finalUrl);
            }

            // prepare is synchronous and loads the stream, so this call blocks its thread.
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            if (duration != 0) {
                // Duration is in milliseconds and is truncated, e.g. 7450 gives "7''".
                chatMsgEntity.setAudioLength(duration / 1000 + "''");//取秒
                mediaPlayer.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 判读是否对应某选中员工
     *
     * @param zhuanjiefrom
     */
    private boolean isTishi(String zhuanjiefrom) {
        // Returns false when no mates are selected or the input is empty; the match is exact and
        // case-sensitive.
        if (selectMates != null && !TextUtils.isEmpty(zhuanjiefrom)) {
            for (String mate : selectMates) {
                if (zhuanjiefrom.equals(mate)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String getFileOrPic(String data, ChatMsgEntity chatMsgEntity) {
        // 文件
        String[] strings = data.split("\\|");
        if (strings.length > 1) {
            String[] strings1 = strings[1].split("&");
            // The URL is the whole second segment, parameters included.
            String url = strings[1];
            String hb = "";
            String file_type = "";
            String file_ex = "";
            String file_name = "";
            for (String s : strings1) {
                // For example "filename=a&fileex=.pdf" gives the name "a", the extension ".pdf"
                // and the display name "a.pdf".
                if (s.startsWith("filetype")) {
                    file_type = s.replace("filetype=", "");
                } else if (s.startsWith("filename")) {
                    file_name = s.replace("filename=", "");
                } else if (s.startsWith("fileex")) {
                    file_ex = s.replace("fileex=", "");
                } else if (s.startsWith("hb")) {
                    hb = s.replace("hb=", "");
                }
            }
            if ("1".equalsIgnoreCase(hb)) {
                url += "&big=1";
            }
            // 图片
            if ("0".equalsIgnoreCase(file_type)) {
                // htmlEncode escapes quotes so the URL stays inside the src attribute.
                data = String.format("<img style='width:200px;' src='%s' border=\"0\" />", TextUtils.htmlEncode(url));
            } else if (file_ex.contains("jpg") ||
                    file_ex.contains("JPG") ||
                    file_ex.contains("jpeg") ||
                    file_ex.contains("JPEG") ||
                    file_ex.contains("png") ||
                    file_ex.contains("PNG") ||
                    file_ex.contains("bmp") ||
                    file_ex.contains("BMP")) {
                data = String.format("<img style='width:200px;' src='%s' border=\"0\" />", TextUtils.htmlEncode(url));

            } else {
                // Non-image files become type 0 text entries that keep the URL for download.
                chatMsgEntity.setUrl(url);
                chatMsgEntity.setMsgType(0);
                data = "已发送文件，点击下载/打开    " + file_name + file_ex;
                chatMsgEntity.setText("已发送文件，点击下载/打开    " + file_name + file_ex);
                chatMsgEntity.setUrlName(file_name + file_ex);
            }
        }
        return data;
    }
}
