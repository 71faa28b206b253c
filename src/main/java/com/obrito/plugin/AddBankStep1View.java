/*
 * Runs the first step of adding a bank account: a checking/savings choice plus routing, account,
 * account-confirmation and nickname fields, with Cancel and Next buttons. Each edit to the three
 * number fields, and each change of account type, sends the current account, confirmation and
 * routing text to the `RoutingNumberPresenter` through `onFieldsChanged`. The presenter answers by
 * enabling Next and by setting or clearing field errors through this view's setters. Next, or
 * Enter on the nickname field, calls `submit`. Cancel calls `cancel`. `applyStyle` should run
 * before `populate`, because styling selects Checking and would overwrite a restored type.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.TintableCompoundButton;

@SuppressWarnings("unused")
public final class AddBankStep1View extends RelativeLayout {
    private ImageView image;
    private TextView titleText;

    private RadioGroup typeGroup;
    private AppCompatRadioButton checkingRadio;
    private AppCompatRadioButton savingsRadio;
    private EditText routingField;
    private EditText accountField;
    private EditText accountConfirmField;
    private EditText nicknameField;
    private AppCompatButton cancelButton;
    private AppCompatButton nextButton;

    /**
     * Stays null until `setListener` is called. Every callback checks it when the event happens,
     * so input typed before a presenter is attached is simply not reported.
     */
    private RoutingNumberPresenter listener;

    /**
     * Sends only the three text values, not the newly selected type. The type is read separately
     * through `getAccountType`.
     */
    private final RadioGroup.OnCheckedChangeListener typeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (listener != null) {
                listener.onFieldsChanged(
                        accountField.getText().toString(),
                        accountConfirmField.getText().toString(),
                        routingField.getText().toString()
                );
            }
        }
    };

    private final View.OnKeyListener nicknameKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the key-up of Enter. The key-down and every other key return false, so
            // the `EditText` handles them normally.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                // A canceled key event, or one with no presenter attached, is not consumed. The
                // field's own Enter handling then still applies.
                if (listener != null && !event.isCanceled()) {
                    listener.submit();
                    // Returning true consumes the Enter key-up, so submit is not followed by the
                    // field's default Enter behavior.
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    };

    private final TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Uses `s`, the text just edited, for the account slot and reads the other two fields. The
        // presenter therefore always receives all three current values, in the order account,
        // confirmation, routing.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (listener != null) {
                listener.onFieldsChanged(
                        s.toString(),
                        accountConfirmField.getText().toString(),
                        routingField.getText().toString()
                );
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private final TextWatcher accountConfirmWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (listener != null) {
                listener.onFieldsChanged(
                        accountField.getText().toString(),
                        s.toString(),
                        routingField.getText().toString()
                );
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private final TextWatcher routingWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (listener != null) {
                listener.onFieldsChanged(
                        accountField.getText().toString(),
                        accountConfirmField.getText().toString(),
                        s.toString()
                );
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private final OnClickListener cancelListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.cancel();
            }
        }
    };

    private final OnClickListener nextListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.submit();
            }
        }
    };

    /**
     * Inflation and wiring of every handler happen here, but no presenter is attached yet.
     * Callbacks stay silent until `setListener` is called.
     */
    public AddBankStep1View(Context context) {
        super(context);
        inflateViews(context);
    }

    private void inflateViews(Context context) {
        // With attachToRoot set to true, the layout's views become children of this
        // `RelativeLayout`. Every `findViewById` below therefore depends on this call running
        // first.
        LayoutInflater.from(context).inflate(R.layout.sypi_payment_addbank_step1, this, true);
        image = findViewById(R.id.sypi_payment_addbank_step1_image);
        titleText = findViewById(R.id.sypi_payment_addbank_step1_text_step1);
        typeGroup = findViewById(R.id.sypi_payment_addbank_step1_group_type);
        checkingRadio = findViewById(R.id.sypi_payment_addbank_step1_radio_checking);
        savingsRadio = findViewById(R.id.sypi_payment_addbank_step1_radio_savings);
        routingField = findViewById(R.id.sypi_payment_addbank_step1_edittext_routing);
        accountField = findViewById(R.id.sypi_payment_addbank_step1_edittext_account);
        accountConfirmField = findViewById(R.id.sypi_payment_addbank_step1_edittext_account_confirm);
        nicknameField = findViewById(R.id.sypi_payment_addbank_step1_edittext_nickname);
        cancelButton = findViewById(R.id.sypi_payment_addbank_step1_button_cancel);
        nextButton = findViewById(R.id.sypi_payment_addbank_step1_button_next);

        // The nickname field gets only a key listener, not a text watcher, so nickname edits never
        // reach `onFieldsChanged`.
        typeGroup.setOnCheckedChangeListener(typeChangeListener);
        nicknameField.setOnKeyListener(nicknameKeyListener);

        routingField.addTextChangedListener(routingWatcher);
        accountField.addTextChangedListener(accountWatcher);
        accountConfirmField.addTextChangedListener(accountConfirmWatcher);

        cancelButton.setOnClickListener(cancelListener);
        nextButton.setOnClickListener(nextListener);
    }

    /**
     * May be called or replaced at any time, because handlers read the field on each event.
     * Passing null silences all callbacks.
     */
    public void setListener(RoutingNumberPresenter listener) {
        this.listener = listener;
    }

    /**
     * Tints the inputs, loads a banner image, sets colors and texts from the config, and selects
     * Checking as the default type. For retail cards the type group is hidden, which matches
     * `getAccountType(true)` always answering CHECKING.
     */
    public void applyStyle(SynchronyCore container) {
        final SypiConfig config = container.getConfig();

        ColorHelper.tintBackground(routingField, getContext());
        ColorHelper.tintBackground(accountField, getContext());
        ColorHelper.tintBackground(accountConfirmField, getContext());
        ColorHelper.tintBackground(nicknameField, getContext());

        container.getBannerManager().showRandomBanner(image, "addbank_page_check", "addbank_page_check");

        ColorHelper.applyTint((TintableCompoundButton) checkingRadio);
        ColorHelper.applyTint((TintableCompoundButton) savingsRadio);

        // Forces Checking as the starting choice. Calling this method after `populate` would
        // discard a savings type restored there.
        checkingRadio.setChecked(true);
        savingsRadio.setChecked(false);

        ColorHelper.setBackgroundColorFrom(titleText, "background_color_subnav");
        ColorHelper.applyFontColorKey(titleText, "font_color_subnav");
        ColorHelper.applyFontColorKey(checkingRadio, "font_color");
        ColorHelper.applyFontColorKey(savingsRadio, "font_color");

        ColorHelper.styleSecondaryButton(cancelButton, "addbank_cancel_button_color", "addbank_cancel_button_text_color");
        ColorHelper.styleButton(nextButton, "addbank_next_button_color", "addbank_next_button_text_color");

        ColorHelper.applyFontColorKey(routingField, "font_color");
        ColorHelper.applyFontColorKey(accountField, "font_color");
        ColorHelper.applyFontColorKey(accountConfirmField, "font_color");
        ColorHelper.applyFontColorKey(nicknameField, "font_color");

        titleText.setText(config.getString("addbank_sourcestep1_label_text"));
        routingField.setHint(config.getString("addbank_routingnum_label_text"));
        accountField.setHint(config.getString("addbank_actnum_label_text"));
        accountConfirmField.setHint(config.getString("addbank_actnumconf_label_text"));
        nicknameField.setHint(config.getString("addbank_actnickname_label_text"));

        // `getStringOrResource` is given a bundled string resource next to the config key for the
        // button label.
        cancelButton.setText(config.getStringOrResource("addbank_cancel_button_text",
                R.string.sypi_cancel));
        nextButton.setText(config.getStringOrResource("addbank_next_button_text",
                R.string.sypi_next));

        if (container.isRetailCard()) {
            typeGroup.setVisibility(GONE);
        }
    }

    /**
     * Null leaves every field untouched. A type code of 'C' selects Checking, 'S' selects Savings,
     * and any other code keeps the current selection. Each `setText` on the routing, account and
     * confirmation fields fires its watcher, so with a presenter attached this produces three
     * `onFieldsChanged` calls.
     */
    public void populate(NewBankAccount account) {
        if (account == null) {
            return;
        }

        if (account.getAccountType() == 'C') {
            checkingRadio.setChecked(true);
            savingsRadio.setChecked(false);
        } else if (account.getAccountType() == 'S') {
            checkingRadio.setChecked(false);
            savingsRadio.setChecked(true);
        }

        routingField.setText(account.getRoutingNumber());
        accountField.setText(account.getAccountNumber());
        // The account number fills both the account and confirmation fields, so a restored account
        // starts with matching values.
        accountConfirmField.setText(account.getAccountNumber());
        nicknameField.setText(account.getNickname());
    }

    /**
     * Builds the account from the current text in the order account, routing, nickname, type. The
     * confirmation field is not part of the result and is only used by the presenter's checks.
     */
    public NewBankAccount readAccount(boolean isRetail) {
        return NewBankAccount.create(
                accountField.getText().toString(),
                routingField.getText().toString(),
                nicknameField.getText().toString(),
                getAccountType(isRetail)
        );
    }

    /**
     * Retail forces CHECKING whatever is selected. Otherwise the checked button's id decides. For
     * example, with no button checked `getCheckedRadioButtonId` returns -1, which matches neither
     * id, so the result is NONE.
     */
    public NewBankAccount.AccountType getAccountType(boolean isRetail) {
        if (isRetail) {
            return NewBankAccount.AccountType.CHECKING;
        }

        final int id = typeGroup.getCheckedRadioButtonId();
        if (id == R.id.sypi_payment_addbank_step1_radio_checking) {
            return NewBankAccount.AccountType.CHECKING;
        } else if (id == R.id.sypi_payment_addbank_step1_radio_savings) {
            return NewBankAccount.AccountType.SAVINGS;
        } else {
            return NewBankAccount.AccountType.NONE;
        }
    }

    public void setEnableNextButton(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    public boolean isNextButtonEnabled() {
        return nextButton.isEnabled();
    }

    public void setErrorRoutingField(CharSequence error) {
        routingField.setError(error);
    }

    public void setErrorAccountField(CharSequence error) {
        accountField.setError(error);
    }

    public void setErrorAccountConfirm(CharSequence error) {
        accountConfirmField.setError(error);
    }

    /**
     * Passing null to `setError` removes each field's error. The nickname field has no error
     * setter and is never cleared.
     */
    public void clearErrors() {
        routingField.setError(null);
        accountField.setError(null);
        accountConfirmField.setError(null);

    }
}
