/*
 * Stand-in for the app's server (not the real service): paying for a prepared ticket. PRE_PAYMENT_API opens the
 * payment with a gateway or wallet (the wallets send an OTP), MOBI_BOOK_E_TICKET books the ticket once the payment
 * went through, zipCashResendOTP sends a new ZipCash OTP, and the bank page (PaymentGateway.jsp) takes a card
 * payment. Whether money moved is asked of Billing, the payment services' stand-in, which answers unpaid unless a
 * test sets it paid. A paid ticket gets its PNR and its places: berths while they last, then RAC, then waiting list.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** The payment operations and the bank page. */
public final class PaymentOperations {
    /** The OTPs that the wallets sent, by ticket number (read by tests as the SMS the user gets). */
    public static final Map<String, String> sentOtps = new ConcurrentHashMap<>();
    static final int BERTHS_PER_COACH = 72;
    static final String[] BERTH_TYPES = {"LB", "MB", "UB", "LB", "MB", "UB", "SL", "SU"};
    static final SecureRandom RANDOM = new SecureRandom();
    /** The last PNR given. */
    static final AtomicLong LAST_PNR = new AtomicLong(4100000000L);

    private PaymentOperations() {
    }

    static void register(Map<String, Operation> ops) {
        ops.put("PRE_PAYMENT_API", PaymentOperations::prePayment);
        ops.put("MOBI_BOOK_E_TICKET", PaymentOperations::bookETicket);
        ops.put("zipCashResendOTP", PaymentOperations::zipCashResendOtp);
    }

    /** The wallet or gateway that a request names: its gateway name, lower case ("sbibuddy", "paytm", ...). */
    static String gateway(Element request) {
        return Store.attr(request, "paymentGateWayName").toLowerCase(Locale.ROOT);
    }

    /** PRE_PAYMENT_API: checks the pending ticket and the amount, then opens the payment with the gateway. */
    static String prePayment(Element request, Store store) throws JSONException {
        String ticketNumber = Store.attr(request, "transactionId");
        JSONObject ticket;
        synchronized (store) {
            ticket = store.pendingTickets.get(ticketNumber);
        }
        if (ticket == null) return Store.error("No pending ticket for transaction " + ticketNumber);
        boolean resend = "Y".equalsIgnoreCase(Store.attr(request, "reOtp"));
        if (!resend && !amountMatches(ticket, Store.attr(request, "txnAmount"))) {
            return Store.error("The amount does not match the ticket fare.");
        }
        String gateway = gateway(request);
        String phone = Store.attr(request, "userPhone");
        JSONObject out = new JSONObject();
        ticket.put("paymentGateWayName", Store.attr(request, "paymentGateWayName"));
        switch (gateway) {
            case "payumoney":
                out.put("status", "SUCCESS");
                out.put("HashMessage", sha512(ticketNumber + "|" + Store.attr(request, "txnAmount") + "|" + phone));
                break;
            case "paytm":
                out.put("status", "SUCCESS");
                break;
            case "sbibuddy":
                if (!resend && !Store.attr(request, "pin").matches("\\d{4}")) return Store.error("Invalid SBI Buddy PIN.");
                sendOtp(ticketNumber, phone);
                out.put("pgstatus", "SUCCESS");
                out.put("otpStatus", "true");
                out.put("SbiBuddytxn", "SBI" + ticket.optString("operatorTxnID", ticketNumber));
                out.put("sbiBuddySessionId", Long.toHexString(RANDOM.nextLong()));
                break;
            case "mobikwik":
                sendOtp(ticketNumber, phone);
                out.put("pgstatus", "SUCCESS");
                out.put("otpStatus", "SUCCESS");
                out.put("mobikwikDes", "OTP sent to " + phone);
                break;
            case "zipcash":
                sendOtp(ticketNumber, phone);
                out.put("pgStatus", "pending");
                out.put("transactionId", "ZC" + ticket.optString("operatorTxnID", ticketNumber));
                break;
            default:
                return Store.error("Unknown payment gateway " + Store.attr(request, "paymentGateWayName"));
        }
        return Store.reply("ePaymentUpdationOutPut", out);
    }

    /** zipCashResendOTP: a new OTP for a ZipCash payment in progress. */
    static String zipCashResendOtp(Element request, Store store) throws JSONException {
        String ticketNumber = Store.attr(request, "transactionId");
        synchronized (store) {
            if (!store.pendingTickets.containsKey(ticketNumber)) return Store.error("No pending ticket for transaction " + ticketNumber);
        }
        sendOtp(ticketNumber, Store.attr(request, "userPhone"));
        return Store.reply("zipCashResendOTP", new JSONObject().put("status", "success"));
    }

