/*
 * Shows a mixed list of settings-style rows (labels, tappable items, check and switch rows, cards,
 * stations, buttons and phone or text input fields) in a RecyclerView from one ordered list of
 * item objects. Callers fill the list through the add helpers, which return the new item for
 * further setup. For each position, RecyclerView asks getItemViewType for the item's type code.
 * onCreateViewHolder uses that code to inflate a matching layout and holder, and onBindViewHolder
 * uses it again to cast the item and holder and copy the item's data and listeners into the views.
 * Check, switch and input rows write user changes back into their item objects, so a rebind shows
 * the latest state.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodePicker;
import com.p97.gelsdk.R;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11BaseItemHolder;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11ButtonItemHolder;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11CategoryHeaderWith3ButtonsHolder;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11CategoryItemHolder;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11CategoryLabelItemHolder;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11CheckItemHolder;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11CreditCardItemHolder;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11FormFieldMediumHolder;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11FormFieldPhoneHolder;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11StationItemHolder;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11SwitchItemHolder;
import com.p97.gelsdk.widget.toggleswitch.ToggleSwitch;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows come from ListStyle11BaseItem objects. The item type code selects both the
 * layout and the bind branch, so the item classes and holder classes must agree for each code.
 */
public class ListStyle11Adapter extends RecyclerView.Adapter<ListStyle11BaseItemHolder> {

    /**
     * Backing list in display order; position n in the RecyclerView is element n here. The
     * list-taking constructor and setListStyle11BaseItems store the caller's list object itself,
     * so later changes the caller makes to that list also change what this adapter shows.
     */
    private List<ListStyle11BaseItem> listStyle11BaseItems;

    /**
     * Read only when binding switch rows, where true swaps in the brand colors for the toggle's
     * checked state.
     */
    public boolean isRciFlow = false;

    public boolean isRciFlow() {
        return isRciFlow;
    }

    public void setRciFlow(boolean rciFlow) {
        isRciFlow = rciFlow;
    }

    /**
     * Replaces the backing list without any notify call, so rows already on screen are redrawn
     * only after the caller notifies the adapter.
     */
    public void setListStyle11BaseItems(List<ListStyle11BaseItem> listStyle11BaseItems) {
        this.listStyle11BaseItems = listStyle11BaseItems;
    }

    /**
     * Starts with an empty mutable list, so the add helpers can append right away.
     */
    public ListStyle11Adapter() {
        listStyle11BaseItems = new ArrayList<>();
    }

    public ListStyle11Adapter(List<ListStyle11BaseItem> listStyle11BaseItems) {
        this.listStyle11BaseItems = listStyle11BaseItems;
    }

    /**
     * Each add helper below builds one item, appends it to the end of the list and returns it, so
     * the caller can set more options on it before it is shown. None of them notify the
     * RecyclerView, so items appended after the list is on screen appear only after a notify call.
     */
    public ListStyle11CategoryLabel addCategoryLabel(String text) {
        ListStyle11CategoryLabel listStyle11CategoryLabel = new ListStyle11CategoryLabel(text);
        listStyle11BaseItems.add(listStyle11CategoryLabel);
        return listStyle11CategoryLabel;
    }

    /**
     * The two-text label is the data for the two-line header row, whose bind sets both getText()
     * and getText2().
     */
    public ListStyle11CategoryLabel addCategoryLabel(String text, String text2) {
        ListStyle11CategoryLabel listStyle11CategoryLabel = new ListStyle11CategoryLabel(text, text2);
        listStyle11BaseItems.add(listStyle11CategoryLabel);
        return listStyle11CategoryLabel;
    }

    public ListStyle11CategoryItem addCategoryItem(String text, ListStyle11CategoryItem.OnCategoryItemClickedListener onCategoryItemClickedListener) {
        ListStyle11CategoryItem listStyle11CategoryItem = new ListStyle11CategoryItem(text, onCategoryItemClickedListener);
        listStyle11BaseItems.add(listStyle11CategoryItem);
        return listStyle11CategoryItem;
    }

    /**
     * Same as addCategoryItem except that the item constructor gets true as an extra argument.
     */
    public ListStyle11CategoryItem addCategoryEditItem(String text, ListStyle11CategoryItem.OnCategoryItemClickedListener onCategoryItemClickedListener) {
        ListStyle11CategoryItem listStyle11CategoryItem = new ListStyle11CategoryItem(text, onCategoryItemClickedListener, true);
        listStyle11BaseItems.add(listStyle11CategoryItem);
        return listStyle11CategoryItem;
    }


    public ListStyle11CheckItem addCheckItem(String text, boolean isChecked, ListStyle11CheckItem.OnCheckItemClickedListener onCheckItemClickedListener) {
        ListStyle11CheckItem listStyle11CheckItem = new ListStyle11CheckItem(text, isChecked, onCheckItemClickedListener);
        listStyle11BaseItems.add(listStyle11CheckItem);
        return listStyle11CheckItem;
    }

