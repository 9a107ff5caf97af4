/*
 * Payment screen that charges Payment_Amount, then posts the ticket number and that same amount to
 * the add-payment endpoint. It keeps the parent's gateway call, dialogs and close-on-Ok, and only
 * changes how the reply's result text becomes a message.
 */
package com.dallatra.indradhanu;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a payment on a ticket number through the payment gateway and, once it is paid, saves it
 * for that ticket on the server.
 */
public class Ticket_Payment extends Make_Payment {

    @Override
    String[] Payer() {
        return new String[]{extra("Payment_Amount"), extra("Name"), extra("Email"), extra("Contact_No")};
    }

    @Override
    String Url() {
        return ProjectConfig.Add_Payment;
    }

    @Override
    Map<String, String> Params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ticketNo", extra("Ticket_Number"));
        params.put("payAmt", extra("Payment_Amount"));
        return params;
    }

    @Override
    String Message(JSONObject response) throws JSONException {
        // Each known result string, matched exactly, gets its own message; "Can not Pay on
        // Holiday" shows "Can Not Pay On Holiday..!!!". Any other text gives the generic failure,
        // and a missing result key throws to the parent's listener.
        String result = response.getString("result");
        if (result.equals("success")) {
            return "Payment Paid Successfully...!!!";
        } else if (result.equals("already Paid on date")) {
            return "Already Paid On Date..!!!";
        } else if (result.equals("Tokan No Not Present")) {
            return "Tokan No Not Present..!!!";
        } else if (result.equals("Can not Pay on Holiday")) {
            return "Can Not Pay On Holiday..!!!";
        }
        return "Failed Please Try Again..!!!";
    }
}
