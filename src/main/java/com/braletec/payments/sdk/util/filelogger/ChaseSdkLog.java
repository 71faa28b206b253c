/*
 * Writes indented lines to one dated text file per day under the app's files directory, through
 * the FileImpl singleton. Logging is off until startLogging switches it on, and until then write
 * does nothing.
 */
package com.braletec.payments.sdk.util.filelogger;

import android.content.Context;

import java.io.File;
import java.util.Calendar;

public class ChaseSdkLog {

    private static boolean enabled = false;
    private static Context context;

    private static StringBuilder logBuffer = new StringBuilder();

    public static void write(String whatIsThis, String whatHappened, int numberTabs) {
        if (ChaseSdkLog.enabled) {
            // The shared buffer is cleared and reused for each entry; for example numberTabs 2 and
            // "done" give "\t\tdone".
            logBuffer.setLength(0);
            for (int index = 0; index < numberTabs; ++index) {
                logBuffer.append("\t");
            }
            logBuffer.append(whatHappened);
            FileImpl.getInstance(context).log(whatIsThis,logBuffer.toString());
        }
    }

    public static void startLogging(Context context, boolean enable) {
        ChaseSdkLog.context = context;

        if (enable) {
            final File lLogDirectory = new File(context.getFilesDir(), "AcmeWalletLogs");
            if(!lLogDirectory.exists()){
                lLogDirectory.mkdirs();
            }
            ChaseSdkLog.enabled = true;

            // Calendar months start at zero, hence the +1, and parts are not zero-padded, so the
            // seventh of March ends the name with "-3-7.txt".
            final String logPath = lLogDirectory.getPath() + "/AcmeWallet"+"_"+Calendar.getInstance().get(Calendar.YEAR)+"-"+(Calendar.getInstance().get(Calendar.MONTH)+1)+"-"+Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+".txt" ;

            final FileImpl lFileImpl = FileImpl.getInstance( ChaseSdkLog.context );
            // The path must be set before init, because init hands it to FileLogger to open the
            // file.
            lFileImpl.setPath( logPath );
            lFileImpl.init( ChaseSdkLog.context );

        } else {
            ChaseSdkLog.enabled = false;
        }
    }
}