    public ListStyle11SwitchItem addSwitchItem(String text, boolean isChecked, ListStyle11SwitchItem.OnSwitchItemClickedListener onSwitchItemClickedListener) {
        ListStyle11SwitchItem listStyle11SwitchItem = new ListStyle11SwitchItem(text, isChecked, onSwitchItemClickedListener);
        listStyle11BaseItems.add(listStyle11SwitchItem);
        return listStyle11SwitchItem;
    }

    /**
     * Card rows bind either a drawable resource or a URL image: the bind uses getCardImageId()
     * unless it returns -1, in which case it loads getCardImageUrl() with Picasso.
     */
    public ListStyle11CreditCardItem addCreditCardItem(String cardName, String cardNumber, String cardImageUrl, ListStyle11CreditCardItem.OnCreditCardItemClickedListener onCreditCardItemClickedListener, ListStyle11CreditCardItem.Style style) {
        ListStyle11CreditCardItem listStyle11CreditCardItem = new ListStyle11CreditCardItem(cardName, cardNumber, cardImageUrl, onCreditCardItemClickedListener, style);
        listStyle11BaseItems.add(listStyle11CreditCardItem);
        return listStyle11CreditCardItem;
    }

    public ListStyle11StationItem addStationItem(String text1, String text2, String text3, int resId, ListStyle11StationItem.OnItemClickedListener onItemClickedListener) {
        ListStyle11StationItem listStyle11StationItem = new ListStyle11StationItem(text1, text2, text3, resId, onItemClickedListener);
        listStyle11BaseItems.add(listStyle11StationItem);
        return listStyle11StationItem;
    }

    /**
     * Resource-id variant of addCreditCardItem; the id is shown directly with setImageResource on
     * bind.
     */
    public ListStyle11CreditCardItem addCreditCardItem(String cardName, String cardNumber, int cardImageId, ListStyle11CreditCardItem.OnCreditCardItemClickedListener onCreditCardItemClickedListener, ListStyle11CreditCardItem.Style style) {
        ListStyle11CreditCardItem listStyle11CreditCardItem = new ListStyle11CreditCardItem(cardName, cardNumber, cardImageId, onCreditCardItemClickedListener, style);
        listStyle11BaseItems.add(listStyle11CreditCardItem);
        return listStyle11CreditCardItem;
    }

    /**
     * Despite the name, the row binds a text and two image buttons, and each of the three views
     * reports to its own method on the one listener.
     */
    public ListStyle11CategoryHeaderWith3Buttons addCategoryHeaderWith3ButtonsItem(String text, int imageId1, int imageId2, ListStyle11CategoryHeaderWith3Buttons.OnCategoryHeaderWith3ButtonsClickedListener onCategoryHeaderWith3ButtonsClickedListener) {
        ListStyle11CategoryHeaderWith3Buttons listStyle11CategoryHeaderWith3Buttons = new ListStyle11CategoryHeaderWith3Buttons(text, imageId1, imageId2, onCategoryHeaderWith3ButtonsClickedListener);
        listStyle11BaseItems.add(listStyle11CategoryHeaderWith3Buttons);
        return listStyle11CategoryHeaderWith3Buttons;
    }

    public ListStyle11ButtonItem addButtonItem(String text, ListStyle11ButtonItem.OnItemClickedListener onClickListener) {
        ListStyle11ButtonItem listStyle11ButtonItem = new ListStyle11ButtonItem(text, onClickListener);
        listStyle11BaseItems.add(listStyle11ButtonItem);
        return listStyle11ButtonItem;
    }

    public ListStyle11FormFieldPhone addFormFieldPhone(String text, ListStyle11FormFieldPhone.OnItemClickedListener onClickListener) {
        ListStyle11FormFieldPhone listStyle11FormFieldPhone = new ListStyle11FormFieldPhone(text, onClickListener, true);
        listStyle11BaseItems.add(listStyle11FormFieldPhone);
        return listStyle11FormFieldPhone;
    }

    /**
     * Same as the two-argument addFormFieldPhone, with requestFocus passed on to the item as a
     * fourth constructor argument.
     */
    public ListStyle11FormFieldPhone addFormFieldPhone(String text, ListStyle11FormFieldPhone.OnItemClickedListener onClickListener, boolean requestFocus) {
        ListStyle11FormFieldPhone listStyle11FormFieldPhone = new ListStyle11FormFieldPhone(text, onClickListener, true, requestFocus);
        listStyle11BaseItems.add(listStyle11FormFieldPhone);
        return listStyle11FormFieldPhone;
    }

    public ListStyle11FormFieldMedium addFormFieldMedium(String text, ListStyle11FormFieldMedium.OnItemClickedListener onClickListener) {
        ListStyle11FormFieldMedium listStyle11FormFieldMedium = new ListStyle11FormFieldMedium(text, onClickListener, true);
        listStyle11BaseItems.add(listStyle11FormFieldMedium);
        return listStyle11FormFieldMedium;
    }

