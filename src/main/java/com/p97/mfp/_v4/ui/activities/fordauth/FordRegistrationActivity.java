/*
 * Runs the Ford sign-in flow as a series of fragments swapped inside one container, plus a
 * full-screen progress overlay and a snackbar helper that the fragments call back into. The login
 * fragment is added once when the activity first starts. Every later screen replaces the current
 * one and is pushed onto the back stack, so Back returns to the previous screen. Both exits finish
 * this activity, update the FordSessionManager singleton and bring MainActivity forward with
 * CLEAR_TOP.
 */
package com.p97.mfp._v4.ui.activities.fordauth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.fordauth.FordRegistrationBadUserFragment;
import com.p97.mfp._v4.ui.fragments.fordauth.FordRegistrationEmailFragment;
import com.p97.mfp._v4.ui.fragments.fordauth.FordRegistrationLoginFragment;
import com.p97.mfp._v4.ui.fragments.fordauth.FordRegistrationPhoneFragment;
import com.p97.mfp._v4.ui.fragments.fordauth.FordResetCredentialsFragment;
import com.p97.mfp.urbanairship.UrbanAirshipReceiver;
import com.p97.opensourcesdk.ford.FordSessionManager;
import com.urbanairship.UAirship;

public class FordRegistrationActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate, so showProgress and hideProgress must only be called after it has run.
     */
    private FrameLayout progressBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._v4_activity_ford_registration);
        this.progressBar = (FrameLayout) this.findViewById(R.id.fordProgressBar);

        // On recreation the fragment manager restores the fragments it already had, so adding the
        // login fragment again would stack a second copy over it.
        if (savedInstanceState == null) {
            // The login fragment is not put on the back stack, so pressing Back from it leaves the
            // activity.
            this.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.registrationContainer, FordRegistrationLoginFragment.newInstance())
                    .setCustomAnimations(0, 0,
                            R.anim._v4_fragment_settings_pop_enter, 0)
                    .commit();
        }
    }

    public void showEmail(){
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim._v4_fragment_settings_enter, R.anim._v4_fragment_settings_exit,
                        R.anim._v4_fragment_settings_pop_enter, R.anim._v4_fragment_settings_pop_exit)
                .replace(R .id.registrationContainer, FordRegistrationEmailFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Unlike the other screens, popping back from this one uses the Ford-specific pop animations.
     */
    public void showBadUser() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim._v4_fragment_settings_enter, R.anim._v4_fragment_settings_exit,
                        R.anim._v4_ford_fragment_pop_enter, R.anim._v4_ford_fragment_pop_exit)
                .replace(R.id.registrationContainer, FordRegistrationBadUserFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    public void showPhoneNumberScreen() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim._v4_fragment_settings_enter, R.anim._v4_fragment_settings_exit,
                        R.anim._v4_fragment_settings_pop_enter, R.anim._v4_fragment_settings_pop_exit)
        .replace(R .id.registrationContainer, FordRegistrationPhoneFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    public void showResetPassword(){
        // findFragmentByTag also finds fragments held on the back stack, so repeated taps cannot
        // push a second reset screen while one already exists.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FordResetCredentialsFragment.TAG);
        if (fragment != null){
            return;
        }

        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim._v4_fragment_settings_enter, R.anim._v4_fragment_settings_exit,
                        R.anim._v4_fragment_settings_pop_enter, R.anim._v4_fragment_settings_pop_exit)
                .replace(R .id.registrationContainer, FordResetCredentialsFragment.newInstance(Application.getFeaturePreferences()
                        .urlResetPassword().get()), FordResetCredentialsFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    public void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * Logs the Ford session out and returns to MainActivity; with CLEAR_TOP, any activities above
     * an existing MainActivity in the task are removed.
     */
    public void closeClicked(){
        finish();
        FordSessionManager.getInstance().logout();
        final Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void loginSuccess(){
        // The push channel id is registered before the session is marked as logged in.
        UrbanAirshipReceiver.registerChannelId(UAirship.shared()
                .getPushManager()
                .getChannelId());
        finish();
        FordSessionManager.getInstance().setLoginSuccess();
        final Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The content root is the anchor, so the snackbar shows whichever fragment is on screen.
     */
    public void showSnackbar(String msg) {
        Snackbar.make(findViewById(android.R.id.content),
                msg, Snackbar.LENGTH_SHORT).show();
    }
}
