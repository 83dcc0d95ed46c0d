package com.brilenor.app.app;

import com.brilenor.app.util.SharePreferenceUtil;

public class SelfSetting {
    public static Boolean see_inputting = false;
    public static String SEE_INPUTTING_KEY = "see_inputting_key";
    //是否同步输入状态到百度
    public static Boolean IsOpenSyncInputStateToBaidu = true;
    //是否默认显示软键盘
    public static Boolean IsShowSoftKeyBoard = false;
    /**
     * Once the cached flag is true, the stored preference is no longer read. The key is site +
     * loginName + SEE_INPUTTING_KEY, so each account on each site has its own setting.
     */
    public static Boolean getSee_inputting(){
        if (see_inputting){
            return true;
        }

        if (SharePreferenceUtil.isContains(MyApplication.getInstance().getAppRunData().site
                +MyApplication.getInstance().getAppRunData().loginName+SEE_INPUTTING_KEY)){
            see_inputting = SharePreferenceUtil.getBooleanSP(MyApplication.getInstance().getAppRunData().site
                    +MyApplication.getInstance().getAppRunData().loginName+SEE_INPUTTING_KEY);
        }else {
            // With no stored value, the default is true, and it is written back so later reads
            // find it.
            SharePreferenceUtil.setBooleanSP(MyApplication.getInstance().getAppRunData().site
                    +MyApplication.getInstance().getAppRunData().loginName+SEE_INPUTTING_KEY,true);
            see_inputting = true;
        }
        return see_inputting;
    }
}
