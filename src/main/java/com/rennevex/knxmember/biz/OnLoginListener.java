/*
 * Callbacks that receive a parsed User on success or a failure message.
 */
package com.rennevex.knxmember.biz;

import com.rennevex.knxmember.bean.User;

public interface OnLoginListener {
    void loginSuccess(User user);

    void loginFailed(String s);
}
