/*
 * Declares the IM client's setup steps: initialization and callback registration.
 */
package com.belvelor.android.us.im.impl;

/**
 * IM客户端管理接口：初始化和回调注册
 */
public interface ImplYIMClientManager {

    void iMInit();

    void registerCallback();
}
