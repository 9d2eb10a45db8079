/*
 * Declares a doctor lookup that reports its outcome through OnDoctorListener.
 */
package com.rennevex.knxmember.biz;

public interface IUDoctorBiz {
    void doctor(OnDoctorListener loginListener);
}
