/*
 * Tracks ECG sequence numbers across calls and sorts frames into in-order, duplicate, gap and
 * recovered cases. State lives on the instance: the last continuous number, the lost-number
 * history and the time of the previous call. Each call first resets state when more than 1000 ms
 * have passed, then takes the first frame after a reset as the baseline. After that it uses the V1
 * rules (one-byte numbers wrapping at 256) or the V2 rules (numbers that only grow, keeping the
 * largest). Gaps are added to the history and requested through onECGFrameLost in the format the
 * config's seek version selects. Every path ends by calling proceed.
 */
package com.rennevex.core.chain;

import android.util.Log;

import com.rennevex.basic.util.LogUtils;
import com.rennevex.core.acknowledge.SeekLostFrame;
import com.rennevex.core.acknowledge.SeekLostFrame_V2;
import com.rennevex.core.control.Config;
import com.rennevex.core.frame.RecycleFrame;
import com.rennevex.core.util.IntegerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 连续性校验，以及丢包序列的缓存
 *
 */

public class SerialityInterceptorChain implements Interceptor {

    private static final String TAG = "SerialityInterceptor";

    /**
     * Milliseconds allowed between calls before the state is reset.
     */
    private static final int MAX_INTERVAL_TIMESTAMP = 1000;

    /**
     * Starts at 0, so the very first call always resets.
     */
    private long mLastTimestamp;
    //上一个连续序号的位置
    private int mLastContinuousSequenceIndex = -1;

    /**
     * Kept in a field so that retrieveLostFrame can log the current number.
     */
    private int sequenceIndex;
    //是否是第一次
    private boolean isFirst = true;

    //单批次丢包数据
    private final List<Integer> mLostArrays = new ArrayList<>();


    //历史丢包序列
    private final List<Integer> mTotalLostArrays = new ArrayList<>();

    //V2版本最多同时支持5个数据包的抓取
    private static final int MAX_SEEK_LOST_SIZE_V2 = 5;

    //丢失请求数据包的时间间隔
    private static final long INTERVAL_RETRIEVE_LOST_FRAME = 200;

    /**
     * Refreshed on every intercept call before retrieveLostFrame reads it.
     */
    private Config config;

    @Override
    public int intercept(Chain chain) {

        RecycleFrame frame = chain.originalFrame();

        //外部参数
        config = chain.config();

        //去判断是否开始了新的一轮
        judgeInitStatus();

        // The baseline frame is reported as continuous without any gap check.
        if (isFirst) {
            mLastContinuousSequenceIndex = frame.sequenceIndex();
            isFirst = false;
            //通知结构性完整
            chain.onFrameIntactResponse().onContinuityECGFrame(frame.sequenceIndex(), frame.getFrameValue());
            return chain.proceed(frame);
        } else {

            // Any config that is not ECG V1 uses the V2 rules.
            sequenceIndex = frame.sequenceIndex();
            if (config.isEcgVersionV1()) {
                return dealFrameV1(chain, frame, sequenceIndex);
            } else {
                return dealFrameV2(chain, frame, sequenceIndex);
            }
        }
    }

    /**
     * 是否紧接上一个连续序号
     *
     * @param curSequenceIndex
     */
    private boolean isContinuous(int curSequenceIndex) {

        // For example, with last 20 only 21 counts as continuous.
        return curSequenceIndex == mLastContinuousSequenceIndex + 1;
    }

    private boolean isContinuousV1(int curSequenceIndex) {
        // The number wraps at 256, so after 255 the next expected number is 0.
        return curSequenceIndex == ((mLastContinuousSequenceIndex + 1) % 256);
    }

    private int dealFrameV1(Chain chain, RecycleFrame frame, int sequenceIndex) {
        OnFrameResponse onFrameResponse = chain.onFrameIntactResponse();
        byte[] content = frame.getFrameValue();
        // A repeat of the last continuous number gets no callback and only passes on.
        if (sequenceIndex == mLastContinuousSequenceIndex) {
            LogUtils.w(TAG, "出现重复包，帧序号：" + sequenceIndex);
            //重复包
            return chain.proceed(frame);
        }
        //不连续
        if (!isContinuousV1(sequenceIndex)) {
            //抓取丢失帧：补回的帧在上一个连续序号之前不到半圈；一字节序号回绕到同号的新帧在其之后，是实时帧
            if (mTotalLostArrays.contains(sequenceIndex)
                    && (mLastContinuousSequenceIndex - sequenceIndex + 256) % 256 < 128) {

                // Example: after a wrap the last number is 3 and 250 is in the history, so (3 -
                // 250 + 256) % 256 = 9, which is under 128, and 250 counts as recovered. With 130
                // the result is 129, so 130 is treated as a new frame.
                LogUtils.w("补回包帧序号：" + sequenceIndex);
                onFrameResponse.onRetrievedLostECGFrame(sequenceIndex, content);
                //更正
                int index = mTotalLostArrays.lastIndexOf(sequenceIndex);
                // lastIndexOf returns a position, so remove(int) deletes that single entry rather
                // than looking up the value. A number can appear more than once because V1 numbers
                // repeat every 256 frames.
                mTotalLostArrays.remove(index);
                return chain.proceed(frame);
            } else {
                //缓存丢包序列
                mLostArrays.clear();
                // Example: last 10 and current 14 give 11 to 13. Last 250 and current 3 give 251
                // to 255 and 0 to 2, which is eight numbers.
                if (sequenceIndex > mLastContinuousSequenceIndex) {
                    for (int i = mLastContinuousSequenceIndex + 1; i < sequenceIndex; i++) {
                        mLostArrays.add(i);
                    }
                } else {
                    for (int i = mLastContinuousSequenceIndex + 1; i < 256; i++) {
                        mLostArrays.add(i);
                    }
                    for (int i = 0; i < sequenceIndex; i++) {
                        mLostArrays.add(i);
                    }
                }

                //通知丢帧
                retrieveLostFrame(onFrameResponse);

            }
        }

        {
            // Both a normal frame and a frame after a gap become the new last number. Recovered
            // frames returned earlier and do not move it.
            mLastContinuousSequenceIndex = sequenceIndex;
            onFrameResponse.onContinuityECGFrame(sequenceIndex, content);

        }

        //继续
        return chain.proceed(frame);

    }

