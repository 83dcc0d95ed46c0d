/*
 * Builds the chat lists for several views by filtering the shared session map from
 * MyApplication.getChattb(), and updates shared counters in MyApplication as it goes. Each public
 * method walks the whole map, drops entries that fail DomainUtils.validateDomain, and selects by
 * the type code string and by the operator name compared with the logged-in name. The self and
 * robot lists can hide conversations whose stored messages, taken from getChatitem by session id,
 * hold no guest message; a global flag or a per-visitor-source flag in the run data turns this on.
 * The PAIXU setting decides which entries are moved to the front of a result. The counters are
 * reset and recounted only by getWaitingChatList and getSelfChatList, so anything that reads them
 * needs those calls to have run first.
 */
package com.brilenor.app.business.dialogue.business;

import android.text.TextUtils;
import android.util.Log;

import com.brilenor.app.app.AppSet;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.dialogue.DomainUtils;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.heart.model.ChatMsgEntity;
import com.brilenor.app.business.workmate.business.WorkmateBusiness;
import com.brilenor.app.business.workmate.model.WorkmateBean;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

/**
 * Holds no fields, so each call rebuilds its list from the application singleton and returns a new
 * Vector that the caller owns.
 */
public class HeartDataInitialization {

    /**
     * Returns chats of type dengdaiyingda that are not held by the robot operator, and recounts
     * waitCount and currentClientCount in the same pass.
     */
    public List<ChatBean> getWaitingChatList() {
        // Both counters are zeroed before the loop, so they reflect only the latest call; an
        // exception on one entry skips that entry's increments but leaves the counts already made.
        MyApplication.getInstance().waitCount = 0;
        MyApplication.getInstance().currentClientCount = 0;
        // 客源等待应答
        List<ChatBean> waitList = new Vector<>();
        // If the map is null, entrySet throws inside the outer try, and the method returns an
        // empty list with both counters at zero.
        Map<String, ChatBean> chatList = MyApplication.getInstance().getChattb();
        try {
            for (Map.Entry<String, ChatBean> entry : chatList.entrySet()) {
                try {
                    ChatBean chatBean = entry.getValue();
                    if (!DomainUtils.validateDomain(chatBean)) {
                        continue;
                    }
                    // For example, three entries typed dengdaiyingda with a human operator,
                    // dengdaiyingda with the robot operator, and fangwenzhong give a list of one,
                    // waitCount 1 and currentClientCount 3.
                    if ("dengdaiyingda".equals(chatBean.getType()) && !"智能机器人".equalsIgnoreCase(chatBean.getOperator())) {
                        waitList.add(chatBean);
                        MyApplication.getInstance().waitCount++;
                    }
                    // Counted for every operator, robot included, so currentClientCount can exceed
                    // waitCount plus the other lists built here.
                    if ("dengdaiyingda".equals(chatBean.getType()) || "duihuazhong".equals(chatBean.getType())
                            || "zhuanjiezhong".equals(chatBean.getType()) || "fangwenzhong".equals(chatBean.getType())
                            || "yaoqingzhong".equals(chatBean.getType())) {
                        MyApplication.getInstance().currentClientCount++;
                    }

                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        return waitList;
    }

    /**
     * Returns every domain-valid chat of type fangwenzhong, in map iteration order, with no
     * operator filter and no counters touched.
     */
    public List<ChatBean> getVisitingChatList() {
        // 客源访客中
        List<ChatBean> visitingList = new Vector<ChatBean>();
        Map<String, ChatBean> chatList = MyApplication.getInstance()
                .getChattb();
        try {
            for (Map.Entry<String, ChatBean> entry : chatList.entrySet()) {
                try {
                    ChatBean chatBean = entry.getValue();
                    if (!DomainUtils.validateDomain(chatBean)) {
                        continue;
                    }
                    if ("fangwenzhong".equals(chatBean.getType())) {
                        visitingList.add(chatBean);
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        } catch (Exception e) {
        }

        return visitingList;
    }

    /**
     * Returns every domain-valid chat of type yilikai, in map iteration order; these are the same
     * entries that getJiQiRenChatList skips.
     */
    public List<ChatBean> getLeftChatList() {
        // 客源已离开
        List<ChatBean> leftList = new Vector<ChatBean>();
        Map<String, ChatBean> chatList = MyApplication.getInstance()
                .getChattb();
        try {
            for (Map.Entry<String, ChatBean> entry : chatList.entrySet()) {
                try {
                    ChatBean chatBean = entry.getValue();
                    if (!DomainUtils.validateDomain(chatBean)) {
                        continue;
                    }
                    if ("yilikai".equals(chatBean.getType())) {
                        leftList.add(chatBean);
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        } catch (Exception e) {
        }

        return leftList;
    }

    /**
     * Returns the logged-in user's active chats, recounts chatCount and chatWithMeCount, and fills
     * a blank cname from the name.
     */
    public List<ChatBean> getSelfChatList() {
        // Reset before the loop, so the counts cover only this call; they are incremented before
        // the hide check, so hidden chats are still counted.
        MyApplication.getInstance().chatCount = 0;
        MyApplication.getInstance().chatWithMeCount = 0;
        // 客源接待中
        List<ChatBean> selfList = new Vector<>();
        Map<String, ChatBean> chatList = MyApplication.getInstance().getChattb();
        try {

            for (Map.Entry<String, ChatBean> entry : chatList.entrySet()) {
                try {
                    ChatBean chatBean = entry.getValue();
                    // Runs before domain validation, so even entries that are then skipped get
                    // their cname filled in the shared map.
                    if (TextUtils.isEmpty(chatBean.getCname())) {
                        chatBean.setCname(chatBean.getName());
                    }
                    if (!DomainUtils.validateDomain(chatBean)) {
                        continue;
                    }
                    // chatCount includes duihuazhong chats of every operator, while
                    // chatWithMeCount adds only those whose operator matches loginName ignoring
                    // case.
                    if ("duihuazhong".equals(chatBean.getType())) {
                        MyApplication.getInstance().chatCount++;
                        // A null loginName makes equalsIgnoreCase throw; the inner catch then
                        // skips the entry.
                        if (MyApplication.getInstance().getAppRunData().loginName
                                .equalsIgnoreCase(chatBean.getOperator())) {
                            MyApplication.getInstance().chatWithMeCount++;
                        }
                    }
                    // Only sessions owned by this login and typed duihuazhong, neibuduihua,
                    // yaoqingzhong, dengdaiyingda or zhuanjiezhong reach the list.
                    if (MyApplication.getInstance().getAppRunData().loginName
                            .equalsIgnoreCase(chatBean.getOperator())) {
                        if (("duihuazhong".equals(chatBean.getType())
                                || "neibuduihua".equals(chatBean.getType())
                                || "yaoqingzhong".equals(chatBean.getType())
                                || "dengdaiyingda".equals(chatBean.getType())
                                || "zhuanjiezhong".equals(chatBean.getType()))) {
                            // The hide check applies when the global isGoneNoMessage is set, or
                            // when the chat's visitor source code matches one of the listed
                            // sources and that source's own flag is set.
                            if (MyApplication.getInstance().getAppRunData().isGoneNoMessage ||
                                    (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.Douyin.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageDy) ||
                                    (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.WeiXinGongZhongHao.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageWxGzh) ||
                                    (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SWTChat.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageSwt) ||
                                    (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SoGouTG.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageSgTg) ||
                                    (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.UCTG.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageSmTg) ||
                                    (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.ByteDanceTG.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageTtDy) ||
                                    (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SanLiuLing.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessage360) ||
                                    (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.TengXunGuangGaoTG.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageTxGg) ||
                                    (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.BaiDuTGNotSwtChat.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageBdTg) ||
                                    (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.KuaiShou.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageKsTg)) {
                                Log.e("mylog", "进来了");
                                // Only duihuazhong chats can be hidden; a missing or empty message
                                // list keeps the chat, because there is nothing to inspect.
                                if ("duihuazhong".equals(chatBean.getType())) {
                                    List<ChatMsgEntity> chatMsgEntities = MyApplication.getInstance().getChatitem().get(chatBean.getSessionid());
                                    if (chatMsgEntities != null && chatMsgEntities.size() > 0) {
                                        // One visitor source uses the stricter check, which
                                        // ignores a fixed text, and all others use the plain
                                        // msgType 0 test.
                                        if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.Douyin.getCode()) {
                                            if (!isContaisGuestMessageDouyin(chatMsgEntities)) {
                                                continue;
                                            }
                                        } else {
                                            if (!isContaisGuestMessage(chatMsgEntities)) {
                                                continue;
                                            }
                                        }
                                    }
                                }
                            }

                            // For PAIXU 0 or 2, sessions in getMyChatCountList go to the front:
                            // iterating A (listed), B, C (listed) gives [C, A, B], since each
                            // front insert pushes earlier ones back.
                            if (MyApplication.getInstance().getAppRunData().PAIXU == 0 ||
                                    2 == MyApplication.getInstance().getAppRunData().PAIXU) {
                                if (MyApplication.getInstance().getMyChatCountList().containsKey(chatBean.getSessionid())) {
                                    selfList.add(0, chatBean);
                                } else {
                                    selfList.add(chatBean);
                                }
                            } else {
                                // For PAIXU 1 the same front-insert rule uses isHasCashName
                                // instead of the count map.
                                if (1 == MyApplication.getInstance().getAppRunData().PAIXU) {
                                    if (chatBean.isHasCashName()) {
                                        selfList.add(0, chatBean);
                                    } else {
                                        selfList.add(chatBean);
                                    }
                                } else {
                                    // Any other PAIXU value keeps plain map iteration order.
                                    selfList.add(chatBean);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    continue;
                }
            }
        } catch (Exception e) {
        }

        return selfList;
    }

    /**
     * Returns true at the first message with msgType 0; an empty list returns false, but callers
     * only call it for non-empty lists.
     */
    private boolean isContaisGuestMessage(List<ChatMsgEntity> list) {
        for (ChatMsgEntity chatMsgEntity : list) {
            if (chatMsgEntity.getMsgType() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as isContaisGuestMessage, except a msgType 0 message whose text equals the one fixed
     * string does not count, so a list holding only that message returns false; Objects.equals
     * keeps a null text from throwing.
     */
    private boolean isContaisGuestMessageDouyin(List<ChatMsgEntity> list) {
        for (ChatMsgEntity chatMsgEntity : list) {
            if (chatMsgEntity.getMsgType() == 0 && !Objects.equals(chatMsgEntity.getText(), "好友进入对话窗口")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns active chats held by the selected workmates other than the logged-in user, narrowed
     * further by the Operator filter in MyApplication.
     */
    public List<ChatBean> getWorkMateChatList() {
        // 客源工作伙伴
        List<ChatBean> workmateList = new Vector<ChatBean>();
        WorkmateBusiness workmateBusiness = new WorkmateBusiness();
        // Called outside the try blocks, so an exception from WorkmateBusiness reaches the caller
        // instead of yielding an empty list.
        List<WorkmateBean> workmates = workmateBusiness.getSelectWorkmate();

        Map<String, ChatBean> chatList = MyApplication.getInstance()
                .getChattb();
        try {
            for (Map.Entry<String, ChatBean> entry : chatList.entrySet()) {
                try {
                    ChatBean chatBean = entry.getValue();
                    if (!DomainUtils.validateDomain(chatBean)) {
                        continue;
                    }
                    // An empty Operator or the value 全部 lets every operator through; any other
                    // value must equal the chat's operator exactly, case included.
                    if (!TextUtils.isEmpty(MyApplication.getInstance().Operator)
                            && !MyApplication.getInstance().Operator
                            .equals("全部")
                            && !MyApplication.getInstance().Operator
                            .equals(chatBean.getOperator())) {
                        continue;
                    }
                    // 如果是本人则不加入到工作伙伴列表
                    if (MyApplication.getInstance().getAppRunData().loginName
                            .equalsIgnoreCase(chatBean.getOperator())) {
                        continue;
                    }
                    // Chats held by the logged-in user were dropped just above, matching
                    // case-insensitively; this step keeps only operators named in the selected
                    // workmates.
                    if (!isSelectWorkmate(chatBean.getOperator(), workmates)) {
                        continue;
                    }
                    if ("duihuazhong".equals(chatBean.getType())
                            || "neibuduihua".equals(chatBean.getType())
                            || "yaoqingzhong".equals(chatBean.getType())
                            || "dengdaiyingda".equals(chatBean.getType())
                            || "zhuanjiezhong".equals(chatBean.getType())) {
                        // Only the global isGoneNoMessage flag is checked here; the per-source
                        // flags used by the self and robot lists play no part.
                        if (MyApplication.getInstance().getAppRunData().isGoneNoMessage &&
                                "duihuazhong".equals(chatBean.getType())) {
                            List<ChatMsgEntity> chatMsgEntities = MyApplication.getInstance().getChatitem().get(chatBean.getSessionid());
                            if (chatMsgEntities != null && chatMsgEntities.size() > 0) {
                                if (!isContaisGuestMessage(chatMsgEntities)) {
                                    continue;
                                }
                            }

                        }
                        // Unlike the self list, PAIXU 0 or 2 adds no front placement here, and
                        // entries stay in map iteration order.
                        if (MyApplication.getInstance().getAppRunData().PAIXU == 0 ||
                                2 == MyApplication.getInstance().getAppRunData().PAIXU) {
                            workmateList.add(chatBean);
                        } else {
                            if (1 == MyApplication.getInstance().getAppRunData().PAIXU) {
                                if (chatBean.isHasCashName()) {
                                    workmateList.add(0, chatBean);
                                } else {
                                    workmateList.add(chatBean);
                                }
                            } else {
                                workmateList.add(chatBean);
                            }
                        }

                    }
                } catch (Exception e) {
                    continue;
                }
            }
        } catch (Exception e) {
        }

        return workmateList;
    }

    /**
     * Returns domain-valid chats held by the robot operator that are not yilikai and are not
     * marked as robot replies in the waiting queue.
     */
    public List<ChatBean> getJiQiRenChatList() {
        List<ChatBean> robotList = new Vector<ChatBean>();
        Map<String, ChatBean> chatList = MyApplication.getInstance()
                .getChattb();
        try {
            for (Map.Entry<String, ChatBean> entry : chatList.entrySet()) {
                try {
                    ChatBean chatBean = entry.getValue();
                    if (!DomainUtils.validateDomain(chatBean)) {
                        continue;
                    }
                    // Left chats are skipped before the operator test, so a robot chat that has
                    // ended never appears here.
                    if ("yilikai".equals(chatBean.getType())) {
                        continue;
                    }
                    // These are the robot-operator chats that getWaitingChatList leaves out of its
                    // list and out of waitCount.
                    if ("智能机器人".equalsIgnoreCase(chatBean.getOperator())) {
                        // Any non-zero value skips the chat, so only entries with exactly 0 are
                        // listed.
                        if (chatBean.getRobotReceiveInWaitAnswer() != 0) {
                            continue;
                        }
                        boolean isGoneNoMessage = MyApplication.getInstance().getAppRunData().isGoneNoMessage;
                        if (MyApplication.getInstance().getAppRunData().isGoneNoMessage ||
                                (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.Douyin.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageDy) ||
                                (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.WeiXinGongZhongHao.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageWxGzh) ||
                                (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SWTChat.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageSwt) ||
                                (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SoGouTG.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageSgTg) ||
                                (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.UCTG.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageSmTg) ||
                                (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.ByteDanceTG.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageTtDy) ||
                                (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SanLiuLing.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessage360) ||
                                (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.TengXunGuangGaoTG.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageTxGg) ||
                                (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.BaiDuTGNotSwtChat.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageBdTg) ||
                                (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.KuaiShou.getCode() && MyApplication.getInstance().getAppRunData().isGoneNoMessageKsTg)) {
                            // Same hide rule as in getSelfChatList: only duihuazhong chats with a
                            // non-empty stored message list and no qualifying guest message are
                            // dropped.
                            if ("duihuazhong".equals(chatBean.getType())) {
                                List<ChatMsgEntity> chatMsgEntities = MyApplication.getInstance().getChatitem().get(chatBean.getSessionid());
                                if (chatMsgEntities != null && chatMsgEntities.size() > 0) {
                                    if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.Douyin.getCode()) {
                                        if (!isContaisGuestMessageDouyin(chatMsgEntities)) {
                                            continue;
                                        }
                                    } else {
                                        if (!isContaisGuestMessage(chatMsgEntities)) {
                                            continue;
                                        }
                                    }
                                }

                            }
                        }
                        // Same ordering as getSelfChatList: count-map sessions for PAIXU 0 or 2,
                        // cash-name chats for PAIXU 1, each moved to the front in reverse
                        // iteration order.
                        if (MyApplication.getInstance().getAppRunData().PAIXU == 0 ||
                                2 == MyApplication.getInstance().getAppRunData().PAIXU) {
                            if (MyApplication.getInstance().getMyChatCountList().containsKey(chatBean.getSessionid())) {
                                robotList.add(0, chatBean);
                            } else {
                                robotList.add(chatBean);
                            }
                        } else {
                            if (1 == MyApplication.getInstance().getAppRunData().PAIXU) {
                                if (chatBean.isHasCashName()) {
                                    robotList.add(0, chatBean);
                                } else {
                                    robotList.add(chatBean);
                                }
                            } else {
                                robotList.add(chatBean);
                            }
                        }

                    }
                } catch (Exception e) {
                    continue;
                }
            }
        } catch (Exception e) {
        }
        return robotList;
    }

    /**
     * 判断该客服是否在选中的工作伙伴中
     *
     * @param staffName        客服名称
     * @param workmateBeanList 选中的工作伙伴
     * @return boolean
     */
    private boolean isSelectWorkmate(String staffName, List<WorkmateBean> workmateBeanList) {
        // A null or empty selection returns false, so with no selected workmates
        // getWorkMateChatList returns an empty list.
        if (workmateBeanList == null || workmateBeanList.size() == 0) {
            return false;
        }
        for (WorkmateBean workmateBean : workmateBeanList) {
            // Compares case-sensitively, unlike the loginName checks; a null staffName throws
            // here, and the caller's catch then skips that chat.
            if (!staffName.equals(workmateBean.getName())) {
                continue;
            }
            return true;
        }
        return false;
    }

}
