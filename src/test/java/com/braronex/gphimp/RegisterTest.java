package com.braronex.gphimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private Register register;

    @Before
    public void start() {
        // Started as Android starts it: from the manifest's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.braronex.gphimp");
        register = Robolectric.buildActivity(Register.class, launch).setup().get();
        assertEquals(Register.class.getName(), launch.getComponent().getClassName());
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    private void fill() {
        int[] ids = {R.id.User_name, R.id.user_father_name, R.id.user_home, R.id.user_city,
                R.id.user_tehsil, R.id.user_district, R.id.user_school_name, R.id.user_school_address,
                R.id.user_city_below, R.id.user_tehsil_below, R.id.user_district_below};
        for (int id : ids) type(id, "v" + id);
        type(R.id.user_mobile_number, "9876543210");
        register.user_class.setSelection(8);
        register.user_medium.setSelection(2);
    }

    private String submit() {
        register.user_submit.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensTheForm() {
        assertEquals(View.VISIBLE, register.scroll_view.getVisibility());
        assertEquals(18, register.user_class.getCount());
        assertEquals("Select", register.user_class.getSelectedItem());
        assertEquals("12th-Maths", register.user_class.getItemAtPosition(17));
        assertEquals(3, register.user_medium.getCount());
        assertEquals("Select", register.user_medium.getSelectedItem());
        assertEquals("Register", ((TextView) register.getSupportActionBar().getCustomView()).getText());
    }

    @Test
    public void submitReportsTheFirstBadFieldAndPostsNothing() {
        assertEquals("Enter name.", submit());
        fill();
        type(R.id.user_tehsil, "");
        type(R.id.user_district_below, "");
        assertEquals("Enter home's tehsil.", submit());
        fill();
        register.user_medium.setSelection(0);
        assertEquals("Please select medium.", submit());
        fill();
        type(R.id.user_mobile_number, " 987654321 ");
        assertEquals("Invalid mobile no.", submit());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
