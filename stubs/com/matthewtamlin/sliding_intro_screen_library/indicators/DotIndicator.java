/*
 * Stand-in for sliding-intro-screen's DotIndicator (com.matthewtamlin:sliding-intro-screen, not
 * served): a row of dots, the selected one drawn larger.
 */
package com.matthewtamlin.sliding_intro_screen_library.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int numberOfItems;
    private int selectedItem;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setNumberOfItems(int numberOfItems) {
        this.numberOfItems = numberOfItems;
        if (selectedItem >= numberOfItems) selectedItem = Math.max(0, numberOfItems - 1);
        invalidate();
    }

    public int getNumberOfItems() {
        return numberOfItems;
    }

    /**
     * The animate flag is ignored here, while the library's indicator animates the change of
     * selected dot when it is true.
     */
    public void setSelectedItem(int index, boolean animate) {
        if (index < 0 || index >= numberOfItems) throw new IndexOutOfBoundsException("index " + index);
        selectedItem = index;
        invalidate();
    }

    public int getSelectedItemIndex() {
        return selectedItem;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 4f;
        for (int i = 0; i < numberOfItems; i++) {
            canvas.drawCircle(r * 2 + i * r * 4, getHeight() / 2f, i == selectedItem ? r * 1.5f : r, paint);
        }
    }
}