    /**
     * Unlike the add helpers, this inserts at a given index and calls notifyItemInserted, so a
     * visible list animates the new row in. The index must lie between 0 and the list size,
     * otherwise List.add throws IndexOutOfBoundsException.
     */
    public ListStyle11BaseItem add(int index, ListStyle11BaseItem listStyle11BaseItem) {
        listStyle11BaseItems.add(index, listStyle11BaseItem);
        notifyItemInserted(index);
        return listStyle11BaseItem;
    }

    /**
     * Uses List.indexOf, so it matches by equals and returns -1 when the item is not in the list.
     */
    public int indexOf(ListStyle11BaseItem listStyle11BaseItem) {
        return listStyle11BaseItems.indexOf(listStyle11BaseItem);
    }

    /**
     * The index is looked up before removing, because afterwards indexOf would return -1 and the
     * wrong row would be notified. List.remove also goes by equals and drops only the first match,
     * the same element indexOf found. When the item is missing, nothing is removed and nothing is
     * notified.
     */
    public boolean remove(ListStyle11BaseItem listStyle11BaseItem) {
        int index = indexOf(listStyle11BaseItem);
        boolean removed = listStyle11BaseItems.remove(listStyle11BaseItem);
        if (removed) {
            notifyItemRemoved(index);
        }
        return removed;
    }

    /**
     * Unlike remove(item), this does not call notifyItemRemoved, so a visible list shows the
     * removal only after the caller notifies the adapter.
     */
    public ListStyle11BaseItem remove(int index) {
        return listStyle11BaseItems.remove(index);
    }

    public ListStyle11BaseItem getItem(int index) {
        return listStyle11BaseItems.get(index);
    }

