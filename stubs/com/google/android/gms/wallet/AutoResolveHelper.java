/*
 * Stand-in for Google Play services Wallet's AutoResolveHelper (see Wallet). There is no payment
 * sheet to show: the task's outcome goes straight back to the activity's onActivityResult under
 * the request code, as RESULT_OK with the payment data or RESULT_ERROR with the status.
 */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public final class AutoResolveHelper {

    public static final int RESULT_ERROR = 1;
    private static final String EXTRA_STATUS_CODE = "statusCode";
    private static final String EXTRA_STATUS_MESSAGE = "statusMessage";

    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(done -> {
            Intent data = new Intent();
            int resultCode;
            if (done.isSuccessful() && done.getResult() instanceof PaymentData) {
                data.putExtra(PaymentData.EXTRA_PAYMENT_DATA, ((PaymentData) done.getResult()).toJson());
                resultCode = Activity.RESULT_OK;
            } else {
                Exception e = done.getException();
                int code = e instanceof ApiException ? ((ApiException) e).getStatusCode() : CommonStatusCodes.INTERNAL_ERROR;
                data.putExtra(EXTRA_STATUS_CODE, code);
                data.putExtra(EXTRA_STATUS_MESSAGE, e instanceof ApiException ? ((ApiException) e).getStatusMessage() : e == null ? null : e.getMessage());
                resultCode = RESULT_ERROR;
            }
            // Delivered on the main thread, as a sheet's result is, to the activity's own onActivityResult.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(activity, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        return new Status(data.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.INTERNAL_ERROR),
                data.getStringExtra(EXTRA_STATUS_MESSAGE));
    }
}
