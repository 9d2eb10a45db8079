/*
 * One measurement held as a name and a value, both plain strings; there are only getters and no
 * setters.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.bean;

import java.io.Serializable;

// Urls.getMedicineNewsList (/member/rehab/<uid>/measure_list), one measured value in HistoryBeanDatas.content
public class HistoryBeanContent implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
