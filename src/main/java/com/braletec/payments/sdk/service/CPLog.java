/*
 * Static logging facade whose level methods mirror those of android.util.Log. Only the two v
 * overloads and the three-argument d with a Throwable forward to android.util.Log and return its
 * result. The other level methods and both dServiceLog overloads write nothing and return 0, and
 * getStackTraceString returns an empty string. Service call details and the last URL are kept in
 * static fields shared by every caller in the process.
 */
package com.braletec.payments.sdk.service;

import android.util.Log;

import com.braletec.payments.sdk.service.request.ChasePayRequest;
import com.braletec.payments.sdk.util.LimitedQueue;

import java.util.LinkedList;

public class CPLog {

    private static LimitedQueue<String> recentLogs = new LimitedQueue<String>(500);
    private static LinkedList<ServiceCallDetails> serviceCalls = new LinkedList<ServiceCallDetails>();
    /**
     * Overwritten on each logUrl call, so only the most recent URL is kept.
     */
    private static String lastUrl;

    public static int d(String tag, String msg) {
        return 0;
    }

    public static int d(String tag, String msg, Object... args) {
        return 0;
    }

    public static int e(String tag, String msg) {
        return 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static String getStackTraceString(Throwable fatal) {
        return "";
    }

    public static int i(String tag, String msg) {
        return 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static int v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return Log.v(tag, msg, tr);
    }

    public static int w(String tag, Throwable tr) {
        return 0;
    }

    public static int w(String tag, String msg) {
        return 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return 0;
    }

    /**
     * Unlike the two-argument and varargs d overloads, this one actually writes through
     * android.util.Log.d.
     */
    public static int d(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    /**
     * Appends to the shared static list in call order.
     */
    public static void logServiceCall(ServiceCallDetails serviceCallDetails) {
        serviceCalls.add(serviceCallDetails);
    }

    /**
     * The tag argument is ignored; only the URL is stored, replacing any earlier one.
     */
    public static void logUrl(String monitorCallsTag, String url) {
        lastUrl = url;
    }

    public static void logServiceRequest(String monitorLogsTag, ChasePayRequest chasePayRequest) {

    }

    public static void logServiceResponse(String monitorLogsTag, String responseString,
                                          ChasePayRequest chasePayRequest) {

    }

    public static int dServiceLog(String tag, String msg) {
        return 0;
    }

    public static int dServiceLog(String tag, String msg, Object... args) {
        return 0;
    }
}
