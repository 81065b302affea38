/*
 * Stand-in for the payment services' confirmations (billing; not the real gateways, wallets or
 * SDKs): the bank page, the wallets behind PRE_PAYMENT_API / MOBI_BOOK_E_TICKET and the Paytm and
 * PayU services ask it whether a charge went through. It answers unpaid; only test code sets paid.
 */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The charges that a payment service confirmed, by the app's ticket transaction id. */
public final class Billing {
    /** Unpaid unless a test sets it: every charge is then declined. */
    public static volatile boolean paid = false;

    private static final Map<String, Double> charges = new ConcurrentHashMap<>();

    private Billing() {
    }

    /** A payment service charges the amount for the transaction: recorded and true only when paid. */
    public static boolean charge(String transactionId, double amount) {
        if (!paid || transactionId == null) return false;
        charges.put(transactionId, amount);
        return true;
    }

    /** The amount charged for the transaction, or null when nothing was charged. */
    public static Double charged(String transactionId) {
        return transactionId == null ? null : charges.get(transactionId);
    }
}
