package stubs;

/**
 * Stand-in for the payment gateway, a billing service that is not rebuilt here. It takes no money
 * and always answers unpaid, so the payment screens report the failure and post nothing. Only
 * test code sets {@code paid}.
 */
public class PaymentGateway {
    static boolean paid;

    /** Takes the amount from the payer; true when it was paid. */
    public static boolean pay(String amount, String name, String email, String contactNo) {
        return paid;
    }
}
