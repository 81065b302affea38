/*
 * Stand-in for the app's server (not the real service): preparing a ticket. PREPARE_E_TICKET checks the operator
 * account, the user, the train, the stations, the date and the passengers, computes the fare from railway.json and
 * keeps the ticket in Store.pendingTickets until it is paid (PaymentOperations); infants, who get no berth, are
 * listed apart under "infants".
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The fare of a passenger is the adult fare of the class (SearchOperations.fare, tatkal included). Senior citizens
 * of the general quota get 40% (men, SRCTZN) or 50% (women, SRCTNW) of the base fare off; a child of 5 to 11
 * without a berth (lccp_childflag "N") pays half; a bedroll costs 25 where the train carries them; infants travel
 * free. The service charge is 40 per ticket in AC classes and 20 otherwise. Wallets take tickets up to 10000.
 */
public final class BookingOperations {
    static final String OPERATOR_ACCOUNT = "RAILTIX";
    static final String OPERATOR_PASSWORD = "railtix-operator";
    static final int WALLET_LIMIT = 10000;
    static final DateTimeFormatter DOJ = SearchOperations.DOJ;
    private static final AtomicLong NEXT_TICKET = new AtomicLong(6100000001L);

    private BookingOperations() {
    }

    public static void register(Map<String, Operation> ops) {
        ops.put("PREPARE_E_TICKET", BookingOperations::prepareTicket);
    }

    /** PREPARE_E_TICKET: ePrepareInput -> ePrepareOutput, the fare and the pending ticket. */
    static String prepareTicket(Element request, Store store) throws Exception {
        if (!OPERATOR_ACCOUNT.equals(Store.attr(request, "accountNumber"))
                || !OPERATOR_PASSWORD.equals(Store.attr(request, "accountPassword"))) {
            return Store.error("Invalid operator account.");
        }
        JSONObject user;
        synchronized (store) {
            user = store.users.get(Store.attr(request, "username").toLowerCase(Locale.ROOT));
        }
        if (user == null || !user.optString("id").equals(Store.attr(request, "b2cEndUser"))) {
            return Store.error("Your session has expired. Please login again.");
        }
        JSONObject train = store.train(Store.attr(request, "lccp_trnnum"));
        if (train == null) return Store.error("Train " + Store.attr(request, "lccp_trnnum") + " does not exist.");
        JSONArray stops = train.getJSONArray("stops");
        int from = SearchOperations.stop(train, Store.attr(request, "lccp_srcstn"));
        int to = SearchOperations.stop(train, Store.attr(request, "lccp_dstnstn"));
        String boardingCode = Store.attr(request, "lccp_brdpt").isEmpty() ? Store.attr(request, "lccp_srcstn") : Store.attr(request, "lccp_brdpt");
        int boarding = SearchOperations.stop(train, boardingCode);
        if (from < 0 || to <= from) return Store.error("The train does not run between these stations.");
        if (boarding < from || boarding >= to) return Store.error("Invalid boarding station.");
        String travelClass = Store.attr(request, "lccp_cls");
        JSONObject rates = store.railway().getJSONObject("classes").optJSONObject(travelClass);
        if (!train.getJSONObject("classes").has(travelClass) || rates == null) {
            return Store.error("Class " + travelClass + " is not available in this train.");
        }
        LocalDate doj;
        try {
            doj = LocalDate.of(Integer.parseInt(Store.attr(request, "lccp_year")), Integer.parseInt(Store.attr(request, "lccp_month")),
                    Integer.parseInt(Store.attr(request, "lccp_day")));
        } catch (NumberFormatException | DateTimeException e) {
            return Store.error("Invalid journey date.");
        }
        JSONObject source = stops.getJSONObject(from);
        LocalDate start = doj.minusDays(source.getInt("day") - 1);
        if (!SearchOperations.runsOn(train, start)) return Store.error("The train does not run on " + DOJ.format(doj) + ".");
        String quota = Store.attr(request, "lccp_qta").isEmpty() ? "GN" : Store.attr(request, "lccp_qta");
        boolean tatkal = quota.equalsIgnoreCase("CK");
        String availability;
        synchronized (store) {
            availability = SearchOperations.status(store, train, doj, travelClass, quota, LocalDate.now());
        }
        if (availability.equals("DEPARTED") || availability.equals("NOT AVAILABLE") || availability.startsWith("REGRET")) {
            return Store.error("Booking not allowed: " + availability + ".");
        }
        JSONObject destination = stops.getJSONObject(to);
        JSONObject adultFare = SearchOperations.fare(store, new JSONObject().put("train", train).put("class", travelClass)
                .put("quota", quota).put("distance", destination.getInt("distance") - source.getInt("distance")));
        int base = Integer.parseInt(adultFare.getString("baseFare"));
        int net = Integer.parseInt(adultFare.getString("netAmount"));
        boolean bedrolls = contains(train.optJSONArray("bedRoll"), travelClass);

        JSONArray passengers = new JSONArray();
        int fare = 0, adults = 0;
        for (int i = 1; i <= 6; i++) {
            String name = Store.attr(request, "lccp_psgnname" + i).trim();
            if (name.isEmpty()) continue;
            int age = number(Store.attr(request, "lccp_psgnage" + i));
            String sex = Store.attr(request, "lccp_psgnsex" + i);
            String conc = Store.attr(request, "lccp_psgnconc" + i);
            if (!name.matches("[A-Za-z ]{3,16}") || age < 5 || age > 125) {
                return Store.error("Passenger " + i + ": invalid name or age.");
            }
            if (!Store.attr(request, "nationality" + i).equalsIgnoreCase("IN") && !tatkal
                    && Store.attr(request, "idCardNumber" + i).trim().isEmpty()) {
                return Store.error("Passenger " + i + ": a passport number is required for foreign nationals.");
            }
            int passengerFare = net;
            if (conc.equals("SRCTZN") || conc.equals("SRCTNW")) {
                boolean senior = conc.equals("SRCTZN") ? sex.equals("m") && age >= 60 : sex.equals("f") && age >= 58;
                if (!senior || tatkal) return Store.error("Passenger " + i + ": senior citizen concession not allowed.");
                passengerFare -= (int) Math.round(base * (conc.equals("SRCTZN") ? 0.4 : 0.5));
            }
            if (age <= 11 && Store.attr(request, "lccp_childflag" + i).equals("N")) passengerFare = (passengerFare + 1) / 2;
            if (bedrolls && Store.attr(request, "lccp_psgnbedroll" + i).equals("Y")) passengerFare += 25;
            fare += passengerFare;
            adults++;
            passengers.put(new JSONObject().put("name", name).put("age", String.valueOf(age)).put("sex", sex.toUpperCase(Locale.ROOT))
                    .put("berth", Store.attr(request, "lccp_psgnberthpref" + i)).put("food", Store.attr(request, "lccp_psgnfoodpref" + i))
                    .put("concession", conc).put("fare", String.valueOf(passengerFare)));
        }
        JSONArray infants = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            String name = Store.attr(request, "lccp_chpsgnname" + i).trim();
            if (name.isEmpty()) continue;
            int age = number(Store.attr(request, "lccp_chpsgnage" + i));
            if (age < 0 || age > 4) return Store.error("Infant " + i + ": age must be below 5.");
            infants.put(new JSONObject().put("name", name).put("age", String.valueOf(age))
                    .put("sex", Store.attr(request, "lccp_chpsgnsex" + i).toUpperCase(Locale.ROOT)));
        }
        if (adults == 0) return Store.error("Please add at least one passenger above 4 years of age.");
        if (adults > (tatkal ? 4 : 6)) return Store.error("At most " + (tatkal ? 4 : 6) + " passengers can book in this quota.");

