/*
 * Prompt overlay that opens with a circular reveal and asks the user to finish one of four account
 * tasks. The task type travels as its enum name in the arguments and is read back in initView.
 * There it also builds the localization keys for the header and subheader. The background and
 * close button just close the prompt. Confirm registers a close listener that opens the matching
 * screen through MainActivity, then closes.
 */
package com.p97.mfp._v4.ui.fragments.home.promptdialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist.LoyaltyListFragment;
import com.p97.mfp.ui.utils.UIUtils;

/**
 * Home prompt that invites the user to finish the account: add a loyalty card, verify the phone,
 * add a payment method or relink a stale loyalty card. The confirm button opens that screen.
 */
public class PromptDialogFragment extends CircularRevealPresenterFragment<BasePresenter> implements MVPView {

    public static final String TAG = PromptDialogFragment.class.getSimpleName();
    private static final String TYPE_ARG = "type";

    public enum TYPE {
        LOYALTY,
        VERIFICATION,
        PAYMENT,
        RELINK
    }

    private TYPE type;
    private View button_close;

    public static PromptDialogFragment newInstance(TYPE type) {
        PromptDialogFragment fragment = new PromptDialogFragment();
        Bundle args = new Bundle();
        // Stored by name so that valueOf in initView can restore it; a null type throws here.
        args.putString(TYPE_ARG, type.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_prompt_dialog;
    }

    @Override
    protected BasePresenter generatePresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initCircularReveal(int location0, int location1, int width, int height) {
        // The reveal centre is placed horizontally in the middle and 113 dp above the bottom, and
        // its radius is half the close button's measured width; for example, a width of 1080 gives
        // X of 540. button_close is set in initView, so this must run after it.
        X = width / 2;
        Y = height - UIUtils.dpToPx(113);
        RADIUS = button_close.getMeasuredWidth() / 2;
        startAlphaAnimation(button_close, 0, 1, longAnimTime);
    }

    @Override
    protected void initView() {
        // valueOf throws if the argument is missing or is not a TYPE name.
        type = TYPE.valueOf(getArguments().getString(TYPE_ARG));
        View root = getView();
        button_close = root.findViewById(R.id.button_close);
        // For example, RELINK gives "v4_prompt_relink", so the header uses
        // "v4_prompt_relink_title" and the subheader uses "v4_prompt_relink_subtitle".
        String key = "v4_prompt_" + type.name().toLowerCase();
        ((TextView) root.findViewById(R.id.textview_header)).setText(Application.getLocalizedString(key + "_title"));
        ((TextView) root.findViewById(R.id.textview_subheader)).setText(Application.getLocalizedString(key + "_subtitle"));
        root.findViewById(R.id.container).setOnClickListener(v -> closeFragment());
        button_close.setOnClickListener(v -> closeFragment());
        root.findViewById(R.id.button_confirm).setOnClickListener(v -> onConfirmClicked());
    }

    /**
     * The next screen opens once this dialog has closed, so closing pops the dialog and not it.
     */
    void onConfirmClicked() {
        // The activity is taken now, while the fragment is attached, and captured by the listener
        // that runs after closing.
        final MainActivity mainActivity = getMainActivity();
        setCloseListener(() -> {
            switch (type) {
                case LOYALTY:
                // LOYALTY and RELINK both open the loyalty list; the switch has no default, so a
                // new TYPE value would only close the prompt.
                case RELINK:
                    mainActivity.showFragment(LoyaltyListFragment.newInstance(), LoyaltyListFragment.TAG);
                    break;
                case VERIFICATION:
                    mainActivity.showPhonePrompt();
                    break;
                case PAYMENT:
                    // The payment case goes through the activity's link handling with "wallet"
                    // instead of opening a fragment directly.
                    mainActivity.processLink("wallet");
                    break;
            }
        });
        closeFragment();
    }

    @Override
    public int getStartAnimationColor() {
        return getResources().getColor(R.color.brandColor2);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }
}
