/*
 * Holds the logged-in user's permission bitmask, parsed once from the login result, and answers
 * permission questions about it. Each question tests a single bit. Bit 2 marks an administrator,
 * who is never subject to a "forbid" rule and always passes an "allow" rule. One shared instance
 * is created lazily by getInstance, which also updates the context used for the warning shown when
 * the mask could not be read.
 */
package com.brilenor.app.util;

import android.app.Activity;
import android.content.Context;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.view.util.AlerterUtil;

public class PurviewUtil {
    /**
     * The shared instance; purview is read only when this is first created, and later getInstance
     * calls reuse that value.
     */
    public static PurviewUtil purviewUtil;
    private Context context;
    /**
     * Stored in purview when parsing fails; validatePurview is the only code that compares against
     * it.
     */
    private long PURVIEW_ERROR = -9995L;
    public long purview;

    /**
     * The mask is parsed from the "purview" entry of the login result. A missing entry or a
     * non-numeric value stores the sentinel. The check here runs before any context is set, so it
     * can only log, never alert.
     */
    public PurviewUtil() {
        try {
            purview = Long.parseLong(MyApplication.getInstance().getAppRunData().loginResult.get("purview"));
        } catch (Exception e) {
            LogUtil.e("PurviewUtil", "权限获取失败");
            purview = PURVIEW_ERROR;
        }
        validatePurview();
    }

    /**
     * Only the first call constructs the object and repeats the check, now with a context so the
     * warning can appear. Every call replaces the stored context with the one passed in.
     */
    public static PurviewUtil getInstance(Context context) {
        if (purviewUtil == null) {
            purviewUtil = new PurviewUtil();
            purviewUtil.context = context;
            purviewUtil.validatePurview();
        }
        purviewUtil.context = context;
        return purviewUtil;
    }

    /**
     * The alert needs both the sentinel and an Activity context; instanceof already rules out
     * null.
     */
    private boolean validatePurview() {
        if (purview == PURVIEW_ERROR && context != null && context instanceof Activity) {
            AlerterUtil.showAlertWarn((Activity) context, "", "权限获取失败");
            return false;
        }
        return (purview != PURVIEW_ERROR);
    }

    /**
     * 判断是否管理员
     */
    public boolean isAdmin() {
        // Bit 2 marks an administrator; every other check consults this first.
        if ((purview & 2L) != 0) {
            return true;
        }
        return false;
    }

    /**
     * 权限：禁止快速邀请
     *
     * @return true 权限开启有权限，false 权限关闭无权限
     */
    public boolean authorityOfForbidQuicklyInvite() {
        boolean permisson = false;
        // "Forbid" checks return true only for a non-admin whose bit is set; for these single bits
        // below bit 63, "> 0" behaves the same as "!= 0".
        if (!isAdmin() && (purview & 0x1000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止自定义邀请
     */
    public boolean authorityOfForbidDirectChatInvite() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x1000000000000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止受限邀请
     */
    public boolean authorityOfForbidConstraintInvite() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x200000000000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止查看其他客服会话
     */
    public boolean isProhibitSeeOtherOperatorDialogue() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x8000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：允许查看自己的留言
     */
    public boolean isAllowSeeLeaveMessage() {
        boolean permisson = false;
        // "Allow" checks succeed either when the bit is set or when the user is an admin.
        if ((purview & 0x200L) != 0 || isAdmin()) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止查看其他部门的留言
     */
    public boolean isProhibitSeeOtherDeptLeaveMessage() {
        boolean permisson = false;
        // Also a "forbid" check: an admin with this bit set still gets false.
        if ((purview & 0x200000000L) != 0 && !isAdmin()) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：允许删除留言
     */
    public boolean isAllowSeeDeleteLeaveMessage() {
        boolean permisson = false;
        if ((purview & 0x100000000L) != 0 || isAdmin()) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止加入其他客服正在服务 的客户
     */
    public boolean isProhibitJoinOtherOperatorDialogue() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x800000L) > 0) {
            permisson = true;
        }
        return permisson;
    }


    /**
     * 获得权限：禁止修改客户名称
     */
    public boolean authorityOfForbidChangClientName() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x10000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止查看最近快捷语
     */
    public boolean authorityOfForbidLookQuicklyCommentContent() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x20000000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止屏蔽客户
     */
    public boolean authorityOfForbidShieldClient() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x800000000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止删除会话
     */
    public boolean authorityOfForbidDeleteChating() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x1000000000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止结束会话
     */
    public boolean authorityOfForbidEndingChating() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x2000000000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止查看用户的搜索关键词
     */
    public boolean authorityOfForbidLookSearchingKeyWord() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x2000000000000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止发送评价
     */
    public boolean authorityOfForbidRequestPraise() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x800000000000000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止切换常用/离开
     */
    public boolean authorityOfForbidSettingChattingType() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x1000000000000000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止设置客户分类
     */
    public boolean authorityOfForbidSettingClientType() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x4000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止查看客户的所有会话
     */
    public boolean authorityOfForbidLookOtherChatMessage() {
        boolean permisson = false;
        // Bit 62 is the highest bit tested here; it is still positive as a long, so "> 0" holds
        // whenever it is set.
        if (!isAdmin() && (purview & 0x4000000000000000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止显示未分配访客IP
     */
    public boolean authorityOfForbidShowNoWiewIp() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x10000000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

    /**
     * 获得权限：禁止客服给机器人发送消息
     */
    public boolean forbidKFSendMessageToJQR() {
        boolean permisson = false;
        if (!isAdmin() && (purview & 0x200000000000000L) > 0) {
            permisson = true;
        }
        return permisson;
    }

}
