/*
 * Drives the account screens end to end under Robolectric, with a backend stub started before each
 * test and stopped after it. Each test clicks real views and then reads the outcome in one of
 * three ways: the alert or toast text through Host; the activity that a screen started, through
 * Host.next or the shadow's start queue; or stored state. Stored state is read both from the local
 * user table through users() and from the backend's own record through profile(). Host.alert waits
 * for a dialog and Host.ok dismisses it, so each alert is acknowledged before the next one is
 * awaited. Tests that need a logged-in user seed one with Host.loggedIn before opening a screen.
 */
package com.dallatra.indradhanu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.Backend;

/** Sign up, log in with the one-time code, the home screen and its menu, the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private Backend backend;

    /**
     * A new backend per test, so that records created by one test, such as the signed-up
     * subscriber, do not carry into the next; Host.backend also points the proxy properties at its
     * ports.
     */
    @Before
    public void setUp() throws Exception {
        backend = Host.backend();
    }

    /**
     * Stops the backend even when the test failed, so its ports are freed for the next one.
     */
    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void signUpStoresTheSubscriberAndOpensTheCodeScreen() throws Exception {
        // Host.launch goes through the launcher screen and its permission request, so sign-up is
        // checked from a cold start.
        Activity main = Host.launch();
        fillSignUp(main, "Anil Kale", "9000011111", "Near Bus Stand, Mumbai");
        main.findViewById(R.id.Btn_Registration).performClick();

        assertEquals("Registration Successfully...!", Host.alert());
        Host.ok();
        // The code screen is the activity that MainActivity started after Ok, and Employee_Id
        // carries the id the backend gave the new subscriber, 3 here.
        Activity otp = Host.next(main);
        assertEquals(OTPScreen.class, otp.getClass());
        assertEquals("3", otp.getIntent().getStringExtra("Employee_Id"));
        // Reads the record back from the backend rather than the app, showing that the picked city
        // (index 1) and the typed address reached the server.
        JSONObject stored = profile("3").getJSONArray("data").getJSONObject(0);
        assertEquals("Anil Kale", stored.getString("subscriber_name"));
        assertEquals("Mumbai", stored.getString("city_name"));
        assertEquals("Near Bus Stand, Mumbai", stored.getString("subscriber_current_add"));

        // A second sign-up with the same number is refused, yet it still leads on to the code
        // screen for the existing id 3.
        main = Host.open(MainActivity.class);
        fillSignUp(main, "Anil Kale", "9000011111", "Near Bus Stand, Mumbai");
        main.findViewById(R.id.Btn_Registration).performClick();
        assertEquals("This Mobile Number Already Exist....!", Host.alert());
        Host.ok();
        assertEquals("3", Host.next(main).getIntent().getStringExtra("Employee_Id"));
    }

    @Test
    public void signUpNamesTheFirstMissingFieldAndSendsNothing() throws Exception {
        Activity main = Host.open(MainActivity.class);
        main.findViewById(R.id.Txt_Signup).performClick();
        // Each row holds the field, the value to type into it, and the toast expected while that
        // field is the first one still empty; filling one field per pass means each click meets
        // exactly one new gap.
        Object[][] steps = {{R.id.Edt_Name, "Anil Kale", "Enter Full Name..!!!"},
                {R.id.Edt_Mobileno, "9000011111", "Enter Mobile Number..!!!"}, {R.id.Edt_City, null, "Select City..!!!"},
                {R.id.Edt_Address, "Near Bus Stand", "Enter Address..!!!"}, {R.id.Chk, null, "First check terms and conditions..!!!"}};
        for (Object[] step : steps) {
            main.findViewById(R.id.Btn_Registration).performClick();
            assertEquals(step[2], Host.toast());
            // The city comes from a picker rather than being typed, and the terms row has a null
            // value, so the box stays unticked and the last click still fails.
            if (step[0].equals(R.id.Edt_City)) {
                Host.pick(main.findViewById(R.id.Edt_City), 1);
            } else if (step[1] != null) {
                ((EditText) main.findViewById((Integer) step[0])).setText((String) step[1]);
            }
        }
        // No progress dialog ever shown means no request was sent, and the backend has no
        // subscriber 3 to report.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog);
        }
        assertEquals("not match", profile("3").getString("result"));
    }

    @Test
    public void loginWithTheSentCodeStoresTheUserAndLaterStartsGoHome() throws Exception {
        Activity main = Host.launch();
        ((EditText) main.findViewById(R.id.Edt_Login_Mobile_No)).setText("9876543210");
        main.findViewById(R.id.Btn_Login).performClick();
        assertEquals("OTP Send Successfully!", Host.alert());
        Host.ok();
        Activity otp = Host.next(main);
        // The mobile number belongs to the backend's seed subscriber, id 1.
        assertEquals("1", otp.getIntent().getStringExtra("Employee_Id"));

        ((EditText) otp.findViewById(R.id.Edt_Otp)).setText(backend.lastOtp());
        otp.findViewById(R.id.Btn_Submit).performClick();
        // The code check runs asynchronously, and waiting for the screen to finish ensures Home
        // has been started before Host.next looks for it.
        Host.until(otp::isFinishing);
        Activity home = Host.next(otp);
        assertEquals(Home_Activity.class, home.getClass());
        // The greeting is expected to hold only the first word of the stored name.
        assertEquals("Hi, Ramesh", ((TextView) home.findViewById(R.id.Txt_Profile_Name)).getText().toString());
        // The local table should hold the server's record in constructor order: id, name, mobile,
        // city, address and city id.
        User user = users().get(0);
        assertEquals(Arrays.asList("1", "Ramesh Patil", "9876543210", "Pune", "12 Shivaji Nagar, Pune", "1"),
                Arrays.asList(user.getId(), user.getName(), user.getMobile_No(), user.getCity(), user.getAddress(), user.getCity_Id()));

        // With a user stored, MainActivity finishes at once and forwards to Home, so later starts
        // skip the login form.
        Activity later = Host.open(MainActivity.class);
        assertTrue(later.isFinishing());
        assertEquals(Home_Activity.class, Host.next(later).getClass());
    }

    @Test
    public void unknownMobileEmptyOrWrongCodeStoreNothing() throws Exception {
        Activity main = Host.open(MainActivity.class);
        main.findViewById(R.id.Btn_Login).performClick();
        // The empty-field check is a toast and sends nothing, while an unknown number does reach
        // the server and comes back as an alert.
        assertEquals("Enter Mobile No...!!!", Host.toast());
        ((EditText) main.findViewById(R.id.Edt_Login_Mobile_No)).setText("9000099999");
        main.findViewById(R.id.Btn_Login).performClick();
        assertEquals("Please Try Again..!!!", Host.alert());
        Host.ok();
        assertNull(shadowOf(main).getNextStartedActivity());

        ((EditText) main.findViewById(R.id.Edt_Login_Mobile_No)).setText("9876543210");
        main.findViewById(R.id.Btn_Login).performClick();
        // Only the step on to the code screen matters here, so the message is not checked.
        Host.alert();
        Host.ok();
        Activity otp = Host.next(main);
        otp.findViewById(R.id.Btn_Submit).performClick();
        assertEquals("Enter OTP...!!!", Host.toast());
        ((EditText) otp.findViewById(R.id.Edt_Otp)).setText("0000");
        otp.findViewById(R.id.Btn_Submit).performClick();
        assertEquals("Invalid OTP, Try again..!!!", Host.alert());
        assertTrue(users().isEmpty());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void homeGreetsTheUserAndEveryTileAndMenuItemOpensItsScreen() throws Exception {
        Host.loggedIn();
        // Host.launch returns the screen the launcher started, and Host.next follows that screen's
        // own forward to Home.
        Activity home = Host.next(Host.launch());
        assertEquals("Hi, Ramesh", ((TextView) home.findViewById(R.id.Txt_Profile_Name)).getText().toString());

        // Rows are label, expected screen and expected Type extra. A null screen means tapping
        // must start nothing, and a null Type means the intent carries no Type extra.
        Object[][] tiles = {{"Daily Group", Daily_Group_List.class, "DAILY"}, {"Monthly Group", Daily_Group_List.class, "MONTHLY"},
                {"Personal Ledger", Personal_Ledger.class, null}, {"My Token", My_Token.class, null},
                {"Pay Online", Pay_Online.class, null}, {"Quick Apply", Quicky_Apply.class, null},
                {"Notification", Notification_List.class, null}, {"Profile", Apply_Group_Information.class, null},
                {"Joined Group", Joined_Group.class, "MONTHLY"}, {"Home", Home_Activity.class, null}, {"Transaction", null, null}};
        // The drawer layout's first child is the main content, so the drawer's own rows, some with
        // the same labels, are not searched here.
        View screen = ((ViewGroup) home.findViewById(R.id.drawer_layout)).getChildAt(0);
        for (Object[] tile : tiles) {
            // A label may appear on several tiles, so each one must be laid out with a height and
            // each tap is checked on its own.
            List<View> shown = tilesShowing(screen, (String) tile[0]);
            assertFalse((String) tile[0], shown.isEmpty());
            for (View view : shown) {
                assertTrue((String) tile[0], view.getHeight() > 0);
                // Peeked before the tap, so a tap that starts nothing leaves the very same head of
                // the queue; assertOpened pops whatever each tap started, keeping the queue empty
                // between tiles.
                Intent last = shadowOf(home).peekNextStartedActivity();
                view.performClick();
                if (tile[1] == null) {
                    assertSame(last, shadowOf(home).peekNextStartedActivity());
                } else {
                    assertOpened(home, (Class<?>) tile[1], (String) tile[2]);
                }
            }
        }

        // The drawer must match this table row for row, including the trailing space in the
        // monthly label, and Logout must return to MainActivity.
        Object[][] items = {{"Profile", Apply_Group_Information.class, null}, {"About Us", About_Us.class, null},
                {"Daily Group", Daily_Group_List.class, "DAILY"}, {"Monthly Group ", Daily_Group_List.class, "MONTHLY"},
                {"Personal Ledger", Personal_Ledger.class, null}, {"My Token", My_Token.class, null},
                {"Pay Online", Pay_Online.class, null}, {"Quick Apply", Quicky_Apply.class, null},
                {"Message", Message_List.class, null}, {"Notification", Notification_List.class, null},
                {"Terms And Conditions", Terms_And_Condition.class, null}, {"Logout", MainActivity.class, null}};
        home.findViewById(R.id.Img_Menu).performClick();
        RecyclerView drawer = home.findViewById(R.id.drawerListView);
        assertEquals(items.length, drawer.getAdapter().getItemCount());
        for (int i = 0; i < items.length; i++) {
            // Scrolling and idling make the RecyclerView bind the row; otherwise
            // findViewHolderForAdapterPosition returns null for rows that are off screen.
            drawer.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = drawer.findViewHolderForAdapterPosition(i);
            assertEquals(items[i][0], ((TextView) row.itemView.findViewById(R.id.txtDrawerName)).getText().toString());
            row.itemView.performClick();
            assertOpened(home, (Class<?>) items[i][1], (String) items[i][2]);
        }
        // Logout finishes Home and clears the local user, so a fresh MainActivity stays open on
        // its login form.
        assertTrue(home.isFinishing());
        assertTrue(users().isEmpty());
        assertFalse(Host.open(MainActivity.class).isFinishing());
    }

    @Test
    public void profileLoadsUpdatesAndListsTheDocuments() throws Exception {
        Host.loggedIn();
        AppCompatActivity screen = Host.open(Apply_Group_Information.class);
        Fragment info = fragment(screen, Basic_Info.class);
        EditText email = info.getView().findViewById(R.id.Edt_Email);
        EditText city = info.getView().findViewById(R.id.Edt_City);
        // The form is filled from the server reply, so the test waits for the email to appear
        // before it reads the other fields.
        Host.until(() -> email.getText().toString().equals("ramesh@mail.example"));
        assertEquals("Pune", city.getText().toString());
        assertEquals("ABCPP1234F", ((EditText) info.getView().findViewById(R.id.Edt_Panno)).getText().toString());

        // Clearing the city must stop the update with a toast before any request is sent.
        city.setText("");
        info.getView().findViewById(R.id.Txt_Update).performClick();
        assertEquals("Select City...!!!", Host.toast());
        // Index 2 of the city list is expected to store Nashik with city id 3, as checked below.
        Host.pick(city, 2);
        ((EditText) info.getView().findViewById(R.id.Edt_Subscriber_Name)).setText("Ramesh Pawar");
        email.setText("ramesh.pawar@mail.example");
        // Standard output is captured around the update so that anything printed can be searched,
        // and it is restored in finally even if an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            info.getView().findViewById(R.id.Txt_Update).performClick();
            assertEquals("Your Information Updated Successfully!", Host.alert());
            Host.ok();
            // The local row changes only after the server answers, hence the wait on the stored
            // name.
            Host.until(() -> users().get(0).getName().equals("Ramesh Pawar"));
        } finally {
            System.setOut(out);
        }
        // Printed output and the Android log are searched together for the Panno value loaded
        // earlier.
        StringBuilder logged = new StringBuilder(printed.toString());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged.append(item.msg);
        }
        assertFalse("identity numbers stay out of the log", logged.toString().contains("ABCPP1234F"));
        assertEquals(Arrays.asList("Nashik", "3"), Arrays.asList(users().get(0).getCity(), users().get(0).getCity_Id()));
        assertEquals("ramesh.pawar@mail.example", email.getText().toString());
        assertEquals("Nashik", city.getText().toString());
        JSONObject stored = profile("1").getJSONArray("data").getJSONObject(0);
        assertEquals("ramesh.pawar@mail.example", stored.getString("subscriber_email_id"));
        // The permanent address was never edited, so the update must send back the loaded value
        // rather than a blank.
        assertEquals("Patil Wada, Baramati", stored.getString("subscriber_perment_add"));

        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ListView documents = fragment(screen, Document.class).getView().findViewById(R.id.List_View);
        Host.until(() -> documents.getAdapter() != null);
        assertEquals(2, documents.getAdapter().getCount());
        // Each entry shows the document type, the file name and the upload date in parentheses.
        assertEquals("Aadhaar Card : aadhaar_ramesh.jpg (2026-08-20)", documents.getAdapter().getItem(0));
        assertEquals("PAN Card : pan_ramesh.jpg (2026-08-20)", documents.getAdapter().getItem(1));
    }

    @Test
    public void completeProfileSendsTheFilledForm() {
        Activity form = Host.open(Complete_Profile.class);
        int[] fields = {R.id.Edt_Subscriber_Name, R.id.Edt_Contactno, R.id.Edt_Alternate_Contactno, R.id.Edt_Permenent_Address,
                R.id.Edt_Gstno, R.id.Edt_Birthdate, R.id.Edt_Email, R.id.Edt_Currentaddress, R.id.Edt_Panno};
        String[] values = {"Ramesh Patil", "9876543210", "9876500000", "Patil Wada, Baramati", "27ABCPP1234F1Z5",
                "1985-4-12", "ramesh@mail.example", "12 Shivaji Nagar, Pune", "ABCPP1234F"};
        // Fields and values are paired by index, so the two arrays must keep the same length and
        // order.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        Host.pick(form.findViewById(R.id.Edt_City), 0);
        form.findViewById(R.id.Txt_Update).performClick();
        assertEquals("Profile Updated Successfully!", Host.alert());
    }

    /** Opens and fills the sign-up form, picking Mumbai, and ticks the terms box. */
    private static void fillSignUp(Activity main, String name, String mobile, String address) {
        // Tapping Txt_Signup brings up the sign-up form; this must happen before the fields below
        // are filled.
        main.findViewById(R.id.Txt_Signup).performClick();
        ((EditText) main.findViewById(R.id.Edt_Name)).setText(name);
        ((EditText) main.findViewById(R.id.Edt_Mobileno)).setText(mobile);
        Host.pick(main.findViewById(R.id.Edt_City), 1);
        ((EditText) main.findViewById(R.id.Edt_Address)).setText(address);
        // A click toggles the box, so calling this on a form that is already ticked would untick
        // it.
        main.findViewById(R.id.Chk).performClick();
    }

    /** The tapped views that show the given word, each the nearest tapped view around a text with it. */
    private static List<View> tilesShowing(View view, String word) {
        List<View> tiles = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(word)) {
            View tile = view;
            // Climbs from the text to the first view with a click listener, which is the text
            // itself when it is clickable; a match with no clickable ancestor would climb past the
            // view tree and fail the cast.
            while (!tile.hasOnClickListeners()) {
                tile = (View) tile.getParent();
            }
            tiles.add(tile);
        }
        // Matches are collected depth first in child order, and a tile holding two matching texts
        // is added twice.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tiles.addAll(tilesShowing(((ViewGroup) view).getChildAt(i), word));
        }
        return tiles;
    }

    private static void assertOpened(Activity from, Class<?> screen, String type) {
        // getNextStartedActivity removes the intent from the queue, so each check sees only what
        // was started since the last one; a tap that started nothing fails here on a null intent.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // A null expected type requires the intent to carry no Type extra.
        assertEquals(screen.getSimpleName(), type, started.getStringExtra("Type"));
    }

    private static <T extends Fragment> T fragment(AppCompatActivity screen, Class<T> type) {
        // Idling commits pending fragment transactions, so the tab fragments are listed.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<User> users() {
        // A fresh adapter on each call, so the result reflects writes made by the screens.
        SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication());
        db.openToRead();
        List<User> users = db.retrieveAllUser();
        db.close();
        return users;
    }

    /** What subscriber_profile_details.php answers for the subscriber now. */
    private static JSONObject profile(String id) throws Exception {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("subscriber_id", id));
        // Uses the app's own NetworkUtils, so the request travels through the proxy to the backend
        // stub exactly as a screen's request would.
        return new JSONObject(new NetworkUtils().getNormalResponce(ProjectConfig.Profile, pairs));
    }
}
