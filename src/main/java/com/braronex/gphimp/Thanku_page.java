/*
 * Inflates thanku_page and puts "Mobile no.: " followed by the passed-in string into its
 * mobile_num text.
 */
package com.braronex.gphimp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Thank-you page that Register places in relative_page after a successful registration. It shows
 * the mobile number handed to it under "mobile_num".
 */
public class Thanku_page extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thanku_page, container, false);
        TextView mobile_num = view.findViewById(R.id.mobile_num);
        // getArguments() returns null if the fragment was created without a Bundle, and this line
        // then throws; if the Bundle lacks "mobile_num", getString gives null and the text reads
        // "Mobile no.: null".
        mobile_num.setText("Mobile no.: " + getArguments().getString("mobile_num"));
        return view;
    }
}
