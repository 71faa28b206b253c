/*
 * Sets up a security settings screen. The toolbar's back button pops the fragment back stack.
 * Typing into the form field marks the icPinCorrect view as selected whenever the field holds any
 * text. A ListStyle11Adapter is filled with a password section and an authentication section; the
 * password item's tap calls the main view's showChangePassword. A click on icPinCorrect, wired
 * through the view binding, opens the Azure password reset screen on the main activity.
 */
package com.p97.mfp._v4.ui.fragments.changepassword;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11Adapter;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11CategoryItem;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11CheckItem;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;

public class ChangePasswordFragment extends PresenterFragment<ChangePasswordPresenter> {

    public static final String TAG = ChangePasswordFragment.class.getSimpleName();

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.formFieldMedium)
    FormFieldMedium formFieldMedium;
    @BindView(R.id.icPinCorrect)
    View icPinCorrect;

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_change_password;
    }

    @Override
    protected ChangePasswordPresenter generatePresenter() {
        return new ChangePasswordPresenter();
    }

    @Override
    protected void initView() {
        // Back navigation pops the fragment manager's back stack rather than closing through an
        // animation.
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // The view starts unselected to match an empty field, and afterTextChanged then follows
        // the length: typing "a" selects it, and deleting back to "" clears it.
        icPinCorrect.setSelected(false);
        formFieldMedium.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                icPinCorrect.setSelected(s.toString().length() > 0);
            }
        });

        ListStyle11Adapter mAdapter = new ListStyle11Adapter();

        mAdapter.addCategoryLabel(Application.getLocalizedString("v4_security_password_caption"));
        // The label is a fixed row of six dot characters, so the real password never appears here.
        mAdapter.addCategoryItem("⬤  ⬤  ⬤  ⬤  ⬤  ⬤", new ListStyle11CategoryItem.OnCategoryItemClickedListener() {
            @Override
            public void onCategoryItemClicked() {
                getMainView().showChangePassword();
            }
        });
        mAdapter.addCategoryLabel(Application.getLocalizedString("v4_security_authentication_caption"));
        // "PIN Code" starts checked, and toggling it only shows a long toast that reads "Use pin
        // true" or "Use pin false".
        mAdapter.addCheckItem("PIN Code", true, new ListStyle11CheckItem.OnCheckItemClickedListener() {
            @Override
            public void onCategoryItemChecked(boolean isChecked) {
                Toast.makeText(getContext(), "Use pin " + isChecked, Toast.LENGTH_LONG).show();

            }
        });


    }

    /**
     * Runs through a debounced click listener set up in ChangePasswordFragment_ViewBinding, and
     * passes the main activity as the host for the reset screen.
     */
    @OnClick(R.id.icPinCorrect)
    void clickChangePass(){
        Application.getInstance().getAzureManager().showAzurePasswordResetScreen(getMainActivity());
    }
}
