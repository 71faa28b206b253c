/*
 * Shows one PIN cell: a TextSwitcher fades between texts to display the digit, and an accent view
 * marks the selected cell. setText stores a digit as the value and schedules its swap to a dot
 * symbol after DOT_SHOWING_COUNTDOWN ms. This masks the screen while getValue still returns the
 * digit. setSelected fades the accent in or out. clear cancels a pending swap before it blanks the
 * cell and drops the value.
 */
package com.p97.gelsdk.widget.pinform;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.res.ResourcesCompat;

import com.p97.gelsdk.R;
import com.p97.gelsdk.utils.UIUtils;

public class PinTextView extends FrameLayout {

   // Delay in millis for showing last pressed digit
   protected static final long DOT_SHOWING_COUNTDOWN = 500;

   /**
    * Masking glyph; setText never stores it as the value, so the delayed swap leaves the digit in
    * place.
    */
   protected final String DOT_SYMBOL = "•";

   /**
    * Null until setText receives a non-empty, non-dot text, and again after clear().
    */
   protected String value;

   /**
    * Its two children are TextViews made by the factory set in initAnimation.
    */
   protected TextSwitcher tvContent;

   /**
    * Accent view whose visibility follows setSelected.
    */
   protected View vAccent;

   protected AlphaAnimation inAnimation, outAnimation;

   // The last digit's pending switch to DOT_SYMBOL, dropped when the cell is cleared.
   private Runnable dotShowing;

   // -------------------------- Constructors --------------------------
   public PinTextView(Context context) {
      super(context);
      init();
   }

   public PinTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
   }

   public PinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init();
   }

   // ------------------------ Initialization -------------------------
   private void init() {
      inflate(getContext(), getLayoutId(), this);
      tvContent = (TextSwitcher) findViewById(R.id.tvContent);
      vAccent = findViewById(R.id.vAccent);

      initAnimation();
   }

   protected void initAnimation() {
      // Both text fades last 300 ms, so an old text fades out while the new one fades in.
      final Animation in = new AlphaAnimation(0.0f, 1.0f);
      in.setDuration(300);
      final Animation out = new AlphaAnimation(1.0f, 0.0f);
      out.setDuration(300);

      tvContent.setInAnimation(in);
      tvContent.setOutAnimation(out);

      // TextSwitcher uses this factory to make its children; each one is a centered 32sp TextView
      // that fills the cell.
      tvContent.setFactory(new ViewSwitcher.ViewFactory() {

         @Override
         public View makeView() {
            TextView myText = new TextView(getContext());
            myText.setLayoutParams(new FrameLayout.LayoutParams(
                  FrameLayout.LayoutParams.MATCH_PARENT,
                  FrameLayout.LayoutParams.MATCH_PARENT));
            myText.setGravity(Gravity.CENTER);
            myText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            myText.setTypeface(ResourcesCompat.getFont(getContext(),R.font.lato));
            myText.setTextColor(UIUtils.getAttrColor(getContext(), R.attr.textColorWhiteToGray));

            return myText;
         }
      });

      // The accent has its own animation objects, so the listeners that setSelected sets on them
      // do not touch the text fades.
      inAnimation = new AlphaAnimation(0.0f, 1.0f);
      inAnimation.setDuration(300);
      outAnimation = new AlphaAnimation(1.0f, 0.0f);
      outAnimation.setDuration(300);
   }

   private void startDotShowingCountDown() {
      // After some delay change PIN to round symbol
      postDelayed(dotShowing = new Runnable() {
         @Override
         public void run() {
            tvContent.setText(DOT_SYMBOL);
         }
      }, DOT_SHOWING_COUNTDOWN);
   }

   // -------------------------- Getters / Setters  --------------------------
   public String getValue() {
      return value;
   }

   public void setText(String text) {
      // Every text is displayed, but only a non-empty text other than the dot updates value. For
      // example, setText("7") shows 7 and stores "7"; 500 ms later the dot appears while getValue
      // still returns "7".
      tvContent.setText(text);

      if (!TextUtils.isEmpty(text) && !text.equals(DOT_SYMBOL)) {
         this.value = text;
         startDotShowingCountDown();
      }
   }

   @Override
   public void setSelected(final boolean selected) {
      // The listeners are replaced on each call so they capture this call's flag. The accent
      // appears as the fade-in starts and is hidden only after the fade-out ends, so it stays
      // visible while it fades.
      inAnimation.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationStart(Animation animation) {
            if (selected) {
               vAccent.setVisibility(VISIBLE);
            }
         }

         @Override
         public void onAnimationEnd(Animation animation) {

         }

         @Override
         public void onAnimationRepeat(Animation animation) {

         }
      });
      outAnimation.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationStart(Animation animation) {

         }

         @Override
         public void onAnimationEnd(Animation animation) {
            if (!selected) {
               vAccent.setVisibility(GONE);
            }
         }

         @Override
         public void onAnimationRepeat(Animation animation) {

         }
      });
      vAccent.startAnimation(selected ? inAnimation : outAnimation);
   }

   public void clear() {
      // Cancelling first stops a pending dot from appearing on the emptied cell. setText("")
      // blanks the display but keeps value, so value is reset to null here.
      removeCallbacks(dotShowing);
      setText("");
      value = null;
   }

   // ----------------------------- Customizations -----------------------------

   protected int getLayoutId() {
      // Subclasses may return another layout, which still needs the tvContent and vAccent ids.
      return R.layout.layout_pin_text_view;
   }

}
