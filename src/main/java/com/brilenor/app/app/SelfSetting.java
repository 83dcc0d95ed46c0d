package com.brilenor.app.app;

import com.brilenor.app.util.SharePreferenceUtil;

public class SelfSetting {
    public static Boolean see_inputting = false;
    public static String SEE_INPUTTING_KEY = "see_inputting_key";
    //是否同步输入状态到百度
    public static Boolean IsOpenSyncInputStateToBaidu = true;
    //是否默认显示软键盘
    public static Boolean IsShowSoftKeyBoard = false;
    //缓存值所属的key
    private static String see_inputting_key = null;
    /**
     * Once the cached flag is true for the same key, the stored preference is not read again. The key is site +
     * loginName + SEE_INPUTTING_KEY, so each account on each site has its own setting.
     */
    public static Boolean getSee_inputting(){
        String key = MyApplication.getInstance().getAppRunData().site
                +MyApplication.getInstance().getAppRunData().loginName+SEE_INPUTTING_KEY;
        if (see_inputting && key.equals(see_inputting_key)){
            return true;
        }
        see_inputting_key = key;

        if (SharePreferenceUtil.isContains(key)){
            see_inputting = SharePreferenceUtil.getBooleanSP(key);
        }else {
            // With no stored value, the default is true, and it is written back so later reads
            // find it.
            SharePreferenceUtil.setBooleanSP(key,true);
            see_inputting = true;
        }
        return see_inputting;
    }
}