    /**
     * MOBI_BOOK_E_TICKET: a failed payment drops the pending ticket; a successful one is checked (the wallet's
     * OTP, then the charge with Billing) and books the ticket.
     */
    static String bookETicket(Element request, Store store) throws JSONException {
        String ticketNumber = Store.attr(request, "transactionId");
        synchronized (store) {
            JSONObject booked = store.bookings.get(ticketNumber);
            if (booked != null) return Store.reply("PrsReservOutput", reservation(booked));
            JSONObject ticket = store.pendingTickets.get(ticketNumber);
            if (ticket == null) return Store.error("No pending ticket for transaction " + ticketNumber);
            if (!"SUCCESS".equalsIgnoreCase(Store.attr(request, "paymentStatus"))) {
                store.pendingTickets.remove(ticketNumber);
                return Store.reply("ePaymentUpdationOutPut", new JSONObject().put("status", "FAIL")
                        .put("message", "The payment failed; the ticket was not booked."));
            }
            double total = total(ticket);
            String gateway = gateway(request);
            String wrongOtp = wrongOtpMessage(gateway);
            if (wrongOtp != null) {
                String otp = sentOtps.get(ticketNumber);
                if (otp == null || !otp.equals(Store.attr(request, "userOtp"))) return Store.error(wrongOtp);
                sentOtps.remove(ticketNumber);
                if (!Billing.charge(ticketNumber, total)) return Store.error("Payment declined by the wallet.");
            } else {
                Double charged = Billing.charged(ticketNumber);
                if (charged == null || charged + 0.005 < total) {
                    return Store.error("No payment was received for this ticket.");
                }
            }
            ticket.put("paymentGateWayName", Store.attr(request, "paymentGateWayName"));
            return Store.reply("PrsReservOutput", reservation(book(store, ticket)));
        }
    }

    /** The text a wallet answers for a wrong OTP; null for the gateways that take no OTP. */
    static String wrongOtpMessage(String gateway) {
        switch (gateway) {
            case "sbibuddy": return "invalid otp";
            case "zipcash": return "Not a valid OTP";
            case "mobikwik": return "Please enter correct OTP";
            default: return null;
        }
    }

    /**
     * The bank page at PAYMENT_GATEWAY: takes the card payment of the ticket IRCTCTcktNum for ActualTcktFare plus
     * ActualServiceCharge. Paid, it books the ticket and sends the browser to Blank.jsp; declined, to replan.jsp.
     */
    public static void gatewayPage(HttpExchange exchange, Store store) throws IOException {
        Map<String, String> query = StubServer.form(exchange.getRequestURI().getRawQuery());
        String ticketNumber = query.getOrDefault("IRCTCTcktNum", "");
        String next;
        synchronized (store) {
            JSONObject ticket = store.pendingTickets.get(ticketNumber);
            double amount = number(query.get("ActualTcktFare")) + number(query.get("ActualServiceCharge"));
            if (ticket != null && Math.abs(amount - total(ticket)) < 0.005 && Billing.charge(ticketNumber, amount)) {
                try {
                    ticket.put("paymentGateWayName", "Bank");
                    next = "/Blank.jsp?pnr_no=" + book(store, ticket).getString("pnrNumber");
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            } else {
                if (ticket != null) store.pendingTickets.remove(ticketNumber);
                next = "/replan.jsp";
            }
        }
        exchange.getResponseHeaders().set("Location", next);
        StubServer.send(exchange, 302, "text/html", "<html><body><a href=\"" + next + "\">Continue</a></body></html>");
    }

    /** Moves a paid ticket to the bookings with a new PNR and allots its passengers their places. */
    static JSONObject book(Store store, JSONObject ticket) throws JSONException {
        String ticketNumber = ticket.getString("ticketNumber");
        JSONArray passengers = ticket.optJSONArray("passengers");
        JSONArray details = new JSONArray();
        for (int i = 0; passengers != null && i < passengers.length(); i++) {
            JSONObject passenger = passengers.getJSONObject(i);
            details.put(new JSONObject().put("name", passenger.optString("name"))
                    .put("age", passenger.optString("age")).put("sex", passenger.optString("sex")));
        }
        ticket.put("PassengerDetail", details);
        ticket.put("pnrNumber", String.valueOf(LAST_PNR.incrementAndGet()));
        ticket.put("bookedDate", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date()));
        store.pendingTickets.remove(ticketNumber);
        store.bookings.put(ticketNumber, ticket);
        allot(store, ticket);
        return ticket;
    }

