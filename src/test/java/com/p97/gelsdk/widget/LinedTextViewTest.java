/*
 * Checks that LinedTextView draws one underline per line of text, in app_color_gray_medium. A
 * recording canvas captures the colour of each drawLine call.
 */
package com.p97.gelsdk.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The underlined text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinedTextViewTest {

    @Test
    public void drawsOneGreyLinePerTextLine() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinedTextView text = new LinedTextView(activity, Robolectric.buildAttributeSet().build());
        text.setText("first\nsecond");
        // Exact 400 by 200 measure and layout give the text its line layout, so two lines exist
        // before drawing.
        text.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 400, 200);

        List<Integer> lineColours = new ArrayList<>();
        // This canvas records only the paint colour of each drawLine call, so text and other
        // drawing do not count.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lineColours.add(paint.getColor());
            }
        };
        text.draw(canvas);

        int grey = activity.getResources().getColor(R.color.app_color_gray_medium);
        // "first\nsecond" has two lines, so exactly two grey colours are expected, in drawing
        // order.
        assertEquals(List.of(grey, grey), lineColours);
    }
}
