package com.p97.mfp._v4.ui.fragments.home.stationdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.p97.mfp.Application_;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The top sheet of the station details and the deals filter: it hangs above the screen and slides down. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = Application_.class)
public class TopSheetBehaviorTest {

    private View sheet;
    private TopSheetBehavior<View> behavior;
    private final List<Integer> states = new ArrayList<>();
    private final List<Float> offsets = new ArrayList<>();

    @Before
    public void layOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        sheet = new FrameLayout(activity);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(400, 300);
        params.setBehavior(new StationDetailsSheetBehavior<>());
        parent.addView(sheet, params);
        activity.setContentView(parent);
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 800);
        behavior = TopSheetBehavior.from(sheet);
        behavior.setTopSheetCallback(new TopSheetBehavior.TopSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                states.add(newState);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                offsets.add(slideOffset);
            }
        });
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void collapsedTheSheetSitsAboveTheScreen() {
        assertEquals(TopSheetBehavior.STATE_COLLAPSED, behavior.getState());
        assertEquals(-300, sheet.getTop());
    }

    @Test
    public void expandingSlidesItInAndReportsTheStates() {
        behavior.setState(TopSheetBehavior.STATE_EXPANDED);
        settle();
        assertEquals(0, sheet.getTop());
        assertEquals(TopSheetBehavior.STATE_EXPANDED, behavior.getState());
        assertEquals(Integer.valueOf(TopSheetBehavior.STATE_SETTLING), states.get(0));
        assertEquals(Integer.valueOf(TopSheetBehavior.STATE_EXPANDED), states.get(states.size() - 1));
        assertEquals(1f, offsets.get(offsets.size() - 1), 0.001f);

        behavior.setState(TopSheetBehavior.STATE_COLLAPSED);
        settle();
        assertEquals(-300, sheet.getTop());
        assertEquals(0f, offsets.get(offsets.size() - 1), 0.001f);
    }

    @Test
    public void aPeekHeightKeepsPartOfTheCollapsedSheetVisible() {
        behavior.setPeekHeight(100);
        sheet.requestLayout();
        CoordinatorLayout parent = (CoordinatorLayout) sheet.getParent();
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 800);
        assertEquals(-200, sheet.getTop());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aViewOutsideACoordinatorLayoutHasNoTopSheet() {
        TopSheetBehavior.from(new View(sheet.getContext()));
    }

    @Test
    public void aStateChosenBeforeLayoutIsKept() {
        TopSheetBehavior<View> fresh = new TopSheetBehavior<>();
        fresh.setState(TopSheetBehavior.STATE_EXPANDED);
        assertEquals(TopSheetBehavior.STATE_EXPANDED, fresh.getState());
        assertTrue(states.isEmpty());
    }
}
