package com.p97.gelsdk.widget.interstitial;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.p97.gelsdk.R;
import com.squareup.picasso.Picasso;

/**
 * Full-screen interstitial: an image, a title, a description and up to two call-to-action buttons.
 * A button reports its link type and URL to the listener; the close button reports "dismiss" with an
 * empty value. The listener decides whether to dismiss the dialog.
 */
public class InterstitialAdDialogFragment extends DialogFragment {

    public static final String ACTION_DISMISS = "dismiss";
    private static final String ARG_ADS_PARAMS = "adsParams";
    private static final String STATE_APP_UPDATE_NOTIFICATION = "isInstanceOfAppUpdateNotification";

    /**
     * The app's "new version" notice: it cannot be cancelled with back or an outside tap.
     */
    public boolean isInstanceOfAppUpdateNotification = false;

    private InterstitialOnClickListener listener;

    public static InterstitialAdDialogFragment newInstance(AdsParams adsParams, InterstitialOnClickListener listener) {
        InterstitialAdDialogFragment fragment = new InterstitialAdDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ADS_PARAMS, adsParams);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            isInstanceOfAppUpdateNotification = savedInstanceState.getBoolean(STATE_APP_UPDATE_NOTIFICATION, false);
        }
        setCancelable(!isInstanceOfAppUpdateNotification);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_APP_UPDATE_NOTIFICATION, isInstanceOfAppUpdateNotification);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full screen, not the size of a dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_interstitial_ad, container, false);
        AdsParams params = getArguments().getParcelable(ARG_ADS_PARAMS);

        ImageView imageView = view.findViewById(R.id.imageview);
        if (params.getImageRes() != 0) {
            imageView.setImageResource(params.getImageRes());
        } else if (!TextUtils.isEmpty(params.getImageUrl())) {
            Picasso.with(getContext()).load(params.getImageUrl()).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        setText(view.findViewById(R.id.textview_header), params.getTitle());
        setText(view.findViewById(R.id.textview_subheader), params.getDescription());
        setButton(view.findViewById(R.id.button_1), params.getCtaText(), params.getLinkType(), params.getUrl());
        setButton(view.findViewById(R.id.button_2), params.getCtaText2(), params.getLinkType2(), params.getUrl2());

        View close = view.findViewById(R.id.imageview_close);
        close.setVisibility(params.isCloseButtonVisible() ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> onAction(ACTION_DISMISS, ""));
        return view;
    }

    private static void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * A button without text is hidden; a missing URL is reported as an empty value.
     */
    private void setButton(TextView button, String text, final String linkType, final String url) {
        setText(button, text);
        button.setOnClickListener(v -> onAction(linkType, url == null ? "" : url));
    }

    private void onAction(String action, String value) {
        if (listener != null) {
            listener.onClick(action, value, this);
        } else {
            // Recreated by the system: the listener is gone, so the dialog just closes.
            dismiss();
        }
    }

    public enum InterstitialZone {
        HOME, HOME_NO_PAYMENT, POST_LOGIN, POST_SIGNUP, POST_PUMP_SELECTION, DURING_FUELING, POST_FUELING,
        RECEIPT_SCREEN, HISTORY
    }

    public interface InterstitialOnClickListener {
        void onClick(String action, String value, InterstitialAdDialogFragment adDialogFragment);
    }
}
