/*
 * Opens a URL either through an external view intent or in an in-app web view fragment pushed onto
 * a fragment back stack.
 */
package com.p97.mfp._v4.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.p97.mfp.R;

public class NavigationUtils {

    public static void openUrlInBrowser(String url, Context context){
        // Any exception thrown while building or starting the intent, such as no app being able to
        // handle the link, is caught and shown as a short toast; an empty or null url prints as
        // blank in the message.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
        	 Toast.makeText(context,"Link " + (TextUtils.isEmpty(url) ? "" :url) + " can not be opened.", Toast.LENGTH_SHORT).show();
        }
    }
    public static void openUrlinWebview(String url, String titile,  FragmentManager fm){
        final WebViewFragment fragment = WebViewFragment.newInstance(url, titile);

        // The fragment is added over R.id.container rather than replacing it, and the back stack
        // entry lets back navigation remove it again.
        fm.beginTransaction()
                .add(R.id.container, fragment, WebViewFragment.class.getName())
                .addToBackStack(WebViewFragment.class.getName())
                .commit();
    }

}
