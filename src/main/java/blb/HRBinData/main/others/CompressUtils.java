package blb.HRBinData.main.others;

import android.text.TextUtils;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;

/**
 * Unpacks a .kcf archive (a zip holding the .bin and its .xml header), with its password if it
 * has one.
 */
public class CompressUtils {

    public static void unZip(File zipFile, String dest, String password) throws ZipException {
        ZipFile zip = TextUtils.isEmpty(password) ? new ZipFile(zipFile) : new ZipFile(zipFile, password.toCharArray());
        zip.extractAll(dest);
    }
}
