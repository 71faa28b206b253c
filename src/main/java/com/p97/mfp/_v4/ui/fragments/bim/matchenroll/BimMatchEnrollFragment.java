/*
 * Collects a bank routing number and account number and submits them through the presenter's match
 * request. The Continue button and the keyboard action on the account field build the same
 * two-entry map, with the account number trimmed and RSA-encrypted under the hosting BimActivity's
 * public key. Each path sends the map only when every field registered in requiredFields is
 * non-empty. initView must run before either path, since it registers the required fields and the
 * keyboard listener.
 */
package com.p97.mfp._v4.ui.fragments.bim.matchenroll;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;
import com.p97.mfp.network.utils.RSA;
import com.p97.mfp.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BimMatchEnrollFragment extends BaseBIMFragment<BimMatchEnrollPresenter> implements BimMatchEnrollMvpView {

    public final static String TAG = BimMatchEnrollFragment.class.getSimpleName();

    @Override
    public String getTAG() {
        return TAG;
    }

    @BindView(R.id.edittext_routing_number)
    protected FormFieldMedium edittext_routing_number;

    @BindView(R.id.edittext_account_number)
    protected FormFieldMedium edittext_account_number;

    @BindView(R.id.container)
    protected View container;

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    /**
     * Filled by addRequiredFields from initView; isRequiredFieldsValid walks it in insertion
     * order, so the routing number is checked before the account number.
     */
    private final List<FormFieldMedium> requiredFields = new ArrayList<>();

    /**
     * Checks every registered field instead of stopping at the first failure, but moves focus only
     * to the first empty one; for example, with both fields empty it returns false and focuses the
     * routing number.
     */
    protected boolean isRequiredFieldsValid() {
        boolean res = true;
        boolean isFocusSet = false;
        for (FormFieldMedium formItem : requiredFields) {
            if (!UIUtils.validateEditTextEmpty(formItem.getEditText())) {
                res = false;
                if (!isFocusSet) {
                    formItem.requestFocus();
                    isFocusSet = true;
                }
            }
        }
        return res;
    }

    @OnClick(R.id.button_bim_continue)
    void onContinue() {
        final Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("routing_number", edittext_routing_number.getText().toString());
        // Only the account number is encrypted, with OAEP padding through the JCA transformation
        // string; the routing number goes as typed and untrimmed. The cast assumes the fragment is
        // hosted by BimActivity.
        parameterMap.put("account_number", RSA.encrypt(edittext_account_number.getText().toString().trim(),
                ((BimActivity) getActivity()).getBimPublicKey(), false, "RSA/ECB/OAEPPadding"));

        if (isRequiredFieldsValid()) {
            getPresenter().makeRequest(parameterMap);
        }
        // Logged on every tap, whether or not validation let the request go out.
        Application.logFireBaseButtonClick(getActivity(), "BimMatchEnrollContinueButton");
    }

    protected void addRequiredFields(FormFieldMedium... fields) {
        Collections.addAll(requiredFields, fields);
    }

    @Override
    protected void initView() {
        super.initView();

        addRequiredFields(edittext_routing_number, edittext_account_number);
        UIUtils.openKeyboard(edittext_routing_number.getEditText(), getActivity());

        UIUtils.registerIMEActionListenerForEditText(edittext_account_number.getEditText(), new UIUtils.IMEActionClickedListener() {
            @Override
            public void onIMEActionClicked() {
                final Map<String, String> parameterMap = new HashMap<>();
                parameterMap.put("routing_number", edittext_routing_number.getText().toString());
                parameterMap.put("account_number", RSA.encrypt(edittext_account_number.getText().toString().trim(),
                        ((BimActivity) getActivity()).getBimPublicKey(), false, "RSA/ECB/OAEPPadding"));

                if (isRequiredFieldsValid()) {
                    getPresenter().makeRequest(parameterMap);
                }
            }
        });

        Application.logFireBaseScreenLoaded(getActivity(), "BimMatchEnrollScreen");
    }

    @Override
    protected BimMatchEnrollPresenter generatePresenter() {
        return new BimMatchEnrollPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_bim_match_enrollment;
    }
}
