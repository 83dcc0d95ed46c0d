/*
 * Decides whether a chat session may be shown by running its ChatBean through a fixed order of
 * checks that read the shared run data from MyApplication. The checks are the authorization flag,
 * the session type, the configured domain setting, the xst fields and wxtag. A session that passes
 * none of these is shown only if the text of one of its tracked messages contains one of the
 * pipe-separated domains.
 */
package com.brilenor.app.business.dialogue;

import android.text.TextUtils;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.heart.model.ChatMsgEntity;

import java.util.List;

public class DomainUtils {

    private static String SITE_LIST = "LGN50496114|";


    /**
     * 判断当前网站是否需要已经授权过, 如果网站没经过授权, 则不展示当前的会话名单
     *
     * @return true: 授权过.
     */
    public static boolean validateDomain(ChatBean chatBean) {

        // When authorFlg is off, no check applies and every session passes.
        if (!MyApplication.getInstance().getAppRunData().authorFlg) {
            return true;
        }

        // A session with no type is rejected before the domain setting is even read.
        if (TextUtils.isEmpty(chatBean.getType())) {
            return false;
        }

        // An empty domain setting means there is no restriction.
        if (TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().domain)) {
            return true;
        }

        if (!TextUtils.isEmpty(chatBean.getXst())) {
            if (TextUtils.isEmpty(chatBean.getXstnotice()) || chatBean.getXstnotice().toLowerCase().contains("xst%7csbox")) {
                return true;
            }
        }


        if (chatBean.getWxtag() != 0) {
            return true;
        }

        // Tracked messages are looked up by session id, and a session with none is hidden.
        List<ChatMsgEntity> list = (List) MyApplication.getInstance().getTrackitem().get(chatBean.getSessionid());

        if (list == null || list.size() == 0) {
            return false;
        }

        // The split takes a regex, so the pipe is escaped: "a.com|b.com" gives {"a.com", "b.com"}.
        String[] domainList = MyApplication.getInstance().getAppRunData().domain.split("\\|");

        for (ChatMsgEntity msgEntity : list) {
            if (isContainDomain(domainList, msgEntity.getText())) {
                return true;
            }
        }

        return false;
    }


    private static boolean isContainDomain(String[] domainList, String url) {

        if (domainList == null) {
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        for (String domain : domainList) {
            domain = domain.trim().toLowerCase();
            // Blank entries, such as the one a trailing "|" leaves, are skipped, since indexOf("")
            // is 0 and would match any url.
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            if (url.indexOf(domain) > -1) {
                return true;
            }
        }
        return false;
    }


    /**
     * 不需要站点授权
     */
    private static boolean validateSiteId() {
        if (SITE_LIST.contains(MyApplication.getInstance().getAppRunData().site)) {
            return true;
        }
        return false;
    }
}
