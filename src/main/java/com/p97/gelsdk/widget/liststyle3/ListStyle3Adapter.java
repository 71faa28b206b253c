/*
 * Backs a two-column RecyclerView grid built from a flat list of ListStyle3BaseItem rows. Callers
 * fill the list through the add methods, which put divider rows ahead of category labels, then
 * attach the adapter along with the layout manager from getGridLayoutManager. Each item's ItemType
 * number serves as its view type. onCreateViewHolder picks a layout and holder for that number,
 * onBindViewHolder casts the item and the holder back by the same number, and the span lookup
 * reads it again to choose one column or both. The item list is the only state, and all three
 * paths read it.
 */
package com.p97.gelsdk.widget.liststyle3;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.gelsdk.R;
import com.p97.gelsdk.widget.liststyle3.ListStyle3Description.TextGravity;
import com.p97.gelsdk.widget.liststyle3.ListStyle3Description.TextStyle;
import com.p97.gelsdk.widget.liststyle3.adapter.ListStyle3BaseItemHolder;
import com.p97.gelsdk.widget.liststyle3.adapter.ListStyle3CategoryLabelItemHolder;
import com.p97.gelsdk.widget.liststyle3.adapter.ListStyle3DescriptionItemHolder;
import com.p97.gelsdk.widget.liststyle3.adapter.ListStyle3DescriptionWithImageItemHolder;
import com.p97.gelsdk.widget.liststyle3.adapter.ListStyle3DescriptionWithStyledImageItemHolder;
import com.p97.gelsdk.widget.liststyle3.adapter.ListStyle3DividerHolder;
import com.p97.gelsdk.widget.liststyle3.adapter.ListStyle3StrokeActionButtonsItemHolder;
import com.p97.gelsdk.widget.liststyle3.adapter.ListStyle3TwoTextDescriptionItemHolder;
import com.p97.gelsdk.widget.liststyle3.adapter.ListStyle3TwoTextDescriptionWithImageItemHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import static com.p97.gelsdk.widget.liststyle3.ListStyle3BaseItem.*;
import static com.p97.gelsdk.widget.liststyle3.ListStyle3Description.DescriptionSize.ONE_CELL_SIZE;
import static com.p97.gelsdk.widget.liststyle3.ListStyle3Description.DescriptionSize.TWO_CELL_SIZE;
import static com.p97.gelsdk.widget.liststyle3.ListStyle3Description.TextGravity.LEFT;
import static com.p97.gelsdk.widget.liststyle3.ListStyle3Description.TextStyle.REGULAR;

public class ListStyle3Adapter extends RecyclerView.Adapter<ListStyle3BaseItemHolder> {

    /**
     * Backing list read by every adapter callback, where RecyclerView position i is index i here.
     * When it comes through the constructor it is the caller's own list object, so changes made on
     * either side show up in the other.
     */
    private List<ListStyle3BaseItem> listStyle3BaseItems;

    public ListStyle3Adapter(List<ListStyle3BaseItem> listStyle3BaseItems) {
        this.listStyle3BaseItems = listStyle3BaseItems;
    }

    /**
     * Starts with its own empty list, to be filled through the add methods.
     */
    public ListStyle3Adapter() {
        listStyle3BaseItems = new ArrayList<>();
    }

    /**
     * Appends a category heading after a divider chosen from what came before. An empty list gets
     * a top divider, a centered label (with or without image) as the last row gets a thin divider,
     * and anything else gets the regular divider. For example, addCategoryCenteredLabel("A") then
     * addCategoryLabel("B") on an empty adapter gives DividerTop, CenteredLabel A, DividerThin,
     * CategoryLabel B. None of the add methods notifies the RecyclerView, so any change notice for
     * rows added after attaching is left to the caller.
     */
    public void addCategoryLabel(String text) {
        if (listStyle3BaseItems.size() == 0) {
            listStyle3BaseItems.add(new ListStyle3DividerTop());
        } else if (listStyle3BaseItems.get(listStyle3BaseItems.size() - 1) instanceof ListStyle3CategoryCenteredLabel ||
                listStyle3BaseItems.get(listStyle3BaseItems.size() - 1) instanceof ListStyle3CategoryCenteredLabelWithImage) {
            listStyle3BaseItems.add(new ListStyle3DividerThin());
        } else {
            listStyle3BaseItems.add(new ListStyle3Divider());
        }

        listStyle3BaseItems.add(new ListStyle3CategoryLabel(text));
    }

