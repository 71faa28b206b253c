/*
 * Keeps a weak static reference to the fragment most recently created or resumed, so other code
 * can reach it without keeping a destroyed fragment alive. onCreateView builds the themed root and
 * gets its ScreenController from SynchronyCore. onResume and onPause forward to that controller
 * and connect or disconnect the LocationTracker. onDestroyView detaches the controller's views and
 * drops the reference. Permission results go to SynchronyCore, and handlePermissionResult passes
 * results on to the tracker.
 */
package com.obrito.plugin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * The host's container for the plug-in: inflates the root layout, hands it to SynchronyCore and
 * forwards its lifecycle to the section controller.
 */
public class SynchronyPlugInFragment extends Fragment {

    /**
     * Reset to an empty reference rather than null, so get() can always be called on it.
     */
    private static WeakReference<SynchronyPlugInFragment> current = new WeakReference<>(null);
    private ScreenController controller;
    private LocationTracker locationTracker;

    /** The fragment on screen, or null. */
    public static SynchronyPlugInFragment findCurrent() {
        return current.get();
    }

    public static SynchronyPlugInFragment getCurrent() {
        return current.get();
    }

    /** The fragment on screen; a detached new one when none is. */
    public static SynchronyPlugInFragment getInstance() {
        SynchronyPlugInFragment fragment = current.get();
        // The new fragment is not stored in current; it becomes current only once its view is
        // created.
        return fragment != null ? fragment : new SynchronyPlugInFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        current = new WeakReference<>(this);
        SynchronyCore core = SynchronyCore.getInstance();
        core.setAppContext(inflater.getContext());
        // Cloning the inflater with the themed context makes the root's views use the plug-in's
        // theme; attachToRoot is false because the fragment adds the returned view itself.
        ViewGroup root = (ViewGroup) inflater.cloneInContext(SynchronyCore.wrapWithTheme(inflater.getContext()))
                .inflate(R.layout.sypi_plugin_root, container, false);
        controller = core.createView(root);
        locationTracker = getActivity() != null ? new LocationTracker(getActivity()) : new LocationTracker();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is tied to the view's lifecycle, so it is removed with each view and added
        // again for the next one.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), back);
    }

    /** The host's Back goes to the plug-in's own back handling while it can go back, else on to the host. */
    private final OnBackPressedCallback back = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (controller != null && controller.canGoBack()) {
                controller.onBackPressed();
                return;
            }
            // Disabling the callback before dispatching again stops the dispatcher from calling it
            // in a loop, so the next enabled callback or the activity's default handles Back; it
            // is enabled again for the next press.
            setEnabled(false);
            requireActivity().getOnBackPressedDispatcher().onBackPressed();
            setEnabled(true);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        current = new WeakReference<>(this);
        // Set on every resume so ScreenController uses the fragment manager of the current host.
        ScreenController.fragmentManagerRef = new WeakReference<>(getParentFragmentManager());
        if (controller != null) {
            controller.onResume();
        }
        SynchronyCore.getInstance().checkSessionState();
        SynchronyCore.getInstance().getSdkInitializer().refreshBanners();
        locationTracker.connect();
    }

    @Override
    public void onPause() {
        if (controller != null) {
            controller.onPause();
        }
        locationTracker.disconnect();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (controller != null) {
            controller.detachViews();
        }
        controller = null;
        // Cleared only while this fragment is still current, so a newer fragment that registered
        // in the meantime stays.
        if (current.get() == this) {
            current = new WeakReference<>(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        SynchronyCore.getInstance().dispatchPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * locationTracker is null until onCreateView runs, and results that arrive before then are
     * dropped.
     */
    void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (locationTracker != null) {
            locationTracker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
