/*
 * Tests the toolbar built from attribute sets. With an action icon and a position, it holds the
 * action button and then the title TextView; without a position it holds only the title. The first
 * test also shows the toolbar, so a tap on the button reaches the navigation listener.
 */
package com.p97.gelsdk.widget;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolbarTest {

    /**
     * A field initializer, so each test method gets its own activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void titleAndActionButtonComeFromAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleRes, "Settings")
                .addAttribute(R.attr.actionIcon, "@drawable/ic_close")
                .addAttribute(R.attr.actionButtonPosition, "left")
                .build();
        // No Toolbar class is imported, so the name resolves to the one in this test's package.
        Toolbar toolbar = new Toolbar(activity, attrs);

        assertEquals("Settings", toolbar.getTitle());
        // The action button comes first and the title second.
        assertEquals(2, toolbar.getChildCount());
        View button = toolbar.getChildAt(0);
        assertEquals("toolbarExit", button.getContentDescription());
        // The "left" position places the button at START and centres it vertically.
        assertEquals(Gravity.START | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity);
        // The title keeps a toolbar-height slot free on both sides.
        int slot = activity.getResources().getDimensionPixelSize(R.dimen.TOOLBAR_HEIGHT);
        // The title's left margin equals the TOOLBAR_HEIGHT dimension, leaving room for the
        // button.
        assertEquals(slot, ((FrameLayout.LayoutParams) toolbar.getChildAt(1).getLayoutParams()).leftMargin);

        AtomicBoolean clicked = new AtomicBoolean();
        toolbar.setNavigationClickListener(v -> clicked.set(true));
        // The listener is set before the toolbar is shown and tapped.
        WidgetScreen.show(activity, toolbar);
        tap(button);
        assertTrue(clicked.get());
    }

    @Test
    public void withoutPositionThereIsNoActionButton() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.actionIcon, "@drawable/ic_close")
                .build();
        Toolbar toolbar = new Toolbar(activity, attrs);

        // Without actionButtonPosition, only the title view is added, even though an icon is
        // given.
        assertEquals(1, toolbar.getChildCount());
        assertTrue(toolbar.getChildAt(0) instanceof TextView);
        // Nothing to attach the listener to, and that is not an error.
        toolbar.setNavigationClickListener(v -> { });
        toolbar.setTitle(null);
        // A null title reads back as an empty string.
        assertEquals("", toolbar.getTitle());
    }
}
