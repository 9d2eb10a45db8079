/*
 * Drives a login from the view: it shows loading and reads the name, password and login type from
 * the view. It then hands them, with an empty string as the fourth argument, to a UserBiz built in
 * the constructor. Both outcomes are posted through a Handler. There the view either opens the
 * main screen with the returned user or shows the failure message, and then hides the loading
 * state.
 */
package com.rennevex.knxmember.presenter;

import android.os.Handler;

import com.rennevex.knxmember.IUserLoginView;
import com.rennevex.knxmember.bean.User;
import com.rennevex.knxmember.biz.IUserBiz;
import com.rennevex.knxmember.biz.OnLoginListener;
import com.rennevex.knxmember.biz.UserBiz;

//负责View 和 Biz 交互类
public class UserLoginPresenter {
    private IUserLoginView userLoginView;
    private IUserBiz userBiz;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the presenter, so the
     * callbacks run there; on a thread without a Looper this field initializer throws.
     */
    private Handler mHandler = new Handler();

    public UserLoginPresenter(IUserLoginView userLoginView) {
        this.userLoginView = userLoginView;
        this.userBiz = new UserBiz();
    }

    public void login() {
        userLoginView.showLoading();
        userBiz.login(userLoginView.getUserName(), userLoginView.getPassword(), userLoginView.getLogin_type(), new String(), new OnLoginListener() {
            @Override
            public void loginSuccess(final User user) {
                // The listener may be called off that thread, so the view calls are posted rather
                // than made here directly.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        userLoginView.toMainActivity(user);
                        userLoginView.hideLoading();
                    }
                });
            }

            @Override
            public void loginFailed( final String message) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        userLoginView.showFailedError(message);
                        userLoginView.hideLoading();
                    }
                });

            }
        });
    }

}
