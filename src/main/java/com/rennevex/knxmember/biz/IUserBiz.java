/*
 * Declares a login from credentials, type and code, answered through OnLoginListener.
 */
package com.rennevex.knxmember.biz;

public interface IUserBiz {


    public void login(String userName, String password, String logintype,
                      String logincode, OnLoginListener loginListener);

}
