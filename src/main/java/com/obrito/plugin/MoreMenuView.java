/*
 * Lists More menu entries in a ListView and forwards taps to the presenter. The presenter fills
 * the adapter with setItems. The click listener maps the tapped position back to a MenuItem
 * through the adapter before calling onMenuItemSelected. Labels come from config keys with
 * built-in fallbacks.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MoreMenuView extends ListView {
    /**
     * Null until the presenter sets it, and reset to null when a newer view replaces this one;
     * taps are ignored while it is null.
     */
    private MoreMenuPresenter selectionListener;
    private final MenuAdapter adapter;

    public MoreMenuView(Context context) {
        super(context);

        adapter = new MenuAdapter(context);
        setAdapter(adapter);
        setOnItemClickListener(itemClickListener);
    }

    void setSelectionListener(MoreMenuPresenter presenter) {
        this.selectionListener = presenter;
    }

    void setItems(List<MenuItem> items) {
        adapter.setItems(items);
    }

    void showDeviceIdCopied() {
        Toast.makeText(getContext(), "Device ID has been copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    private final OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (selectionListener != null) {
                selectionListener.onMenuItemSelected(adapter.getItem(position));
            }
        }
    };

    /**
     * Each entry carries a config key for its label, a fallback label, and a view id that getView
     * assigns to the row's text view.
     */
    enum MenuItem {
        ITEM_NOTIFICATIONS("more_mn_notificationsettings_label_text", "Notification settings", R.id.moreNotifications),

        ITEM_TERMS("more_mn_termsandcond_label_text", "Terms & conditions", R.id.moreTermsAndCond),
        ITEM_PRIVACY("more_mn_privacypolicy_label_text", "Privacy policy", R.id.morePrivacyPolicy),
        ITEM_CONTACT("more_mn_contactus_label_text", "Contact us", R.id.moreContactUs),
        ITEM_LOGOUT("more_mn_logout_label_text", "Log out", R.id.moreLogout),

        ITEM_LOGIN_SETTINGS("more_mn_loginsettings_label_text", "Log In Settings", R.id.moreLoginSettings),

        /**
         * The two debug entries carry 0 as their view id.
         */
        ITEM_TEST_PUSH_NOTIFICATION("", "Test Push Notification", 0),
        ITEM_COPY_DEVICE_ID("", "Copy Device Identifier", 0),
        ;

        public final String labelKey;
        public final String defaultLabel;
        public final int resId;

        MenuItem(String labelKey, String defaultLabel, int resId) {
            this.labelKey = labelKey;
            this.defaultLabel = defaultLabel;
            this.resId = resId;
        }
    }

    static class MenuViewHolder {
        TextView labelView;

        MenuItem item;

        private MenuViewHolder() {}
    }

    static class MenuAdapter extends ListAdapterBase<MenuItem> {
        MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is created only when a row is first inflated, and recycled rows reuse it,
            // so the font color is applied once per row view.
            if( convertView == null ) {
                convertView = inflater.inflate(R.layout.sypi_more_menu_item, parent, false);

                MenuViewHolder viewHolder = new MenuViewHolder();
                viewHolder.labelView = convertView.findViewById(R.id.itemText);
                ColorHelper.applyFontColorKey(viewHolder.labelView, "font_color");

                convertView.setTag(viewHolder);
            }
            MenuViewHolder viewHolder = (MenuViewHolder)convertView.getTag();
            // Item, id and label are reset on every bind because a recycled row may have shown a
            // different item.
            viewHolder.item = getItem(position);
            viewHolder.labelView.setId(viewHolder.item.resId);
            String label = SypiConfig.getInstance().getString(viewHolder.item.labelKey, viewHolder.item.defaultLabel);
            viewHolder.labelView.setText(label);

            return convertView;
        }
    }
}
