/*
 * Base activity that sets the subclass layout and binds ButterKnife in onCreate, then calls
 * initView from onPostCreate, which runs after onStart and state restore, so bound views exist and
 * hold restored state when setup starts.
 */
package com.p97.mfp._v4.ui.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseMvpActivity extends AppCompatActivity {

    protected abstract @LayoutRes int getLayoutRes();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initView();
    }
}
