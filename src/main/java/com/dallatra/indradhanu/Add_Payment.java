package com.dallatra.indradhanu;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the admission fee of a quick-apply request through the payment gateway and, once it is
 * paid, sends the request to join the chosen group on the chosen token.
 */
public class Add_Payment extends Make_Payment {

    @Override
    String[] Payer() {
        return new String[]{extra("PAYMENT"), extra("USER_NAME"), extra("EMAIL"), extra("CONTACT_NO")};
    }

    @Override
    String Url() {
        return ProjectConfig.Add_Request;
    }

    @Override
    Map<String, String> Params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fk_subscriber_id", extra("EMPLOYEE_ID"));
        params.put("request_text", extra("REQUEST"));
        params.put("fk_group_id", extra("GROUP_TYPE").equals("MONTHLY") ? extra("MONTHLY_GROUP_ID") : extra("DAILY_GROUP_ID"));
        params.put("amount", extra("PAYMENT"));
        params.put("ticket_id", extra("TOKEN"));
        return params;
    }

    @Override
    String Message(JSONObject response) throws JSONException {
        if (response.getString("Sucess").equals("One Record sucessfully insereted.")) {
            return "Record Submitted Successfully...!!!";
        }
        return "Failed Please Try Again..!!!";
    }
}
