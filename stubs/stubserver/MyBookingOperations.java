/*
 * Stand-in for the app's server (not the real service): the operations behind my bookings, PNR status,
 * cancelling, the booked e-ticket, the PNR cards and TDRs. They answer from the paid bookings in Store
 * and keep what they change (cancelled passengers, refunds, filed TDRs) in those bookings.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The booking-history, PNR, cancel and TDR operations. */
final class MyBookingOperations {
    static final String CHART_PREPARED = "CHART PREPARED";
    static final String CHART_NOT_PREPARED = "CHART NOT PREPARED";
    static final String CANCELLED = "Can/Mod";
    /** The errorDescription of a cancel refused after charting (the app's FILE_TDR_REMOTE_CHART text). */
    static final String REMOTE_CHART = "Chart prepared at remote location. Please file TDR.";
    static final long HOUR = 3600_000L;

    private MyBookingOperations() {
    }

    static void register(Map<String, Operation> ops) {
        ops.put("BOOKING_HISTORY", (request, store) -> history(request, store, false, false, false));
        ops.put("GET_CANCEL_DETAILS", (request, store) -> history(request, store, true, false, false));
        ops.put("PNR_NOTIFICATION", (request, store) -> history(request, store, true, true, false));
        ops.put("FILE_TDR_TICKET_HISTORY", (request, store) -> history(request, store, false, false, true));
        ops.put("GET_MYBOOKINGPNR", (request, store) -> {
            JSONObject booking = byPnr(store, Store.attr(request, "lccp_pnrno1") + Store.attr(request, "lccp_pnrno2"));
            return booking == null ? Store.error("PNR not found.") : Store.reply("PrsPnrOutput", pnrOutput(booking));
        });
        ops.put("CANCEL_ETICKET", MyBookingOperations::cancel);
        ops.put("GET_PNR_DETAIL_ERS", (request, store) -> {
            JSONObject booking = owned(store, request, Store.attr(request, "transactionId"));
            return booking == null ? Store.error("No ticket found for this transaction.")
                    : Store.reply("PrsReservOutput", PaymentOperations.reservation(booking));
        });
        ops.put("fileTDR", (request, store) -> {
            JSONObject booking = tdrBooking(store, request);
            String refusal = tdrRefusal(booking);
            return refusal != null ? refusal : Store.reply("PrsPnrOutput", pnrOutput(booking));
        });
        ops.put("submitTDR", MyBookingOperations::submitTdr);
    }

    /**
     * The user's bookings as IrctcBookingHistoryOutput: all, or only those still to travel and not wholly
     * cancelled; with the train number (PNR cards), or with the TDR flag and class.
     */
    static String history(Element request, Store store, boolean upcoming, boolean trainNumber, boolean tdr) throws JSONException {
        JSONObject user = store.authenticate(request);
        if (user == null) return Store.error("Invalid user id or password.");
        JSONArray tickets = new JSONArray();
        for (JSONObject booking : bookingsOf(store, user)) {
            if (upcoming && (journeyDate(booking).getTime() < System.currentTimeMillis() || status(booking).equals("Cancelled"))) continue;
            JSONObject ticket = new JSONObject()
                    .put("boardingDate", booking.getString("doj"))
                    .put("departureTime", booking.getString("departureTime"))
                    .put("bookedDate", booking.getString("bookedDate"))
                    .put("msFlag", "N")
                    .put("resStatus", status(booking))
                    .put("toStation", booking.getString("destination"))
                    .put("ticketNumber", booking.getString("ticketNumber"))
                    .put("PNR", booking.getString("pnrNumber"))
                    .put("arrivalTime", booking.getString("arrivalTime"))
                    .put("trainName", booking.getString("trainName"))
                    .put("fromStation", booking.getString("boardingStn"))
                    .put("quotaCode", booking.getString("quota"));
            if (trainNumber) ticket.put("trainNumber", booking.getString("trainNo"));
            if (tdr) ticket.put("isTdrFiled", booking.optBoolean("tdrFiled") ? "Y" : "N").put("class", booking.getString("class"));
            tickets.put(ticket);
        }
        if (tickets.length() == 0) return Store.error("No bookings found.");
        return Store.reply("IrctcBookingHistoryOutput", new JSONObject().put("serverDetail", serverDetail()).put("Ticket", tickets));
    }

