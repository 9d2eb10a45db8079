/*
 * Three byte codes for sampling frequency, 0x01 to 0x03. The annotation restricts values to these
 * at build time only.
 */
package com.rennevex.core.repos;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 采样频率
 */
@IntDef(value = {SampleFreq.HZ_250,
        SampleFreq.HZ_500,
        SampleFreq.HZ_1000})
@Retention(RetentionPolicy.SOURCE)
public @interface SampleFreq {
    byte HZ_250 = 0x01;
    byte HZ_500 = 0x02;
    byte HZ_1000 = 0x03;
}
