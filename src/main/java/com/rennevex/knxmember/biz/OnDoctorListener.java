/*
 * Callbacks that receive a DoctorVo on success or a failure message.
 */
package com.rennevex.knxmember.biz;

import com.rennevex.knxmember.bean.DoctorVo;

public interface OnDoctorListener {
    void loginSuccess(DoctorVo doctorVo);

    void loginFailed(String s);
}
