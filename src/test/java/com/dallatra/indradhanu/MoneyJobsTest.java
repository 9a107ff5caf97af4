/*
 * Exercises the money screens against the backend stub, with the seed subscriber stored as the
 * local user before each test. Payment outcomes hinge on the static Paid flag. While it is false,
 * the payment screens in these tests report failure, and after Paid.set(true) they report success;
 * stop() resets it so that no test depends on the one before. The helpers at the bottom model the
 * user's moves: settled waits out every "Please wait..." dialog, next follows the screen just
 * started and settles it, and row finds a list row by its visible text, building rows straight
 * from the adapter. Dues are compared as BigDecimal, so subtraction is exact.
 */
package com.dallatra.indradhanu;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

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
import stubs.Paid;

/** Applying for tickets, joined groups and bids, paying instalments and tickets, tokens and statements. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Host.backend();
        // Seeds subscriber 1, whose tickets and groups the backend knows; tests that need another
        // subscriber replace that row themselves.
        Host.loggedIn();
    }

    @After
    public void stop() {
        // Paid is static and outlives the test instance, so it is reset here before the next test
        // runs.
        Paid.set(false);
        backend.stop();
    }

    @Test
    public void applyingOnAGroupPaysTheAdmissionFeeAndTakesTheTicket() throws Exception {
        // The Type extra selects the daily groups, and settled waits for the list request to
        // finish.
        Activity groups = settled(Host.open(Daily_Group_List.class, intent(Daily_Group_List.class).putExtra("Type", "DAILY")));

        Activity form = applyForm(groups);
        assertEquals("500 Rs.", text(form.findViewById(R.id.Edt_Application_Form_Fee)));
        // Index 0 picks D102, and the returned list shows that both tickets were vacant before any
        // application.
        assertEquals(asList("D102", "D103"), Host.pick(form.findViewById(R.id.Edt_Ticket), 0));
        // submit opens the payment screen, and with Paid still false that screen answers with the
        // failure alert.
        submit(form);
        assertEquals("Payment Failed, Try again..!!!", Host.alert());

        Paid.set(true);
        form = applyForm(groups);
        // A failed payment must not reserve the ticket, so D102 is offered again.
        assertEquals("the unpaid try left the ticket vacant", asList("D102", "D103"), Host.pick(form.findViewById(R.id.Edt_Ticket), 0));
        submit(form);
        assertEquals("Record Submitted Successfully...!!!", Host.alert());

        // Index -1 only reads the offers: after the paid application, only D103 is left.
        assertEquals(singletonList("D103"), Host.pick(applyForm(groups).findViewById(R.id.Edt_Ticket), -1));
        // row throws unless the joined list now shows D102.
        row(joinedGroups().findViewById(R.id.List_View), "D102");
    }

    @Test
    public void quickApplyFromTheMenuAndFromGroupDetailsSendsTheJoinRequest() throws Exception {
        Activity quick = settled(Host.open(Quicky_Apply.class));
        // Index 1 of each picker selects MONTHLY and then the second monthly group; picking the
        // group triggers an amount request, hence settled.
        assertEquals(asList("DAILY", "MONTHLY"), Host.pick(quick.findViewById(R.id.Edt_Group_Type), 1));
        assertEquals(asList("Monthly Lakh", "Monthly Two Lakh"), Host.pick(quick.findViewById(R.id.Edt_Monthly_Group), 1));
        settled(quick);
        assertEquals("2000", text(quick.findViewById(R.id.Edt_Amount)));
        assertEquals(singletonList("M402"), Host.pick(quick.findViewById(R.id.Edt_Token), 0));
        type(quick, R.id.Edt_Request, "Please add me to this group");
        quick.findViewById(R.id.Txt_Submit).performClick();
        // Submitting opens the payment screen, and next settles it so that its alert has arrived.
        next(quick);
        // answer taps Ok, so the next alert check waits for a new dialog instead of rereading this
        // one.
        assertEquals("Payment Failed, Try again..!!!", answer());
        Paid.set(true);
        // The same form is resubmitted unchanged; only the Paid flag differs.
        quick.findViewById(R.id.Txt_Submit).performClick();
        next(quick);
        assertEquals("Record Submitted Successfully...!!!", answer());
        // Switching the type away and back must clear the chosen group, so the submit stops at the
        // group check.
        Host.pick(quick.findViewById(R.id.Edt_Group_Type), 0);
        Host.pick(quick.findViewById(R.id.Edt_Group_Type), 1);
        quick.findViewById(R.id.Txt_Submit).performClick();
        assertEquals("another type clears the group picked", "Select Monthly Group....!!!", Host.toast());

        // Group details -> Apply for new ticket: the group comes with the screen, not from a picker
        Activity groups = settled(Host.open(Daily_Group_List.class, intent(Daily_Group_List.class).putExtra("Type", "MONTHLY")));
        // More Info on a group row opens its details screen, and from there Apply for new ticket
        // opens the quick form with the group already filled in.
        row(groups.findViewById(R.id.List_View), "Monthly Lakh").findViewById(R.id.Txt_More_Info).performClick();
        Activity details = next(groups);
        details.findViewById(R.id.Btn_Applyfor_Newticket).performClick();
        Activity quick1 = next(details);
        // Group and amount arrive with the screen, so no picker is used for them; only the token
        // list is still fetched.
        assertEquals("Monthly Lakh", text(quick1.findViewById(R.id.Edt_Monthly_Group)));
        assertEquals("1000", text(quick1.findViewById(R.id.Edt_Amount)));
        assertEquals(singletonList("M302"), Host.pick(quick1.findViewById(R.id.Edt_Token), 0));
        type(quick1, R.id.Edt_Request, "Please add me");
        // Paid is still true from above, so the first try succeeds.
        quick1.findViewById(R.id.Txt_Submit).performClick();
        next(quick1);
        assertEquals("Record Submitted Successfully...!!!", Host.alert());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void joinedGroupsShowDuesPrizeAndBidsAndTheDashboardFallsBackToAllGroups() throws Exception {
        Activity joined = joinedGroups();
        ListView list = joined.findViewById(R.id.List_View);
        assertEquals(3, list.getAdapter().getCount());
        View prized = row(list, "M301");
        // blocks returns the visibility of L1, L2 and L3, and a prized ticket shows only the first
        // block, with group, prize amount, date and duration.
        assertEquals(asList(View.VISIBLE, View.GONE, View.GONE), blocks(prized));
        assertTrue(Host.texts(prized).containsAll(asList("MONTHLY : Monthly Lakh", "Rs. 95000", "2026-09-05", "20 Months")));
        View daily = row(list, "D101");
        // An unprized ticket hides the prize block and shows the dividend and bid blocks instead.
        assertEquals(asList(View.GONE, View.VISIBLE, View.VISIBLE), blocks(daily));
        // The dividend is computed, so only its shape is checked: "Rs." followed by a whole or
        // decimal number.
        assertTrue(text(daily.findViewById(R.id.Txt_Div_Amount)).matches("Rs\\. \\d+(\\.\\d+)?"));
        // Txt_Noofbidperson holds the bid count, shown with the same Rs. prefix; one bid is on
        // record before this test bids.
        assertEquals("Rs. 1", text(daily.findViewById(R.id.Txt_Noofbidperson)));

        daily.findViewById(R.id.Txt_Bid_Now).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The title carries two spaces before the group name, and the match is exact.
        assertEquals("Bid Apply For  Daily Saving 100", text(confirm.findViewById(R.id.tv_popup)));
        assertEquals("D101", text(confirm.findViewById(R.id.Txt_Ticketno)));
        // Tapping close sends the bid, and settled then waits for the reply.
        confirm.findViewById(R.id.close).performClick();
        settled(joined);
        assertEquals("Bid Apply Successfully..!!!", Host.alert());
        // Reopening joined groups reads the count again from the server: one more bid turns 1 into
        // 2.
        assertEquals("the bid was recorded", "Rs. 2", text(row(joinedGroups().findViewById(R.id.List_View), "D101").findViewById(R.id.Txt_Noofbidperson)));

        // The dashboard lists the user's own tickets in List_View and hides the all-groups list
        // while that list has rows.
        Activity dash = settled(Host.open(Dash_Bord.class));
        ListView mine = dash.findViewById(R.id.List_View);
        assertEquals(asList(View.VISIBLE, View.GONE, View.GONE), blocks(row(mine, "M301")));
        assertEquals(asList(View.GONE, View.VISIBLE, View.VISIBLE), blocks(row(mine, "M401")));
        assertEquals(View.GONE, dash.findViewById(R.id.List_View1).getVisibility());
        assertTrue(Host.aThirdTall(mine));
        row(mine, "M401").findViewById(R.id.Txt_Bid_Now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        settled(dash);
        assertEquals("Bid Apply Successfully..!!!", Host.alert());

        // Replacing the local user with subscriber 3 makes the dashboard fall back to listing all
        // groups.
        SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication());
        db.openToWrite();
        db.deleteUser();
        db.insertUser("3", "Asha More", "9000000003", "Pune", "1 MG Road, Pune", "1");
        db.close();
        Activity fresh = settled(Host.open(Dash_Bord.class));
        ListView all = fresh.findViewById(R.id.List_View1);
        // row waits for the list to fill before the count is read.
        row(all, "Monthly Two Lakh");
        assertEquals(4, all.getAdapter().getCount());
        assertEquals(View.VISIBLE, all.getVisibility());
        assertTrue(Host.aThirdTall(all));
        assertEquals(View.GONE, fresh.findViewById(R.id.List_View).getVisibility());
    }

    @Test
    public void payingAnInstalmentLowersTheDuesByTheAmountPaid() throws Exception {
        Activity joined = joinedGroups();
        // payScreen taps Pay on M401, and dues parses the amount that screen shows.
        Activity pay = payScreen(joined);
        BigDecimal due = dues(pay);
        type(pay, R.id.Edt_Amount, "250");
        pay.findViewById(R.id.Txt_Paid).performClick();
        // The amount goes to the payment screen opened next, which answers with the outcome.
        next(pay);
        assertEquals("Payment Failed, Try again..!!!", Host.alert());
        // Dues are read from a freshly opened pay screen, so they come from the server and not
        // from the old view.
        assertEquals("unpaid: dues unchanged", due, dues(payScreen(joined)));

        Paid.set(true);
        pay = payScreen(joined);
        type(pay, R.id.Edt_Amount, "250");
        pay.findViewById(R.id.Txt_Paid).performClick();
        next(pay);
        assertEquals("Payment Paid Successfully...!!!", Host.alert());
        // BigDecimal.equals also compares scale, so both readings must carry the same number of
        // decimals; a due of 1000 should now read 750.
        assertEquals(due.subtract(new BigDecimal("250")), dues(payScreen(joined)));
    }

    @Test
    public void payingOnlineByTicketShowsTheTicketAndSavesOnePaymentADay() throws Exception {
        Activity online = settled(Host.open(Pay_Online.class));
        ListView list = online.findViewById(R.id.List_View);
        // On this list Txt_Statement opens the row's payment screen, and for D101 that screen
        // shows the customer name.
        row(list, "D101").findViewById(R.id.Txt_Statement).performClick();
        assertEquals("Ramesh Patil", text(next(online).findViewById(R.id.Txt_Customername)));

        Activity monthly = payNow(online, "M401");
        assertEquals("Ticket Number : M401", text(monthly.findViewById(R.id.Txt_Ticket_No)));
        assertEquals("Ramesh Patil", text(monthly.findViewById(R.id.Txt_Customername)));
        // The subscription amount is shown bare, without the Rs. prefix used on other screens.
        assertEquals("10000", text(monthly.findViewById(R.id.Txt_Subscriptionamount)));
        BigDecimal due = new BigDecimal(text(monthly.findViewById(R.id.Txt_dueamount)));
        type(monthly, R.id.Edt_Payment_Amount, "500");
        monthly.findViewById(R.id.Txt_Submit).performClick();
        next(monthly);
        assertEquals("Payment Failed, Try again..!!!", answer());

        Paid.set(true);
        // The typed amount stays on the same screen, so the retry sends 500 again.
        monthly.findViewById(R.id.Txt_Submit).performClick();
        next(monthly);
        assertEquals("Payment Paid Successfully...!!!", answer());
        // A second payment on the same ticket on the same day is refused; the failed try before it
        // did not count.
        monthly.findViewById(R.id.Txt_Submit).performClick();
        next(monthly);
        assertEquals("Already Paid On Date..!!!", answer());
        // Reopening the ticket shows the due lowered once by 500, not twice.
        assertEquals(due.subtract(new BigDecimal("500")), new BigDecimal(text(payNow(online, "M401").findViewById(R.id.Txt_dueamount))));

        // Opened directly with a ticket the backend does not know; the expected alert keeps the
        // app's own spelling.
        settled(Host.open(Ticket_Payment.class, intent(Ticket_Payment.class).putExtra("Ticket_Number", "X999").putExtra("Payment_Amount", "100")));
        assertEquals("Tokan No Not Present..!!!", Host.alert());
    }

    @Test
    public void myTokensOpenPayNowMoreInformationAndTheStatement() throws Exception {
        Activity tokens = settled(Host.open(My_Token.class));
        ListView list = tokens.findViewById(R.id.List_View);
        // The seed subscriber holds three tokens.
        assertEquals(3, list.getAdapter().getCount());
        // This row view is built once and reused for three taps; its listeners stay attached even
        // though it sits outside the list.
        View m301 = row(list, "M301");
        assertEquals("5000 Rs.", text(m301.findViewById(R.id.Txt_Subscribe_Amount)));

        m301.findViewById(R.id.Txt_Paynow).performClick();
        Activity now = next(tokens);
        // Pay now passes the ticket's group type on as the Type extra.
        assertEquals("MONTHLY", now.getIntent().getStringExtra("Type"));
        assertEquals("Ticket Number : M301", text(now.findViewById(R.id.Txt_Ticket_No)));
        assertEquals("Ramesh Patil", text(now.findViewById(R.id.Txt_Customername)));

        m301.findViewById(R.id.Txt_More_Info).performClick();
        Activity info = next(tokens);
        assertEquals(asList("Monthly Lakh", "Rs. 5000", "20 Months"), asList(text(info.findViewById(R.id.Txt_Group_Name)),
                text(info.findViewById(R.id.Txt_Subscribe_Amount)), text(info.findViewById(R.id.Txt_Duration))));

        m301.findViewById(R.id.Txt_Statement).performClick();
        // Monthly tickets use the statement script with the _monthly suffix and daily ones the
        // plain script; both pass ticketNo.
        assertTrue(statement(tokens).endsWith("/MakePdf/statement_using_ticket_no_pdf_monthly.php?ticketNo=M301"));
        row(list, "D101").findViewById(R.id.Txt_Statement).performClick();
        assertTrue(statement(tokens).endsWith("/MakePdf/statement_using_ticket_no_pdf.php?ticketNo=D101"));
    }

    @Test
    public void payOnlineClosedBeforeItsTicketsArriveShowsNothing() {
        // Subscriber 99 is given in place of the seed user before the screen is built.
        SQLiteAdapter db = new SQLiteAdapter(RuntimeEnvironment.getApplication());
        db.openToWrite();
        db.deleteUser();
        db.insertUser("99", "Nobody Known", "9000000000", "Pune", "Pune", "1");
        db.close();
        // The screen is created, which starts its request and progress dialog, and is then
        // destroyed at once without being resumed.
        Robolectric.buildActivity(Pay_Online.class).create().destroy();
        // Three seconds lets a late reply reach the main looper after the screen is gone.
        Host.idleFor(3000);
        // The last dialog is still the progress dialog and is no longer showing, so the late reply
        // opened nothing new.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportOnAJoinedTicketOpensItsStatement() throws Exception {
        Activity joined = joinedGroups();
        // Report on a joined monthly ticket opens the same statement as My Token does for M301.
        row(joined.findViewById(R.id.List_View), "M301").findViewById(R.id.Txt_Report).performClick();
        assertTrue(statement(joined).endsWith("/MakePdf/statement_using_ticket_no_pdf_monthly.php?ticketNo=M301"));

        Activity dash = settled(Host.open(Dash_Bord.class));
        // On the dashboard, Report on a daily ticket opens the daily statement.
        row(dash.findViewById(R.id.List_View), "D101").findViewById(R.id.Txt_Report).performClick();
        assertTrue(statement(dash).endsWith("/MakePdf/statement_using_ticket_no_pdf.php?ticketNo=D101"));
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirMessage() throws Exception {
        Activity groups = settled(Host.open(Daily_Group_List.class, intent(Daily_Group_List.class).putExtra("Type", "DAILY")));
        Activity form = applyForm(groups);
        // The first refusal names the nominee Adhar card field, even though the nominee name is
        // empty too.
        form.findViewById(R.id.Txt_Apply).performClick();
        assertEquals("Enter Nominee Adhar Card No...!!!", Host.toast());
        type(form, R.id.Edt_Nominee_Adharcard, "999988887777");
        type(form, R.id.Edt_Relationship, "Wife");
        type(form, R.id.Edt_Adhar_Cardno, "123412341234");
        // With the nominee name and business address still empty, the next refusal concerns the
        // ticket choice.
        form.findViewById(R.id.Txt_Apply).performClick();
        assertEquals("Select Ticket...!!!", Host.toast());

        Activity quick = settled(Host.open(Quicky_Apply.class));
        quick.findViewById(R.id.Txt_Submit).performClick();
        assertEquals("Select Group Type....!!!", Host.toast());
        // Tapping the token picker before any group is chosen gives an alert, not a toast.
        quick.findViewById(R.id.Edt_Token).performClick();
        assertEquals("First Select Daily Group....!!!", Host.alert());

        Activity pay = payScreen(joinedGroups());
        pay.findViewById(R.id.Txt_Paid).performClick();
        assertEquals("Please Enter Amount....!!!!", Host.toast());

        Activity now = payNow(settled(Host.open(Pay_Online.class)), "D101");
        now.findViewById(R.id.Txt_Submit).performClick();
        assertEquals("Enter Payment Amount...!!!", Host.toast());
        // The application-level start queue is still empty after all of the refused actions.
        assertEquals("nothing was started", null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- the user's moves

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Runs the main looper until no "Please wait..." dialog is showing, as the screen's replies arrive. */
    private static <T extends Activity> T settled(T screen) {
        // Only dialogs still showing count, so progress dialogs dismissed earlier do not block;
        // Host.until fails after 15 seconds.
        Host.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        return screen;
    }

    private static Activity next(Activity from) throws Exception {
        // Follows the screen just started and waits for its first requests to finish.
        return settled(Host.next(from));
    }

    /** The message of the last alert; taps its Ok. */
    private static String answer() {
        // Tapping Ok dismisses the dialog, so the next Host.alert waits for a new one instead of
        // rereading this one.
        String message = Host.alert();
        Host.ok();
        return message;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** The row of a list that shows the given text. */
    private static View row(ListView list, String shown) {
        // Waits for the adapter to be set and non-empty, since the rows come from a server reply.
        Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with nothing to recycle, so it is detached from the list but
            // still carries the adapter's listeners; the first row whose visible texts include the
            // exact string wins.
            View row = list.getAdapter().getView(i, null, list);
            if (Host.texts(row).contains(shown)) {
                return row;
            }
        }
        throw new AssertionError(shown + " is not listed");
    }

    private static List<Integer> blocks(View row) {
        return asList(row.findViewById(R.id.Linear_L1).getVisibility(), row.findViewById(R.id.Linear_L2).getVisibility(),
                row.findViewById(R.id.Linear_L3).getVisibility());
    }

    private static Activity joinedGroups() {
        // Joined groups are always opened here with Type MONTHLY.
        return settled(Host.open(Joined_Group.class, intent(Joined_Group.class).putExtra("Type", "MONTHLY")));
    }

    private static Activity applyForm(Activity groups) throws Exception {
        // The apply form is reached from the Daily Saving 100 group row.
        row(groups.findViewById(R.id.List_View), "Daily Saving 100").findViewById(R.id.Txt_Apply).performClick();
        return next(groups);
    }

    /** Fills the nominee and ID fields of the apply form and applies; the payment screen opens. */
    private static void submit(Activity form) throws Exception {
        type(form, R.id.Edt_Nominee_Name, "Sita Patil");
        type(form, R.id.Edt_Relationship, "Wife");
        type(form, R.id.Edt_Nominee_Adharcard, "999988887777");
        type(form, R.id.Edt_Adhar_Cardno, "123412341234");
        type(form, R.id.Edt_Collection_Business_Address, "12 Shivaji Nagar, Pune");
        form.findViewById(R.id.Txt_Apply).performClick();
        // The alert the caller reads comes from this payment screen.
        next(form);
    }

    /** Pay on the joined ticket M401. */
    private static Activity payScreen(Activity joined) throws Exception {
        // Uses M401, a joined ticket of the seed subscriber.
        row(joined.findViewById(R.id.List_View), "M401").findViewById(R.id.Txt_Pay).performClick();
        return next(joined);
    }

    private static BigDecimal dues(Activity pay) {
        // The text has the form ": Rs. 1500", and stripping the prefix leaves 1500 for BigDecimal
        // to parse.
        return new BigDecimal(text(pay.findViewById(R.id.Txt_Due_Amount1)).replace(": Rs. ", ""));
    }

    private static Activity payNow(Activity online, String ticket) throws Exception {
        // On Pay_Online, Txt_Statement is the row's control that opens the payment screen.
        row(online.findViewById(R.id.List_View), ticket).findViewById(R.id.Txt_Statement).performClick();
        return next(online);
    }

    /** The statement URL that the Show_Pdf screen opened from the given one wraps in the document viewer. */
    private static String statement(Activity from) throws Exception {
        // The cast fails if the screen started is not Show_Pdf.
        Show_Pdf pdf = (Show_Pdf) Host.next(from);
        String loaded = shadowOf(pdf.webview).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://docs.google.com/gview?embedded=true&url="));
        // getQueryParameter decodes the wrapped statement address, which must itself be https.
        String url = Uri.parse(loaded).getQueryParameter("url");
        assertTrue(url, url.startsWith("https://"));
        return url;
    }
}
