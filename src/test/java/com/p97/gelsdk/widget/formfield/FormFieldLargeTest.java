/*
 * Tests the multi-line form field built from attributes for accent colour, background colour and
 * hint. Focusing its EditText paints the accent view with the accent colour, and moving focus to a
 * sibling EditText paints it with the background colour. Text containing a line break comes back
 * unchanged from getText.
 */
package com.p97.gelsdk.widget.formfield;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The multi-line field (feedback text). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormFieldLargeTest {

    @Test
    public void accentShowsWhileFocusedAndTextIsKept() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FormFieldLarge field = new FormFieldLarge(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.accentColor, "#FF0000FF")
                .addAttribute(R.attr.backgroundColor, "#FFEEEEEE")
                .addAttribute(R.attr.hintText, "Tell us more")
                .build());
        // A second focusable field, so focus can leave the form field.
        EditText other = new EditText(activity);
        LinearLayout screen = new LinearLayout(activity);
        screen.addView(field);
        screen.addView(other);
        activity.setContentView(screen);
        View accent = field.findViewById(R.id.activeView);

        field.getEditText().requestFocus();
        // The accent colour from the attribute while the field has focus.
        assertEquals(0xFF0000FF, ((ColorDrawable) accent.getBackground()).getColor());
        field.getEditText().append("Great app\nbut slow");
        other.requestFocus();
        // The background colour once focus moves to the sibling.
        assertEquals(0xFFEEEEEE, ((ColorDrawable) accent.getBackground()).getColor());

        assertEquals("Great app\nbut slow", field.getText());
        assertEquals("Tell us more", field.getEditText().getHint().toString());
        // hideIcon sets the edit button to GONE.
        field.hideIcon();
        assertEquals(View.GONE, field.findViewById(R.id.edit_button).getVisibility());
    }
}
