/*
 * Holds the server endpoint addresses as string constants, each built by appending a script name
 * to MAIN_URL.
 */
package com.dallatra.indradhanu;

public class ProjectConfig {
    /**
     * Every endpoint below starts with this base address, so changing it moves all of them.
     * Because they are compile-time constants, they are inlined into the classes that use them,
     * and those classes must be recompiled after a change.
     */
    public static final String MAIN_URL = "https://ledger.example/api/";
    /**
     * Update_Profile is the bare base address, with no script name.
     */
    public static final String Update_Profile = MAIN_URL;

    /**
     * Some constants end with "?" and some do not; each text is used exactly as written.
     */
    public static final String Registration  = MAIN_URL+"signUp.php?";
    public static final String Login = MAIN_URL+"signIn.php?";

    public static final String OTP = MAIN_URL+"match_otp.php?";


    public static final String Group_List  = MAIN_URL+"groupList.php";
    public static final String City_List  = MAIN_URL+"cityList.php";

    /**
     * Token_List is the ticket endpoint that Personal_Ledger posts login_id to.
     */
    public static final String Token_List  = MAIN_URL+"my_ticket_number.php?";

    public static final String Apply_Form  = MAIN_URL+"subscriberJoinForm.php?";

    public static final String Joined_Group_List  = MAIN_URL+"myJoinGroup.php?";

    public static final String Save_Payment  = MAIN_URL+"save_payment.php?";

    public static final String My_Ticket_Due_Amount  = MAIN_URL+"myTicketDueAmt.php?";

    public static final String Profile  = MAIN_URL+"subscriber_profile_details.php?";

    public static final String Add_Payment  = MAIN_URL+"save_payment_daily_ticket.php?";

    public static final String URL_REGISTER_DEVICE = MAIN_URL+"API/RegisterDevice.php?";

    public static final String Ticket_List  = MAIN_URL+"groupVacancyList.php?";

    public static final String Add_Request  = MAIN_URL+"request_for_join_us.php?";

    public static final String Document_List  = MAIN_URL+"documentTypeList.php";

    public static final String Upload_Document  = MAIN_URL+"uploadDocument.php";

    public static final String View_Document_List  = MAIN_URL+"myUpLoadedDocument.php?";

    /**
     * Apply_Bid resolves to the same script as Apply_Form.
     */
    public static final String Apply_Bid  = MAIN_URL+"subscriberJoinForm.php?";

    public static final String Submit_Daily_Payment_Detais  = MAIN_URL+"pay_now_for_ticket.php?";

    public static final String Submit_Monthly_Payment_Detais  = MAIN_URL+"pay_now_for_monthly.php?";

    public static final String Update_Basic_Profile  = MAIN_URL+"updateBasicInfo.php?";

    public static final String Notification_Details  = MAIN_URL+"notification_detail.php?";

    public static final String Notification_List  = MAIN_URL+"notification_list.php";

    public static final String About_Us  = MAIN_URL+"view_about.php?";

    public static final String Message_List  = MAIN_URL+"company_massage.php";

    public static final String termss  = MAIN_URL+"term_condition.php";

}
