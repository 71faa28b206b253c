/*
 * Stand-in for the Urban Airship SDK 9.x MessageCenterFragment: the message centre list, here the
 * (always empty) inbox shown as an empty list with its unread count.
 */
package com.urbanairship.messagecenter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.urbanairship.UAirship;

public class MessageCenterFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView empty = new TextView(inflater.getContext());
        empty.setGravity(Gravity.CENTER);
        int count = UAirship.isFlying() ? UAirship.shared().getInbox().getCount() : 0;
        empty.setText(String.valueOf(count));
        return empty;
    }
}
