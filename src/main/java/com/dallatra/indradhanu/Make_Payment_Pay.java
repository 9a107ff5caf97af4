package com.dallatra.indradhanu;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the admission fee of a vacant ticket through the payment gateway and, once it is paid,
 * sends the join form with the nominee and ID details, which makes the ticket the subscriber's.
 */
public class Make_Payment_Pay extends Add_Payment {

    @Override
    String[] Payer() {
        return new String[]{extra("AMOUNT"), extra("Name"), extra("Email"), extra("Contact_No")};
    }

    @Override
    String Url() {
        return ProjectConfig.Apply_Form;
    }

    @Override
    Map<String, String> Params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("group_subscriber_id", extra("Group_Sub_Id"));
        params.put("fk_subscriber_id", extra("Employee_Id"));
        params.put("nominee_name", extra("Nominee_Name"));
        params.put("nominee_relationship", extra("Relationship"));
        params.put("nominee_adhar_card_no", extra("Nominee_Adharcard"));
        params.put("adhar_card_no", extra("Adhar_Cardno"));
        params.put("collection_business_address", extra("Collection_Business_Address"));
        params.put("amount", extra("AMOUNT"));
        return params;
    }
}
