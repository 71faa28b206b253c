/*
 * Builds a pump picker: it inflates a dialog layout, fills it with rows of three numbered buttons
 * from one up to the requested count, and appends it to the given container. Numbers in the error
 * list get disabled buttons, and the rest report their number to the listener when clicked.
 */
package com.p97.gelsdk.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.p97.gelsdk.R;

import java.util.List;

public class SelectPumpNumberPadUtils {

    public static void initSelectPumpNumberPad(int gelTypeTotalCount,
                                               List<Integer> gelErrorList,
                                               final Activity activity,
                                               ViewGroup popLayout,
                                               OnPumpClickListener onPumpClickListener) {

        LayoutInflater inflater = LayoutInflater.from(popLayout.getContext());
        final View contentView = inflater.inflate(R.layout.dialog_choose_pump_gel, null);
        int gelNum = 1;
        int totalRows = 0;

        // Rows are the count divided by three, rounded up; e.g. 7 pumps give 2 rows plus 1 for the
        // remainder, so 3 rows.
        totalRows = gelTypeTotalCount / 3;
        int remainder = gelTypeTotalCount % 3;

        if (remainder > 0) {
            totalRows += 1;
        }

        LinearLayout verticalLayout = (LinearLayout) contentView.findViewById(R.id.linear_vertical);

        for (int i = 0; i < totalRows; i++) {
            View horizontalRow = inflater.inflate(R.layout.horizontal_pump_row, null);

            for (int j = 1; j <= 3; j++) {
                // Button ids gel_include1 to gel_include3 are looked up by name in the activity's
                // package on each pass.
                int buttonId = activity.getResources().getIdentifier("gel_include" + j, "id", activity.getPackageName());
                Button btn = (Button) horizontalRow.findViewById(buttonId);
                if(gelErrorList.contains(gelNum)){
                    btn.setEnabled(false);
                } else {
                    // A final copy is needed because the click listener captures the number while
                    // gelNum keeps changing.
                    final int pumpNum = gelNum;
                    btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onPumpClickListener.onPumpClick(pumpNum);
                        }
                    });
                }
                gelNum++;
                // gelNum was already advanced, so minus one gives this button's own number.
                btn.setText(String.valueOf(gelNum - 1));


            }
            verticalLayout.addView(horizontalRow);

            // On the last row, buttons past the count are made invisible rather than gone, so the
            // visible ones keep their column positions; e.g. 7 pumps leave buttons 8 and 9 hidden.
            if (remainder != 0 && i == totalRows - 1) {
                if(remainder == 1){
                    horizontalRow.findViewById(R.id.gel_include3).setVisibility(View.INVISIBLE);
                    horizontalRow.findViewById(R.id.gel_include2).setVisibility(View.INVISIBLE);
                } else if(remainder == 2){
                    horizontalRow.findViewById(R.id.gel_include3).setVisibility(View.INVISIBLE);
                }


            }

        }
        popLayout.addView(contentView);
    }

    public interface OnPumpClickListener {
        void onPumpClick(int pumpNum);
    }
}
