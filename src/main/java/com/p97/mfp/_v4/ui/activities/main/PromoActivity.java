/*
 * Shows one promotions screen: when the base activity calls initView, a PromoCardFragment is put
 * into the fragment container without a back-stack entry.
 */
package com.p97.mfp._v4.ui.activities.main;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.PresenterActivity;
import com.p97.mfp._v4.ui.fragments.promos.PromoCardFragment;

public class PromoActivity extends PresenterActivity{

    /**
     * Builds an intent with no extras that opens this activity.
     */
    public static Intent buildContent(Context context){
        return new Intent(context, PromoActivity.class);
    }

    @Override
    protected BasePresenter getPresenter() {
        // Returns a plain BasePresenter, created new on each call.
        return new BasePresenter();
    }

    @Override
    protected void initView(){
        changeFragmentWithoutAnimation(new PromoCardFragment(), PromoCardFragment.TAG, false);
    }

    public void changeFragmentWithoutAnimation(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment, tag);
        // Only back-stack transactions get the open transition and an entry named by the tag;
        // otherwise Back cannot undo the replace.
        if (addToBackStack) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout._v4_activity_promo;
    }
}
