/*
 * A large text field that inflates form_field_large into itself, then styles the inner EditText
 * and the side strip from the FormField attributes. Tapping anywhere on the layout moves focus to
 * the EditText. The strip shows the accent color while the text has focus and the background color
 * otherwise. Callers reach the text through getEditText or getText.
 */
package com.p97.gelsdk.widget.formfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.p97.gelsdk.R;
import com.p97.gelsdk.widget.EmojiInputFilter;

public class FormFieldLarge extends RelativeLayout {
  private EditText etContent;
  private View leftView;
  private RelativeLayout root;
  private ImageView editButton;

  public FormFieldLarge(Context context) {
    super(context);
    init(null);
  }

  public FormFieldLarge(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public FormFieldLarge(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    inflate(getContext(), R.layout.form_field_large, this);
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FormField);
    int textColor = a.getColor(R.styleable.FormField_textColor, Color.BLACK);
    // Accent and background default to 0, which is fully transparent, when the attribute is
    // absent; text and hint colors default to black.
    final int accentColor = a.getColor(R.styleable.FormField_accentColor, 0);
    final int backgroundColor = a.getColor(R.styleable.FormField_backgroundColor, 0);
    String hintText = a.getString(R.styleable.FormField_hintText);
    int hintTextColor = a.getColor(R.styleable.FormField_hintTextColor, Color.BLACK);
    // Recycled only after every attribute has been read, so the TypedArray must not be touched
    // past this point.
    a.recycle();

    root = findViewById(R.id.root);

    leftView = findViewById(R.id.activeView);
    leftView.setBackgroundColor(backgroundColor);

    etContent = findViewById(R.id.etContent);
    etContent.setBackgroundColor(backgroundColor);
    etContent.setTextColor(textColor);
    etContent.setHint(hintText);
    etContent.setHintTextColor(hintTextColor);

    editButton = findViewById(R.id.edit_button);

    // Clicks on the outer layout hand focus to the EditText, which in turn fires the focus
    // listener below and recolors the strip.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        etContent.requestFocus();
      }
    });

    etContent.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
          leftView.setBackgroundColor(accentColor);
        } else {
          leftView.setBackgroundColor(backgroundColor);
        }
      }
    });

    // Replaces any filters set in the layout, so only the emoji filter applies to typed or pasted
    // text.
    etContent.setFilters(new InputFilter[]{new EmojiInputFilter()});
  }

  public EditText getEditText() {
    return etContent;
  }

  public void setIMEActionSend() {
    getEditText().setImeOptions(EditorInfo.IME_ACTION_SEND);
  }

  public RelativeLayout getRoot() {
    return root;
  }

  //region Hides+Shows
  public void hideIcon() {
    // GONE rather than INVISIBLE, so the icon also stops taking space in the layout.
    editButton.setVisibility(GONE);
  }
  //endregion

  /*---- GETTERS ----*/
  public String getText() {
    return etContent.getText().toString();
  }
  /*-- END GETTERS --*/
}
