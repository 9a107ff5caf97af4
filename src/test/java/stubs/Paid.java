package stubs;

/** Sets the payment stand-in to paid or back to unpaid; only tests do this. */
public class Paid {
    public static void set(boolean paid) {
        PaymentGateway.paid = paid;
    }
}
