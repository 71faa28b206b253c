package com.p97.mfp._v4.ui.activities.main.bim;

import android.view.View;
import android.widget.TextView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.BaseMvpActivity;

/**
 * Base of the BIM host: a full-screen loading overlay the BIM screens show while a request runs.
 */
public abstract class BimBaseActivity extends BaseMvpActivity {

    public void showProgressDialog() {
        View loading = findViewById(R.id.loading_fullscreen);
        TextView title = loading.findViewById(R.id.loading_textview_header);
        title.setText(Application.getLocalizedString("v4_common_loading_title"));
        loading.setVisibility(View.VISIBLE);
        loading.bringToFront();
    }

    public void hideProgressDialog() {
        findViewById(R.id.loading_fullscreen).setVisibility(View.GONE);
    }
}
