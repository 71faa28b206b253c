/*
 * Builds an alert dialog from an error response, using its errors text as the message. The Call
 * and Cancel buttons each log an analytics event, then post DIALOG_USER_DISMIS on EventBus so
 * listeners can react after the user answers. Call also dials the number from the phone field.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

public class ErrorDialog implements EventBus.DialogBuilder {
    final String phone;
    final String errors;

    /**
     * Missing phone or errors fields fall back to empty strings.
     */
    public ErrorDialog(JsonObject eventData) {
        phone = JsonUtils.getString(eventData, "phone", "");
        errors = JsonUtils.getString(eventData, "errors", "");
    }

    @Override
    public Dialog build(Context context) {
        return new AlertDialog.Builder(context)
                .setMessage(errors)
                .setPositiveButton(R.string.sypi_password_reset_call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsTracker.track("Reset Password", "Error", errors, "Call");
                        PluginUtils.dialPhone(phone);
                        // Posted after dialing, so a listener such as the CVV controller can hide
                        // progress or leave the flow.
                        EventBus.post(EventBus.DialogEvent.DIALOG_USER_DISMIS, null);
                    }
                })
                .setNegativeButton(R.string.sypi_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsTracker.track("Reset Password", "Error", errors, "Cancel");
                        EventBus.post(EventBus.DialogEvent.DIALOG_USER_DISMIS, null);
                    }
                })
                .create();
    }
}
