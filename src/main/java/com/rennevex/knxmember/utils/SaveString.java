package com.rennevex.knxmember.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes a text (the heart-rate samples as JSON) to a file that is then uploaded as a form part.
 */
public class SaveString {

    /** Replaces the file at path with content (UTF-8), creating its folders; failures are only logged. */
    public static void saveFile(String content, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8")) {
            out.write(content == null ? "" : content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
