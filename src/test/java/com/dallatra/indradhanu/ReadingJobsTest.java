package com.dallatra.indradhanu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.Backend;

@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {
    static final String TERMS = "1. The admission fee is paid when a ticket is taken and is not refunded.";

    Backend b;

    @Before
    public void setUp() throws Exception {
        b = Host.backend();
    }

    @After
    public void tearDown() {
        b.stop();
    }

    /** Waits for the screen's list to be filled and returns the visible texts of each row. */
    private static List<List<String>> rows(ListView list) {
        Host.until(() -> list.getAdapter() != null);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(Host.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    @Test
    public void termsLinkOnTheLoginScreenShowsTheTermsInAPopup() throws Exception {
        Activity login = Host.launch();

        login.findViewById(R.id.Txt_Termas_Condition).performClick();

        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup) != null);
        TextView popup = ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup);
        assertTrue(popup.getText().toString(), popup.getText().toString().contains(TERMS));
    }

    @Test
    public void termsScreenShowsTheTerms() {
        TextView text = Host.open(Terms_And_Condition.class).findViewById(R.id.tv_popup);

        Host.until(() -> text.getText().toString().contains(TERMS));
    }

    @Test
    public void homeTilesListDailyAndMonthlyGroupsAndMoreInfoShowsTheGroup() throws Exception {
        Host.loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Host.PERMISSIONS);
        Activity home = Host.open(Home_Activity.class);

        home.findViewById(R.id.LINER_DAILY).performClick();
        Activity daily = Host.next(home);
        assertEquals("Daily Group", ((Daily_Group_List) daily).Txt_Group_Name.getText().toString());
        ListView list = daily.findViewById(R.id.List_View);
        List<List<String>> rows = rows(list);
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).containsAll(Arrays.asList("Daily Saving 100", "100 Rs.", "1825 Rs.", "365 Days")));
        assertTrue(rows.toString(), rows.get(1).contains("Daily Saving 200"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.Txt_More_Info).performClick();
        Activity info = Host.next(daily);
        assertEquals(More_Information.class, info.getClass());
        assertTrue(Host.texts(info.getWindow().getDecorView()).containsAll(
                Arrays.asList("Daily Saving 200", "Rs. 200", "Rs. 3650", "365 Days")));

        home.findViewById(R.id.LINEAR_MONTHLY).performClick();
        Activity monthly = Host.next(home);
        assertEquals("Monthly Group", ((Daily_Group_List) monthly).Txt_Group_Name.getText().toString());
        rows = rows(monthly.findViewById(R.id.List_View));
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).containsAll(Arrays.asList("Monthly Lakh", "5000 Rs.", "20 Months")));
        assertTrue(rows.toString(), rows.get(1).contains("Monthly Two Lakh"));
    }

    @Test
    public void aboutUsTabsEachListOnlyTheirOwnEntry() {
        AppCompatActivity about = Host.open(About_Us.class);
        Map<Class<?>, List<List<String>>> tabs = new HashMap<>();

        for (int tab = 0; tab < 3; tab++) {
            ((TabLayout) about.findViewById(R.id.tab_layout)).getTabAt(tab).select();
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : about.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getView().findViewById(R.id.List_View) != null) {
                    tabs.put(f.getClass(), rows(f.getView().findViewById(R.id.List_View)));
                }
            }
        }

        assertEquals(3, tabs.size());
        assertEquals(1, tabs.get(Aboutus.class).size());
        assertTrue(tabs.toString(), tabs.get(Aboutus.class).get(0).contains("About Indradhanu"));
        assertEquals(1, tabs.get(About_Bhishi.class).size());
        assertTrue(tabs.toString(), tabs.get(About_Bhishi.class).get(0).contains("What is a Bhishi?"));
        assertEquals(1, tabs.get(Contact_us.class).size());
        assertTrue(tabs.toString(), tabs.get(Contact_us.class).get(0).contains("Contact us"));

        // Closed before the replies arrive, the tabs take them without failing.
        Robolectric.buildActivity(About_Us.class).setup().pause().stop().destroy();
        Host.idleFor(3000);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void messageScreenListsTheCompanyMessages() {
        ListView list = Host.open(Message_List.class).findViewById(R.id.List_View);
        List<List<String>> rows = rows(list);
        assertTrue(Host.aThirdTall(list));

        assertEquals(3, rows.size());
        assertEquals(Arrays.asList("The office stays closed on 14 November.", "2026-11-01"), rows.get(0));
        assertTrue(rows.get(2).contains("Pay your dues before the 10th to avoid the penalty."));
    }

    @Test
    public void notificationsAreListedAndOneShowsItsDetails() {
        List<List<String>> rows = rows(Host.open(Notification_List.class).findViewById(R.id.List_View));
        assertEquals(3, rows.size());
        assertEquals(Arrays.asList("Auction on 5 December", "2026-11-15"), rows.get(0));
        assertTrue(rows.get(1).contains("New daily group"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Notification_Details.class)
                .putExtra("Notification_Id", "2");
        Activity details = Host.open(Notification_Details.class, intent);
        TextView title = details.findViewById(R.id.Txt_Title);
        Host.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("New daily group", title.getText().toString());
        assertEquals("Daily Saving 200 is open: Rs. 200 a day for 365 days.",
                ((TextView) details.findViewById(R.id.Txt_Details)).getText().toString());

        Activity gone = Host.open(Notification_Details.class, new Intent(intent).putExtra("Notification_Id", "99"));
        Host.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) gone.findViewById(R.id.Txt_Title)).getText().toString());
    }

    @Test
    public void ledgerListsTheTicketsAndEachStatementOpensItsPdfInTheViewer() throws Exception {
        Host.loggedIn();
        Activity ledger = Host.open(Personal_Ledger.class);
        ListView list = ledger.findViewById(R.id.List_View);
        List<List<String>> rows = rows(list);
        assertEquals(3, rows.size());
        assertTrue(rows.toString(), rows.contains(Arrays.asList("Daily Saving 100 - ", "Statement", "D101")));

        for (int i = 0; i < rows.size(); i++) {
            String ticket = rows.get(i).get(2);
            list.getAdapter().getView(i, null, list).findViewById(R.id.Txt_Statement).performClick();
            Activity pdf = Host.next(ledger);
            String statement = "https://ledger.example/MakePdf/statement_using_ticket_no_pdf"
                    + (ticket.startsWith("D") ? "" : "_monthly") + ".php?ticketNo=" + ticket;
            assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(statement) + "&overridemobile=true",
                    shadowOf((WebView) pdf.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void ledgerOfAUserWithoutTicketsOffersQuickApply() {
        SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication());
        db.openToWrite();
        db.insertUser("99", "Nobody Known", "9000000000", "Pune", "Pune", "1");
        db.close();
        Activity ledger = Host.open(Personal_Ledger.class);

        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn111) != null);
        Dialog soon = ShadowDialog.getLatestDialog();
        assertTrue(soon.isShowing());
        soon.findViewById(R.id.btn111).performClick();

        assertEquals(Quicky_Apply.class.getName(), shadowOf(ledger).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ledger.isFinishing());
        assertFalse(soon.isShowing());
    }

    @Test
    public void listScreensWithTheBackendDownCloseTheirProgressAndShowNoRows() {
        b.stop();
        Host.open(MainActivity.class);
        Host.until(() -> Host.toast() != null);
        assertEquals("City List Not Loaded, Please Try Again..!!!", Host.toast());
        Host.loggedIn();

        Activity messages = Host.open(Message_List.class);
        Host.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertNull(((ListView) messages.findViewById(R.id.List_View)).getAdapter());

        Activity ledger = Host.open(Personal_Ledger.class);
        Host.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue("no coming-soon offer when the backend is down", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertNull(((ListView) ledger.findViewById(R.id.List_View)).getAdapter());
    }
}
