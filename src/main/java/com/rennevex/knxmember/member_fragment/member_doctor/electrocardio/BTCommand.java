/*
 * Collects raw Bluetooth ECG bytes and cuts them into checked packages. readData fills two
 * 800-byte buffers in turn, and a buffer holding at least 100 bytes is appended by dealReceiveData
 * to a looping store with 154000 usable bytes. A timer started in the constructor begins after 1.5
 * s and ticks every 16 ms, but it scans the store only while startCollectData has set ReadFlag.
 * checkAndConstructObject finds each header and XOR check, builds a CompletePackageData and sends
 * it to the preview and digest handlers; if it finds none, it reports the skipped bytes as error
 * data.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BTCommand {

	int BUFFER_LENGTH = 800;
	byte[] mBuffer1 = new byte[BUFFER_LENGTH];
	int mBuffer1Pointer = 0;
	byte[] mBuffer2 = new byte[BUFFER_LENGTH];
	int mBuffer2Pointer = 0;
	boolean mFlagWrite;

	private CompletePackageData completePackageData;

	private String Tag = "lyj";
	private int FLAG_TO_LEAD_DATA;
	private byte[] mDataToConstructObject;
	/**
	 * A scan waits for two packages' worth of bytes (530) past the read index, and a found package
	 * moves the read index forward by 265 whatever its real length.
	 */
	private int ATotalPackageLength = 265;

	/**
	 * Complete packages reach the handlers only while FLAG_TO_LEAD_DATA equals this value, 611.
	 */
	public static int  DEAL_PACKAGE_DATA= 211 + 400;
	
	public static int  DEAL_SWITCH_VIEW = 9527;

	private static BTCommand mBTCommand;

	/**
	 * Rewinds both buffer pointers and both store indices so new bytes overwrite the store from
	 * its start; ReadFlag and the timer are left as they are.
	 */
	public void resetAllData(){
		mBuffer1Pointer = 0;
		mBuffer2Pointer = 0;
		mIndexTotal = 0;
		mIndexTotalRead = 0;
		mListDataSet.clear();
	}

	public void setFlagHandler(int flag){
		FLAG_TO_LEAD_DATA = flag;
	}

	/**
	 * Only the read index is reset, so scanning restarts at the store's start over the bytes
	 * already written there.
	 */
	public void startCollectData(int FLAG_TO_LEAD_DATA){
		this.FLAG_TO_LEAD_DATA = FLAG_TO_LEAD_DATA;
		mIndexTotalRead = 0;
		startCheckData();
		Log.i(Tag,"------------------read and total's index:"+mIndexTotalRead+", "+mIndexTotal);
	}

	final Timer		timer;
	/**
	 * Written by callers and read on the Timer thread inside each tick.
	 */
	public volatile boolean	ReadFlag;

	public void cancelCheck(){
		ReadFlag = false;
	}

	private void startCheckData(){
		ReadFlag = true;
	}

	public BTCommand(){
		timer = new Timer();
		ReadFlag = false;

		BlockMaxCount = 20;
		mHead[0] = (byte) 0xAA;
		mHead[1] = 0x55;
		mHead[2] = (byte) 0xAA;

		// The 2000 bytes past the 154000 limit hold writes that run over it; dealReceiveData also
		// copies those bytes to the store's start, so a scan that crosses the wrap still sees
		// continuous data.
		mDataReceiveTotal = new byte[156000];
		MAX_EFFECTIVE_LENGTH = 154000;
		mIndexTotal = 0;
		mIndexTotalRead = 0;

		mListDataSet = new ArrayList<CompletePackageData>();

		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Uses the same monitor as the synchronized dealReceiveData, so a scan never runs
				// while a write is half done.
				synchronized (BTCommand.this) {
				if(ReadFlag){
					if(mIndexTotalRead < MAX_EFFECTIVE_LENGTH){
						// Scans only when 530 written bytes lie past the read index, which fills
						// the whole window passed to checkAndConstructObject.
						if(mIndexTotalRead < mIndexTotal-ATotalPackageLength*2){
							mIndexTotalRead = checkAndConstructObject(mDataReceiveTotal,mIndexTotalRead,mIndexTotalRead + ATotalPackageLength*2);
							Log.i(Tag, "------------mIndexTotalRead:" + mIndexTotalRead);
						}
					}else{//for read cyclic,mDataReceiveTotal[] will be full
						// Once the read index has passed the limit, it waits for the writer to
						// wrap, then scans and subtracts the limit to move onto the copied bytes:
						// a result of 154365 becomes 365.
						if(mIndexTotalRead >= MAX_EFFECTIVE_LENGTH && mIndexTotal < MAX_EFFECTIVE_LENGTH){
							mIndexTotalRead = checkAndConstructObject(mDataReceiveTotal,mIndexTotalRead,mIndexTotalRead + ATotalPackageLength*2);
							mIndexTotalRead = mIndexTotalRead - MAX_EFFECTIVE_LENGTH;
							Log.i(Tag, "------------mIndexTotalRead:" + mIndexTotalRead);
						}
					}
					// Counts consecutive ticks in which neither the read index nor the write index
					// has moved.
					if(LastRead == mIndexTotalRead && LastTotal == mIndexTotal){//no progress since the last tick
						BlockCount++;
					}else{
						BlockCount = 0;
					}
					if(BlockCount >= BlockMaxCount){
						return;
					}
					LastRead = mIndexTotalRead;
					LastTotal = mIndexTotal;
				}
				}
			}
		}, 1500, 16);
		Log.i("lyj", "---------------task start");
	}

	private int checkAndConstructObject(byte[] dataRaw,int from,int to){//return the next index to check, may not be a head
		int index = from;
		// Heads are searched only in the first 265 bytes of the window; the rest lets a package
		// that starts there be read whole.
		while(index < to-ATotalPackageLength){
			if(dataRaw[index]  == mHead[0]){
				if(dataRaw[index+1]  == mHead[1]){
					if(dataRaw[index+2]  == mHead[2]){
						// Big-endian length from bytes 4 and 5. Byte 4 is signed, so its high bit
						// makes the length negative, which is rejected below; for example
						// 0x01,0x02 gives 258.
						int length = ((dataRaw[index+4]) << 8);
						length += dataRaw[index+5] & 0xff;
						Log.i(Tag, "-------getLength:"+length+"length 0:"+dataRaw[index+4]+", length 1:"+ dataRaw[index+5]);
						// The check byte sits right after the payload: a length of 258 puts it at
						// index+264.
						int checkIndex = index+5+length+1;
						if(length < 0 || checkIndex >= dataRaw.length){
							Log.i(Tag, "lyj test check data length out of range, index = " + index);
							index ++;
							continue;
						}
						byte checkBit = dataRaw[checkIndex];
						// The result is zero exactly when the check byte equals the XOR of every
						// byte from the head up to it.
						for(int i=index;i<checkIndex;i++){
							checkBit ^= dataRaw[i];
						}
						Log.i(Tag, "---------checkBit:" + checkBit);
						if(checkBit == 0){
							// Adds 7 bytes for the three head bytes, byte 3, the two length bytes
							// and the check byte, so a length of 258 gives 265.
							length += 7;
							mDataToConstructObject = new byte[length];
							int i=0;
							for(;i < length;i++){
								mDataToConstructObject[i] = dataRaw[index+i];
							}
							//finish construct an total package
							Log.i("lyj", "----------total package data in hex form:" + CompletePackageData.bytesToHexString(mDataToConstructObject));
							completePackageData = new CompletePackageData(mDataToConstructObject);
							// The digest handler is also sent the package, but only when a digest
							// activity is present as well.
							if(FLAG_TO_LEAD_DATA == DEAL_PACKAGE_DATA && InteractPreViewData.mHandlerPreView != null){
								Message msg = InteractPreViewData.mHandlerPreView.obtainMessage();
								msg.what = FLAG_TO_LEAD_DATA;
								msg.obj = completePackageData;
								InteractPreViewData.mHandlerPreView.sendMessage(msg);

								if(App.g_digestActivity != null && InteractDigestData.mHandlerDigestRealTime != null){
									Message msg2 = InteractDigestData.mHandlerDigestRealTime.obtainMessage();
									msg2.what = FLAG_TO_LEAD_DATA;
									msg2.obj = completePackageData;
									InteractDigestData.mHandlerDigestRealTime.sendMessage(msg2);
								}
							}
							return index + ATotalPackageLength;
						}else{
							// A failed check falls through to index++, so the scan can still find
							// a later head.
							Log.i(Tag, "lyj test check data inappropriate data, index = " + index);//may be the command check bit is not ok
						}
					}
				}
			}
			index ++;
		}
		Log.i(Tag, "lyj test check data no head in this length from " + from + " to " + (to-ATotalPackageLength));
		//return a error data
		int errorLength = to - ATotalPackageLength - from;
		byte[] errorData = new byte[errorLength];
		System.arraycopy(dataRaw, from, errorData, 0, to - ATotalPackageLength - from);
		Log.i("lyj","-------------lyj test check error data:" + BTCommand.bytesToHexString(errorData, errorLength));
		ErrorReceiveData errorReceiveData = new ErrorReceiveData(errorData);
		if(App.g_digestActivity != null){
			Message msg2 = InteractDigestData.mHandlerDigestRealTime.obtainMessage();
			msg2.what = FLAG_TO_LEAD_DATA;
			msg2.arg1 = 408;
			msg2.obj = errorReceiveData;
			InteractDigestData.mHandlerDigestRealTime.sendMessage(msg2);
		}

		return to - ATotalPackageLength;
	}

    /**
     * Appends plainly below the limit. Within 530 bytes past the limit, it also copies each byte
     * to index minus the limit. Beyond that, it wraps: 154600 becomes 600 and writing continues
     * from there.
     */
    public synchronized void dealReceiveData(byte[] data,int length){
		if(mIndexTotal < MAX_EFFECTIVE_LENGTH){
			int i=0;
			for(;i < length;i++){
				mDataReceiveTotal[mIndexTotal + i] = data[i];
			}
			mIndexTotal = mIndexTotal + length;
		}else if(mIndexTotal < MAX_EFFECTIVE_LENGTH + ATotalPackageLength*2){
			int i = 0;
			for(;i < length;i++){
				mDataReceiveTotal[mIndexTotal + i] = data[i];
				mDataReceiveTotal[mIndexTotal + i - MAX_EFFECTIVE_LENGTH] = data[i];
			}
			mIndexTotal = mIndexTotal + length;
		}else{
			mIndexTotal = mIndexTotal - MAX_EFFECTIVE_LENGTH;
			int i=0;
			for(;i < length;i++){
				mDataReceiveTotal[mIndexTotal + i] = data[i];
			}
			mIndexTotal = mIndexTotal + length;
		}
	}

    private List<CompletePackageData> mListDataSet;
    private int BlockMaxCount;
    private int BlockCount;
    private int LastRead;
    private int LastTotal;

	/**
	 * Each call reads up to 780 bytes into the active buffer, keeping 20 bytes spare. Once 100 or
	 * more bytes have gathered, it stores them, switches to the other buffer and resets the
	 * pointer. End of stream or an IOException leaves the pointer as it was.
	 */
	public void readData(InputStream inputStream) {
		if(!mFlagWrite){
			Log.i("lyj", "-----read one");
			try {
				int readCount1 = inputStream.read(mBuffer1, mBuffer1Pointer, mBuffer1.length-20-mBuffer1Pointer);
				if(readCount1 > 0) mBuffer1Pointer += readCount1;
				Log.i("lyj", "-----read one" + mBuffer1Pointer);
			} catch (IOException e) {
				Log.i("exception:", e.toString());
				e.printStackTrace();
			}
			if(mBuffer1Pointer>=100){
				mFlagWrite = !mFlagWrite;
				dealReceiveData(mBuffer1, mBuffer1Pointer);
				bytesToHexString(mBuffer1, mBuffer1Pointer);
				mBuffer1Pointer = 0;
			}
		}else{
			Log.i("lyj","-----read two");
			try {
				int readCount2 = inputStream.read(mBuffer2, mBuffer2Pointer, mBuffer2.length-20-mBuffer2Pointer);
				if(readCount2 > 0) mBuffer2Pointer += readCount2;
				Log.i("lyj", "-----read two:" + mBuffer2Pointer);
			} catch (IOException e) {
				Log.i("lyj", e.toString());
				e.printStackTrace();
			}
			if(mBuffer2Pointer>=100){
				mFlagWrite = !mFlagWrite;
				dealReceiveData(mBuffer2, mBuffer2Pointer);
				bytesToHexString(mBuffer2, mBuffer2Pointer);
				mBuffer2Pointer = 0;
			}
		}

	}

	/**
	 * Gives two lowercase hex digits for each of the first length bytes, so {0x0A, (byte)0xFF}
	 * gives "0aff"; a null or empty array gives null.
	 */
	public static String bytesToHexString(byte[] src,int length) {
		StringBuilder stringBuilder = new StringBuilder();
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < length; i++) {
			String hv = Integer.toHexString(src[i] & 0xFF);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}


	private int MAX_EFFECTIVE_LENGTH;
	/**
	 * mIndexTotal is where the next received byte goes, and mIndexTotalRead is where the timer's
	 * next scan starts.
	 */
	int mIndexTotal;
	int mIndexTotalRead;
	byte[] mDataReceiveTotal;//make loop
	private byte[] mHead = new byte[3];
}
