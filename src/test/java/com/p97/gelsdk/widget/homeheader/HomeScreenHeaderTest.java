package com.p97.gelsdk.widget.homeheader;

import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.R;
import com.p97.gelsdk.widget.WidgetScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The home screen header: icons, title and colours from its attributes, icon clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeScreenHeaderTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private AttributeSet attrs() {
        return Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.colorBackground, "#FF0A5EA8")
                .addAttribute(android.R.attr.drawableLeft, "@drawable/ic_check")
                .addAttribute(android.R.attr.drawableRight, "@drawable/ic_close")
                .addAttribute(android.R.attr.title, "Deals")
                .build();
    }

    @Test
    public void showsItsAttributesAndReportsIconClicks() {
        HomeScreenHeader header = WidgetScreen.show(activity, new HomeScreenHeader(activity, attrs()));
        List<String> clicks = new ArrayList<>();
        header.setOnLeftIconClickListener(v -> clicks.add("left"));
        header.setOnRightIconClickListener(v -> clicks.add("right"));

        assertEquals("Deals", ((TextView) header.findViewById(R.id.tvHeaderTitle)).getText().toString());
        assertEquals(0xFF0A5EA8, ((ColorDrawable) header.findViewById(R.id.baseContainer).getBackground()).getColor());
        assertNotNull(((ImageButton) header.findViewById(R.id.ibLeftIcon)).getDrawable());

        tap(header.findViewById(R.id.ibRightIcon));
        tap(header.findViewById(R.id.ibLeftIcon));
        assertEquals(List.of("right", "left"), clicks);
    }

    /** Subclasses read the styleable by position: 0 colour, 1 title background, 3 and 4 icons, 5 title. */
    @Test
    public void styleablePositionsAreTheOnesSubclassesRead() {
        TypedArray array = activity.obtainStyledAttributes(attrs(), R.styleable.HomeScreenHeader);
        assertEquals(0xFF0A5EA8, array.getColor(0, 0));
        assertNull(array.getDrawable(1));
        assertNotNull(array.getDrawable(3));
        assertNotNull(array.getDrawable(4));
        assertEquals("Deals", array.getString(5));
        array.recycle();
    }
}
