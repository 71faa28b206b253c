/*
 * Tests the single-line form field through field(), which puts the field above a plain EditText in
 * a vertical layout on a shown activity, so focus can move between the two. The tests cover the
 * eye image that switches password masking, the error view cleared on focus, the accent colour
 * following focus, emoji filtering on insertion, and the edit button shown only while the field is
 * unfocused. getPasswordImage returns the view used both as the eye and as the edit button.
 */
package com.p97.gelsdk.widget.formfield;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.R;
import com.p97.gelsdk.widget.WidgetScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The text form field (password show/hide, error state, accent on focus, emoji filter). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormFieldMediumTest {

    private AppCompatActivity activity;
    /**
     * Assigned in field(), so it is null until a test builds its field.
     */
    private EditText other;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * inputType takes "password" or "text" in these tests and decides whether the eye is shown.
     */
    private FormFieldMedium field(String inputType) {
        FormFieldMedium field = new FormFieldMedium(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.inputType, inputType)
                .addAttribute(R.attr.hintText, "Password")
                .addAttribute(R.attr.accentColor, "#FF0000FF")
                .addAttribute(R.attr.backgroundColor, "#FFEEEEEE")
                .build());
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(field);
        other = new EditText(activity);
        screen.addView(other);
        WidgetScreen.show(activity, screen);
        return field;
    }

    /**
     * Assumes the view's background is a ColorDrawable and throws otherwise.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void passwordCanBeShownAndHiddenAgain() {
        FormFieldMedium field = field("password");
        View eye = field.getPasswordImage();
        EditText editText = field.getEditText();
        field.setText("secret");

        assertEquals("Password", editText.getHint().toString());
        assertEquals(View.VISIBLE, eye.getVisibility());
        assertTrue(editText.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The first tap unmasks the text and the second masks it again; the text itself is
        // unchanged.
        tap(eye);
        assertTrue(editText.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(eye);
        assertTrue(editText.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("secret", field.getText());
    }

    @Test
    public void plainTextHasNoEyeAndFocusClearsTheError() {
        FormFieldMedium field = field("text");
        View accent = field.findViewById(R.id.activeView);
        View error = field.findViewById(R.id.errorView);
        // A text field hides the eye image.
        assertEquals(View.GONE, field.getPasswordImage().getVisibility());

        field.setError();
        assertEquals(View.VISIBLE, error.getVisibility());

        field.getEditText().requestFocus();
        // Focusing the field hides an error set earlier.
        assertEquals(View.GONE, error.getVisibility());
        // Color.BLUE is 0xFF0000FF, the accent attribute.
        assertEquals(Color.BLUE, color(accent));

        other.requestFocus();
        assertEquals(0xFFEEEEEE, color(accent));
    }

    @Test
    public void emojisAreNotAccepted() {
        FormFieldMedium field = field("text");
        field.getEditText().append("card ");
        // This insertion is refused and leaves "card ".
        field.getEditText().append("\uD83D\uDE00");
        // An insertion holding an emoji is dropped whole.
        field.getEditText().append("ok \u2764");
        // Both emoji insertions are refused, so only the first append remains.
        assertEquals("card ", field.getText());
    }

    @Test
    public void editButtonShowsWhileTheFieldHasNoFocus() {
        FormFieldMedium field = field("text");
        // The edit button uses the eye image view, so that view is visible here even in a text
        // field.
        field.setShowEditButton(true);
        assertEquals(View.VISIBLE, field.getPasswordImage().getVisibility());

        field.getEditText().requestFocus();
        // Focus hides the edit button.
        assertEquals(View.GONE, field.getPasswordImage().getVisibility());
    }
}
