/*
 * A serializable record of one ECG monitoring upload: start time, deadline, the time an
 * abnormality was caught, the ECG file URL, physical state, remarks and status. All of these are
 * held as strings with plain accessors. Nothing is parsed or checked, so time formats and status
 * values are whatever the caller stores, and unset fields stay null.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;

public class ECGMonitoringUploadBean  implements Serializable {
    private String startingTime;
    private String ecgUrl;
    private String deadline;
    /**
     * Kept as text like startingTime and deadline; nothing here compares or orders the three
     * times.
     */
    private String catchAbnormalTime;
    private String physical_state;
    private String ecgRemarks;
    private String ecgStatus;

    public String getStartingTime() {
        return startingTime;
    }

    public void setStartingTime(String startingTime) {
        this.startingTime = startingTime;
    }

    public String getEcgUrl() {
        return ecgUrl;
    }

    public void setEcgUrl(String ecgUrl) {
        this.ecgUrl = ecgUrl;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getCatchAbnormalTime() {
        return catchAbnormalTime;
    }

    public void setCatchAbnormalTime(String catchAbnormalTime) {
        this.catchAbnormalTime = catchAbnormalTime;
    }

    public String getPhysical_state() {
        return physical_state;
    }

    public void setPhysical_state(String physical_state) {
        this.physical_state = physical_state;
    }

    public String getEcgRemarks() {
        return ecgRemarks;
    }

    public void setEcgRemarks(String ecgRemarks) {
        this.ecgRemarks = ecgRemarks;
    }

    public String getEcgStatus() {
        return ecgStatus;
    }

    public void setEcgStatus(String ecgStatus) {
        this.ecgStatus = ecgStatus;
    }

    @Override
    public String toString() {
        return "ECGMonitoringUploadBean{" +
                "startingTime='" + startingTime + '\'' +
                ", ecgUrl='" + ecgUrl + '\'' +
                ", deadline='" + deadline + '\'' +
                ", catchAbnormalTime='" + catchAbnormalTime + '\'' +
                ", physical_state='" + physical_state + '\'' +
                ", ecgRemarks='" + ecgRemarks + '\'' +
                ", ecgStatus='" + ecgStatus + '\'' +
                '}';
    }
}
