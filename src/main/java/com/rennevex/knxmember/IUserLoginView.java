package com.rennevex.knxmember;

import com.rennevex.knxmember.bean.User;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface IUserLoginView {

    /**
     * 显示正在刷新对话框
     */
    void showLoading();

    /**
     * 隐藏正在刷新对话框
     */
    void hideLoading();

    /**
     * login请求结果返回
     */
    void toMainActivity(User user);

    /**
     * 显示请求失败消息
     */
    void showFailedError(String str);

    /**
     * 获取输入的用户名
     */
    String getUserName();

    /**
     * 获取输入的密码
     */
    String getPassword();
    /**
     * 获取登录类型
     */
    String getLogin_type();
}
