/*
 * Checks that ChaseSdkLog writes nothing to the log file until startLogging enables it, and that
 * afterwards an entry appears as the tag, a tab and the message in the file named by
 * FileLogger.LOG_FILE_NAME.
 */
package com.braletec.payments.sdk.util.filelogger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChaseSdkLogTest {

    @Test
    public void enabledLogWritesEntriesToTheDaysFile() throws Exception {
        // Written while logging is still off, so it must be absent from the file.
        ChaseSdkLog.write("ChasePayCheckout", "before logging", 0);
        ChaseSdkLog.startLogging(RuntimeEnvironment.getApplication(), true);
        ChaseSdkLog.write("ChasePayCheckout", "wallet loaded", 1);

        // The path is resolved against the test's working directory.
        String log = new String(Files.readAllBytes(Paths.get(FileLogger.LOG_FILE_NAME)), StandardCharsets.UTF_8);
        assertTrue(log.contains("ChasePayCheckout \twallet loaded"));
        assertFalse(log.contains("before logging"));
    }
}
