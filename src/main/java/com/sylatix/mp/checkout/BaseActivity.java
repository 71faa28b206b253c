package com.sylatix.mp.checkout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the MEX activities: an AppCompat activity that can drop its whole fragment back stack.
 */
abstract class BaseActivity extends AppCompatActivity {

    final void clearBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
