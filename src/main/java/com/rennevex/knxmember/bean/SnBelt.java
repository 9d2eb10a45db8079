/*
 * Carries one stop date as text inside a single datas object, so callers null-check getDatas() and
 * parse the date before comparing it.
 */
package com.rennevex.knxmember.bean;

// Urls.getSnBelt (/device/device/<uid>/sn_belt), BindHeartInstrumentFourthActivity (service stop date)
public class SnBelt {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String stop_date;

        public String getStop_date() {
            return stop_date;
        }
    }
}
