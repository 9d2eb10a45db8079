/*
 * Parses the SD-card receipt that holds patient details. The name, birth date, gender, recording
 * date and record number are read from fixed offsets after the status byte. They are stored as an
 * SDCardInfo on the scheduler's MCU object and reported to the receipt callback. Code or status
 * failures report a resolve error with empty strings and null dates, then return false.
 */
package com.rennevex.parse.resolver.inst;

import android.util.Log;

import com.rennevex.parse.holter.SDCardInfo;
import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;

/**
 * @file Instruct指令之「读取SD卡信息」。
 */
public class InstructResolver_0x14 extends InstructResolver  {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        Log.d(TAG, "resolveFrame: " + bytesToHexString(frame));
        if (invalid(frame)) {
            scheduler.receiptCallback.onMcuSdInfo(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR, "", null, "", null, "");
            return false;
        }
        if (!checkDataContentValidity(frame)) {
            scheduler.receiptCallback.onMcuSdInfo(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR,"",null,"",null,"");
            return false;
        }
        /*
        请求状态 [1byte] 0：成功；其他失败
        病人姓名 [10byte]
        出生日期 [3byte]
        性别 [1byte] 0x01：男 其他女
        检查日期 [6byte]依次为年、月、日、时、分、秒
        病历号 [20byte] 字符串形式*/
        byte[] bytes = Arrays.copyOfRange(frame,6,6+10);
        // The name is the 10 bytes from index 6, decoded as GBK. It stays empty if that charset is
        // unavailable, and any zero bytes in the field are kept as characters.
        String patientName = "";

        try {
            patientName = new String(bytes,"GBK");
        } catch (UnsupportedEncodingException e) {
        }

        byte bYear = frame[16];
        byte bMonth = frame[17];
        byte bDay = frame[18];
        Calendar birthday = Calendar.getInstance();
        // The birth year is an unsigned offset from 1900, unlike the 1980 base of the recording
        // date. The time of day is zeroed, but milliseconds come from the current time.
        birthday.set((bYear & 0xFF)+1900, bMonth - 1, bDay, 0,0,0);

        byte bGender = frame[19];
        String gender = "女";
        // Only 0x01 yields male; every other byte, including 0, yields female.
        if (bGender==1) {
            gender = "男";
        }

        byte rYear = frame[20];
        byte rMonth = frame[21];
        byte rDay = frame[22];
        byte rHour = frame[23];
        byte rMin = frame[24];
        byte rSec = frame[25];
        Calendar receiptDate = Calendar.getInstance();
        // The recording date uses the same 1980-based year and 1-based month as the Holter
        // start-time receipt.
        receiptDate.set((rYear & 0xFF)+1980, rMonth - 1, rDay, rHour, rMin, rSec);

        byte[] bytes2 = Arrays.copyOfRange(frame,26,26+20);
        // The record number is the 20 bytes at indexes 26–45, read as ASCII. A frame shorter than
        // 46 bytes is zero-padded by copyOfRange rather than throwing.
        String patientId = new String(bytes2,StandardCharsets.US_ASCII);

        // Stored on the current MCU object, which a later version receipt replaces with a new one.
        scheduler.mcu.sdCardInfo = new SDCardInfo(
                patientName,
                birthday.getTime(),
                gender,
                receiptDate.getTime(),
                patientId);

        scheduler.receiptCallback.onMcuSdInfo(InstructionReceiptCallback.RECEIPT_SUCCESS,patientName,birthday.getTime(),gender,receiptDate.getTime(),patientId);
        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x94;
    }

}
