/*
 * Stand-in for the app's server (not the real service): what the server keeps while it runs.
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

import java.util.LinkedHashMap;
import java.util.Map;

/** The server's data: registered users by user id (each a JSON object of its registration fields). */
public class Store {
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /**
     * Tickets that PREPARE_E_TICKET prepared and nobody paid yet, by ticketNumber (the app's transaction id):
     * {ticketNumber, operatorTxnID, userId, trainNo, trainName, boardingStn, from, destination, doj (dd-MMM-yyyy),
     * departureTime, arrivalTime (HH:mm), class, quota, ticketFare, serviceCharge, totalFare,
     * passengers [{name, age, sex, berth (preference)}]}.
     */
    public final Map<String, JSONObject> pendingTickets = new LinkedHashMap<>();
    /**
     * Paid tickets, by ticketNumber: the pending ticket plus pnrNumber, bookedDate (MM/dd/yyyy hh:mm:ss a),
     * paymentGateWayName and PassengerDetail [{name, age, sex, coach, seat, berth, currentStatus}].
     */
    public final Map<String, JSONObject> bookings = new LinkedHashMap<>();

    /** The reply for a failed request: {"Error":{"errorDescription":"..."}}. */
    public static String error(String description) {
        try {
            return new JSONObject().put("Error", new JSONObject().put("errorDescription", description)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {"name": body} as text. */
    public static String reply(String name, JSONObject body) throws JSONException {
        return new JSONObject().put(name, body).toString();
    }

    /** The logged-in user that the request names by userId/userid and password, or null. */
    public JSONObject authenticate(Element request) {
        String id = attr(request, "userId");
        if (id.isEmpty()) id = attr(request, "userid");
        JSONObject user = users.get(id.toLowerCase());
        return user != null && user.optString("password").equals(attr(request, "password")) ? user : null;
    }

    /** An attribute of the request, "" when it is absent. */
    public static String attr(Element request, String name) {
        return request.getAttribute(name);
    }

    private JSONObject railway;

    /** The trains data file (railway.json beside this class): stations, classes and trains with stops and seats. */
    public synchronized JSONObject railway() {
        if (railway == null) {
            try (java.io.InputStream in = Store.class.getResourceAsStream("/stubserver/railway.json")) {
                railway = new JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            } catch (java.io.IOException | JSONException e) {
                throw new IllegalStateException("stubserver/railway.json", e);
            }
        }
        return railway;
    }

    /** The train of that number from railway.json, or null. */
    public JSONObject train(String trainNo) {
        org.json.JSONArray trains = railway().optJSONArray("trains");
        for (int i = 0; i < trains.length(); i++) {
            if (trains.optJSONObject(i).optString("trainNo").equals(trainNo)) return trains.optJSONObject(i);
        }
        return null;
    }

    /** The places of a class on one run under a quota: GN the general seats, CK the tatkal ones. */
    public int seats(String trainNo, String travelClass, String quota) {
        JSONObject train = train(trainNo);
        JSONObject places = train == null ? null : train.optJSONObject("classes").optJSONObject(travelClass);
        if (places == null) return 0;
        return places.optInt("CK".equalsIgnoreCase(quota) ? "tatkal" : "seats");
    }

    /** The passengers booked and not cancelled on a train's run (doj dd-MMM-yyyy) in a class and quota (none counts as GN). */
    public int booked(String trainNo, String doj, String travelClass, String quota) {
        return passengers(trainNo, doj, travelClass, quota).size();
    }

    /** Those passengers, in booking order. */
    public java.util.List<JSONObject> passengers(String trainNo, String doj, String travelClass, String quota) {
        java.util.List<JSONObject> run = new java.util.ArrayList<>();
        for (JSONObject booking : bookings.values()) {
            String bookedQuota = booking.optString("quota").isEmpty() ? "GN" : booking.optString("quota");
            if (!booking.optString("trainNo").equals(trainNo) || !booking.optString("doj").equalsIgnoreCase(doj)
                    || !booking.optString("class").equalsIgnoreCase(travelClass) || !bookedQuota.equalsIgnoreCase(quota)) continue;
            org.json.JSONArray passengers = booking.optJSONArray("PassengerDetail");
            for (int i = 0; passengers != null && i < passengers.length(); i++) {
                if (!MyBookingOperations.CANCELLED.equals(passengers.optJSONObject(i).optString("currentStatus"))) run.add(passengers.optJSONObject(i));
            }
        }
        return run;
    }
}
