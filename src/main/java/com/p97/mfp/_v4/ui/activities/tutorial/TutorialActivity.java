/*
 * Shows a paged onboarding tutorial built from items passed in the launching intent, then closes
 * with a result code telling the caller which action ended it. The static start methods pack a
 * background, a logo, the items and a logged-in flag into extras and launch for a result. initView
 * reads those extras back, hides the account buttons when needed, sizes the pager to its container
 * and attaches a pager adapter that makes one OnboardingFragment per item. Tapping sign up, login
 * or close sets the matching result code and finishes. The presenter can instead send the user
 * straight to MainActivity.
 */
package com.p97.mfp._v4.ui.activities.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.onboarding.CircleIndicator;
import com.p97.gelsdk.widget.onboarding.OnboardingFragment;
import com.p97.gelsdk.widget.onboarding.OnboardingItem;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.PresenterActivity;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends PresenterActivity implements TutorialMVPView {
    /**
     * Drawable resource applied to the window's decor view; it is 0 when the extra is missing.
     */
    private int backgroundId;
    private int logoBackgroundId;
    private List<OnboardingItem> items;
    private boolean isLoggedIn;

    public static final int ONBOARDING_REQUEST_CODE = 1;

    public static final int SKIP_RESULT_CODE = 1;
    public static final int SIGN_UP_RESULT_CODE = 2;
    public static final int LOGIN_RESULT_CODE = 3;

    /**
     * Page count the adapter reports, set from the item list in readExtra. It falls back to 0 when
     * no list was passed, so getCount never touches a null list.
     */
    private int PAGE_COUNT = 0;

    @BindView(R.id.pagerIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.llPagerContainer)
    LinearLayout llPagerContainer;
    @BindView(R.id.btnSignUp)
    View btnSignUp;
    @BindView(R.id.btnLogin)
    View btnLogin;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.container)
    ViewGroup container;

    private TutorialPresenter mPresenter;

    /**
     * The extra keys here must match the ones readExtra reads. The caller gets SKIP, SIGN_UP or
     * LOGIN result codes back with request code ONBOARDING_REQUEST_CODE (1).
     */
    public static void start(Activity context, int backgroundId, int logoBackgroundId, ArrayList<OnboardingItem> items,
                             boolean isLoggedIn) {
        Intent starter = new Intent(context, TutorialActivity.class);
        starter.putExtra("backgroundId", backgroundId);
        starter.putExtra("logoBackgroundId", logoBackgroundId);
        starter.putExtra("isLoggedIn", isLoggedIn);
        starter.putParcelableArrayListExtra("items", items);

        context.startActivityForResult(starter, ONBOARDING_REQUEST_CODE);
    }

    /**
     * Defaults isLoggedIn to true, which hides the sign-up button, the login button and the
     * divider.
     */
    public static void start(Activity context, int backgroundId, int logoBackgroundId, ArrayList<OnboardingItem> items) {
        start(context, backgroundId, logoBackgroundId, items, true);
    }

    private void readExtra() {
        backgroundId = getIntent().getIntExtra("backgroundId", 0);
        logoBackgroundId = getIntent().getIntExtra("logoBackgroundId", 0);
        items = getIntent().getParcelableArrayListExtra("items");
        // The default of true matches the short start overload, so an intent without the flag
        // behaves as logged in.
        isLoggedIn = getIntent().getBooleanExtra("isLoggedIn", true);

        PAGE_COUNT = items != null ? items.size() : 0;
    }

    private void applyParams() {
        getWindow().getDecorView().setBackgroundResource(backgroundId);
        ((ImageView) findViewById(R.id.ivLogo)).setImageResource(logoBackgroundId);

        // All three views follow the one flag: with isLoggedIn false they are VISIBLE, with true
        // they are GONE.
        btnSignUp.setVisibility(this.isLoggedIn ? View.GONE : View.VISIBLE);
        btnLogin.setVisibility(this.isLoggedIn ? View.GONE : View.VISIBLE);
        divider.setVisibility(this.isLoggedIn ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_activity_tutorial;
    }

    @Override
    protected void initView() {
        // Must run before applyParams and before the adapter is built, because both read the
        // fields it fills.
        readExtra();
        applyParams();

        // Runs after applyParams so the feature flag can only hide sign-up further. When the
        // feature is off, sign-up stays hidden even for a logged-out user, while login stays
        // visible.
        if (!Application.getFeaturePreferences().featureSignUpEnabled().get()) {
            btnSignUp.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // The pager's height is copied from its container. Calling setLayoutParams again makes the
        // new height take effect.
        Runnable layoutTask = new Runnable() {
            @Override
            public void run() {
                viewPager.getLayoutParams().height = llPagerContainer.getHeight();
                viewPager.setLayoutParams(viewPager.getLayoutParams());
            }
        };

        // Posted so it runs after the container has been laid out; read any earlier, getHeight
        // would still be 0.
        llPagerContainer.post(layoutTask);

        // items may be null here; getItem is never asked for a page then, because PAGE_COUNT is 0.
        TutorialFragmentPagerAdapter adapter = new TutorialFragmentPagerAdapter(getSupportFragmentManager(), items);

        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Bound after the adapter is set, so the indicator sees the populated pager.
        circleIndicator.setViewPager(viewPager);

        Application.getInstance().translateChildViews(container);
        Application.logFireBaseScreenLoaded(this, "SplashTutorialScreen");
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily, so every later call gets the same presenter instance.
        if (mPresenter == null)
            mPresenter = new TutorialPresenter();
        return mPresenter;
    }

    @Override
    public void startApp() {
        // Opens the main screen without finishing this activity and without setting a result.
        startActivity(new Intent(this, MainActivity.class));
    }

    @OnClick({R.id.btnSignUp, R.id.btnLogin, R.id.ivClose})
    public void onActionClicked(View v) {
        // Every path below ends in finish(). The result code comes from the view id: sign up gives
        // 2, login gives 3 and close gives 1. Sign up and login log their button text, while close
        // logs a fixed label.
        switch (v.getId()) {
            case R.id.btnSignUp:
                Application.logFireBaseButtonClick(this, ((Button) v).getText().toString());
                setResult(SIGN_UP_RESULT_CODE);
                break;
            case R.id.btnLogin:
                Application.logFireBaseButtonClick(this, ((Button) v).getText().toString());
                setResult(LOGIN_RESULT_CODE);
                break;
            case R.id.ivClose:
                Application.logFireBaseButtonClick(this, "Exit tutorial");
                setResult(SKIP_RESULT_CODE);
                break;
        }

        this.finish();
    }

    /**
     * Builds one onboarding fragment per item. Because it extends FragmentStatePagerAdapter, pages
     * that leave the offscreen window are destroyed and only their saved state is kept.
     */
    private class TutorialFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private List<OnboardingItem> items;

        TutorialFragmentPagerAdapter(FragmentManager fragmentManager, List<OnboardingItem> items) {
            super(fragmentManager);
            this.items = items;
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment is made from the item at this position each time the pager asks for
            // one.
            return OnboardingFragment.newInstance(this.items.get(position));
        }

        @Override
        public int getCount() {
            // Reads the activity's PAGE_COUNT rather than this adapter's own list, so the two must
            // agree.
            return PAGE_COUNT;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever the adapter is
            // notified of a change.
            return POSITION_NONE;
        }
    }
}
