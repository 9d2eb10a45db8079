package com.rennevex.knxmember.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A text cache kept in a file of the app's private files directory (the drug library's recent
 * selections).
 */
public class FileUtil {

    /**
     * Writes content as the whole file name. mode is the Context file mode (0 = MODE_PRIVATE,
     * replace).
     */
    public static void setCache(String content, Context context, String name, int mode) {
        try (FileOutputStream out = context.openFileOutput(name, mode)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's text, or null when there is no such file. */
    public static String getCache(Context context, String name) {
        try (FileInputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
