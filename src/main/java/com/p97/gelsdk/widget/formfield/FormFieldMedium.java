/*
 * A medium form field that inflates form_field_medium and wires together an EditText, a colored
 * side strip, an error marker and one right-hand image whose role changes between a password
 * reveal toggle and an edit icon. init reads the FormField attributes, with inputType choosing
 * plain text, number or one of three password modes. It then routes focus changes into
 * onContentFocusChange, which recolors the strip, hides the error marker and decides the image's
 * visibility before forwarding to an external listener. The flags isPassword, showPasswordImage
 * and showEditButton are shared by init, the focus handler, setError and clearError to keep that
 * image consistent. Clicks are delivered through the dispatch overrides rather than the base
 * view's click handling.
 */
package com.p97.gelsdk.widget.formfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.p97.gelsdk.R;
import com.p97.gelsdk.widget.EmojiInputFilter;

public class FormFieldMedium extends RelativeLayout {

  /**
   * On focus change listener. Use this to observe layouts for focus events
   */
  public interface OnFocusChangeListener {
    void onFocusChange(View view, boolean hasFocus);
  }

  /**
   * Strip colors for the unfocused and focused states, read once in init and reused by the focus
   * handler and setError.
   */
  private int backgroundColor, accentColor, gravity;

  private EditText etContent;
  private View leftView;
  private View errorView;
  private ImageView passwordImage;
  private boolean isPassword = false;
  /**
   * True while the password text is masked; each tap on the image flips it, so the first tap
   * reveals the text.
   */
  private boolean isPasswordDotsVisible = true;
  private boolean showEditButton;
  private boolean showPasswordImage;
  /**
   * Kept here instead of being passed to the base View, so the base click handling never fires it;
   * only the dispatch overrides call it.
   */
  private OnClickListener onClickListener;
  private OnFocusChangeListener onFocusChangeListener;


  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Any ACTION_UP reaching this layout, including touches that land on the EditText or the
    // image, triggers the click listener before normal dispatch continues.
    if (ev.getAction() == MotionEvent.ACTION_UP) {
      if (onClickListener != null) {
        onClickListener.onClick(FormFieldMedium.this);
      }
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Releasing Enter or D-pad center anywhere in the field counts as a click, for keyboard and
    // remote navigation.
    if (event.getAction() == KeyEvent.ACTION_UP &&
      (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
      if (onClickListener != null) {
        onClickListener.onClick(FormFieldMedium.this);
      }
    }

    return super.dispatchKeyEvent(event);
  }

  @Override
  public void setOnClickListener(OnClickListener listener) {
    // Replacing this listener also drops the focus-requesting listener set in init.
    this.onClickListener = listener;
  }

  public FormFieldMedium(Context context) {
    super(context);
    init(null);
  }

  public FormFieldMedium(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public FormFieldMedium(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    inflate(getContext(), R.layout.form_field_medium, this);

    leftView = findViewById(R.id.activeView);
    errorView = findViewById(R.id.errorView);
    etContent = findViewById(R.id.etContent);
    passwordImage = findViewById(R.id.visible_button);

    // This is the reveal toggle listener; showEditButton later clears it when the image becomes an
    // edit icon.
    passwordImage.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // The switch compares the whole input type, so only a text password or a plain number
        // changes the transformation; any other flags fall through and nothing changes.
        int inputType = etContent.getInputType();
        if (isPasswordDotsVisible) {
          passwordImage.setImageResource(R.drawable.ic_visibility_off);

          switch (inputType) {
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD:
              etContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
              break;
            case InputType.TYPE_CLASS_NUMBER:
              etContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
              break;
          }

        } else {
          passwordImage.setImageResource(R.drawable.ic_visibility);

          switch (inputType) {
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD:
              etContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
              break;
            case InputType.TYPE_CLASS_NUMBER:
              etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
              etContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
              break;
          }
        }

        isPasswordDotsVisible = !isPasswordDotsVisible;
        // Keeps the cursor after the last character once the text has been shown or masked again.
        etContent.setSelection(etContent.getText().length());
      }
    });

    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FormField);
    int textColor = a.getColor(R.styleable.FormField_textColor, Color.BLACK);
    accentColor = a.getColor(R.styleable.FormField_accentColor, Color.BLACK);
    backgroundColor = a.getColor(R.styleable.FormField_backgroundColor, Color.BLACK);
    gravity = a.getColor(R.styleable.FormField_android_gravity, Gravity.CENTER_VERTICAL);
    etContent.setGravity(gravity);
    String hintText = a.getString(R.styleable.FormField_hintText);
    int hintTextColor = a.getColor(R.styleable.FormField_hintTextColor, Color.BLACK);

    // Without an inputType attribute, the layout's own input type stays and isPassword remains
    // false.
    if (a.hasValue(R.styleable.FormField_inputType)) {
      int inputType = a.getInt(R.styleable.FormField_inputType, 0);
      // For example, value 3 gives a numeric field masked with dots and a visible toggle. Value 4
      // masks text but never shows the toggle, because showPasswordImage stays false.
      switch (inputType) {
        case 0:
          etContent.setInputType(InputType.TYPE_CLASS_TEXT);
          break;
        case 1:
          etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
          break;
        case 2:
          passwordImage.setVisibility(VISIBLE);
          showPasswordImage = true;
          etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          isPassword = true;
          etContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
          break;
        case 3:
          passwordImage.setVisibility(VISIBLE);
          showPasswordImage = true;
          isPassword = true;
          etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
          etContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
          break;
        case 4:
          passwordImage.setVisibility(GONE);
          showPasswordImage = false;
          isPassword = true;
          etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          etContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
          break;
      }
    }
    a.recycle();

    // Hides the image for values 0 and 1 and when no inputType is given.
    if (!isPassword) {
      passwordImage.setVisibility(GONE);
    }

    leftView.setBackgroundColor(backgroundColor);
    etContent.setBackgroundColor(backgroundColor);

    etContent.setTextColor(textColor);
    etContent.setHint(hintText);
    etContent.setHintTextColor(hintTextColor);

    // Goes through the overridden setOnClickListener, so this focus request runs from the dispatch
    // overrides.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        etContent.requestFocus();
      }
    });

    etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        onContentFocusChange(view, hasFocus);
      }
    });

    etContent.setFilters(new InputFilter[]{new EmojiInputFilter()});
  }

  /**
   * Updates the strip, the error marker and the right-hand image, then forwards the event to any
   * registered listener.
   */
  public void onContentFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      leftView.setBackgroundColor(accentColor);
      errorView.setVisibility(GONE);

      if (showPasswordImage) {
        passwordImage.setVisibility(VISIBLE);
      } else {
        passwordImage.setVisibility(GONE);
      }

      // The edit icon wins over the password image: it is hidden while the field is focused and
      // shown again when focus leaves.
      if (showEditButton) {
        passwordImage.setVisibility(GONE);
      }

      etContent.setSelection(etContent.getText().length());
    } else {

      if (showEditButton) {
        passwordImage.setVisibility(VISIBLE);
      }

      leftView.setBackgroundColor(backgroundColor);
    }

    if (onFocusChangeListener != null) {
      onFocusChangeListener.onFocusChange(view, hasFocus);
    }
  }

  public EditText getEditText() {
    return etContent;
  }

  public void setText(String text) {
    etContent.setText(text);
  }

  public void setHint(String hint) {
    etContent.setHint(hint);
  }

  /*---- GETTERS ----*/
  public String getText() {
    return etContent.getText().toString();
  }

  /**
   * Shows the marker, drops the accent color and focus, and hides the right-hand image even for
   * password fields; clearError brings it back.
   */
  public void setError() {
    errorView.setVisibility(VISIBLE);
    leftView.setBackgroundColor(backgroundColor);
    clearFocus();
    passwordImage.setVisibility(GONE);
  }

  public void clearError() {
    // Only password fields whose toggle was enabled get the image back; an edit icon hidden by
    // setError stays hidden.
    if (isPassword && showPasswordImage) {
      passwordImage.setVisibility(VISIBLE);
    }

    errorView.setVisibility(GONE);
    clearFocus();
  }

  /**
   * Passing false only clears the flag; it does not restore the password icon or its click
   * listener.
   */
  public void setShowEditButton(boolean show) {
    this.showEditButton = show;
    if (show) {
      showEditButton();
    }
  }

  public void showEditButton() {
    passwordImage.setImageResource(getEditIcon());
    // Removes the reveal toggle, so tapping the edit icon no longer flips the password masking.
    passwordImage.setOnClickListener(null);
    passwordImage.setVisibility(VISIBLE);
  }

  public int getEditIcon() {
    return R.drawable._v4_ic_edit;
  }

  public void setOnFocusChangeListener(OnFocusChangeListener l) {
    this.onFocusChangeListener = l;
  }

  public ImageView getPasswordImage() {
    return passwordImage;
  }
}
