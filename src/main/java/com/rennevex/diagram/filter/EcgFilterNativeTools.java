/*
 * Runs 12-lead ECG samples through one shared EcgFilterTools instance, created lazily with its
 * baseline, 25 Hz and 50 Hz filters enabled. filterRealTime interleaves the lead-by-sample array
 * into one sample-major int array scaled up by 64. It passes that array to filterRealTimeIntArray
 * with the per-lead sample count and lead count. It then reads the same array back into lead rows,
 * dividing by 64.
 */
package com.rennevex.diagram.filter;

import heartrate.tools.EcgFilterTools;

import java.lang.reflect.Array;

/**
 * 12导联心电实时滤波 --> 原始数据乘 64,实时滤波,滤波后数据除 64
 */
public class EcgFilterNativeTools {

    /**
     * 滤波初始化,所要使用的滤波器,开启
     */
    private EcgFilterNativeTools() {
        // The field initializer for mEcgFilterTools runs after super() and before the rest of this
        // body, so the filter object already exists when initFilter is called.
        super();
        mEcgFilterTools.initFilter();
        mEcgFilterTools.setFilterBaseOn();
        mEcgFilterTools.setFilter25HzOn();
        mEcgFilterTools.setFilter50HzOn();
    }

    private final EcgFilterTools mEcgFilterTools = new EcgFilterTools();

    /**
     * volatile makes the double-checked locking in getInstance work: without it, another thread
     * could see a non-null reference before construction finishes.
     */
    private static volatile EcgFilterNativeTools mInstance;

    /**
     * 获取单例
     *
     * @return -> EcgFilterNativeTools
     */
    public static EcgFilterNativeTools getInstance() {
        if (mInstance == null) {
            synchronized (EcgFilterNativeTools.class) {
                // Checked again under the lock so two threads that both passed the outer check
                // still create only one instance.
                if (mInstance == null) {
                    mInstance = new EcgFilterNativeTools();
                }
            }
        }
        return mInstance;
    }

    /**
     * 滤波处理
     *
     * @param rawData -> 原始数据
     * @param leads   -> 导联数(12)
     * @return -> 滤波后数据
     */
    public int[][] filterRealTime(int[][] rawData, int leads) {
        int[] filterInput = transformTwoDimensArrayToOneDimenIntArray(rawData);
        // The second argument is the samples per lead. For example, 12 leads of 500 samples give a
        // 6000-long array and 6000 / 12 = 500. The array is then unpacked as is, so the result is
        // whatever the filter left in it.
        mEcgFilterTools.filterRealTimeIntArray(filterInput, filterInput.length / leads, leads);
        return transformOneDimenIntArrayToTwoDimensArray(filterInput, leads);

    }

    /**
     * 将导联数据转为一维数据,原始数据乘64
     * [[1,2,3,4...n],...[1,2,3,4...n]]-> 12*n => [1,1,1,1...1,2,2,2,(12),3,3,3...]
     * -> 进行横纵坐标交换,且进行数据放大
     *
     * @param leads -> 2D数据
     * @return -> 1D数据
     */
    private int[] transformTwoDimensArrayToOneDimenIntArray(int[][] leads) {
        // The size comes from the first row, so every lead is expected to have the same length,
        // and an empty outer array fails here.
        int[] dataSet = new int[leads.length * leads[0].length];
        for (int i = 0; i < leads.length; i++)
            for (int j = 0; j < leads[i].length; j++)
                dataSet[j * leads.length + i] = leads[i][j] * 64;//数据乘64
        return dataSet;
    }

    /**
     * 将1D数据 转为 2D数据,且数据缩小64倍
     * 一维数据:[1(12),2(12),1(12),1(12),2(12),2(12)...] 12次代表12个lead -> n*leads
     * 原本的数据lead,第idx个数据,位置为:i*leads+idx
     *
     * @return -> {[1,2,3,4...n],...[1,2,3,4...n]}
     */
    private int[][] transformOneDimenIntArrayToTwoDimensArray(int[] data, int leads) {
        // The output has leads rows of data.length / leads samples each.
        int[][] dataSet = (int[][]) Array.newInstance(int.class, leads, data.length / leads);
        for (int i = 0; i < leads; i++)
            for (int j = 0; j < data.length / leads; j++) {
                // Integer division truncates toward zero, so -130 / 64 gives -2 rather than -3.
                dataSet[i][j] = data[j * leads + i] / 64;//数据除64
            }
        return dataSet;
    }
}
