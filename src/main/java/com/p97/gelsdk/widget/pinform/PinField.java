/*
 * Drives a row of four PIN cells from outside input: callers push digits with insertNumber and
 * remove them with onBackClicked. The view keeps a cursor index into the PinTextView cells that
 * init collects from the inflated layout. Each change moves the selection highlight to the cell at
 * the cursor and then tells the listener. The listener gets onPinEntered once the cursor reaches 4
 * and onPinInProgress otherwise. clear() empties the cells after a 500 ms delay and blocks input
 * until then, and getDigits reads the stored values back in order.
 */
package com.p97.gelsdk.widget.pinform;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.p97.gelsdk.R;

import java.util.ArrayList;
import java.util.List;

public class PinField extends LinearLayout {

   /**
    * Cells in display order, so index i holds the i-th digit; init fills this list from the
    * layout.
    */
   private List<PinTextView> pinEditList = new ArrayList<>();
   private PinEnteredListener pinEnteredListener;
   /**
    * True from a clear() call until its delayed wipe has run; insertNumber ignores digits while it
    * is set.
    */
   private boolean textCleared = false;
   /**
    * Index of the next cell to fill, ranging from 0 to pinEditList.size(); a value equal to the
    * size means every cell holds a digit.
    */
   private int mCurrentFocusedPosition;

   public PinField(Context context) {
      super(context);
      init(null);
   }

   public PinField(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(attrs);
   }

   public PinField(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init(attrs);
   }

   public void setPinEnteredListener(PinEnteredListener pinEnteredListener) {
      this.pinEnteredListener = pinEnteredListener;
   }

   public void clear() {
      textCleared = true;
      // The wipe runs 500 ms later and puts the cursor back to 0; digits pressed in the meantime
      // are dropped because textCleared stays true until the runnable ends.
      postDelayed(new Runnable() {
         @Override
         public void run() {
            for (PinTextView et : pinEditList) {
               et.clear();
               mCurrentFocusedPosition = 0;
            }
            textCleared = false;
         }
      }, 500);
   }

   public void insertNumber(int number) {

      // Don't enter text to PinField when text cleared
      if (textCleared) {
         return;
      }

      // Don't allow to enter max digits
      if (mCurrentFocusedPosition == pinEditList.size()) {
         return;
      }

      // Worked case: with four cells and the cursor at 2, the digit goes into the third cell, the
      // cursor becomes 3, the listener hears progress, and the fourth cell gets the highlight.
      PinTextView focusedPinTextView = pinEditList.get(mCurrentFocusedPosition);
      focusedPinTextView.setText(String.valueOf(number));
      focusedPinTextView.setSelected(false);
      mCurrentFocusedPosition++;
      makeCallback();

      // s - size of pinEditList, p - mCurrentFocusedPosition
      // 1. s = 4, p = 0
      // 2. s = 4, p = 1
      // 3. s = 4, p = 2
      // 4. s = 4, p = 3
      // 5. s = 4, p = 4 -- callback successful
      if (mCurrentFocusedPosition != pinEditList.size()) {
         pinEditList.get(mCurrentFocusedPosition).setSelected(true);
      }
   }

   /**
    * Handle backspace click event and start to clear one Pin EditText at a time.
    */
   public void onBackClicked() {
      // With no digit entered there is nothing to delete and no callback is made.
      if (mCurrentFocusedPosition == 0) {
         return;
      }

      // When every cell is full the cursor sits past the last index, so no highlighted cell exists
      // to unselect.
      if (mCurrentFocusedPosition != pinEditList.size()) {
         pinEditList.get(mCurrentFocusedPosition).setSelected(false);
      }

      mCurrentFocusedPosition--;
      // The cursor steps back first so it points at the last filled cell, which is then emptied
      // and highlighted.
      pinEditList.get(mCurrentFocusedPosition).clear();

      if (mCurrentFocusedPosition >= 0) {
         pinEditList.get(mCurrentFocusedPosition).setSelected(true);
      }

      makeCallback();
   }

   private void makeCallback() {
      if (pinEnteredListener == null) {
         return;
      }

      // The count of 4 matches the four cells added in init, so onPinEntered fires only when every
      // cell is filled.
      if (mCurrentFocusedPosition == 4) {
         pinEnteredListener.onPinEntered();
      } else {
         pinEnteredListener.onPinInProgress();
      }
   }

   public void init(AttributeSet attrs) {
      // The layout must contain PinTextView views with ids et1 to et4, or the casts below fail.
      inflate(getContext(), getLayoutId(), this);

      pinEditList.add((PinTextView) findViewById(R.id.et1));
      pinEditList.add((PinTextView) findViewById(R.id.et2));
      pinEditList.add((PinTextView) findViewById(R.id.et3));
      pinEditList.add((PinTextView) findViewById(R.id.et4));

      // The first cell starts highlighted because the cursor starts at 0.
      pinEditList.get(0).setSelected(true);
   }

   private StringBuilder getDigitsStr() {
      StringBuilder sb = new StringBuilder();

      // Reading stops at the first empty cell, so only the leading filled digits are returned;
      // cells "1", "2" and an empty one give "12".
      for (int i = 0; i < pinEditList.size(); i++) {
         String value = pinEditList.get(i).getValue();
         if (TextUtils.isEmpty(value)) {
            break;
         }
         sb.append(value);
      }
      return sb;
   }

   public String getDigits() {
      return getDigitsStr().toString();
   }

   // ----------------------------- Customizations -----------------------------

   protected int getLayoutId() {
      // Subclasses may return another layout, which still needs the four cell ids used in init.
      return R.layout.pin_field_layout;
   }

   // -------------------------------- Callbacks --------------------------------
   public interface PinEnteredListener {
      void onPinInProgress();

      void onPinEntered();
   }
}
