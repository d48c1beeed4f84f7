/*
 * Sends messages at five levels to Logcat and, optionally, to a text file. Each public level
 * method passes to logFilter, which drops everything while debug is off, skips empty messages and
 * cuts long ones into chunks of at most 3900 characters. Each chunk goes to log, which prints it
 * under the caller's tag, also under the shared tag when print-all is on, and then appends it to
 * the file. All settings are static and shared by the whole process. The file path is set only by
 * setWriteLog, so it is null until that is called.
 */
package com.ixtano.util.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixtano.util.date.DateUtils;
import com.ixtano.util.file.SOFileUtil;

import java.io.IOException;

public class SOLogUtil {

    /**
     * Shared tag: with print-all on, every message is echoed under it unless the caller already
     * used this tag, so it is never printed twice under it.
     */
    private static final String TAG = "HCSDK >>>>";

    private static boolean mDebug = true;
    private static boolean mPrintAll = true;
    private static boolean mIsWriteLog = true;
    /**
     * Starts false so the first file write in a process overwrites the file; writeLog turns it on
     * after that first write.
     */
    private static boolean mIsWriteLogAppend;
    private static String mWriteLogPath;

    /**
     * Chunk size per Logcat call: an 8000-character message is logged as 3900, 3900 and 200
     * characters.
     */
    private static final int MAX_LENGTH = 3900;

    private static final int V = 0;
    private static final int D = 1;
    private static final int I = 2;
    private static final int W = 3;
    private static final int E = 4;


    public static void v(String tag, String msg) {
        logFilter(V, tag, msg);
    }

    public static void d(String tag, String msg) {
        logFilter(D, tag, msg);
    }

    public static void i(String tag, String msg) {
        logFilter(I, tag, msg);
    }

    public static void w(String tag, String msg) {
        logFilter(W, tag, msg);
    }

    public static void e(String tag, String msg) {
        logFilter(E, tag, msg);
    }

    /**
     * Logcat有字符串长度限制,超长会被分割
     * 解决超长字节被截取问题
     */
    private static void logFilter(int level, String tag, String msg) {
        if (!mDebug) return;
        if (!TextUtils.isEmpty(msg)) {
            int strLength = msg.length();
            if (strLength > MAX_LENGTH) {
                // Trace for 8000 characters: the first pass logs 0 to 3900 and leaves 4100, the
                // second logs 3900 more and leaves 200, which ends the loop and is logged below.
                while (msg.length() > MAX_LENGTH) {
                    String logContent = msg.substring(0, MAX_LENGTH);
                    msg = msg.substring(MAX_LENGTH);
                    log(level, tag, logContent);
                }
                log(level, tag, msg);
            } else {
                log(level, tag, msg);
            }
        }
    }


    /**
     * 标签筛选
     */
    private static void log(int level, String tag, String msg) {
        switch (level) {
            case V:
                // With print-all on and any other tag, the message shows twice in Logcat, once
                // under each tag.
                if (mPrintAll && !tag.equals(TAG)) {
                    Log.v(TAG, msg);
                }
                Log.v(tag, msg);
                break;
            case D:
                if (mPrintAll && !tag.equals(TAG)) {
                    Log.d(TAG, msg);
                }
                Log.d(tag, msg);
                break;
            case I:
                if (mPrintAll && !tag.equals(TAG)) {
                    Log.i(TAG, msg);
                }
                Log.i(tag, msg);
                break;
            case W:
                if (mPrintAll && !tag.equals(TAG)) {
                    Log.w(TAG, msg);
                }
                Log.w(tag, msg);
                break;
            case E:
                if (mPrintAll && !tag.equals(TAG)) {
                    Log.e(TAG, msg);
                }
                Log.e(tag, msg);
                break;
        }
        // The file gets one line per chunk, so a split message becomes several timestamped lines.
        if (mIsWriteLog) {
            writeLog(msg);
        }

    }


    /**
     * 日志写入文件
     */
    private static void writeLog(String msg) {
        try {
            // Each line starts with the current time formatted by DateUtils.dateStr and ends with
            // a newline.
            SOFileUtil.writeFileSdcardFile(mWriteLogPath, DateUtils.dateStr(System.currentTimeMillis()) + " " + msg + "\n", mIsWriteLogAppend);
            if (!mIsWriteLogAppend) {
                // Reached only when the write did not throw, so after an IOException the next
                // write still overwrites.
                mIsWriteLogAppend = true;  // 首次覆写，之后追加
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void setDebug(boolean debug) {
        // Off silences both Logcat and file output, because logFilter returns before either.
        mDebug = debug;
    }

    public static void setPrintAll(boolean printAll) {
        mPrintAll = printAll;
    }

    public static void setWriteLog(boolean writeLog, Context context) {
        mIsWriteLog = writeLog;
        // The path is set even when writeLog is false, and it points into the app's external files
        // directory.
        mWriteLogPath = context.getExternalFilesDir(null) + "/hc_log.txt";
    }


}
