package com.p97.gelsdk.widget.onboarding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.p97.gelsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The onboarding pager as the tutorial joins it: one OnboardingFragment per item, dots following the pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnboardingTest {

    @Test
    public void pagesShowTheirItemsAndTheIndicatorFollows() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<OnboardingItem> items = List.of(
                new OnboardingItem("Find fuel", "Stations near you", R.drawable.ic_check),
                new OnboardingItem("Pay at the pump", "From your phone", R.drawable.ic_close));

        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.container);
        CircleIndicator indicator = new CircleIndicator(activity);
        screen.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));
        screen.addView(indicator);
        activity.setContentView(screen);
        pager.setAdapter(new FragmentStatePagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return OnboardingFragment.newInstance(items.get(position));
            }

            @Override
            public int getCount() {
                return items.size();
            }
        });
        indicator.setViewPager(pager);
        ShadowLooper.idleMainLooper();

        assertEquals(2, indicator.getCount());
        assertEquals(0, indicator.getCurrentPage());
        assertEquals("Find fuel", title(pager, 0));

        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, indicator.getCurrentPage());
        assertEquals("From your phone", ((TextView) pager.getChildAt(1).findViewById(R.id.textview_subheader)).getText().toString());
    }

    private static String title(ViewPager pager, int child) {
        return ((TextView) pager.getChildAt(child).findViewById(R.id.textview_header)).getText().toString();
    }
}
