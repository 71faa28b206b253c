/*
 * Base fragment that inflates a layout chosen by the subclass, binds ButterKnife views to it, and
 * then hands off to initView once the view exists. The lifecycle order is fixed: onCreateView
 * inflates and binds, onViewCreated stores rootView and calls initView, and onDestroyView clears
 * rootView and releases the binding. Fragment animations are loaded from the resource the
 * transaction supplies and report their start and end to an optional TransitionListener. The add
 * and replace helpers put fragments into a container through the fragment manager and do nothing
 * when a fragment with the same tag is already there.
 */
package com.p97.mfp._v4.ui.base;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.main.MainMvpView;
import com.p97.mfp._v4.ui.utils.FragmentUtils;
import com.p97.mfp.ui.utils.UIUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView and released in onDestroyView, so a subclass that overrides onCreateView
     * must call super for the unbind to have a binding to release.
     */
    private Unbinder unbinder;
    /**
     * Optional; while it is null, animation start and end are simply not reported.
     */
    private TransitionListener transitionListener;

    /**
     * Holds a view only between onViewCreated and onDestroyView; outside that window getRootView
     * returns null.
     */
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    protected abstract int getLayoutRes();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Stored before initView runs, so subclass setup can already read it through getRootView.
        rootView = view;
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Called from onViewCreated after the views are bound, so bound fields are ready to use here.
     */
    protected abstract void initView();

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setTransitionListener(TransitionListener transitionListener) {
        this.transitionListener = transitionListener;
    }

    /**
     * The cast expects the host to be a MainActivity; any other host throws ClassCastException,
     * and a detached fragment gets null because getActivity returns null.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Returns the same host as getMainActivity, typed as the MainMvpView interface.
     */
    public MainMvpView getMainView() {
        return (MainActivity) getActivity();
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // A nextAnim of 0 means the transaction set no custom animation, so null is returned and
        // the framework handles the change itself.
        Animator animator = null;
        if (nextAnim != 0) {
            // Loaded fresh on each call, so every enter and exit gets its own animator and its own
            // listener.
            animator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
            // Run instantly when animations are disabled or for transit 1
            if (FragmentUtils.isDisableFragmentAnimation || transit == 1) {
                animator.setDuration(0);
            }
            // The listener is attached even when the duration was forced to 0, so start and end
            // are still reported for instant transitions.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (transitionListener != null) {
                        transitionListener.onTransitionStarted();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // hide keyboard
                    UIUtils.hideKeyboard(getActivity());
                    if (transitionListener != null) {
                        transitionListener.onTransitionEnded();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        return animator;
    }

    /**
     * Adds on top of R.id.container instead of replacing, so the fragment underneath keeps its
     * view, and the back stack entry named by tag lets a back press remove it. If a fragment with
     * this tag is already present the call returns, so repeated calls with one tag add only one
     * fragment.
     */
    protected void addFragmentFromTheRightSide(Fragment fragment, String tag) {
        if (getFragmentManager() != null && getFragmentManager().findFragmentByTag(tag) != null)
            return;

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        // The four resources are, in order, enter, exit, pop enter and pop exit; the pop pair
        // plays when the back stack entry is popped.
        transaction.setCustomAnimations(R.anim._v4_fragment_settings_enter,
                R.anim._v4_fragment_settings_exit,
                R.anim._v4_fragment_settings_pop_enter,
                R.anim._v4_fragment_settings_pop_exit);
        transaction.add(R.id.container, fragment, tag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Same as addFragmentFromTheRightSide but with no animation resources, so a BaseFragment added
     * this way gets nextAnim 0 in onCreateAnimator and returns null.
     */
    protected void addFragmentWithoutAnimation(Fragment fragment, String tag) {
        if (getFragmentManager() != null && getFragmentManager().findFragmentByTag(tag) != null)
            return;

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.add(R.id.container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Variant of the unanimated add that targets a container chosen by the caller instead of
     * R.id.container.
     */
    protected void addFragmentWithoutAnimation(Fragment fragment, String tag, int containerId) {
        if (getFragmentManager() != null && getFragmentManager().findFragmentByTag(tag) != null)
            return;

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.add(containerId, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Variant of the animated add that targets a container chosen by the caller instead of
     * R.id.container.
     */
    protected void addFragmentFromTheRightSide(Fragment fragment, String tag, int containerId) {
        if (getFragmentManager() != null && getFragmentManager().findFragmentByTag(tag) != null)
            return;

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.setCustomAnimations(R.anim._v4_fragment_settings_enter,
                R.anim._v4_fragment_settings_exit,
                R.anim._v4_fragment_settings_pop_enter,
                R.anim._v4_fragment_settings_pop_exit);
        transaction.add(containerId, fragment, tag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Replaces whatever fragment is in containerId and, unlike the add helpers, records no back
     * stack entry, so a back press does not bring back the replaced fragment.
     */
    protected void replaceFragmentFromTheRightSide(Fragment fragment, String tag, int containerId) {
        if (getFragmentManager() != null && getFragmentManager().findFragmentByTag(tag) != null)
            return;

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.setCustomAnimations(R.anim._v4_fragment_settings_enter,
                R.anim._v4_fragment_settings_exit,
                R.anim._v4_fragment_settings_pop_enter,
                R.anim._v4_fragment_settings_pop_exit);
        transaction.replace(containerId, fragment, tag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Set through setTransitionListener and notified by the animator that onCreateAnimator builds.
     */
    public interface TransitionListener {
        void onTransitionStarted();

        void onTransitionEnded();

        void onTransitionCancel();

        void onTransitionRepeated();
    }
}