    /**
     * Same divider rule without the thin case: a centered label gets a top divider only as the
     * first row and the regular divider otherwise.
     */
    public void addCategoryCenteredLabel(String text) {
        if (listStyle3BaseItems.size() == 0) {
            listStyle3BaseItems.add(new ListStyle3DividerTop());
        } else {
            listStyle3BaseItems.add(new ListStyle3Divider());
        }

        listStyle3BaseItems.add(new ListStyle3CategoryCenteredLabel(text));
    }

    /**
     * Stored as a two-cell description item with a drawable resource id, though the span lookup
     * gives this view type both columns anyway.
     */
    public void addCategoryCenteredLabelWithImage(String text, int textColor, TextGravity textGravity, TextStyle textStyle, int imageId) {
        if (listStyle3BaseItems.size() == 0) {
            listStyle3BaseItems.add(new ListStyle3DividerTop());
        } else {
            listStyle3BaseItems.add(new ListStyle3Divider());
        }

        listStyle3BaseItems.add(new ListStyle3CategoryCenteredLabelWithImage(TWO_CELL_SIZE, textColor, text, textGravity, textStyle, imageId));
    }

    /**
     * URL variant: at bind time a non-empty URL is loaded with Picasso in place of the resource
     * id.
     */
    public void addCategoryCenteredLabelWithImage(String text, int textColor, TextGravity textGravity, TextStyle textStyle, String imageUrl) {
        if (listStyle3BaseItems.size() == 0) {
            listStyle3BaseItems.add(new ListStyle3DividerTop());
        } else {
            listStyle3BaseItems.add(new ListStyle3Divider());
        }

        listStyle3BaseItems.add(new ListStyle3CategoryCenteredLabelWithImage(TWO_CELL_SIZE, textColor, text, textGravity, textStyle, imageUrl));
    }

    /**
     * Full-width row with two image buttons; each text, image, enabled flag and listener is
     * applied to its matching view at bind time.
     */
    public void addStrokeActionButtons(String text1, String text2, int image1, int image2, boolean isEnabled1, boolean isEnabled2, View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
        listStyle3BaseItems.add(new ListStyle3StrokeActionButtons(text1, text2, image1, image2, isEnabled1, isEnabled2, onClickListener1, onClickListener2));
    }

    /**
     * A one-cell row takes one of the two grid columns, so two consecutive one-cell items share a
     * grid row; this overload uses left-aligned regular text.
     */
    public void addOneCellDescription(String text, int textColor) {
        listStyle3BaseItems.add(new ListStyle3Description(ONE_CELL_SIZE, textColor, text, LEFT, REGULAR));
    }

    public void addTwoCellDescription(String text, int textColor) {
        listStyle3BaseItems.add(new ListStyle3Description(TWO_CELL_SIZE, textColor, text, LEFT, REGULAR));
    }

    public void addOneCellDescription(String text, int textColor, TextGravity textGravity, TextStyle textStyle) {
        listStyle3BaseItems.add(new ListStyle3Description(ONE_CELL_SIZE, textColor, text, textGravity, textStyle));
    }

    public void addTwoCellDescription(String text, int textColor, TextGravity textGravity, TextStyle textStyle) {
        listStyle3BaseItems.add(new ListStyle3Description(TWO_CELL_SIZE, textColor, text, textGravity, textStyle));
    }

    /**
     * The extra imageId turns this overload, named like the text-only ones, into a
     * description-with-image item.
     */
    public void addOneCellDescription(String text, int textColor, TextGravity textGravity, TextStyle textStyle, int imageId) {
        listStyle3BaseItems.add(new ListStyle3DescriptionWithImage(ONE_CELL_SIZE, textColor, text, textGravity, textStyle, imageId));
    }

    /**
     * Bound through its own styled-image holder, with the same URL-or-resource image rule as plain
     * image items.
     */
    public void addTwoCellDescriptionWithStyledImage(String text, int textColor, TextGravity textGravity, TextStyle textStyle, int imageId) {
        listStyle3BaseItems.add(new ListStyle3DescriptionWithStyledImage(TWO_CELL_SIZE, textColor, text, textGravity, textStyle, imageId));
    }

    public void addTwoCellDescription(String text, int textColor, TextGravity textGravity, TextStyle textStyle, int imageId) {
        listStyle3BaseItems.add(new ListStyle3DescriptionWithImage(TWO_CELL_SIZE, textColor, text, textGravity, textStyle, imageId));
    }

