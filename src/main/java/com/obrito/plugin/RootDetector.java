/*
 * Reports whether the device looks rooted, and any one of three checks is enough: a test-keys
 * build tag, a Superuser APK in the system app directory, or output from a lookup of the su
 * binary. isRooted runs them in that order and stops at the first true result, so runCommand only
 * starts a process when both the tag and file checks are false.
 */
package com.obrito.plugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootDetector
{
    public static boolean isRooted() {
        return hasTestKeys() || hasSuperuserApk() ||
            hasSuBinary();
    }

    public static boolean hasTestKeys()
    {
        String buildTags = android.os.Build.TAGS;
        // The null guard covers builds where Build.TAGS is not set.
        return buildTags != null && buildTags.contains("test-keys");
    }

    public static boolean hasSuperuserApk() {
        try {
            // Any exception from the file check, such as a SecurityException, counts as not found.
            return new File("/system/app/Superuser.apk").exists();
        }
        catch (Exception e) {
            return false;
        }
    }

    public static boolean hasSuBinary()
    {
        // Only a non-empty result counts as found, so the lookup tool must print a path for su.
        ArrayList<String> result = runCommand(RootCommand.check_su_binary);
        return result != null && !result.isEmpty();
    }

    // Returns null only when the command cannot be started; read errors yield the lines read so far
    static ArrayList<String> runCommand(RootCommand command)
    {
        BufferedWriter writer = null;
        BufferedReader reader = null;
        final ArrayList<String> output = new ArrayList<String>();

        Process process;
        try {
            // Failing to start the process, for example when the lookup binary does not exist at
            // that path, ends here.
            process = Runtime.getRuntime().exec(command.commandArgs);
        }
        catch (Exception e) {
            return null;
        }

        try {
            writer = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line = null;
            // Reads standard output until the process closes it, one list entry per line.
            while ((line = reader.readLine()) != null) {
                output.add(line);
            }
        }
        catch (Exception e)
        {
            SypiLogger.logException(e);
        }
        finally {
            // close streams 
            if (writer != null) {
                try {
                    writer.close();
                }
                catch (IOException x) {}
            }

            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException x) {}
            }

            // The error stream is closed and the process destroyed in every case, whether or not
            // the read loop finished.
            try {
                process.getErrorStream().close();
            }
            catch (IOException x) {}
            process.destroy();
        }

        return output;
    }

    static enum RootCommand
    {
        /**
         * Runs the which binary with su as its argument, so the output is a path only where su is
         * on the search path.
         */
        check_su_binary(new String[] {"/system/xbin/which", "su"});

        String[] commandArgs;
        private RootCommand(String[] command) {
            this.commandArgs = command;
        }
    }
}
