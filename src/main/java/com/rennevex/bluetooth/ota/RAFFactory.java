package com.rennevex.bluetooth.ota;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * Opens upgrade files for OTAClient.
 */
class RAFFactory {

    /**
     * The file opened read-only ("r" mode); OTAClient only reads and seeks it.
     */
    static RandomAccessFile getRAFWithModelR(String fileName) throws FileNotFoundException {
        return new RandomAccessFile(fileName, "r");
    }
}