    /** The PNR enquiry answer: journey, charting, fare and each passenger's booking and current status. */
    static JSONObject pnrOutput(JSONObject booking) throws JSONException {
        Date doj = journeyDate(booking);
        JSONArray passengers = booking.getJSONArray("PassengerDetail");
        JSONArray detail = new JSONArray();
        for (int i = 0; i < passengers.length(); i++) {
            JSONObject p = passengers.getJSONObject(i);
            detail.put(new JSONObject()
                    .put("currentStatus", p.getString("currentStatus"))
                    .put("runningStatus", p.getString("currentStatus"))
                    .put("slno", String.valueOf(i + 1))
                    .put("berhtpreference", p.optString("berth"))
                    .put("idcardflag", "N")
                    .put("passengerName", p.getString("name"))
                    .put("passengerAge", p.getString("age"))
                    .put("foodpreference", "Blank")
                    .put("passengerSex", p.getString("sex")));
        }
        return new JSONObject()
                .put("to", booking.getString("destination"))
                .put("from", booking.getString("from"))
                .put("boardingPoint", booking.getString("boardingStn"))
                .put("trainNo", booking.getString("trainNo"))
                .put("reservationUpto", booking.getString("destination"))
                .put("noOfPassenger", String.valueOf(passengers.length()))
                .put("month", new SimpleDateFormat("MM", Locale.US).format(doj))
                .put("day", new SimpleDateFormat("dd", Locale.US).format(doj))
                .put("year", new SimpleDateFormat("yyyy", Locale.US).format(doj))
                .put("classCode", booking.getString("class"))
                .put("chartingStatus", chartPrepared(booking) ? CHART_PREPARED : CHART_NOT_PREPARED)
                .put("trainName", booking.getString("trainName"))
                .put("delayTime", "0")
                .put("depSrcTime", booking.getString("departureTime"))
                .put("bookingFare", String.valueOf(Math.round(PaymentOperations.total(booking))))
                .put("serverDetail", serverDetail())
                .put("PassengerDetail", detail);
    }

