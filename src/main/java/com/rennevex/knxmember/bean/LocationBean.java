package com.rennevex.knxmember.bean;

// location of NavigationActivity; the screen reads no member
public class LocationBean {
}