        int serviceCharge = rates.optBoolean("ac") ? 40 : 20;
        String ticketNumber = String.valueOf(NEXT_TICKET.getAndIncrement());
        JSONObject ticket = new JSONObject().put("ticketNumber", ticketNumber)
                .put("operatorTxnID", Store.attr(request, "OperatorTxnID")).put("userId", user.optString("id"))
                .put("trainNo", train.getString("trainNo")).put("trainName", train.getString("trainName"))
                .put("boardingStn", boardingCode.toUpperCase(Locale.ROOT)).put("from", source.getString("stnCode"))
                .put("destination", destination.getString("stnCode")).put("doj", DOJ.format(doj))
                .put("departureTime", source.getString("depTime")).put("arrivalTime", destination.getString("arrTime"))
                .put("arrivalDate", DOJ.format(doj.plusDays(destination.getInt("day") - source.getInt("day"))))
                .put("class", travelClass).put("quota", quota.toUpperCase(Locale.ROOT))
                .put("ticketFare", String.valueOf(fare)).put("serviceCharge", String.valueOf(serviceCharge))
                .put("totalFare", String.valueOf(fare + serviceCharge)).put("passengers", passengers).put("infants", infants);
        synchronized (store) {
            store.pendingTickets.put(ticketNumber, ticket);
        }
        String wallet = fare + serviceCharge <= WALLET_LIMIT ? "true" : "false";
        JSONObject out = new JSONObject().put("totalFare", String.valueOf(fare + serviceCharge)).put("arpDays", "120")
                .put("availabilityDetails", availability).put("ticketFare", String.valueOf(fare))
                .put("operatorTxnID", Store.attr(request, "OperatorTxnID")).put("ticketNumber", ticketNumber)
                .put("serviceCharge", String.valueOf(serviceCharge)).put("InsuranceFlag", "true")
                .put("insuranceAmount", String.valueOf(adults))
                .put("MobikWik", wallet).put("SbiBuddy", wallet).put("ZipCash", wallet)
                .put("PayuMoney", "true").put("Paytm", "true").put("OTHERPAYMENTS", "true");
        if (train.optString("busFlag").equals("S")) {
            out.put("fareDesc", "Suvidha train: " + adults + " passenger(s) at the current fare of Rs " + fare + ".");
        }
        return Store.reply("ePrepareOutput", out);
    }

    static boolean contains(JSONArray values, String value) throws JSONException {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (values.getString(i).equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
