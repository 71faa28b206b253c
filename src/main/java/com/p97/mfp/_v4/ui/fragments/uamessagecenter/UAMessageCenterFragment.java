/*
 * Hosts a message center list inside a screen with the app's toolbar. The layout resource is fixed
 * once, when the class loads, from two home screen feature flags. initView then wires back
 * navigation and places a MessageCenterFragment into the ua_container child slot.
 */
package com.p97.mfp._v4.ui.fragments.uamessagecenter;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.urbanairship.messagecenter.MessageCenterFragment;

public class UAMessageCenterFragment extends PresenterFragment<BasePresenter> implements MVPView {

    public static final String TAG;

    // Layout is chosen once, depending on the home screen feature flags.
    static {
        TAG = UAMessageCenterFragment.class.getSimpleName();

        _v4_fragment_ua_message_center = R.layout._v4_fragment_ua_message_center;
        // Either flag selects the gulf layout; if neither is set the default layout stays, and
        // later changes to the flags are not seen.
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            _v4_fragment_ua_message_center = R.layout.gulf_fragment_ua_message_center;
        }

        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            _v4_fragment_ua_message_center = R.layout.gulf_fragment_ua_message_center;
        }
    }

    @BindView(com.p97.bsmart.R.id.toolbar) Toolbar toolbar;

    /**
     * This declaration has no initializer, so the value assigned in the static block above is not
     * reset.
     */
    static int _v4_fragment_ua_message_center;

    @Override
    protected int getLayoutRes() {
        return _v4_fragment_ua_message_center;
    }

    public static UAMessageCenterFragment newInstance() {
        return new UAMessageCenterFragment();
    }

    @Override
    protected BasePresenter generatePresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(v -> {
            // Skips the pop when the fragment is no longer attached to a manager by the time the
            // click arrives.
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });

        // Uses the child manager so the embedded fragment belongs to this screen; replace swaps
        // out any earlier instance in the container if initView runs again.
        getChildFragmentManager().beginTransaction().replace(R.id.ua_container, new MessageCenterFragment()).commit();
    }

    public void showFragment(Fragment fragment, String tag) {
        this.getMainActivity().showFragment(fragment, tag);
    }
}
