/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.rennevex.knxmember.bean;

public class BSMeaInfoBean {
}
