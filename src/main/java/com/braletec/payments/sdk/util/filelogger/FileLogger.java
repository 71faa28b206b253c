package com.braletec.payments.sdk.util.filelogger;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A class which implements simple singleton file logger
 *
 */
public class FileLogger {

    public static String LOG_FILE_NAME;

    private static File logFile;
    private static FileLogger instance;
    private static FileWriter writer;

    /**
     * Creates the {@link FileLogger} instance
     *
     * @param context     Application context
     * @param logFilePath path of the log file
     * @return Unique instance of {@link FileLogger}, or null if the file could not be opened
     */
    public synchronized static FileLogger getLogger(Context context, String logFilePath) {
        LOG_FILE_NAME = logFilePath;

        logFile = new File(LOG_FILE_NAME);
        if (!logFile.getParentFile().exists()) {
            return null;
        }

        if (instance != null) {
            instance.close();
        }
        instance = new FileLogger();
        if (writer == null) {
            Log.e("AcmeFileLogger", logFile.getAbsolutePath() + " file open failed");
            return null;
        }else{
            // Remove log files older than 5 days
            File logDirectory = new File(context.getFilesDir(), "AcmeWalletLogs");
            if (logDirectory.exists() ) {
                File[] files = logDirectory.listFiles();
                long purgeTime = System.currentTimeMillis() - (5 * 24 * 60 * 60 * 1000);

                for (File file : files) {
                    if (file.lastModified() < purgeTime) {
                        if (!file.delete()) {
                            System.err.println("Unable to delete file: " + file);
                        }
                    }
                }
            }
        }

        return instance;
    }

    /**
     * A private constructor
     */
    private FileLogger() {
        try {
            logFile = logFile.getAbsoluteFile();
            writer = new FileWriter(logFile.getAbsolutePath(), true);
        } catch (IOException e) {
            //Ignore
        }
    }

    /**
     * Close the logger
     */
    public void close() {
        try {
            if (writer != null) {
                writer.close();
                writer = null;
            }
        } catch (IOException e) {
            //Ignore
        }
    }

    /**
     * Log the message
     *
     * @param tag       tag of the entry
     * @param className class name of the entry
     * @param message   message to write
     */
    public void log(String tag, String className, String message) {
        StringBuffer sb = new StringBuffer(1024);
        try {
            sb.append(" ");

            if (tag != null) {
                sb.append(tag);
                sb.append(" ");
            }

            if (className != null) {
                sb.append(className);
                sb.append(" ");
            }

            sb.append(message);
            sb.append("\r\n");
            if (writer != null) {
                writer.write(sb.toString());
                writer.flush();
            }
        } catch (Exception e) {
            //Ignore
        }
    }

}
