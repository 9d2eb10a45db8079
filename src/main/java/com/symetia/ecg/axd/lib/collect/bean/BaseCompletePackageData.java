package com.symetia.ecg.axd.lib.collect.bean;

/**
 * Common type of the complete data packages decoded from a recorder's frames.
 */
public abstract class BaseCompletePackageData {
}
