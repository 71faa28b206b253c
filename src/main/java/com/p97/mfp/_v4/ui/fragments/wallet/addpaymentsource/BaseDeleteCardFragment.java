/*
 * Confirmation dialog fragment for removing a card, drawn over the screen with a circular reveal
 * from transparent to a dark overlay. Tapping the background, the toolbar navigation or the "no"
 * button just closes it. The "yes" button finds the card info fragment registered under the tag a
 * subclass gives, asks it to send the delete request, and then closes the dialog.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.cardinfo.ChasepayCardInfoFragment;

public abstract class BaseDeleteCardFragment<P extends BasePresenter> extends CircularRevealPresenterFragment<P> {

    @BindView(R.id.container) ConstraintLayout container;
    @BindView(com.p97.bsmart.R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.textview_header) TextView textview_header;


    @Override protected int getLayoutRes() {
        return R.layout._v4_fragment_base_remove_card;
    }

    /**
     * Called after view binding, so textview_header and toolbar are already set here.
     */
    @Override protected void initView() {

        textview_header.setText(getHeaderText());

        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });
    }

    @Override public int getStartAnimationColor() {
        return getResources().getColor(android.R.color.transparent);
    }

    @Override public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_90_percent);
    }

    /**
     * A tap on the dimmed background outside the dialog content counts as a cancel.
     */
    @OnClick(R.id.container)
    void onContainerClicked(){
        closeFragment();
    }

    @OnClick(R.id.button_no)
    void onButtonNoClicked(){
        closeFragment();
    }

    /**
     * Subclasses can override this to show a different confirmation question, and initView uses
     * the result.
     */
    protected String getHeaderText() {
        return Application.getLocalizedString("v4_add_card_remove_card_confirmation");
    }

    @OnClick(R.id.button_yes)
    void onButtonYesClicked(){

        MainActivity mainActivity = getMainActivity();
        String title = getCardInfoFragmentTAG();

        // The fragment under the tag is cast to BaseCardInfoFragment, so a fragment of any other
        // type under that tag throws ClassCastException. If no fragment is found, no request is
        // sent, but the dialog still closes.
        if(mainActivity.hasFragment(title)){
            ((BaseCardInfoFragment)mainActivity.findFragmentByTag(title)).makeDeleteCardRequest();
        }
        // The Chasepay screen gets its success callback right after the request is started,
        // without waiting for the server response, and it gets id 0 in place of a real payment
        // source id.
        if(mainActivity.hasFragment(title)){

            // Chasepay card info is notified of the removal directly so it refreshes.
            if(title.equals(ChasepayCardInfoFragment.TAG))
                ((ChasepayCardInfoFragment)mainActivity.findFragmentByTag(title)).onWalletDeleteSuccessful(0);

        }
        closeFragment();
    }

    /**
     * Must return the tag the matching card info fragment was added under, because
     * onButtonYesClicked looks it up by this value.
     */
    protected abstract String getCardInfoFragmentTAG();

}