    /**
     * V2帧序号连续性校验，只保留最大序号
     */
    private int dealFrameV2(Chain chain, RecycleFrame frame, int sequenceIndex) {

        OnFrameResponse onFrameResponse = chain.onFrameIntactResponse();

        byte[] content = frame.getFrameValue();

        //重复包
        if (sequenceIndex == mLastContinuousSequenceIndex) {
            LogUtils.w(TAG, "出现重复包，帧序号：" + sequenceIndex);
            // A duplicate only passes on, the same as in V1.
            return chain.proceed(frame);
        }
        //不连续
        if (!isContinuous(sequenceIndex)) {
            //抓取丢失帧
            if (mTotalLostArrays.contains(sequenceIndex)) {

                // Under V2 any number found in the history counts as recovered, whatever its
                // distance from the last number.
                LogUtils.w("补回包帧序号：" + sequenceIndex);
                onFrameResponse.onRetrievedLostECGFrame(sequenceIndex, content);
                //更正
                int index = mTotalLostArrays.lastIndexOf(sequenceIndex);
                mTotalLostArrays.remove(index);
                return chain.proceed(frame);
            } else {
                //缓存丢包序列，V2的版本，序号是正数
                mLostArrays.clear();
                // Example: last 20 and current 25 give 21 to 24. A lower number that is not in the
                // history records no gap and sends no request.
                if (sequenceIndex > mLastContinuousSequenceIndex) {
                    for (int i = mLastContinuousSequenceIndex + 1; i < sequenceIndex; i++) {
                        mLostArrays.add(i);
                    }
                    retrieveLostFrame(onFrameResponse);
                }
            }
        }

        //保留最大值
        if (sequenceIndex > mLastContinuousSequenceIndex) {
            // Only a larger number advances the last number. A lower out-of-order frame passes on
            // without a continuity callback.
            mLastContinuousSequenceIndex = sequenceIndex;
            onFrameResponse.onContinuityECGFrame(sequenceIndex, content);
        }

        return chain.proceed(frame);
    }

    /**
     * 记录本批丢包并请求补发
     */
    private void retrieveLostFrame(OnFrameResponse onFrameResponse) {

        //添加集合
        mTotalLostArrays.addAll(mLostArrays);
        LogUtils.w(" 当前帧序号：" + sequenceIndex + "，上一次帧序号："
                + mLastContinuousSequenceIndex + "，历史丢包总数："
                + mTotalLostArrays.size() + "，历史丢包帧序号："
                + Arrays.toString(mTotalLostArrays.toArray()) + "，当前丢包总数："
                + mLostArrays.size() + "，当前丢包帧序号："
                + Arrays.toString(mLostArrays.toArray()));

        // The numbers are already in the history at this point, even if neither seek version is
        // set and no request is sent.
        int curLostSize = mLostArrays.size();

        //抓取丢帧策略
        if (config.isSeekVersionV1()) {
            //V1,直接逐包抓取
            for (int i = 0; i < curLostSize; i++) {
                // Sends one request per number built from its low byte, so 255 becomes the byte
                // -1.
                Integer frame = mLostArrays.get(i);
                onFrameResponse.onECGFrameLost(new SeekLostFrame(frame.byteValue()).toBytes(), frame);
            }

        } else if (config.isSeekVersionV2()) {
            //V2,同时最多抓取5包
            int curGroupSize = (curLostSize + MAX_SEEK_LOST_SIZE_V2 - 1) / MAX_SEEK_LOST_SIZE_V2;
            // Ceiling division splits the numbers into groups of up to five. For example, 12 lost
            // numbers give (12 + 4) / 5 = 3 groups.
            for (int i = 0; i < curGroupSize; i++) {
                int value = MAX_SEEK_LOST_SIZE_V2;
                // The last group takes the remainder. With 12 numbers, group 2 gets 12 - 10 = 2.
                if (i == curGroupSize - 1) {
                    //最后一组
                    value = curLostSize - i * MAX_SEEK_LOST_SIZE_V2;
                }
                int[] ints = new int[value];
                for (int j = 0; j < value; j++) {
                    ints[j] = mLostArrays.get(i * MAX_SEEK_LOST_SIZE_V2 + j);
                }
                // The first argument is four times the group size, so a group of 2 passes 8.
                onFrameResponse.onECGFrameLost(new SeekLostFrame_V2((byte) (4 * value), IntegerUtils.toBytes(ints)).toBytes(), ints);
            }
        }

    }

    /**
     * 1s内无数据，则需要重新开始
     */
    private void judgeInitStatus() {

        long cur = System.currentTimeMillis();

        // The check uses wall-clock time. A gap over 1000 ms throws away the baseline and the lost
        // history.
        if (cur - mLastTimestamp > MAX_INTERVAL_TIMESTAMP) {
            reset();
            Log.e(TAG, "SerialityInterceptorChain重置");
        }
        //赋值
        mLastTimestamp = cur;

    }

    /**
     * 序号重置
     */
    private void reset() {
        // mLostArrays is not cleared here because it is always cleared before each new gap is
        // filled.
        isFirst = true;
        mLastContinuousSequenceIndex = -1;
        mTotalLostArrays.clear();
    }
}
