/*
 * Builds the pickup-time choices: 15-minute slots that start after the current time rounded up to
 * a quarter hour and end at the next midnight. generatePopupTime returns them as parallel arrays
 * of labels and start Dates wrapped in a PickupTime, with the first slot selected. PickupTime then
 * holds the user's later choice.
 */
package com.p97.mfp._v4.ui.fragments.qsr.placeorder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopupTimeUtils {

    private static DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

    public static PickupTime generatePopupTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Minutes 0–15 go to 15, 16–30 to 30, 31–45 to 45, and 46–59 to 60, which the lenient
        // Calendar rolls into the next hour. For example, 14:07 becomes 14:15 and 14:50 becomes
        // 15:00.
        int minutes = calendar.get(Calendar.MINUTE);
        int roundMinutes = calendar.get(Calendar.HOUR_OF_DAY);

        if(minutes <= 15) {
            roundMinutes = 15;
        } else if(minutes <= 30){
            roundMinutes = 30;
        } else if (minutes > 45){
            roundMinutes = 60;
        } else {
            roundMinutes = 45;
        }
        calendar.set(Calendar.MINUTE, roundMinutes);
        final int intervalInMinutes = 15;
        final int daysUpToNow = 24;
        // A day of 15-minute steps is 96 intervals. The loop runs 0 to 96 inclusive, giving 97
        // start times across a full day, so a midnight is always among them.
        final int maxTime = daysUpToNow * (60/intervalInMinutes);

        List<Date> dates = new ArrayList<>();
        for(int i=0; i <= maxTime; i++){
            dates.add(new Date(calendar.getTime().getTime()+(i* intervalInMinutes*60*1000)));
        }

        List<String> pickupTimeString= new ArrayList<>();
        Calendar slotStart = Calendar.getInstance();
        Calendar slotEnd = Calendar.getInstance();

        List<Date> pickupTimes = new ArrayList<>();
        // Index 0, the rounded time itself, is skipped, so the first slot begins one interval
        // later; at 14:07 the slots run from 14:30–14:45 up to 23:45–00:00. The first candidate is
        // always kept, so the arrays are never empty and timeDateArray[0] exists.
        for (int i = 1; i < dates.size(); ++i) {
            Date date = dates.get(i);
            slotStart.setTimeInMillis(date.getTime());
            // Stops at the first midnight after a slot is kept, so the slots run up to that midnight.
            if(!pickupTimes.isEmpty() && slotStart.get(Calendar.HOUR_OF_DAY) == 0 && slotStart.get(Calendar.MINUTE) == 0){
                break;
            }
            slotEnd.setTimeInMillis(date.getTime()+ (intervalInMinutes *60*1000));

            pickupTimeString.add(dateFormat.format(slotStart.getTime())+" - "+dateFormat.format(slotEnd.getTime()));
            pickupTimes.add(date);
        }

        String[] timeStringArray = new String[pickupTimeString.size()];
        pickupTimeString.toArray(timeStringArray);

        Date[] timeDateArray = new Date[pickupTimes.size()];
        pickupTimes.toArray(timeDateArray);
        return new PickupTime(timeStringArray, timeDateArray, timeDateArray[0]);
    }

    static public class PickupTime {

        private String[] pickupTimeStrings;
        private Date[] pickupTimeDates;
        private Date pickupTime;

        public PickupTime(String[] pickupTimeStrings, Date[] pickupTimeDates, Date pickupTime){
            this.pickupTimeStrings = pickupTimeStrings;
            this.pickupTimeDates = pickupTimeDates;
            this.pickupTime = pickupTime;
        }

        public String[] getPickupTimeStrings() {
            return pickupTimeStrings;
        }

        public Date[] getPickupTimeDates() {
            return pickupTimeDates;
        }

        public Date getPickupTime() {
            return pickupTime;
        }

        /**
         * Label for the selected slot: its start and the time 15 minutes later, both in the
         * locale's short time format.
         */
        public String getPickupTimeString() {
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(pickupTime.getTime() + (15*1000*60));
            return DateFormat.getTimeInstance(DateFormat.SHORT).format(pickupTime)+ " - "+dateFormat.format(endCalendar.getTime());
        }

        public void setPickupTime(Date pickupTime) {
            this.pickupTime = pickupTime;
        }
    }
}
