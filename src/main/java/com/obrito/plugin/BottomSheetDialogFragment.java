/*
 * Shows a menu as a dialog pinned to the bottom of the screen. A builder collects menu items and a
 * title, and newInstance stores them in the fragment's arguments. onCreateDialog reads them back
 * to fill a BottomMenuView inside a themed Dialog, and onStart stretches the window to full width
 * at the foot of the screen. Tapping an item posts it on EventBus and closes the sheet, and a
 * downward fling on the menu also closes it.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import java.util.LinkedList;

public class BottomSheetDialogFragment extends DialogFragment implements GestureDetector.OnGestureListener, View.OnTouchListener {

    private GestureDetector gestureDetector;

    private static BottomSheetDialogFragment newInstance(LinkedList<BottomMenuView.MenuItem> items, String title) {
        BottomSheetDialogFragment fragment = new BottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        if (items == null ) {
            throw new IllegalArgumentException("Arguments can't be null");
        }
        fragment.gestureDetector = new GestureDetector(fragment.getContext(), fragment);
        // Both values go into the arguments, which survive the fragment being recreated;
        // onCreateDialog reads them back under these same keys.
        bundle.putSerializable("sypi.bottom.sheet.items.key", items);
        bundle.putString("sypi.bottom.sheet.title.text.key", title);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        if (args != null) {
            BottomMenuView bottomMenu = new BottomMenuView(getContext());

            bottomMenu.setTitleText(args.getString("sypi.bottom.sheet.title.text.key"));

            // Only newInstance puts a value under this key, so the unchecked cast matches what was
            // stored. A null list leaves the menu with just its title.
            LinkedList<BottomMenuView.MenuItem> menuList = (LinkedList<BottomMenuView.MenuItem>) args.getSerializable("sypi.bottom.sheet.items.key");

            if (menuList != null) {
                for (BottomMenuView.MenuItem item : menuList)
                    bottomMenu.addMenuItem(item);
            }

            final Dialog bottomSheetDialog = new Dialog(SynchronyCore.wrapWithTheme(getActivity()), R.style.sypi_LoginBottomSheetDialog);
            // Must come before setContentView, since a window feature cannot be requested once
            // content has been added.
            bottomSheetDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            bottomSheetDialog.setContentView(bottomMenu);
            bottomMenu.setOnTouchListener(this);
            // onTouch feeds this detector every touch on the menu.
            gestureDetector = new GestureDetector(getContext(), this);
            bottomMenu.setGestureDetector(gestureDetector);

            bottomMenu.setOnItemClickListener(new BottomMenuView.OnItemClickListener() {
                public void onItemClick(BottomMenuView.MenuItem item) {
                    // Any registered EventBus listener receives the chosen item before the sheet
                    // closes.
                    EventBus.post(item, null);
                    BottomSheetDialogFragment.this.dismiss();
                }
            });

            return bottomSheetDialog;
        }
        // Without arguments the fragment falls back to the platform's plain dialog.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applied on start, once the dialog exists: full width, content height, anchored to
            // the bottom, and a transparent window so only the menu's own background shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        gestureDetector.onTouchEvent(event);

        // Consuming every event, including the first down, keeps the rest of the gesture coming to
        // this listener so the detector can recognize a fling.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float upY = e2.getY();
        float downY = e1.getY();
        // A positive difference means the finger moved down. Down at y=200 and up at y=280 gives
        // 80, which is over 50, so the sheet closes; 200 to 230, or any upward fling, leaves it
        // open.
        if (upY - downY > 50) {
            dismiss();
            return true;
        }

        return false;
    }

    public static class BottomSheetBuilder {
        LinkedList<BottomMenuView.MenuItem> items = new LinkedList<>();

        String title;

        public BottomSheetBuilder addItem(int id, String menuLabel) {
            // Items keep the order they are added in, which is the order onCreateDialog adds them
            // to the menu.
            items.add(new BottomMenuView.MenuItem(id, menuLabel, 0));

            return this;
        }

        public BottomSheetBuilder setTitle(String menuTitle) {
            this.title = menuTitle;

            return this;
        }

        public BottomSheetDialogFragment build() {
            return BottomSheetDialogFragment.newInstance(items, title);
        }
    }

    /** Collects the menu rows and the title of a bottom sheet. */
    public static class Builder {
        private final LinkedList<BottomMenuView.MenuItem> items = new LinkedList<>();
        private String title;

        public Builder addItem(int itemId, String itemTitle) {
            items.add(new BottomMenuView.MenuItem(itemId, itemTitle, 0));
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BottomSheetDialogFragment build() {
            return newInstance(items, title);
        }
    }
}
