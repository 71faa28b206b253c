/*
 * Holds one car wash row and looks up its title and price text views once, in the constructor. The
 * container field refers to the whole row view.
 */
package com.p97.mfp._v4.ui.fragments.carwash;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.R;

public class CarWashHolder extends RecyclerView.ViewHolder {
    public TextView textview_maindisplaytext;
    public TextView textview_price;
    public View container;


    public CarWashHolder(View itemView) {
        super(itemView);
        textview_maindisplaytext = itemView.findViewById(R.id.textview_maindisplaytext);
        textview_price = itemView.findViewById(R.id.textview_price);
        container = itemView;
    }
}
