/*
 * Maps a short key to a subdirectory name and appends it to the app's files directory. It prefers
 * app-specific external storage when that storage is mounted and otherwise falls back to internal
 * storage. For known keys the result ends with a separator, so callers can append a file name. The
 * directory is not created here.
 */
package com.rennevex.knxmember.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * @Description : 路徑工具類
 */
public class KnxFilePathUtils {
    public static String getFilePath(Context mContext, String dirName) {
        // Stays empty for an unknown key, so the method then returns the base directory itself,
        // with no trailing separator.
        String fileDir = "";
        // Keys match exactly and case-sensitively; a null dirName makes the string switch throw
        // NullPointerException.
        switch (dirName) {
            case "ecgDataTest":
                fileDir = File.separator + "ecgDataTest" + File.separator;
                break;
            // Three keys name a folder that differs from the key: ecgplayback gives
            // ecgPalyBackBin, ecgreport gives InhospitalWX, and mp3 further down gives knxMP3.
            case "ecgplayback":
                fileDir = File.separator + "ecgPalyBackBin" + File.separator;
                break;
            case "ecgreport":
                fileDir = File.separator + "InhospitalWX" + File.separator;
                break;
            case "xinlv":
                fileDir = File.separator + "xinlv" + File.separator;
                break;
            case "faceFile":
                fileDir = File.separator + "faceFile" + File.separator;
                break;
            case "image":
                fileDir = File.separator + "image" + File.separator;
                break;
            case "education":
                fileDir = File.separator + "education" + File.separator;
                break;
            case "test_ecg":
                fileDir = File.separator + "test_ecg" + File.separator;
                break;
            case "doctorSound":
                fileDir = File.separator + "doctorSound" + File.separator;
                break;
            case "reminder_bell":
                fileDir = File.separator + "reminder_bell" + File.separator;
                break;
            case "HOLTERFile":
                fileDir = File.separator + "HOLTERFile" + File.separator;
                break;
            case "doctor":
                fileDir = File.separator + "doctor" + File.separator;
                break;
            case "painDetector":
                fileDir = File.separator + "painDetector" + File.separator;
                break;
            case "mp3":
                fileDir = File.separator + "knxMP3" + File.separator;
                break;
            case "ECGDownLoad":
                fileDir = File.separator + "ECGDownLoad" + File.separator;
                break;
            case "ECGDownLoadDuiBi":
                fileDir = File.separator + "ECGDownLoadDuiBi" + File.separator;
                break;
            case "KnxAdvertisementImages":
                fileDir = File.separator + "KnxAdvertisementImages" + File.separator;
                break;

        }
        // The external path is used only when storage is mounted and getExternalFilesDir returns a
        // directory; for example, key image then gives that directory plus /image/.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalFilesDir = mContext.getExternalFilesDir("");
            if (externalFilesDir != null) {
                return externalFilesDir.getAbsolutePath() + fileDir;
            }
        }
        //如果外部儲存不可用,則使用內部儲存
        return mContext.getFilesDir().getAbsolutePath() + fileDir;
    }
}
