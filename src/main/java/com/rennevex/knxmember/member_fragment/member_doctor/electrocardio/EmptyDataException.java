/*
 * Checked exception whose getMessage and toString return fixed text, whatever message the
 * superclass holds.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

public class EmptyDataException extends Exception {
    public String getMessage(){
        super.getMessage();
        return "empty message";
    }
    public String toString(){
        return "empty data from bluetooth device";
    }
}
