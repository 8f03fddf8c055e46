/*
 * Keeps one static configuration that init fills with a default directory and returns for chained
 * setters; every d and e call reads it afresh. log builds a tag and body, optionally adds stack
 * frames and a border, then writes to logcat and appends to a daily text file. Each sink has its
 * own switch and minimum level, and a setter affects all later calls from any class.
 */
package com.daldera.hotwallet.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：init 返回配置，链式设置开关；e/d 按配置输出到控制台和文件。
 */
public class AppLog {
    private static final Config CONFIG = new Config();
    private static final String LINE = "────────────────────────────────────────";

    public static Config init(Context context) {
        // Without init, defaultDir stays null, so file output is skipped unless setDir gave a
        // directory.
        CONFIG.defaultDir = new File(context.getCacheDir(), "log").getAbsolutePath();
        return CONFIG;
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void e(Object contents) {
        log(Log.ERROR, contents);
    }

    /**
     * The tag is placed first so that log treats the call as multi-argument.
     */
    public static void e(String tag, Object... contents) {
        Object[] all = new Object[contents.length + 1];
        all[0] = tag;
        System.arraycopy(contents, 0, all, 1, contents.length);
        log(Log.ERROR, all);
    }

    private static void log(int level, Object... contents) {
        Config c = CONFIG;
        // Returns before any string or stack work when logging is off or both sinks are off.
        if (!c.logSwitch || (!c.consoleSwitch && !c.log2FileSwitch)) {
            return;
        }
        String tag = c.globalTag != null ? c.globalTag : "AppLog";
        StringBuilder body = new StringBuilder();
        // A single argument is the whole body under the global or default tag, e.g. e("x") logs x
        // under AppLog when no global tag is set.
        if (contents.length == 1) {
            body.append(contents[0]);
        } else {
            // 多个参数时第一个是 tag
            if (c.globalTag == null) {
                // A global tag wins, and the per-call tag is then dropped entirely.
                tag = String.valueOf(contents[0]);
            }
            // Later arguments are joined by newlines, e.g. e("Net", "a", "b") logs body a\nb under
            // tag Net.
            for (int i = 1; i < contents.length; i++) {
                if (i > 1) {
                    body.append('\n');
                }
                body.append(contents[i]);
            }
        }
        StringBuilder msg = new StringBuilder();
        if (c.logHeadSwitch) {
            StackTraceElement[] st = new Throwable().getStackTrace();
            int from = 3 + c.stackOffset;
            // Skips three frames plus stackOffset. Prints at least one frame even if stackDeep is
            // 0 or negative, and never reads past the end of the stack.
            for (int i = from; i < Math.min(st.length, from + Math.max(1, c.stackDeep)); i++) {
                msg.append(st[i].getClassName()).append('.').append(st[i].getMethodName())
                        .append('(').append(st[i].getFileName()).append(':').append(st[i].getLineNumber()).append(")\n");
            }
        }
        msg.append(body);
        String text = c.borderSwitch ? LINE + "\n" + msg + "\n" + LINE : msg.toString();
        if (c.consoleSwitch && level >= c.consoleFilter) {
            if (c.singleTagSwitch) {
                // The whole text is one logcat entry; the other branch prints each line separately
                // under the same tag.
                Log.println(level, tag, text);
            } else {
                for (String line : text.split("\n")) {
                    Log.println(level, tag, line);
                }
            }
        }
        if (c.log2FileSwitch && level >= c.fileFilter) {
            // An empty dir counts as unset and falls back to the cache directory chosen in init.
            String dir = c.dir == null || c.dir.length() == 0 ? c.defaultDir : c.dir;
            if (dir == null) {
                return;
            }
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            // One file per local day, e.g. util-yyyy-MM-dd.txt with the day filled in when no
            // prefix is set. Every call that day appends to it.
            File file = new File(dir, (c.filePrefix == null || c.filePrefix.length() == 0 ? "util" : c.filePrefix) + "-" + day + ".txt");
            file.getParentFile().mkdirs();
            // The file is opened in append mode and closed after each entry; write errors are
            // dropped so they do not reach the caller.
            try (FileWriter w = new FileWriter(file, true)) {
                w.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + tag + " " + text + "\n");
            } catch (IOException ignored) {
            }
        }
    }

    public static class Config {
        private boolean logSwitch = true;
        private boolean consoleSwitch = true;
        private String globalTag;
        private boolean logHeadSwitch = true;
        private boolean log2FileSwitch;
        private String dir;
        private String defaultDir;
        private String filePrefix;
        private boolean borderSwitch = true;
        private boolean singleTagSwitch = true;
        /**
         * These are android.util.Log level constants; a message below a filter is not written to
         * that sink.
         */
        private int consoleFilter = Log.VERBOSE;
        private int fileFilter = Log.VERBOSE;
        private int stackDeep = 1;
        private int stackOffset;

        public Config setLogSwitch(boolean v) { logSwitch = v; return this; }

        public Config setConsoleSwitch(boolean v) { consoleSwitch = v; return this; }

        /**
         * A null or blank tag is stored as null, so log falls back to the per-call or default tag.
         */
        public Config setGlobalTag(String v) { globalTag = v == null || v.trim().length() == 0 ? null : v; return this; }

        public Config setLogHeadSwitch(boolean v) { logHeadSwitch = v; return this; }

        public Config setLog2FileSwitch(boolean v) { log2FileSwitch = v; return this; }

        public Config setDir(String v) { dir = v; return this; }

        public Config setFilePrefix(String v) { filePrefix = v; return this; }

        public Config setBorderSwitch(boolean v) { borderSwitch = v; return this; }

        public Config setSingleTagSwitch(boolean v) { singleTagSwitch = v; return this; }

        public Config setConsoleFilter(int v) { consoleFilter = v; return this; }

        public Config setFileFilter(int v) { fileFilter = v; return this; }

        public Config setStackDeep(int v) { stackDeep = v; return this; }

        public Config setStackOffset(int v) { stackOffset = v; return this; }
    }
}
