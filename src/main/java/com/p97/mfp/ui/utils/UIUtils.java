/*
 * Small helpers for views: pixel conversion, keyboard and IME handling, empty-field checks,
 * connectivity, Picasso image loading, view snapshots, browser links and margins. Methods without
 * a caller context use the system resources or the application singleton instead of an Activity.
 * Nothing is kept between calls.
 */
package com.p97.mfp.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.p97.mfp.Application;
import com.squareup.picasso.Picasso;

public class UIUtils {

    /**
     * Multiplies by the screen density and truncates, so at density 2.625, 10 dp gives 26 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public interface IMEActionClickedListener{
        void onIMEActionClicked();
    }

    /**
     * Set listener to editText, some point this action will be invoked
     * @param editText activity entry for our input
     */
    public static void registerIMEActionListenerForEditText(final EditText editText, final IMEActionClickedListener imeActionClickedListener) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires only for the action set in the field's imeOptions. With none set, the
                // masked value is 0, the same as the IME_NULL a hardware Enter key sends, so Enter
                // triggers it too. Returning true consumes the event.
                if (actionId == (editText.getImeOptions() & EditorInfo.IME_MASK_ACTION)) {
                    imeActionClickedListener.onIMEActionClicked();
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Programmatically open keyboard
     * @param editText activity entry for our input
     */
    public static void openKeyboard(EditText editText, Activity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public static boolean validateEditTextEmpty(EditText editText) {
        return validateEditTextEmpty(editText, true);
    }

    /**
     * Returns true when the field has text, and whitespace counts as text. When the field is empty
     * it always sets the localized error, but takes focus only when shouldShowErrorOnNULL is true.
     */
    public static boolean validateEditTextEmpty(EditText editText, boolean shouldShowErrorOnNULL) {
        boolean isEmpty = editText.getText().toString().isEmpty();
        if (isEmpty) {
            editText.setError(Application.getLocalizedString("v4_common_field_is_empty"));
            if (shouldShowErrorOnNULL) {
                editText.requestFocus();
            }
        }
        return !isEmpty;
    }

    public static boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Application.getInstance().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network yields false.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();

        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null)
            view = new View(activity);

        // Flag 0 puts no condition on hiding, so the keyboard is hidden however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void loadImage(Activity activity, String imageUrl, ImageView imageView) {
        // A null or empty URL leaves the ImageView untouched.
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        } else {
            Picasso.with(activity).load(imageUrl).into(imageView);
        }
    }

    public static void loadImage(Activity activity, String imageUrl, ImageView imageView, int placeHolder, int heightDP) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            // A missing URL shows the placeholder right away.
            imageView.setImageResource(placeHolder);
        } else {
            imageView.setClipToOutline(true);
            // Width 0 lets Picasso scale to the target height while keeping the aspect ratio. The
            // placeholder also shows when loading fails.
            Picasso.with(activity).load(imageUrl).resize(0, dpToPx(heightDP)).error(placeHolder).into(imageView);
        }
    }

    public static Bitmap getBitmapFromView(View view) {
        // Measuring without limits and then laying out at the origin gives the view its natural
        // size, so a view not yet on screen can be drawn. A zero measured size makes createBitmap
        // throw.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
        return bitmap;
    }

    public static void openUrlInBrowser(String url, Context activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(activity, "Link " + (TextUtils.isEmpty(url) ? "" : url) + " can not be opened.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void setMargins (View view, int left, int top, int right, int bottom) {
        // Layout params without margin support leave the view unchanged. The values are in pixels.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

}
