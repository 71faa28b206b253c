/*
 * Shows a list of car wash products followed by one extra "no car wash" row, and passes the tapped
 * choice to a listener. The constructor copies the given array, getItemCount reports one more
 * position than there are items, and onBindViewHolder treats that extra last position as the
 * opt-out row. Tapping a product passes that product to the listener, and tapping the opt-out row
 * passes null.
 */
package com.p97.mfp._v4.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.carwash.CarWashHolder;
import com.p97.opensourcesdk.network.responses.homeinforesponse.carwashdetails.CarWashItem;

import java.util.Arrays;

public class CarWashAdapter extends RecyclerView.Adapter<CarWashHolder> {

   private OnItemChoosedListener onItemChoosedListener;
   private CarWashItem[] carWashItems;

   public CarWashAdapter(OnItemChoosedListener listener, CarWashItem[] carWashDetails) {
       this.onItemChoosedListener=listener;
       // The copy keeps later changes to the caller's array from shifting rows after creation. A
       // null array throws here.
       carWashItems= Arrays.copyOf(carWashDetails, carWashDetails.length);
   }

   @Override
   public CarWashHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext())
               .inflate(R.layout._v4_listitem_car_wash, parent, false);
       CarWashHolder holder = new CarWashHolder(view);
       return holder;
   }

   @Override
   public void onBindViewHolder(CarWashHolder holder, int position) {
          // The only position equal to the array length is the trailing row added by getItemCount,
          // so no index into the array happens for it.
          if(position==carWashItems.length){
                holder.textview_maindisplaytext.setText(Application.getLocalizedString("v4_at_pump_no_car_wash"));
                holder.textview_price.setText("");
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null item tells the listener that no car wash was chosen. Taps are
                        // ignored when there is no listener.
                        if(onItemChoosedListener!=null)onItemChoosedListener.onItemChoosed(null);
                    }
                });
          }else{
              // The item is captured as final so each row's click handler keeps the product that
              // was bound to that row.
              final CarWashItem currCarWashItem=carWashItems[position];

              holder.textview_maindisplaytext.setText(currCarWashItem.productName);
              holder.textview_price.setText(currCarWashItem.formattedPrice);
              holder.container.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if(onItemChoosedListener!=null)onItemChoosedListener.onItemChoosed(currCarWashItem);
                  }
              });
          }
   }


   @Override
   public int getItemCount() {
       // With three items this returns 4. Positions 0 to 2 bind products and position 3 binds the
       // no car wash row, so an empty array still shows one row.
       return carWashItems.length+1;
   }




   public interface OnItemChoosedListener{
       void onItemChoosed(CarWashItem carWashItem);
   }

}
