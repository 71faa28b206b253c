package com.pelvinex.checkout;

import android.view.View;

/** A checkout view whose button the bridge enables, disables or wires. */
interface ButtonClickable {
    void setButtonClickable(boolean clickable);

    void setButtonClickListener(View.OnClickListener listener);
}
