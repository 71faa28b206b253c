/*
 * Text view that masks a card number, showing four bullet dots, a space and only the last four
 * characters. The masking applies both to text set from XML at construction and to later
 * setCardNumber calls.
 */
package com.p97.mfp._v4.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CardNumberTextView extends AppCompatTextView {

    private String originalText;
    public CardNumberTextView(Context context) {
        super(context);
        init();
    }

    public CardNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs in every constructor, so text from layout attributes is masked at once; an empty
        // text yields just the dots and a space.
        setText(formatText(getText()));
    }

    /**
     * For "4111111111111111" the result is "•••• 1111"; for "12" it is "•••• 12".
     */
    private String formatText(CharSequence text){

        StringBuilder s = new StringBuilder();

        // Four bullet dots mask the leading digits.
        s.append("\u2022\u2022\u2022\u2022");
        s.append(" ");
        // Keeps only the last four characters; text shorter than four is kept whole.
        s.append(text.subSequence(Math.max(0, text.length() - 4), text.length()));

        return s.toString();
    }

    public void setCardNumber(String text){
        // text must not be null, since formatText reads its length.
        setText(formatText(text));
    }

    @Override
    public CharSequence getText() {
        return super.getText();
    }
}
