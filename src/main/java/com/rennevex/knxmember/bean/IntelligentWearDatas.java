/*
 * Holds one code and name pair as two strings. Values come in only through the two-argument
 * constructor, since the class has no setters, and are read back through the getters.
 */
package com.rennevex.knxmember.bean;

public class IntelligentWearDatas {
    private String type_code;
    private String type_name;

    public String getType_code() {
        return type_code;
    }

    public String getType_name() {
        return type_name;
    }

    public IntelligentWearDatas() {
    }

    public IntelligentWearDatas(String type_code, String type_name) {
        this.type_code = type_code;
        this.type_name = type_name;
    }

    /**
     * Wraps each value in single quotes, so a null name still prints, e.g.
     * IntelligentWearDatas{type_code='A', type_name='null'}.
     */
    @Override
    public String toString() {
        return "IntelligentWearDatas{" +
                "type_code='" + type_code + '\'' +
                ", type_name='" + type_name + '\'' +
                '}';
    }
}
