/*
 * Every public call funnels into log. It reads the single Config and rewrites tag and message in a
 * fixed order: tag choice, call-stack head, then border. The resulting text goes to logcat and to
 * the file, each gated by its own switch and level filter. Config setters return the Config so
 * settings chain, and its volatile fields let later calls on any thread see changes.
 */
package com.rennevex.basic.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logging front end shared by the SDK modules. A call without a tag uses the global tag. Lines go
 * to logcat and, when enabled, to a daily file; each sink has its own lowest level (Log.VERBOSE
 * .. Log.ASSERT).
 */
public final class LogUtils {

    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void i(String msg) {
        log(Log.INFO, null, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String msg) {
        log(Log.WARN, null, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        Config c = CONFIG;
        // The master switch drops a call before any formatting or stack walk.
        if (!c.logSwitch) {
            return;
        }
        if (tag == null || tag.isEmpty()) {
            tag = c.globalTag;
        } else if (c.singleTagSwitch && !c.globalTag.isEmpty()) {
            msg = tag + ": " + msg;
            tag = c.globalTag;
        }
        if (c.logHeadSwitch) {
            // The head is added before the border, so the box also encloses the stack lines.
            msg = head(c) + msg;
        }
        if (c.borderSwitch) {
            // Each newline gets a "│ " prefix, so every line of a multi-line message sits inside
            // the box.
            msg = "┌────────\n│ " + msg.replace("\n", "\n│ ") + "\n└────────";
        }
        // Levels compare as the Log constants (VERBOSE 2 up to ASSERT 7); a filter of Log.WARN
        // passes WARN, ERROR and ASSERT only.
        if (c.consoleSwitch && level >= c.consoleFilter) {
            Log.println(level, tag, msg);
        }
        if (c.log2FileSwitch && level >= c.fileFilter) {
            toFile(c, level, tag, msg);
        }
    }

    /**
     * The calling frames, innermost first: stackDeep frames starting stackOffset frames above the
     * caller of i/w/e.
     */
    private static String head(Config c) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // 0 = head, 1 = log, 2 = i/w/e, 3 = caller
        int first = 3 + c.stackOffset;
        StringBuilder head = new StringBuilder();
        // The loop also stops at the stack's end, so a large offset or depth yields a shorter or
        // empty head; a stackDeep of 0 or less yields none.
        for (int i = first; i < stack.length && i < first + c.stackDeep; i++) {
            StackTraceElement e = stack[i];
            head.append(e.getClassName()).append('.').append(e.getMethodName())
                    .append('(').append(e.getFileName()).append(':').append(e.getLineNumber()).append(")\n");
        }
        return head.toString();
    }

    /**
     * Synchronized so that concurrent calls append whole lines one at a time.
     */
    private static synchronized void toFile(Config c, int level, String tag, String msg) {
        Date now = new Date();
        String dir = c.dir;
        // A null or empty dir means files/log of the app; before Utils.init there is no app, and
        // the line is written only to logcat.
        if (dir == null || dir.isEmpty()) {
            if (Utils.getApp() == null) {
                return;
            }
            dir = new File(Utils.getApp().getFilesDir(), "log").getPath();
        }
        // With the defaults, the name is util-yyyy-MM-dd.txt, so each calendar day gets its own
        // file, appended to.
        File file = new File(dir, c.filePrefix + "-"
                + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + c.fileExtension);
        // The result of mkdirs is ignored; a missing folder shows up as the IOException below.
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file, true)) {
            // The letter is taken at level - VERBOSE: INFO is 4 - 2 = 2, giving 'I'. The index is
            // clamped to 0..5, so out-of-range levels print V or A.
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " "
                    + "VDIWEA".charAt(Math.max(0, Math.min(5, level - Log.VERBOSE))) + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // Uses Log.w directly, so the failure report skips the filters and does not re-enter
            // toFile.
            Log.w(tag, "log file " + file + ": " + e.getMessage());
        }
    }

    public static final class Config {
        private volatile boolean logSwitch = true;
        private volatile boolean consoleSwitch = true;
        private volatile String globalTag = "LogUtils";
        private volatile boolean logHeadSwitch;
        private volatile boolean log2FileSwitch;
        private volatile String dir = "";
        private volatile String filePrefix = "util";
        private volatile boolean borderSwitch;
        private volatile boolean singleTagSwitch;
        private volatile int consoleFilter = Log.VERBOSE;
        private volatile int fileFilter = Log.VERBOSE;
        private volatile String fileExtension = ".txt";
        private volatile int stackDeep = 1;
        private volatile int stackOffset;

        private Config() {
        }

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Config setConsoleSwitch(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
            return this;
        }

        public Config setGlobalTag(String globalTag) {
            // A null tag is stored as empty, which turns off single-tag merging.
            this.globalTag = globalTag == null ? "" : globalTag;
            return this;
        }

        public Config setLogHeadSwitch(boolean logHeadSwitch) {
            this.logHeadSwitch = logHeadSwitch;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2FileSwitch = log2FileSwitch;
            return this;
        }

        /**
         * Empty means the log folder in the app's files dir.
         */
        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public Config setFilePrefix(String filePrefix) {
            this.filePrefix = filePrefix;
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            this.borderSwitch = borderSwitch;
            return this;
        }

        /**
         * When on, every line carries the global tag and a call's own tag moves into the message.
         */
        public Config setSingleTagSwitch(boolean singleTagSwitch) {
            this.singleTagSwitch = singleTagSwitch;
            return this;
        }

        public Config setConsoleFilter(int consoleFilter) {
            this.consoleFilter = consoleFilter;
            return this;
        }

        public Config setFileFilter(int fileFilter) {
            this.fileFilter = fileFilter;
            return this;
        }

        public Config setFileExtension(String fileExtension) {
            this.fileExtension = fileExtension;
            return this;
        }

        /**
         * Number of frames printed in the head when logHeadSwitch is on.
         */
        public Config setStackDeep(int stackDeep) {
            this.stackDeep = stackDeep;
            return this;
        }

        /**
         * Frames skipped above the direct caller: 1 starts the head at the caller's caller.
         */
        public Config setStackOffset(int stackOffset) {
            this.stackOffset = stackOffset;
            return this;
        }
    }
}
