package com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help;

/** The initial letters of the city index, in the order the side bar shows them. */
public class Constants {
    public static final String[] CITY_TYPE = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
}
