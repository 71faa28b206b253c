package com.braletec.payments.sdk.util.filelogger;

import android.content.Context;

/**
 * Implementation class for all the file operations
 *
 */
public class FileImpl {

    private static FileImpl instance;

    private String path;
    private FileLogger logger;

    /**
     * A private constructor
     *
     * @param context Application context
     */
    private FileImpl(Context context) {

    }

    /**
     * Initialize the file logger.
     *
     * @param context Application context
     * @return TRUE | FALSE true if the init is success
     */
    public boolean init(Context context) {
        logger = FileLogger.getLogger(context, path);
        return logger != null;
    }

    /**
     * Set the log file path
     *
     * @param path log file path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Thread safe method
     *
     * @param context Application context
     * @return Unique instance of {@link FileImpl}
     */
    public synchronized static FileImpl getInstance(Context context) {
        if (instance == null) {
            instance = new FileImpl(context);
        }

        return instance;
    }

    /**
     * Write an entry to the log file
     *
     * @param target      Target class name where the code is executing
     * @param writePrints content to write to log file
     */
    public void log(String target, String writePrints) {
        if (logger == null) {
            return;
        }
        logger.log("", target, writePrints);
    }
}
