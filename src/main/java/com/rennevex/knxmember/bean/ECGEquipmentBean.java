package com.rennevex.knxmember.bean;

// bound ECG device entry; the lists in BindHeartInstrumentFourthActivity, UpgradeActivity, BindBloodSugarActivity read no member
public class ECGEquipmentBean {
}
