package com.brilenor.app.push;

import cn.jpush.android.service.JCommonService;

/**
 * 继承 JCommonService 以使用公共服务功能
 */
public class UserService extends JCommonService {
}
