/*
 * Variant of the completion screen that keeps its parent's layout, presenter and OK button, and
 * only replaces the title with a localized success text after the parent has set up the view. Its
 * own TAG makes getTAG report this class.
 */
package com.p97.mfp._v4.ui.fragments.bim.complete;

import android.widget.TextView;

import butterknife.BindView;

import com.p97.mfp.Application;
import com.p97.mfp.R;

public class BIMFordCompleteFragment extends BIMCompleteFragment implements BIMCompleteMvpView {
    public static final String TAG = BIMFordCompleteFragment.class.getSimpleName();
    @BindView(R.id.textview_title)
    TextView textview_title;

    @Override
    protected void initView() {
        super.initView();
        textview_title.setText(Application.getLocalizedString("v4_bim_ford_successful_enrollment"));
    }

    @Override
    public String getTAG() {
        return TAG;
    }
}
