package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

/**
 * holds received data that was found to be erroneous, together with the index of the error
 */
public class ErrorReceiveData {
    private byte[] mErrorData;
    private int mErrorIndex;
    /**
     * Keeps the caller's array itself, so later changes to it show here. The index stays 0 until
     * setErrorIndex is called.
     */
    public ErrorReceiveData(byte[] data){
        mErrorData = data;
    }

    public byte[] getErrorData(){
        return mErrorData;
    }

    public void setErrorIndex(int index){
        mErrorIndex = index;
    }
    public int getErrorIndex(){
        return   mErrorIndex;
    }

}
