package com.rennevex.knxmember.bean;

import java.io.Serializable;

// doctor fee object inside DoctorDatas (DoctorVo); no caller reads its members
public class DoctorFee implements Serializable {
}