    /**
     * Argument order here differs from the constructor's, which takes secondTextColor before
     * secondText, so keep the mapping when editing either side.
     */
    public void addTwoCellDescription(String text, int textColor, TextGravity textGravity, TextStyle textStyle, int imageId, String imageText, String secondText, int secondTextColor, TextGravity secondTextGravity, TextStyle secondTextStyle) {
        listStyle3BaseItems.add(new ListStyle3TwoTextDescriptionWithImage(TWO_CELL_SIZE, textColor, text, textGravity, textStyle, imageId, imageText, secondTextColor, secondText, secondTextGravity, secondTextStyle));
    }

    /**
     * Same reordering as above: secondText and secondTextColor swap places when passed to the
     * constructor.
     */
    public void addTwoCellDescription(String text, int textColor, TextGravity textGravity, TextStyle textStyle, String secondText, int secondTextColor, TextGravity secondTextGravity, TextStyle secondTextStyle) {
        listStyle3BaseItems.add(new ListStyle3TwoTextDescription(TWO_CELL_SIZE, textColor, text, textGravity, textStyle, secondTextColor, secondText, secondTextGravity, secondTextStyle));
    }

    /**
     * A bare divider, unlike the ones the label methods insert for themselves.
     */
    public void addDivider() {
        listStyle3BaseItems.add(new ListStyle3Divider());
    }

    /**
     * Appends the bottom-divider row, whose view type has no data to bind.
     */
    public void addBottomPadding() {
        listStyle3BaseItems.add(new ListStyle3DividerBottom());
    }

