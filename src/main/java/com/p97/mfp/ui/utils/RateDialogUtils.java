/*
 * Decides when to ask for an app rating and shows a two-step prompt. checkRateUsCondition reads
 * payment and prompt counts from DataManager, and thresholds plus an on/off toggle from
 * FeaturePreferences_. If these allow it and a notification click was recorded, it counts the
 * prompt, shows the enjoy dialog and clears the click flag. Answering yes there opens the rate
 * dialog, whose OK button opens the store listing and zeroes the later thresholds.
 */
package com.p97.mfp.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.p97.mfp.Application;
import com.p97.mfp._data.DataManager;
import com.p97.mfp.preferences.FeaturePreferences_;

public class RateDialogUtils {

    /**
     * Either button closes the dialog, while setCancelable(false) stops the back key or an outside
     * tap from doing so.
     */
    private static void showRateDialog(final Activity context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate this app")
                .setMessage("How about a rating on the Google Play then?")
                .setCancelable(false)
                .setPositiveButton("OK, sure", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        context.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName(context))));
                        FeaturePreferences_ featurePreferences = new FeaturePreferences_(Application.getInstance());
                        // Zeroed thresholds make the second and third stages of getRateUsCondition
                        // false, so a user who went to the store is not asked again.
                        featurePreferences.edit().featureReviewSecondTransactions().put(0).featureReviewThirdTransactions().put(0).apply();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Only "Yes!" leads on to the rate dialog. "Not Really" just closes it, and
     * checkRateUsCondition has already counted the prompt.
     */
    public static void showEnjoyDialog(final Activity context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate the app")
                .setMessage("Enjoy Fuelwise App?")
                .setCancelable(false)
                .setNegativeButton("Not Really", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showRateDialog(context);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    private static String getPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * Works in three stages chosen by how many prompts were already shown. With 0 shown it needs
     * payments at or above the first threshold; with 1 or 2 it needs a non-zero second or third
     * threshold at or below the payment count. After three prompts it is false, as it is whenever
     * the toggle is off. Example: thresholds 3, 10 and 25 with 12 payments and one prompt shown
     * give true.
     */
    public static boolean getRateUsCondition(){

        DataManager dataManager = DataManager.getInstance();

        int paymentCount = dataManager.getSuccessfullPaymentsCount();
        int alreadyShownCount = dataManager.getReviewRequestCount();

        FeaturePreferences_ featurePreferences = new FeaturePreferences_(Application.getInstance());

        int firstCount = featurePreferences.featureReviewSuccessfulTransactions().get();
        int secondCount = featurePreferences.featureReviewSecondTransactions().get();
        int thirdCount = featurePreferences.featureReviewThirdTransactions().get();

        boolean savedTogle = featurePreferences.featureReviewToggle().get();

        return savedTogle && (
                (paymentCount>=firstCount && alreadyShownCount==0) || (secondCount!=0 && secondCount<=paymentCount && alreadyShownCount==1) || (thirdCount!=0 && thirdCount<=paymentCount && alreadyShownCount==2));
    }

    public static void checkRateUsCondition(Activity activity) {

        boolean rateUsCondition = getRateUsCondition();
        DataManager dataManager = DataManager.getInstance();
        boolean isNotificationClickHappened = dataManager.getNotificationClickHappened();

        if (rateUsCondition && isNotificationClickHappened) {
            // The count rises before the dialog shows, so the next stage applies whatever the user
            // answers.
            dataManager.increaseReviewRequestCount();
            showEnjoyDialog(activity);
            // Clearing the flag means another prompt first needs a new notification click.
            dataManager.setNotificationClickHappened(false);
        }
    }
}
