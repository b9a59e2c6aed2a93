/*
 * Robolectric tests that launch Register, fill in its form, click submit and check the toasts, the
 * progress dialog, the posted body and the page shown afterwards. fill sets every field to a valid
 * value, and tests then break single fields to check which error is reported first. The network
 * tests call serve first, which starts a MockWebServer with one queued answer and points the
 * api.url system property at it. awaitToast then polls for Register's reply toast.
 */
package com.braronex.gphimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private ActivityController<Register> controller;
    private Register register;

    @Before
    public void start() {
        // Started as Android starts it: from the manifest's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.braronex.gphimp");
        // setup() takes the activity through create, start and resume, so the form is fully laid
        // out before any test runs.
        controller = Robolectric.buildActivity(Register.class, launch).setup();
        register = controller.get();
        // getLaunchIntentForPackage returns null when the manifest has no launcher entry, so this
        // line checks both that the entry exists and that it names Register.
        assertEquals(Register.class.getName(), launch.getComponent().getClassName());
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    private void fill() {
        // ids and values are parallel arrays paired by index, so a new form field needs an entry
        // at the same position in both.
        int[] ids = {R.id.User_name, R.id.user_father_name, R.id.user_mobile_number, R.id.user_home,
                R.id.user_city, R.id.user_tehsil, R.id.user_district, R.id.user_school_name,
                R.id.user_school_address, R.id.user_city_below, R.id.user_tehsil_below,
                R.id.user_district_below};
        String[] values = {"Asha", "Ramesh", "9876543210", "Ward5", "Bassi", "Chaksu", "Jaipur", "GSSS",
                "MainRoad", "Kotkhawda", "Phagi", "Tonk"};
        for (int i = 0; i < ids.length; i++) type(ids[i], values[i]);
        // Position 0 of both spinners is "Select". Position 8 posts as class=11th-Biology and
        // medium position 2 as medium=English, as sendsTheFormAndShowsTheThankYouPage asserts.
        register.user_class.setSelection(8);
        register.user_medium.setSelection(2);
    }

    private String submit() {
        register.user_submit.performClick();
        // This returns the latest toast of the whole test, so if a click shows no new toast, the
        // text of an earlier one comes back.
        return ShadowToast.getTextOfLatestToast();
    }

    private MockWebServer serve(String answer) throws IOException {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(answer));
        // Port 0 makes the OS pick a free port, and server.url includes that port in the address
        // handed to Register.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The property is never cleared, so it still points at this server after the test ends.
        System.setProperty("api.url", server.url("/API/insertRegistration.php").toString());
        return server;
    }

    /** The answer comes on OkHttp's thread: wait for its toast, running the main looper meanwhile. */
    private void awaitToast(String text) throws InterruptedException {
        // The loop waits at most 500 × 20 ms, about 10 seconds. Each round idles the main looper
        // so callbacks that Register posts there can run and show the toast.
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // Once the answer is handled, the progress dialog must be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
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
        // Both tehsil and district_below are blanked, but only tehsil is reported because it is
        // checked first.
        type(R.id.user_tehsil, "");
        type(R.id.user_district_below, "");
        assertEquals("Enter home's tehsil.", submit());
        fill();
        register.user_medium.setSelection(0);
        assertEquals("Please select medium.", submit());
        fill();
        // Nine digits padded with spaces must be rejected.
        type(R.id.user_mobile_number, " 987654321 ");
        assertEquals("Invalid mobile no.", submit());
        // No dialog was ever shown, which means none of these invalid submits started a request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sendsTheFormAndShowsTheThankYouPage() throws Exception {
        MockWebServer server = serve("Inserted");
        fill();
        submit();
        // The answer arrives while the app is in the background.
        controller.pause().stop();
        awaitToast("Register Successfully");
        controller.restart().resume();
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /API/insertRegistration.php HTTP/1.1", request.getRequestLine());
        // This shows the exact order and names of the form keys that Register must post.
        assertEquals("name=Asha&fname=Ramesh&mobile=9876543210&class=11th-Biology&medium=English"
                + "&address=Ward5&city=Bassi&tehsil=Chaksu&district=Jaipur&school_name=GSSS"
                + "&school_address=MainRoad&school_city=Kotkhawda&school_tehsil=Phagi&school_district=Tonk",
                request.getBody().readUtf8());
        assertEquals(View.GONE, register.scroll_view.getVisibility());
        Thanku_page page = (Thanku_page) register.getSupportFragmentManager().findFragmentById(R.id.relative_page);
        assertTrue(((TextView) page.getView().findViewById(R.id.mobile_num)).getText().toString().contains("9876543210"));
        assertEquals("Thank You", ((TextView) register.getSupportActionBar().getCustomView()).getText());
        server.shutdown();
    }

    @Test
    public void failedSendsKeepTheForm() throws Exception {
        // Any answer other than "Inserted" is expected to give "Try Again".
        MockWebServer server = serve("error");
        fill();
        submit();
        awaitToast("Try Again");
        server.shutdown();
        // The server is now shut down, so this second post fails to connect and must show "Network
        // Problem".
        submit();
        awaitToast("Network Problem");
        assertEquals(View.VISIBLE, register.scroll_view.getVisibility());
        // Neither failure may place a page in relative_page.
        assertNull(register.getSupportFragmentManager().findFragmentById(R.id.relative_page));
    }
}
