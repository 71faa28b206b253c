/*
 * Shows a terms page in a WebView and sets the action bar title from the arguments given to
 * newInstance. The view is built in onCreateView, and the URL is loaded in onActivityCreated once
 * the view and activity exist. With no arguments, nothing is loaded and the title stays as it was.
 */
package com.sylatix.mp.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylatix.mp.checkout.merchant.R;

public final class TermsAndConditionFragment extends Fragment {
    private WebView webView;

    public static TermsAndConditionFragment newInstance(String tncurl, String title) {
        TermsAndConditionFragment fragment = new TermsAndConditionFragment();
        Bundle args = new Bundle();
        args.putString("tncurl", tncurl);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_terms_and_condition, container, false);
        webView = root.findViewById(R.id.webView_tnc);
        // JavaScript is enabled while file and content URL access are disabled, so the page cannot
        // read local files or content providers.
        webView.setWebViewClient(new SecureWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccess(false);
        return root;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The cast assumes the host is an AppCompatActivity, and the title is set only when
            // that activity has an action bar.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getArguments().getString("title"));
            }

            webView.loadUrl(getArguments().getString("tncurl"));
        }
    }
}
