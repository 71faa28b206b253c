/*
 * Shows one onboarding page. newInstance stores the OnboardingItem in the fragment arguments, and
 * onCreateView reads it back to fill the image, title and description. Because the item lives in
 * the arguments Bundle, the page can still be rebuilt when the system recreates the fragment.
 */
package com.p97.gelsdk.widget.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.p97.gelsdk.R;

/**
 * One page of the onboarding pager: the item's picture, title and description.
 */
public class OnboardingFragment extends Fragment {

    private static final String ARG_ITEM = "item";

    public static OnboardingFragment newInstance(OnboardingItem item) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
        // Assumes the fragment was built through newInstance; if the arguments or the item are
        // missing, this line or the next one throws.
        OnboardingItem item = getArguments().getParcelable(ARG_ITEM);
        ((ImageView) view.findViewById(R.id.imageview)).setImageResource(item.getImageRes());
        ((TextView) view.findViewById(R.id.textview_header)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.textview_subheader)).setText(item.getDescription());
        return view;
    }
}