    /**
     * Maps each view type number to a layout and the holder that exposes its views. Several types
     * share one holder class and differ only in layout. DESCRIPTION and DESCRIPTION_BOLD both use
     * ListStyle3DescriptionItemHolder, so bold text comes from the inflated layout and not from
     * onBindViewHolder. Views are inflated with attachToRoot false because RecyclerView attaches
     * them itself.
     */
    @Override
    public ListStyle3BaseItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case CATEGORY_LABEL:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_category_label, viewGroup, false);
                return new ListStyle3CategoryLabelItemHolder(view);
            case CATEGORY_CENTERED_LABEL:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_category_centered_label, viewGroup, false);
                return new ListStyle3CategoryLabelItemHolder(view);
            // Uses the description-with-image holder to match the item's own class, so the
            // description branch in onBindViewHolder can cast both item and holder.
            case CATEGORY_CENTERED_LABEL_WITH_IMAGE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_category_centered_label_with_image, viewGroup, false);
                return new ListStyle3DescriptionWithImageItemHolder(view);
            case DESCRIPTION:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_description, viewGroup, false);
                return new ListStyle3DescriptionItemHolder(view);
            case TWO_TEXT_DESCRIPTION:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_two_description, viewGroup, false);
                return new ListStyle3TwoTextDescriptionItemHolder(view);
            case DESCRIPTION_WITH_IMAGE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_description_with_image, viewGroup, false);
                return new ListStyle3DescriptionWithImageItemHolder(view);
            case DESCRIPTION_BOLD:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_description_bold, viewGroup, false);
                return new ListStyle3DescriptionItemHolder(view);
            case DESCRIPTION_BOLD_WITH_IMAGE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_description_with_image_bold, viewGroup, false);
                return new ListStyle3DescriptionWithImageItemHolder(view);
            case TWO_TEXT_DESCRIPTION_BOLD_WITH_IMAGE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_two_description_with_image_bold, viewGroup, false);
                return new ListStyle3TwoTextDescriptionWithImageItemHolder(view);
            case DIVIDER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_divider, viewGroup, false);
                return new ListStyle3DividerHolder(view);
            case DIVIDER_THIN:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_divider_thin, viewGroup, false);
                return new ListStyle3DividerHolder(view);
            case DIVIDER_BOTTOM:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_bottom_divider, viewGroup, false);
                return new ListStyle3DividerHolder(view);
            case DIVIDER_TOP:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_divider_top, viewGroup, false);
                return new ListStyle3DividerHolder(view);
            case STROKE_ACTION_BUTTONS:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle_13_stroke_action_buttons, viewGroup, false);
                return new ListStyle3StrokeActionButtonsItemHolder(view);
            case DESCRIPTION_WITH_STYLED_IMAGE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_description_with_styled_image, viewGroup, false);
                return new ListStyle3DescriptionWithStyledImageItemHolder(view);
            case TWO_TEXT_DESCRIPTION_BOLD:
                view =   LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.liststyle3_two_description_bold, viewGroup, false);
                return new ListStyle3TwoTextDescriptionItemHolder(view);
            default:
                return null;
        }
    }

    /**
     * Fills a recycled holder from the item at this position. The branch is chosen by the same
     * view type that chose the holder, which is what makes the casts below hold. Each branch sets
     * the text, color, gravity and images it owns on every bind, so values left from the holder's
     * previous item are overwritten.
     */
    @Override
    public void onBindViewHolder(ListStyle3BaseItemHolder holder, int position) {
        ListStyle3BaseItem listStyle3BaseItem = listStyle3BaseItems.get(position);
        ListStyle3Description listStyle3Description;
        switch (getItemViewType(position)) {
            case CATEGORY_LABEL:
            // Centered labels share the cast because ListStyle3CategoryCenteredLabel extends
            // ListStyle3CategoryLabel.
            case CATEGORY_CENTERED_LABEL:
                ListStyle3CategoryLabel listStyle3CategoryLabel = (ListStyle3CategoryLabel) listStyle3BaseItem;
                ((ListStyle3CategoryLabelItemHolder) holder).textview.setText(listStyle3CategoryLabel.getText());
                break;
            case CATEGORY_CENTERED_LABEL_WITH_IMAGE:
            case DESCRIPTION:
            case TWO_TEXT_DESCRIPTION:
            case ListStyle3BaseItem.DESCRIPTION_WITH_IMAGE:
            case ListStyle3BaseItem.DESCRIPTION_BOLD:
            case ListStyle3BaseItem.DESCRIPTION_BOLD_WITH_IMAGE:
            case ListStyle3BaseItem.TWO_TEXT_DESCRIPTION_BOLD_WITH_IMAGE:
            case ListStyle3BaseItem.DESCRIPTION_WITH_STYLED_IMAGE:
            case ListStyle3BaseItem.TWO_TEXT_DESCRIPTION_BOLD:
                // All of these types are description items, so shared text, color and gravity are
                // set first, and the instanceof checks below add what each subclass carries.
                listStyle3Description = (ListStyle3Description) listStyle3BaseItem;
                ListStyle3DescriptionItemHolder listStyle3DescriptionItemHolder = (ListStyle3DescriptionItemHolder) holder;
                listStyle3DescriptionItemHolder.textview.setText(listStyle3Description.getText());
                listStyle3DescriptionItemHolder.textview.setTextColor(listStyle3Description.getTextColor());

                // LEFT and RIGHT also center vertically, while CENTER centers on both axes.
                switch (listStyle3Description.getTextGravity()) {
                    case LEFT:
                        listStyle3DescriptionItemHolder.textview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        break;
                    case CENTER:
                        listStyle3DescriptionItemHolder.textview.setGravity(Gravity.CENTER);
                        break;
                    case RIGHT:
                        listStyle3DescriptionItemHolder.textview.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        break;
                }

                // Also matches ListStyle3CategoryCenteredLabelWithImage, which extends
                // ListStyle3DescriptionWithImage.
                if (listStyle3BaseItem instanceof ListStyle3DescriptionWithImage) {
                    ListStyle3DescriptionWithImage listStyle3DescriptionWithImage = (ListStyle3DescriptionWithImage) listStyle3Description;
                    // A non-empty URL takes precedence over the resource id; TextUtils.isEmpty
                    // treats null the same as an empty string.
                    if(!TextUtils.isEmpty(listStyle3DescriptionWithImage.getImageUrl())) {
                        Picasso.with(holder.itemView.getContext())
                                .load(listStyle3DescriptionWithImage.getImageUrl())
                                .into(((ListStyle3DescriptionWithImageItemHolder) listStyle3DescriptionItemHolder).imageview);
                    } else {
                        // Cancelling first keeps a Picasso load, started while this recycled view
                        // showed a URL item, from finishing later and replacing the resource
                        // image.
                        Picasso.with(holder.itemView.getContext()).cancelRequest(((ListStyle3DescriptionWithImageItemHolder) listStyle3DescriptionItemHolder).imageview);
                        ((ListStyle3DescriptionWithImageItemHolder) listStyle3DescriptionItemHolder).imageview.setImageResource(listStyle3DescriptionWithImage.getImageId());
                    }

                }

                if (listStyle3BaseItem instanceof ListStyle3DescriptionWithStyledImage) {
                    ListStyle3DescriptionWithStyledImage listStyle3DescriptionWithStyledImage = (ListStyle3DescriptionWithStyledImage) listStyle3Description;
                    if(!TextUtils.isEmpty(listStyle3DescriptionWithStyledImage.getImageUrl())) {
                        Picasso.with(holder.itemView.getContext())
                                .load(listStyle3DescriptionWithStyledImage.getImageUrl())
                                .into(((ListStyle3DescriptionWithStyledImageItemHolder) listStyle3DescriptionItemHolder).imageview);
                    } else {
                        Picasso.with(holder.itemView.getContext()).cancelRequest(((ListStyle3DescriptionWithStyledImageItemHolder) listStyle3DescriptionItemHolder).imageview);
                        ((ListStyle3DescriptionWithStyledImageItemHolder) listStyle3DescriptionItemHolder).imageview.setImageResource(listStyle3DescriptionWithStyledImage.getImageId());
                    }

                }

                // Adds the image caption and the second text on top of the shared fields bound
                // above.
                if(listStyle3BaseItem instanceof ListStyle3TwoTextDescriptionWithImage) {
                    ListStyle3DescriptionWithImageItemHolder imageItemHolder = (ListStyle3DescriptionWithImageItemHolder) listStyle3DescriptionItemHolder;
                    // imageViewText can be null for this holder, so the caption is set only when
                    // that view exists.
                    if (imageItemHolder.imageViewText != null){
                        ListStyle3DescriptionWithImage listStyle3DescriptionWithImage = (ListStyle3DescriptionWithImage) listStyle3Description;
                        imageItemHolder.imageViewText.setText(listStyle3DescriptionWithImage.getImageText());
                    }


                    ListStyle3TwoTextDescriptionWithImage listStyle3DescriptionTwoTextWithImage = (ListStyle3TwoTextDescriptionWithImage) listStyle3BaseItem;
                    ListStyle3TwoTextDescriptionWithImageItemHolder listStyle3TwoTextDescriptionItemHolder = (ListStyle3TwoTextDescriptionWithImageItemHolder) holder;
                    listStyle3TwoTextDescriptionItemHolder.textview2.setText(listStyle3DescriptionTwoTextWithImage.getText2());
                    listStyle3TwoTextDescriptionItemHolder.textview2.setTextColor(listStyle3DescriptionTwoTextWithImage.getTextColor2());

                    // The second text takes its own gravity.
                    switch (listStyle3DescriptionTwoTextWithImage.getTextGravity2()) {
                        case LEFT:
                            listStyle3TwoTextDescriptionItemHolder.textview2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            break;
                        case CENTER:
                            listStyle3TwoTextDescriptionItemHolder.textview2.setGravity(Gravity.CENTER);
                            break;
                        case RIGHT:
                            listStyle3TwoTextDescriptionItemHolder.textview2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                            break;
                        default:
                            break;
                    }
                }

                // The image-less two-text item binds only its second text's content, color and
                // gravity, because the first text was set above.
                if(listStyle3BaseItem instanceof ListStyle3TwoTextDescription) {
                    ListStyle3TwoTextDescription listStyle3DescriptionTwoText = (ListStyle3TwoTextDescription) listStyle3BaseItem;
                    ListStyle3TwoTextDescriptionItemHolder listStyle3TwoTextDescriptionItemHolder = (ListStyle3TwoTextDescriptionItemHolder) holder;
                    listStyle3TwoTextDescriptionItemHolder.textview2.setText(listStyle3DescriptionTwoText.getText2());
                    listStyle3TwoTextDescriptionItemHolder.textview2.setTextColor(listStyle3DescriptionTwoText.getTextColor2());


                    switch (listStyle3DescriptionTwoText.getTextGravity2()) {
                        case LEFT:
                            listStyle3TwoTextDescriptionItemHolder.textview2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            break;
                        case CENTER:
                            listStyle3TwoTextDescriptionItemHolder.textview2.setGravity(Gravity.CENTER);
                            break;
                        case RIGHT:
                            listStyle3TwoTextDescriptionItemHolder.textview2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                            break;
                    }
                }

                break;
            // Divider rows carry no data. DIVIDER_THIN and DIVIDER_TOP reach the default branch
            // and likewise bind nothing.
            case ListStyle3BaseItem.DIVIDER:
            case ListStyle3BaseItem.DIVIDER_BOTTOM:
                break;
            case ListStyle3BaseItem.STROKE_ACTION_BUTTONS:
                // Enabled state and click listeners go on the image views, not on the text labels.
                ListStyle3StrokeActionButtons listStyle3StrokeActionButtons = (ListStyle3StrokeActionButtons) listStyle3BaseItem;
                ListStyle3StrokeActionButtonsItemHolder listStyle3StrokeActionButtonsItemHolder = (ListStyle3StrokeActionButtonsItemHolder) holder;
                listStyle3StrokeActionButtonsItemHolder.imageview1.setImageResource(listStyle3StrokeActionButtons.getImage1());
                listStyle3StrokeActionButtonsItemHolder.imageview2.setImageResource(listStyle3StrokeActionButtons.getImage2());
                listStyle3StrokeActionButtonsItemHolder.textview1.setText(listStyle3StrokeActionButtons.getText1());
                listStyle3StrokeActionButtonsItemHolder.textview2.setText(listStyle3StrokeActionButtons.getText2());
                listStyle3StrokeActionButtonsItemHolder.imageview1.setEnabled(listStyle3StrokeActionButtons.isEnabled1());
                listStyle3StrokeActionButtonsItemHolder.imageview2.setEnabled(listStyle3StrokeActionButtons.isEnabled2());
                listStyle3StrokeActionButtonsItemHolder.imageview1.setOnClickListener(listStyle3StrokeActionButtons.getOnClickListener1());
                listStyle3StrokeActionButtonsItemHolder.imageview2.setOnClickListener(listStyle3StrokeActionButtons.getOnClickListener2());
                break;
            default:
                break;
        }
    }

    /**
     * The ItemType numbers match the int constants used by every switch in this class, which keeps
     * creation, binding and span lookup in step.
     */
    @Override
    public int getItemViewType(int position) {
        return listStyle3BaseItems.get(position).getItemType().getItemViewType();
    }

    @Override
    public int getItemCount() {
        return listStyle3BaseItems.size();
    }

    /**
     * Returns a two-column grid whose span lookup reads this adapter's list on each call, so it
     * follows later changes to the list. It only makes sense paired with this adapter.
     */
    public GridLayoutManager getGridLayoutManager(Context context) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize;
                switch (getItemViewType(position)) {
                    case DESCRIPTION:
                    case TWO_TEXT_DESCRIPTION:
                    case ListStyle3BaseItem.DESCRIPTION_WITH_IMAGE:
                    case ListStyle3BaseItem.DESCRIPTION_BOLD:
                    case ListStyle3BaseItem.DESCRIPTION_BOLD_WITH_IMAGE:
                    case ListStyle3BaseItem.TWO_TEXT_DESCRIPTION_BOLD_WITH_IMAGE:
                    case ListStyle3BaseItem.DESCRIPTION_WITH_STYLED_IMAGE:
                    case ListStyle3BaseItem.TWO_TEXT_DESCRIPTION_BOLD:
                        // A description spans its own size: ONE_CELL_SIZE gives 1 and
                        // TWO_CELL_SIZE gives 2. For example, items [one-cell, one-cell, two-cell]
                        // put the first two side by side and the third on its own row.
                        spanSize = ((ListStyle3Description)listStyle3BaseItems.get(position)).getDescriptionSize().numberOfCells;
                        break;
                    case CATEGORY_LABEL:
                    case CATEGORY_CENTERED_LABEL:
                    case CATEGORY_CENTERED_LABEL_WITH_IMAGE:
                    case DIVIDER:
                    case DIVIDER_BOTTOM:
                    case DIVIDER_THIN:
                    case DIVIDER_TOP:
                    case STROKE_ACTION_BUTTONS:
                        // Labels, dividers and button rows always fill both columns.
                        spanSize = 2;
                        break;
                    default:
                        spanSize = -1;
                        break;
                }

                return spanSize;
            }
        });

        return gridLayoutManager;
    }

    /**
     * Removes from the front one item at a time, each followed by notifyItemRemoved(0), so each
     * notice describes the list right after that removal. The size is read once because the list
     * shrinks inside the loop.
     */
    public void removeAllItems() {
        int size = this.listStyle3BaseItems.size();

        for (int i = 0; i < size; i++) {
            this.listStyle3BaseItems.remove(0);
            this.notifyItemRemoved(0);
        }
    }
}