    /**
     * Maps the type code from getItemViewType to a layout and holder. Views are inflated with the
     * parent but attachToRoot false: the parent gives the XML root its layout params, and
     * RecyclerView attaches the view itself. The credit card, blue and blue light codes share the
     * credit card holder with different layouts, and the one- and two-line headers share the label
     * holder.
     */
    @Override
    public ListStyle11BaseItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case ListStyle11BaseItem.CATEGORY_HEADER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle11_category_header, viewGroup, false);
                return new ListStyle11CategoryLabelItemHolder(view);
            case ListStyle11BaseItem.CATEGORY_HEADER_TWO_LINE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle11_category_header_two_line, viewGroup, false);
                return new ListStyle11CategoryLabelItemHolder(view);
            case ListStyle11BaseItem.CATEGORY_ITEM:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle11_category_item, viewGroup, false);
                return new ListStyle11CategoryItemHolder(view);
            case ListStyle11BaseItem.CREDIT_CARD_ITEM:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle11_credit_card_item, viewGroup, false);
                return new ListStyle11CreditCardItemHolder(view);
            case ListStyle11BaseItem.CHECK_ITEM:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle12_check_item, viewGroup, false);
                return new ListStyle11CheckItemHolder(view);
            case ListStyle11BaseItem.BLUE_ITEM:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle11_blue_item, viewGroup, false);
                return new ListStyle11CreditCardItemHolder(view);
            case ListStyle11BaseItem.BLUE_LIGHT_ITEM:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle11_blue_light_item, viewGroup, false);
                return new ListStyle11CreditCardItemHolder(view);
            case ListStyle11BaseItem.CATEGORY_HEADER_WITH_3_BUTTONS:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle11_category_header_with_3_buttons, viewGroup, false);
                return new ListStyle11CategoryHeaderWith3ButtonsHolder(view);
            case ListStyle11BaseItem.STATION_ITEM:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle11_station_item, viewGroup, false);
                return new ListStyle11StationItemHolder(view);
            case ListStyle11BaseItem.SWITCH_ITEM:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle12_switch_item, viewGroup, false);
                return new ListStyle11SwitchItemHolder(view);
            case ListStyle11BaseItem.BUTTON_ITEM:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle11_button_item, viewGroup, false);
                return new ListStyle11ButtonItemHolder(view);
            case ListStyle11BaseItem.FORM_FIELD_MEDIUM:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle11_form_field_medium, viewGroup, false);
                return new ListStyle11FormFieldMediumHolder(view);
            case ListStyle11BaseItem.FORM_FIELD_PHONE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle11_form_field_phone, viewGroup, false);
                return new ListStyle11FormFieldPhoneHolder(view);
        }
        return null;
    }

    /**
     * Holders are recycled across positions, so every view property a branch changes has to be set
     * again on each bind, or a row would show values left over from an earlier item. The casts
     * rely on the item at this position having the class that belongs to its type code; a mismatch
     * throws ClassCastException here.
     */
    @Override
    public void onBindViewHolder(ListStyle11BaseItemHolder viewHolder, int position) {
        ListStyle11BaseItem listStyle11BaseItem = listStyle11BaseItems.get(position);
        Context context = viewHolder.itemView.getContext();
        // Recomputed from the item, so the branch always matches the type the holder was created
        // for.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case ListStyle11BaseItem.CATEGORY_HEADER: // category label
                final ListStyle11CategoryLabel listStyle11CategoryLabel = (ListStyle11CategoryLabel) listStyle11BaseItem;
                ListStyle11CategoryLabelItemHolder listStyle11CategoryLabelViewHolder = (ListStyle11CategoryLabelItemHolder) viewHolder;
                listStyle11CategoryLabelViewHolder.textview.setText(listStyle11CategoryLabel.getText());
                break;
            case ListStyle11BaseItem.CATEGORY_HEADER_TWO_LINE: // two-line category label
                final ListStyle11CategoryLabel listStyle11TwoLineCategoryLabel = (ListStyle11CategoryLabel) listStyle11BaseItem;
                ListStyle11CategoryLabelItemHolder listStyle11TwoLineCategoryLabelViewHolder = (ListStyle11CategoryLabelItemHolder) viewHolder;
                listStyle11TwoLineCategoryLabelViewHolder.textview.setText(listStyle11TwoLineCategoryLabel.getText());
                listStyle11TwoLineCategoryLabelViewHolder.textview2.setText(listStyle11TwoLineCategoryLabel.getText2());
                break;
            case ListStyle11BaseItem.CATEGORY_ITEM: // category item
                final ListStyle11CategoryItem listStyle11CategoryItem = (ListStyle11CategoryItem) listStyle11BaseItem;
                ListStyle11CategoryItemHolder listStyle11CategoryItemViewHolder = (ListStyle11CategoryItemHolder) viewHolder;
                listStyle11CategoryItemViewHolder.textview.setText(listStyle11CategoryItem.getText());
                // A text color of 0 is treated as unset, so the layout's color stays in that case.
                if (listStyle11CategoryItem.getTextColor() != 0){
                    listStyle11CategoryItemViewHolder.textview.setTextColor(listStyle11CategoryItem.getTextColor());
                }
                // Edit items swap the arrow for an edit icon tinted dark gray.
                if (listStyle11CategoryItem.isEdit()){
                    listStyle11CategoryItemViewHolder.imageview_arrow.setImageResource(R.drawable._v4_ic_edit);
                    listStyle11CategoryItemViewHolder.imageview_arrow.setColorFilter(ContextCompat.getColor(listStyle11CategoryItemViewHolder.itemView.getContext(), R.color.app_color_gray_dark));
                }
                // An item's own text color is kept. Otherwise placeholder, password and PIN items are
                // drawn in dark gray, and all other items in black. This color is set on every bind.
                if (listStyle11CategoryItem.getTextColor() != 0)
                    listStyle11CategoryItemViewHolder.textview.setTextColor(listStyle11CategoryItem.getTextColor());
                else if (listStyle11CategoryItem.isPlaceHolder() || listStyle11CategoryItem.isPassword() || listStyle11CategoryItem.isPin())
                    listStyle11CategoryItemViewHolder.textview.setTextColor(context.getResources().getColor(R.color.app_color_gray_dark));
                else
                    listStyle11CategoryItemViewHolder.textview.setTextColor(context.getResources().getColor(R.color.app_color_black));
                // Rotation is set in both cases because a recycled arrow may still be rotated from
                // another row: rotate-arrow items turn it 90 degrees, all others are reset to 0.
                if (listStyle11CategoryItem.getRotateArrow())
                    listStyle11CategoryItemViewHolder.imageview_arrow.setRotation(90f);
                else
                    listStyle11CategoryItemViewHolder.imageview_arrow.setRotation(0f);
                // A hidden arrow is made INVISIBLE so it keeps its space and the text width stays
                // the same, while the error icon is made GONE so its space collapses when unused.
                listStyle11CategoryItemViewHolder.imageview_arrow.setVisibility(listStyle11CategoryItem.isArrowVisible() ? View.VISIBLE : View.INVISIBLE);

                listStyle11CategoryItemViewHolder.imageview_error.setVisibility(listStyle11CategoryItem.isErrorVisible() ? View.VISIBLE : View.GONE);

                // Replaced on each bind so the click goes to this row's item. The listener is read
                // at click time, so a listener set on the item after binding is still used, and a
                // null one makes the click do nothing.
                listStyle11CategoryItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listStyle11CategoryItem.getOnCategoryItemClickedListener() != null) {
                            listStyle11CategoryItem.getOnCategoryItemClickedListener().onCategoryItemClicked();
                        }
                    }
                });
                // A long-click listener is attached only when the item provides one; otherwise it is cleared.
                if (listStyle11CategoryItem.getOnLongClickListener() != null)
                    listStyle11CategoryItemViewHolder.itemView.setOnLongClickListener(listStyle11CategoryItem.getOnLongClickListener());
                else
                    listStyle11CategoryItemViewHolder.itemView.setOnLongClickListener(null);
                break;
            case ListStyle11BaseItem.STATION_ITEM: // station item
                final ListStyle11StationItem listStyle11StationItem = (ListStyle11StationItem) listStyle11BaseItem;
                ListStyle11StationItemHolder listStyle11StationItemHolder = (ListStyle11StationItemHolder) viewHolder;
                // The three station texts are copied as given; the resource id passed to
                // addStationItem is not used in this branch.
                listStyle11StationItemHolder.textview_1.setText(listStyle11StationItem.getText1());
                listStyle11StationItemHolder.textview_2.setText(listStyle11StationItem.getText2());
                listStyle11StationItemHolder.textview_3.setText(listStyle11StationItem.getText3());

                listStyle11StationItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listStyle11StationItem.getOnItemClickedListener() != null) {
                            listStyle11StationItem.getOnItemClickedListener().onClicked();
                        }
                    }
                });
                break;
            // Credit card, blue and blue light rows all share one bind: name, number, icon and a
            // click listener.
            case ListStyle11BaseItem.CREDIT_CARD_ITEM: // credit card item
            case ListStyle11BaseItem.BLUE_ITEM: // blue item
            case ListStyle11BaseItem.BLUE_LIGHT_ITEM: // blue light item
                final ListStyle11CreditCardItem listStyle11CreditCardItem = (ListStyle11CreditCardItem) listStyle11BaseItem;
                ListStyle11CreditCardItemHolder listStyle11CreditCardItemViewHolder = (ListStyle11CreditCardItemHolder) viewHolder;
                listStyle11CreditCardItemViewHolder.textview_card_name.setText(listStyle11CreditCardItem.getCardName());
                listStyle11CreditCardItemViewHolder.textview_card_number.setText(listStyle11CreditCardItem.getCardNumber());

                // A resource id other than -1 wins over the URL.
                if (listStyle11CreditCardItem.getCardImageId() != -1) {
                    // The pending Picasso request for this recycled ImageView is cancelled first,
                    // so an image still loading for an earlier row cannot land on top of this
                    // row's resource.
                    Picasso.with(listStyle11CreditCardItemViewHolder.itemView.getContext()).cancelRequest(listStyle11CreditCardItemViewHolder.imageview_icon);
                    listStyle11CreditCardItemViewHolder.imageview_icon.setImageResource(listStyle11CreditCardItem.getCardImageId());
                } else
                    Picasso.with(listStyle11CreditCardItemViewHolder.itemView.getContext()).load(listStyle11CreditCardItem.getCardImageUrl()).error(R.drawable.ic_close).into(listStyle11CreditCardItemViewHolder.imageview_icon);

                // The card listener's method is named onCategoryItemClicked but is called for taps
                // on card rows.
                listStyle11CreditCardItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listStyle11CreditCardItem.getOnCreditCardItemClickedListener() != null) {
                            listStyle11CreditCardItem.getOnCreditCardItemClickedListener().onCategoryItemClicked();
                        }
                    }
                });
                break;
            case ListStyle11BaseItem.CHECK_ITEM: // check item
                final ListStyle11CheckItem listStyle11CheckItem = (ListStyle11CheckItem) listStyle11BaseItem;
                ListStyle11CheckItemHolder listStyle11CheckItemViewHolder = (ListStyle11CheckItemHolder) viewHolder;

                // The check icon is cleared for unchecked rows, so a recycled holder does not keep
                // the previous row's check mark.
                if (listStyle11CheckItem.isChecked())
                    listStyle11CheckItemViewHolder.imageview_arrow.setImageResource(R.drawable.ic_check);
                else
                    listStyle11CheckItemViewHolder.imageview_arrow.setImageDrawable(null);

                listStyle11CheckItemViewHolder.textview.setText(listStyle11CheckItem.getText());

                listStyle11CheckItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A tap flips the item's own state first, so the rebind started on the
                        // next line already draws the new icon.
                        listStyle11CheckItem.setChecked(!listStyle11CheckItem.isChecked());

                        // The position is looked up at click time rather than taken from the bind,
                        // so it stays right after rows are inserted or removed. For example, a row
                        // bound at position 3, after add(0, item), is found at 4 and that row is
                        // refreshed.
                        notifyItemChanged(listStyle11BaseItems.indexOf(listStyle11CheckItem));

                        if (listStyle11CheckItem.getOnCheckItemClickedListener() != null) {
                            // The listener gets the state after the flip: tapping an unchecked row
                            // stores true, redraws ic_check and passes true.
                            listStyle11CheckItem.getOnCheckItemClickedListener().onCategoryItemChecked(listStyle11CheckItem.isChecked());
                        }
                    }
                });

                // Rows without a logo drawable hide the logo view with GONE, so a recycled logo
                // from another row is not shown and takes no space.
                if (listStyle11CheckItem.getLogoDrawable() != null) {
                    listStyle11CheckItemViewHolder.imageview_logo.setImageDrawable(listStyle11CheckItem.getLogoDrawable());
                    listStyle11CheckItemViewHolder.imageview_logo.setVisibility(View.VISIBLE);
                } else {
                    listStyle11CheckItemViewHolder.imageview_logo.setVisibility(View.GONE);
                }
                break;
            case ListStyle11BaseItem.SWITCH_ITEM: // switch item
                final ListStyle11SwitchItem listStyle11SwitchItem = (ListStyle11SwitchItem) listStyle11BaseItem;
                final ListStyle11SwitchItemHolder listStyle11SwitchItemViewHolder = (ListStyle11SwitchItemHolder) viewHolder;
                // In the RCI flow the toggle's checked colors use brand colors from resources.
                if (isRciFlow()) {
                    listStyle11SwitchItemViewHolder.toggle_view.setSwitchToggleCheckedColor(context.getResources().getColor(R.color.brandColor2));
                    listStyle11SwitchItemViewHolder.toggle_view.setSwitchBkgCheckedColor(context.getResources().getColor(R.color.brandColorAccent2));
                }
                // A recycled holder first drops the observer of the row it showed before, so
                // neither setting the switch below nor a later toggle reports to that row's
                // listener.
                if (listStyle11SwitchItemViewHolder.toggle_view.getTag() instanceof ToggleSwitch.ToggleSwitchObserver)
                    listStyle11SwitchItemViewHolder.toggle_view.removeSwitchObserver((ToggleSwitch.ToggleSwitchObserver) listStyle11SwitchItemViewHolder.toggle_view.getTag());
                // The switch shows the stored state before the new observer is attached below, so
                // setting it here is not reported to this row's listener as a user change.
                if (listStyle11SwitchItem.isChecked())
                    listStyle11SwitchItemViewHolder.toggle_view.setChecked(true);
                else
                    listStyle11SwitchItemViewHolder.toggle_view.setChecked(false);

                // Tapping anywhere on the row toggles the switch, and that change reaches the item
                // through the observer below, the same path as a tap on the switch itself.
                listStyle11SwitchItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listStyle11SwitchItemViewHolder.toggle_view.toggle();

                    }
                });

                // Created fresh on each bind, so it captures this row's item and holder.
                ToggleSwitch.ToggleSwitchObserver switchObserver = new ToggleSwitch.ToggleSwitchObserver() {

                    @Override
                    public void onCheckStateChange(ToggleSwitch ts, boolean isChecked) {
                        // The item keeps the new state, so a later bind shows the user's choice.
                        listStyle11SwitchItem.setChecked(isChecked);
                        if (listStyle11SwitchItem.getOnCheckItemClickedListener() != null) {
                            // The listener receives the switch's state read from the view after
                            // the change.
                            listStyle11SwitchItem.getOnCheckItemClickedListener().onCategoryItemChecked(listStyle11SwitchItemViewHolder.toggle_view.isChecked());
                        }
                    }
                };
                // The observer is also kept as the view tag, which is how the next bind of this
                // holder finds and removes it.
                listStyle11SwitchItemViewHolder.toggle_view.addSwitchObserver(switchObserver);
                listStyle11SwitchItemViewHolder.toggle_view.setTag(switchObserver);

                listStyle11SwitchItemViewHolder.textview.setText(listStyle11SwitchItem.getText());

                break;

            case ListStyle11BaseItem.CATEGORY_HEADER_WITH_3_BUTTONS: // category header with 3 buttons
                final ListStyle11CategoryHeaderWith3Buttons listStyle11CategoryHeaderWith3Buttons = (ListStyle11CategoryHeaderWith3Buttons) listStyle11BaseItem;
                ListStyle11CategoryHeaderWith3ButtonsHolder listStyle11CategoryHeaderWith3ButtonsViewHolder = (ListStyle11CategoryHeaderWith3ButtonsHolder) viewHolder;
                // Both images are resource ids and are set on each bind, so recycled buttons do
                // not keep other icons.
                listStyle11CategoryHeaderWith3ButtonsViewHolder.textview.setText(listStyle11CategoryHeaderWith3Buttons.getText());
                listStyle11CategoryHeaderWith3ButtonsViewHolder.imagebutton_1.setImageResource(listStyle11CategoryHeaderWith3Buttons.getImageId1());
                listStyle11CategoryHeaderWith3ButtonsViewHolder.imagebutton_2.setImageResource(listStyle11CategoryHeaderWith3Buttons.getImageId2());

                // Text and each image button get separate click listeners. Each looks up the
                // item's listener at click time and does nothing when it is null.
                listStyle11CategoryHeaderWith3ButtonsViewHolder.textview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listStyle11CategoryHeaderWith3Buttons.getOnCategoryHeaderWith3ButtonsClickedListener() != null) {
                            listStyle11CategoryHeaderWith3Buttons.getOnCategoryHeaderWith3ButtonsClickedListener().onTextClicked();
                        }
                    }
                });
                listStyle11CategoryHeaderWith3ButtonsViewHolder.imagebutton_1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listStyle11CategoryHeaderWith3Buttons.getOnCategoryHeaderWith3ButtonsClickedListener() != null) {
                            listStyle11CategoryHeaderWith3Buttons.getOnCategoryHeaderWith3ButtonsClickedListener().onImage1Clicked();
                        }
                    }
                });
                listStyle11CategoryHeaderWith3ButtonsViewHolder.imagebutton_2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listStyle11CategoryHeaderWith3Buttons.getOnCategoryHeaderWith3ButtonsClickedListener() != null) {
                            listStyle11CategoryHeaderWith3Buttons.getOnCategoryHeaderWith3ButtonsClickedListener().onImage2Clicked();
                        }
                    }
                });

                break;
            case ListStyle11BaseItem.BUTTON_ITEM: // button item
                final ListStyle11ButtonItem listStyle11ButtonItem = (ListStyle11ButtonItem) listStyle11BaseItem;
                final ListStyle11ButtonItemHolder listStyle11ButtonItemHolder = (ListStyle11ButtonItemHolder) viewHolder;
                // The item's text is shown on the holder's button view, and only that view, not
                // the whole row, reacts to taps.
                listStyle11ButtonItemHolder.tvButtonLogout.setText(listStyle11ButtonItem.getText());

                listStyle11ButtonItemHolder.tvButtonLogout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listStyle11ButtonItem.getOnClickListener() != null) {
                            listStyle11ButtonItem.getOnClickListener().onClicked();
                        }

                    }
                });

                break;
            case ListStyle11BaseItem.FORM_FIELD_PHONE: // phone form field
                final ListStyle11FormFieldPhone listStyle11FormFieldPhone = (ListStyle11FormFieldPhone) listStyle11BaseItem;
                // Captured before the picker is set up and used as the fallback number when the
                // item has no full number yet.
                String storedText = listStyle11FormFieldPhone.getText();
                final ListStyle11FormFieldPhoneHolder listStyle11FormFieldPhoneHolder = (ListStyle11FormFieldPhoneHolder) viewHolder;


                EditText editText = listStyle11FormFieldPhoneHolder.editText;
                // The previous bind's watcher, kept in the tag, is removed before the picker
                // writes into the field. Otherwise that watcher would copy this row's number into
                // the item the holder showed before.
                if (editText.getTag() instanceof TextWatcher)
                    editText.removeTextChangedListener((TextWatcher) editText.getTag());
                // The picker is tied to this EditText so it can read and format the local number
                // typed there.
                listStyle11FormFieldPhoneHolder.picker.registerCarrierNumberEditText(editText);


                // TelephonyManager gives the country code of the current mobile network as a
                // two-letter ISO code, and that becomes the picker's default country. When it is
                // null, "US" is used.
                TelephonyManager tm = (TelephonyManager)listStyle11FormFieldPhoneHolder.picker.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                String countryCodeValue = tm.getNetworkCountryIso();
                if (countryCodeValue == null)
                    countryCodeValue ="US";

                listStyle11FormFieldPhoneHolder.picker.setDefaultCountryUsingNameCode(countryCodeValue);


                // The item's full number (the stored text until the row has been bound once) is
                // passed in, so the picker can split it into a country code and a local part
                // before formatting is enabled.
                listStyle11FormFieldPhoneHolder.picker.setFullNumber(listStyle11FormFieldPhone.getFullNumber() != null ? listStyle11FormFieldPhone.getFullNumber() : storedText);

                /*
                  If sets true,
                  Formatting depends on country selected in picker
                  If country has 2 or 3 letter code then it will format local part of number
                  For countries which has 1 letter code, country code will be merged with local number part and formatted
                 */
                listStyle11FormFieldPhoneHolder.picker.setNumberAutoFormattingEnabled(true);

                // The shown country label is blanked and the currently selected country is set
                // again by its own name code. This refreshes the picker's display without changing
                // the selection.
                listStyle11FormFieldPhoneHolder.picker.getTextView_selectedCountry().setText("");
                listStyle11FormFieldPhoneHolder.picker.setCountryForNameCode(listStyle11FormFieldPhoneHolder.picker.getSelectedCountryNameCode());

                // The picker's validity result is stored on the item, so callers can check the
                // number there without touching the views.
                listStyle11FormFieldPhoneHolder.picker.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {

                    @Override
                    public void onValidityChanged(boolean isValidNumber) {
                        listStyle11FormFieldPhone.setValidNumber(isValidNumber);
                    }
                });

                listStyle11FormFieldPhoneHolder.picker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                    @Override
                    public void onCountrySelected() {
                    }
                });

                // Only turns on the Done action; a holder bound earlier to an action-done item
                // keeps that IME option.
                if (listStyle11FormFieldPhone.isActionDone())
                    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                // When the item has text, its full number is refreshed from the picker after
                // setFullNumber above, so the item agrees with what the picker now holds even
                // before the user types.
                if (listStyle11FormFieldPhone.getText() != null){
                    listStyle11FormFieldPhone.setFullNumber(listStyle11FormFieldPhoneHolder.picker.getFullNumber());
                }

                // Attached only at the end of the bind, after the picker has filled the field, so
                // those writes are not treated as typing. PhoneNumberFormattingTextWatcher formats
                // the number as it changes.
                TextWatcher phoneWatcher = new PhoneNumberFormattingTextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        super.beforeTextChanged(s, start, count, after);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // On every change, the raw text, the picker's full number and the selected
                        // country code are stored on the item before the superclass formats. When
                        // the superclass rewrites the text to format it, this method runs again,
                        // so the item ends up with the formatted text.
                        String typedText = s.toString();
                        listStyle11FormFieldPhone.setText(typedText);
                        listStyle11FormFieldPhone.setFullNumber(listStyle11FormFieldPhoneHolder.picker.getFullNumber());
                        listStyle11FormFieldPhone.setCountryCode(listStyle11FormFieldPhoneHolder.picker.getSelectedCountryCode());

                        super.onTextChanged(s, start, before, count);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                    }
                };
                // Kept as the tag so the next bind of this holder can remove it before reusing the
                // field.
                editText.addTextChangedListener(phoneWatcher);
                editText.setTag(phoneWatcher);
                break;
            case ListStyle11BaseItem.FORM_FIELD_MEDIUM: // medium form field
                final ListStyle11FormFieldMedium listStyle11FormFieldMedium = (ListStyle11FormFieldMedium) listStyle11BaseItem;
                final ListStyle11FormFieldMediumHolder listStyle11FormFieldMediumHolder = (ListStyle11FormFieldMediumHolder) viewHolder;

                EditText mediumEditText = listStyle11FormFieldMediumHolder.editText;
                // As for phone rows, the old watcher goes first, so the setText below is not
                // written into the item the holder showed before.
                if (mediumEditText.getTag() instanceof TextWatcher)
                    mediumEditText.removeTextChangedListener((TextWatcher) mediumEditText.getTag());
                // Set before the new watcher is added, so filling in the stored text does not
                // count as an edit.
                listStyle11FormFieldMediumHolder.formFieldMedium.setText(listStyle11FormFieldMedium.getText());

                // An input type of -1 means the layout's own input type is kept.
                if (listStyle11FormFieldMedium.getInputType() != -1)
                    mediumEditText.setInputType(listStyle11FormFieldMedium.getInputType());

                // Focus is requested on every bind of a requestFocus item, so a rebind can take
                // focus again.
                if (listStyle11FormFieldMedium.isRequestFocus())
                    listStyle11FormFieldMediumHolder.formFieldMedium.requestFocus();

                // The row's click listener is replaced on each bind and does nothing when the item
                // has no listener.
                listStyle11FormFieldMediumHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listStyle11FormFieldMedium.getOnClickListener() != null) {
                            listStyle11FormFieldMedium.getOnClickListener().onClicked();
                        }

                    }
                });

                // Only turns on the Done action; a holder bound earlier to an action-done item
                // keeps that IME option.
                if (listStyle11FormFieldMedium.isActionDone())
                    mediumEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                TextWatcher mediumWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each keystroke stores the whole current text on the item, so its text is
                        // always up to date without reading the view.
                        String typedText = s.toString();
                        listStyle11FormFieldMedium.setText(typedText);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                // The watcher is stored as the tag for removal on the next bind, the same pattern
                // as phone rows.
                mediumEditText.addTextChangedListener(mediumWatcher);
                mediumEditText.setTag(mediumWatcher);

                // Editor actions, such as the Done key, are forwarded to the item's keyboard
                // listener with the view, action id and key event.
                mediumEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (listStyle11FormFieldMedium.getOnKeyboardActionClickedListener() != null) {
                            listStyle11FormFieldMedium.getOnKeyboardActionClickedListener().onKeyboardActionClicked(v, actionId, event);
                        }
                        // Returning false leaves the action unconsumed, so the system's default
                        // handling for it still runs after the item's listener.
                        return false;
                    }
                });


                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type object supplies the int code that both onCreateViewHolder and
        // onBindViewHolder switch on. An index outside the list throws from List.get.
        return listStyle11BaseItems.get(position).getItemType().getItemViewType();
    }

    @Override
    public int getItemCount() {
        // The live list size, so the count follows any change made to the list, notified or not.
        return listStyle11BaseItems.size();
    }
}