    /**
     * Allots the places of a ticket's run (train, date, class and quota, as Store.booked counts them) in booking
     * order, as SearchOperations.status counts them: a confirmed passenger keeps the berth; each other passenger
     * takes the lowest free berth while the seats last (tatkal berths follow the general ones), then an RAC place
     * (general quota), then the next waiting-list number. After a cancellation it moves RAC and waiting list up.
     */
    static void allot(Store store, JSONObject ticket) throws JSONException {
        String trainNo = ticket.optString("trainNo"), doj = ticket.optString("doj"), travelClass = ticket.optString("class");
        String quota = ticket.optString("quota").isEmpty() ? "GN" : ticket.optString("quota").toUpperCase(Locale.ROOT);
        boolean tatkal = quota.equals("CK");
        int seats = store.seats(trainNo, travelClass, quota);
        JSONObject train = store.train(trainNo);
        JSONObject places = train == null ? null : train.getJSONObject("classes").optJSONObject(travelClass);
        int rac = places == null || tatkal ? 0 : places.optInt("rac");
        synchronized (store) {
            Set<Integer> taken = new HashSet<>();
            List<JSONObject> waiting = new ArrayList<>();
            int confirmed = 0;
            for (JSONObject passenger : store.passengers(trainNo, doj, travelClass, quota)) {
                if (!passenger.optString("currentStatus").equals("CNF")) {
                    waiting.add(passenger);
                    continue;
                }
                confirmed++;
                String coach = passenger.optString("coach").replaceAll("\\D", "");
                if (!coach.isEmpty() && passenger.optInt("seat") > 0) {
                    taken.add((Integer.parseInt(coach) - 1) * BERTHS_PER_COACH + passenger.optInt("seat") - 1);
                }
            }
            int berth = tatkal ? store.seats(trainNo, travelClass, "GN") : 0, racNumber = 0, waitingNumber = 0;
            for (JSONObject passenger : waiting) {
                if (confirmed < seats) {
                    while (taken.contains(berth)) berth++;
                    confirmed++;
                    passenger.put("currentStatus", "CNF").put("coach", coachPrefix(travelClass) + (berth / BERTHS_PER_COACH + 1))
                            .put("seat", String.valueOf(berth % BERTHS_PER_COACH + 1)).put("berth", BERTH_TYPES[berth % BERTH_TYPES.length]);
                    berth++;
                } else {
                    passenger.put("currentStatus", ++racNumber <= rac ? "RAC " + racNumber : quota + "WL " + ++waitingNumber)
                            .put("coach", "").put("seat", "").put("berth", "");
                }
            }
        }
    }

    /** The coach letter(s) of a class: S for sleeper, B for 3A, A for 2A, H for 1A, C for chair car, D for 2S. */
    static String coachPrefix(String travelClass) {
        switch (travelClass.toUpperCase(Locale.ROOT)) {
            case "SL": return "S";
            case "3A": case "3E": return "B";
            case "2A": return "A";
            case "1A": return "H";
            case "CC": case "EC": return "C";
            case "2S": return "D";
            default: return travelClass.toUpperCase(Locale.ROOT);
        }
    }

    /** The ticket as the app reads it after paying (PrsReservOutput). */
    static JSONObject reservation(JSONObject ticket) throws JSONException {
        String doj = ticket.optString("doj");
        return new JSONObject()
                .put("arrival", ticket.optString("arrivalDate", doj) + " " + ticket.optString("arrivalTime"))
                .put("departure", doj + " " + ticket.optString("departureTime"))
                .put("boardingStn", ticket.optString("boardingStn"))
                .put("pnrNumber", ticket.getString("pnrNumber"))
                .put("quota", ticket.optString("quota"))
                .put("ticketNumber", ticket.getString("ticketNumber"))
                .put("destination", ticket.optString("destination"))
                .put("trainName", ticket.optString("trainName"))
                .put("ticketFare", ticket.optString("ticketFare"))
                .put("class", ticket.optString("class"))
                .put("trainNo", ticket.optString("trainNo"))
                .put("ServiceCharge", ticket.optString("serviceCharge"))
                .put("PassengerDetail", ticket.getJSONArray("PassengerDetail"));
    }

    /** The fare plus the service charge of a ticket. */
    static double total(JSONObject ticket) {
        return number(ticket.optString("ticketFare")) + number(ticket.optString("serviceCharge"));
    }

    /** The amount a caller sends for the ticket: its fare, or its fare with the service charge. */
    static boolean amountMatches(JSONObject ticket, String amount) {
        double sent = number(amount);
        return Math.abs(sent - number(ticket.optString("ticketFare"))) < 0.005
                || Math.abs(sent - total(ticket)) < 0.005 || Math.abs(sent - number(ticket.optString("totalFare"))) < 0.005;
    }

    /** The leading number of a text ("1250.0.0" as the bank link writes a fare of "1250.0" is 1250.0); 0 if none. */
    static double number(String text) {
        if (text == null) return 0;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*\\d+(\\.\\d+)?").matcher(text);
        return m.find() ? Double.parseDouble(m.group().trim()) : 0;
    }

    /** Sends a new six-digit OTP for the ticket's payment to the phone (kept in sentOtps). */
    static void sendOtp(String ticketNumber, String phone) {
        String otp = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        sentOtps.put(ticketNumber, otp);
        StubServer.LOG.info("OTP for " + phone + ": " + otp);
    }

    static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
