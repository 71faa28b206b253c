/*
 * Extends SplashActivity to fill its preference fields and to wire view-change notifications, and
 * offers an intent builder for starting the activity. onCreate installs this activity's
 * OnViewChangedNotifier and fills the preference fields in init_ before the superclass onCreate
 * runs, then restores the previous notifier. Each setContentView overload calls the superclass and
 * then notifies the registered listeners, so code that needs views runs only after they exist.
 * IntentBuilder_ starts the activity from either a Context or a support Fragment and picks how to
 * launch it in startForResult.
 */
package com.p97.mfp.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.p97.mfp.preferences.AvailableFundingProviderPreferences_;
import com.p97.mfp.preferences.EnviromentPreferences_;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.preferences.InitialParametersPreferences_;
import com.p97.mfp.preferences.PasswordResetPreferences_;
import com.p97.mfp.preferences.TutorialPreferences_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_
    extends SplashActivity
    implements HasViews
{

    /**
     * Collects the listeners registered while this activity initialises; notifyViewChanged later
     * passes this activity to them as a HasViews.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be installed before init_ and super.onCreate so that registrations
        // made during them land on this activity's notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the preference fields are already set by the time
        // SplashActivity's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // The preference fields are inherited from SplashActivity, and each wrapper is built with
        // this activity as its Context.
        mAvailableFundingProviderPreferences = new AvailableFundingProviderPreferences_(this);
        mFeaturePreferences = new FeaturePreferences_(this);
        mEnviromentPreferences = new EnviromentPreferences_(this);
        mInitialParametersPreferences = new InitialParametersPreferences_(this);
        passwordResetPreferences = new PasswordResetPreferences_(this);
        tutorialPreferences = new TutorialPreferences_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the views are already inflated when listeners
        // look them up through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so if the view at id has a different type, the ClassCastException
        // is thrown where the caller assigns the result.
        return ((T)findViewById(id));
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SplashActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the Context and keeps the fragment, so that
         * startForResult can deliver the result to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SplashActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result in its own onActivityResult. An Activity context goes
            // through ActivityCompat, with any options set on the builder. Any other Context can
            // only start the activity without a result, so requestCode is dropped in that case.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