    /**
     * Cancels the passengers marked 'Y' in cancelString. Each gets back its share of the fare less the
     * charge the app's rules name: none back for a confirmed or RAC berth within 4 hours of departure or on
     * a tatkal quota (CK, PT), none for RAC or waitlist within 30 minutes; otherwise a confirmed berth loses
     * a quarter of its fare (at least 60) and RAC or waitlist a clerkage of 60. After charting a confirmed
     * or RAC passenger can't be cancelled online: the answer asks for a TDR. Before charting, the places freed
     * go to the RAC and waiting-list passengers of the run (PaymentOperations.allot).
     */
    static String cancel(Element request, Store store) throws JSONException {
        JSONObject user = store.authenticate(request);
        if (user == null) return Store.error("Invalid user id or password.");
        JSONObject booking = owned(store, request, Store.attr(request, "transactionNo"));
        if (booking == null) return Store.error("No ticket found for this transaction.");
        String marks = Store.attr(request, "cancelString");
        JSONArray passengers = booking.getJSONArray("PassengerDetail");
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < passengers.length() && i < marks.length(); i++) {
            if (marks.charAt(i) == 'Y' && !CANCELLED.equals(passengers.getJSONObject(i).getString("currentStatus"))) {
                selected.add(i);
            }
        }
        if (selected.isEmpty()) return Store.error("No passenger selected for cancellation.");
        long toDeparture = journeyDate(booking).getTime() - System.currentTimeMillis();
        if (toDeparture <= 0) return Store.error("Cancellation not allowed after departure of the train.");
        boolean tatkal = booking.getString("quota").matches("CK|PT");
        int share = whole(booking.getString("ticketFare")) / passengers.length();
        int collected = 0;
        int deducted = 0;
        for (int i : selected) {
            boolean berth = !isWaiting(passengers.getJSONObject(i).getString("currentStatus"));
            if (berth && chartPrepared(booking)) return Store.error(REMOTE_CHART);
            collected += share;
            deducted += cancellationCharge(share, passengers.getJSONObject(i).getString("currentStatus"), tatkal, toDeparture);
        }
        for (int i : selected) passengers.getJSONObject(i).put("currentStatus", CANCELLED);
        if (!chartPrepared(booking)) PaymentOperations.allot(store, booking);
        JSONArray detail = new JSONArray();
        for (int i = 0; i < passengers.length(); i++) {
            JSONObject p = passengers.getJSONObject(i);
            detail.put(new JSONObject().put("currentStatus", p.getString("currentStatus")).put("name", p.getString("name")));
        }
        booking.put("refunded", booking.optInt("refunded") + collected - deducted);
        return Store.reply("cancelOutput", new JSONObject()
                .put("PnrNo", booking.getString("pnrNumber"))
                .put("RefundedAmount", collected - deducted)
                .put("CashDeducted", deducted)
                .put("CancelledDate", new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US).format(new Date()))
                .put("ServiceTax", 0)
                .put("AmountCollected", collected)
                .put("PassengerDetail", detail));
    }

    /** What the passenger's share loses on cancellation, time to departure in milliseconds. */
    static int cancellationCharge(int share, String status, boolean tatkal, long toDeparture) {
        if (isWaiting(status)) {
            return toDeparture <= HOUR / 2 ? share : Math.min(share, 60);
        }
        if (tatkal || toDeparture <= 4 * HOUR) return share;
        return Math.min(share, Math.max(60, share / 4));
    }

    static boolean isWaiting(String status) {
        return status.contains("WL") || status.contains("W/L") || status.contains("RAC");
    }

    /** Files the TDR for the passengers numbered in passNos ("1_3"); the ticket then reads isTdrFiled Y. */
    static String submitTdr(Element request, Store store) throws JSONException {
        JSONObject booking = tdrBooking(store, request);
        String refusal = tdrRefusal(booking);
        if (refusal != null) return refusal;
        String reason = Store.attr(request, "reason");
        if (reason.isEmpty()) return Store.error("Please select reason.");
        int count = booking.getJSONArray("PassengerDetail").length();
        JSONArray numbers = new JSONArray();
        for (String n : Store.attr(request, "passNos").split("_")) {
            int number;
            try {
                number = Integer.parseInt(n.trim());
            } catch (NumberFormatException e) {
                return Store.error("Please select atleast one passenger.");
            }
            if (number < 1 || number > count) return Store.error("Please select atleast one passenger.");
            numbers.put(number);
        }
        booking.put("tdrFiled", true).put("tdr", new JSONObject().put("reason", reason).put("passengers", numbers)
                .put("filedDate", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date())));
        return Store.reply("SubmitTdrOutput", new JSONObject().put("message",
                "TDR filed successfully for PNR " + booking.getString("pnrNumber") + ". The refund will be credited to your account."));
    }

    /** The error reply when no TDR can be filed for the booking (none found, or one filed already), else null. */
    static String tdrRefusal(JSONObject booking) {
        if (booking == null) return Store.error("No ticket found for this PNR.");
        return booking.optBoolean("tdrFiled") ? Store.error("TDR is already filed for this PNR.") : null;
    }

    /** The logged-in user's booking named by pnrNo and transactionId, or null. */
    static JSONObject tdrBooking(Store store, Element request) throws JSONException {
        if (store.authenticate(request) == null) return null;
        JSONObject booking = owned(store, request, Store.attr(request, "transactionId"));
        return booking != null && booking.getString("pnrNumber").equals(Store.attr(request, "pnrNo")) ? booking : null;
    }

    /** The logged-in user's booking whose ticket number or PNR is the given one, or null. */
    static JSONObject owned(Store store, Element request, String number) throws JSONException {
        JSONObject user = store.authenticate(request);
        if (user == null) return null;
        for (JSONObject booking : bookingsOf(store, user)) {
            if (booking.getString("ticketNumber").equals(number) || booking.getString("pnrNumber").equals(number)) {
                return booking;
            }
        }
        return null;
    }

    static JSONObject byPnr(Store store, String pnr) throws JSONException {
        for (JSONObject booking : store.bookings.values()) {
            if (booking.getString("pnrNumber").equals(pnr)) return booking;
        }
        return null;
    }

    static List<JSONObject> bookingsOf(Store store, JSONObject user) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject booking : store.bookings.values()) {
            String owner = booking.optString("userId");
            if (owner.equalsIgnoreCase(user.optString("userName")) || owner.equals(user.optString("id"))) mine.add(booking);
        }
        return mine;
    }

    /** Booked, Partially Cancelled or Cancelled, from the passengers' statuses. */
    static String status(JSONObject booking) throws JSONException {
        JSONArray passengers = booking.getJSONArray("PassengerDetail");
        int cancelled = 0;
        for (int i = 0; i < passengers.length(); i++) {
            if (CANCELLED.equals(passengers.getJSONObject(i).getString("currentStatus"))) cancelled++;
        }
        return cancelled == 0 ? "Booked" : cancelled == passengers.length() ? "Cancelled" : "Partially Cancelled";
    }

    /** The chart is prepared three hours before the train leaves the boarding station. */
    static boolean chartPrepared(JSONObject booking) throws JSONException {
        return System.currentTimeMillis() >= journeyDate(booking).getTime() - 3 * HOUR;
    }

    /** Departure from the boarding station: doj (dd-MMM-yyyy) at departureTime (HH:mm). */
    static Date journeyDate(JSONObject booking) throws JSONException {
        try {
            return new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US)
                    .parse(booking.getString("doj") + " " + booking.getString("departureTime"));
        } catch (ParseException e) {
            throw new JSONException("bad journey date " + booking.getString("doj"));
        }
    }

    static JSONObject serverDetail() throws JSONException {
        return new JSONObject().put("respTime", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date()));
    }

    static int whole(String amount) {
        return (int) Math.round(Double.parseDouble(amount));
    }
}
