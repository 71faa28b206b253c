/*
 * A dialog fragment that shows a date picker opened on a supplied date, or on today's date 18
 * years back. A picked date is passed as year, month and day to an optional listener, and then the
 * dialog closes. newInstance registers each fragment with SynchronyCore, whose session events
 * reach onEvent; a session timeout dismisses the dialog. The listener survives recreation because
 * it is stored as a Serializable in the saved state and read back in onCreate.
 */
package com.obrito.plugin;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener, SessionListener {

    //constants
    private static String CONTROL_KEY = "afd.sypi.picker.control";
    private static String START_DATE_KEY = "afd.sypi.picker.start_date";

    private OnDateChosenListener listener = null;

    public static DatePickerFragment newInstance(Date startDate) {
        Bundle args = new Bundle();
        if (startDate != null) {
            // With no start date, the arguments lack the key and onCreateDialog falls back to the
            // 18-years-back default.
            args.putSerializable(START_DATE_KEY, startDate);
        }

        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        // Registration happens at creation, so the fragment receives session events even before it
        // is shown.
        SynchronyCore.getInstance().registerObserver(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CONTROL_KEY)) {
                // Restores the listener written in onSaveInstanceState, which is why
                // OnDateChosenListener extends Serializable.
                listener = (OnDateChosenListener) savedInstanceState.getSerializable(CONTROL_KEY);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        Bundle args = getArguments();
        if (args != null && args.containsKey(START_DATE_KEY)) {
            Date start = (Date) args.getSerializable(START_DATE_KEY);
            cal.setTime(start);
        } else {
            // If today falls in year Y, the picker opens on the same month and day of year Y - 18.
            cal.add(Calendar.YEAR, -18);
        }

        // Calendar.MONTH is zero-based, and it is passed to the dialog unchanged.
        return new DatePickerDialog(SynchronyCore.wrapWithTheme(getActivity()), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        //caller will need to format the date
        if (listener != null) {
            // The month is reported zero-based, as the dialog gives it, so January arrives as 0.
            listener.onDateChosen(year, month, day);
        }

        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shown on every resume, including after returning from another screen while the dialog is
        // open.
        Toast hintToast = Toast.makeText(getActivity(), "Touch the year to change it.", Toast.LENGTH_LONG);
        hintToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelSize(R.dimen.sypi_margin));
        hintToast.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(CONTROL_KEY, listener);
    }

    public void setOnDateChosenListener(OnDateChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(SessionEvent sessionEvent) {
        switch (sessionEvent) {
            case SESSION_TIMED_OUT:
                // Allows state loss because a timeout can arrive after the host's state has
                // already been saved, when a plain dismiss would not be allowed.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    public interface OnDateChosenListener extends Serializable {
        void onDateChosen(int year, int month, int day);
    }
}
