/*
 * Stand-in for the app's server (not the real service): the train search operations. They answer from the
 * trains data file railway.json (stations, trains, stops, run days, classes, seats, fare rates) and, for
 * availability, from the places that the bookings in Store already hold.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** GET_TRAIN_ROUTE (trains between two stations on a date), AVAILABILITY, GET_FARE_DETAILS and GET_ROUTE_DETAILS. */
final class SearchOperations {
    /** How many days ahead a journey may be booked, and how many run dates an availability answer lists. */
    static final int BOOKING_DAYS = 124;
    static final int STATUS_DATES = 6;
    static final DateTimeFormatter DOJ = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);

    private SearchOperations() {
    }

    static void register(Map<String, Operation> ops) {
        ops.put("GET_TRAIN_ROUTE", SearchOperations::trainsOnRoute);
        ops.put("AVAILABILITY", SearchOperations::availability);
        ops.put("GET_FARE_DETAILS", SearchOperations::fareDetails);
        ops.put("GET_ROUTE_DETAILS", SearchOperations::route);
    }

    /**
     * PrsTrainsOnRouteInput: the trains that stop at the source and later at the destination, or at another station of
     * their cities, and leave that day, in departure-time order; each names the stations it serves as its source and destination.
     */
    static String trainsOnRoute(Element request, Store store) throws JSONException {
        String from = Store.attr(request, "lccp_srcstn_code").trim().toUpperCase(Locale.ROOT);
        String to = Store.attr(request, "lccp_dstnstn_code").trim().toUpperCase(Locale.ROOT);
        LocalDate date = date(request, "lccp_day", "lccp_month", "lccp_year");
        if (date == null) return Store.error("Invalid journey date.");
        JSONObject stations = store.railway().getJSONObject("stations");
        JSONArray trains = store.railway().getJSONArray("trains");
        List<JSONObject> found = new ArrayList<>();
        boolean connected = false;
        for (int i = 0; i < trains.length(); i++) {
            JSONObject train = trains.getJSONObject(i);
            int src = stop(train, city(store, from)), dst = stop(train, city(store, to));
            if (src < 0 || dst <= src) continue;
            connected = true;
            JSONObject srcStop = train.getJSONArray("stops").getJSONObject(src);
            JSONObject dstStop = train.getJSONArray("stops").getJSONObject(dst);
            String srcCode = srcStop.getString("stnCode"), dstCode = dstStop.getString("stnCode");
            LocalDate start = date.minusDays(srcStop.getInt("day") - 1);
            if (!runsOn(train, start)) continue;
            JSONObject origin = train.getJSONArray("stops").getJSONObject(0);
            JSONArray classes = new JSONArray();
            for (java.util.Iterator<String> code = train.getJSONObject("classes").keys(); code.hasNext(); ) classes.put(new JSONObject().put("classCode", code.next()));
            JSONObject out = new JSONObject()
                    .put("tempTrn", train.getString("trainNo")).put("trainNo", train.getString("trainNo"))
                    .put("trainName", train.getString("trainName"))
                    .put("sourceStnCode", srcCode).put("sourceStnName", stations.optString(srcCode))
                    .put("destStnCode", dstCode).put("destStnName", stations.optString(dstCode))
                    .put("depTimeSrc", srcStop.getString("depTime")).put("arrTimeDest", dstStop.getString("arrTime"))
                    .put("trainType", train.getString("trainType")).put("foodChoiceFlag", train.getString("foodChoiceFlag"))
                    .put("daysOfRun", train.getString("days"))
                    .put("originStnCode", origin.getString("stnCode"))
                    .put("originStnName", stations.optString(origin.getString("stnCode")))
                    .put("notStrTrn", src == 0 ? "N" : "Y")
                    .put("startDate", start.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))
                    .put("yatraFlag", train.getString("yatraFlag")).put("busFlag", train.getString("busFlag"));
            putList(out, "TrainClass", classes);
            putList(out, "BedRoll", codes(train.getJSONArray("bedRoll")));
            putList(out, "DynamicFareTrain", codes(train.getJSONArray("dynamicFare")));
            found.add(out);
        }
        if (!connected) return Store.error("NO DIRECT TRAINS AVAILABLE BETWEEN " + from + " AND " + to + ".");
        if (found.isEmpty()) return Store.error("NO TRAINS RUN BETWEEN " + from + " AND " + to + " ON " + date.format(DOJ).toUpperCase(Locale.ROOT) + ".");
        JSONObject list = new JSONObject();
        found.sort(Comparator.comparing(train -> train.optString("depTimeSrc")));
        putList(list, "TrainsList", new JSONArray(found));
        return Store.reply("PrsListTrainsOutput", list);
    }

    /**
     * FareAndAccomInput: the class's fare and its status on the next run dates from the journey date: places
     * left ("AVAILABLE-0012"), then RAC ("RAC3/RAC3"), then the waiting list ("GNWL5/WL5", "CKWL2/WL2"),
     * "REGRET/WL" once the waiting list is as long as the seats; a past date has "DEPARTED".
     */
    static String availability(Element request, Store store) throws JSONException {
        JSONObject trip = trip(request, store);
        if (trip.has("Error")) return trip.toString();
        JSONObject train = trip.getJSONObject("train");
        String travelClass = trip.getString("class"), quota = trip.getString("quota");
        JSONArray status = new JSONArray();
        LocalDate today = LocalDate.now(), date = trip.has("date") ? (LocalDate) trip.get("date") : today;
        int srcDay = train.getJSONArray("stops").getJSONObject(stop(train, trip.getString("from"))).getInt("day");
        for (int d = 0; status.length() < STATUS_DATES && !date.plusDays(d).isAfter(today.plusDays(BOOKING_DAYS)); d++) {
            LocalDate day = date.plusDays(d);
            if (!runsOn(train, day.minusDays(srcDay - 1))) continue;
            status.put(new JSONObject().put("status", status(store, train, day, travelClass, quota, today))
                    .put("day", String.valueOf(day.getDayOfMonth())).put("month", String.valueOf(day.getMonthValue()))
                    .put("year", String.valueOf(day.getYear())));
        }
        if (status.length() == 0) return Store.error("TRAIN DOES NOT RUN IN THE ADVANCE RESERVATION PERIOD.");
        JSONObject out = new JSONObject().put("FareDetail", fare(store, trip));
        putList(out, "AccomodationStatus", status);
        return Store.reply("PrsFareAccomOutput", out);
    }

    static String status(Store store, JSONObject train, LocalDate day, String travelClass, String quota, LocalDate today) throws JSONException {
        if (day.isBefore(today)) return "DEPARTED";
        String trainNo = train.getString("trainNo");
        int seats = store.seats(trainNo, travelClass, quota);
        if (seats == 0) return "NOT AVAILABLE";
        int booked = store.booked(trainNo, day.format(DOJ), travelClass, quota);
        if (booked < seats) return String.format(Locale.ROOT, "AVAILABLE-%04d", seats - booked);
        int rac = "CK".equalsIgnoreCase(quota) ? 0 : train.getJSONObject("classes").getJSONObject(travelClass).optInt("rac");
        if (booked < seats + rac) return "RAC" + (booked - seats + 1) + "/RAC" + (booked - seats + 1);
        int waiting = booked - seats - rac + 1;
        if (waiting > seats) return "REGRET/WL";
        return quota.toUpperCase(Locale.ROOT) + "WL" + waiting + "/WL" + waiting;
    }

    /** FareInput: the fare breakup of a class between two stations. */
    static String fareDetails(Element request, Store store) throws JSONException {
        JSONObject trip = trip(request, store);
        if (trip.has("Error")) return trip.toString();
        return Store.reply("PrsFareOutput", new JSONObject().put("FareDetail", fare(store, trip)));
    }

    /**
     * The fare of one adult: the distance times the class's rate (30 % more under tatkal), the reservation
     * charge, the superfast charge of a superfast train, the train's catering, and 4.5 % service tax on AC classes.
     */
    static JSONObject fare(Store store, JSONObject trip) throws JSONException {
        JSONObject train = trip.getJSONObject("train");
        JSONObject rates = store.railway().getJSONObject("classes").getJSONObject(trip.getString("class"));
        int distance = trip.getInt("distance");
        long base = Math.round(distance * rates.getDouble("rate"));
        if ("CK".equalsIgnoreCase(trip.getString("quota"))) base += Math.round(base * 0.3);
        int reservation = rates.getInt("reservation");
        int superfast = train.optBoolean("superfast") ? rates.getInt("superfast") : 0;
        int catering = train.optInt("catering");
        long tax = rates.getBoolean("ac") ? Math.round((base + reservation + superfast) * 0.045) : 0;
        return new JSONObject().put("baseFare", String.valueOf(base)).put("reservCharge", String.valueOf(reservation))
                .put("superfastCharge", String.valueOf(superfast)).put("ServiceTax", String.valueOf(tax))
                .put("concAmount", "0").put("cateringCharges", String.valueOf(catering))
                .put("netAmount", String.valueOf(base + reservation + superfast + catering + tax));
    }

    /** RouteEnqInput: every stop of the train. */
    static String route(Element request, Store store) throws JSONException {
        JSONObject train = store.train(Store.attr(request, "lccp_trn_no").trim());
        if (train == null) return Store.error("Invalid train number.");
        JSONObject stations = store.railway().getJSONObject("stations");
        JSONArray stops = train.getJSONArray("stops"), list = new JSONArray();
        for (int i = 0; i < stops.length(); i++) {
            JSONObject stop = stops.getJSONObject(i);
            list.put(new JSONObject().put("stnCode", stop.getString("stnCode"))
                    .put("stnName", stations.optString(stop.getString("stnCode"))).put("arrTime", stop.getString("arrTime"))
                    .put("depTime", stop.getString("depTime")).put("day", String.valueOf(stop.getInt("day")))
                    .put("distance", String.valueOf(stop.getInt("distance")))
                    .put("remarks", stop.optString("remarks", i == 0 ? "Source" : i == stops.length() - 1 ? "Destination" : "-")));
        }
        JSONObject out = new JSONObject();
        putList(out, "RouteEnquiryList", list);
        return Store.reply("PrsRouteEnqOutput", out);
    }

    /** The train, stations, class, quota, distance and date of an availability or fare request, or an Error reply. */
    static JSONObject trip(Element request, Store store) throws JSONException {
        JSONObject train = store.train(Store.attr(request, "lccp_trnno").trim());
        if (train == null) return new JSONObject(Store.error("Invalid train number."));
        String from = Store.attr(request, "lccp_srccode").trim(), to = Store.attr(request, "lccp_dstncode").trim();
        int src = stop(train, from), dst = stop(train, to);
        if (src < 0 || dst <= src) return new JSONObject(Store.error("Train " + train.getString("trainNo") + " does not run from " + from + " to " + to + "."));
        String travelClass = Store.attr(request, "lccp_classopt").trim();
        if (!train.getJSONObject("classes").has(travelClass)) return new JSONObject(Store.error("Class " + travelClass + " is not available in this train."));
        String quota = Store.attr(request, "lccp_quota").trim().isEmpty() ? "GN" : Store.attr(request, "lccp_quota").trim();
        JSONArray stops = train.getJSONArray("stops");
        JSONObject trip = new JSONObject().put("train", train).put("from", from).put("class", travelClass).put("quota", quota)
                .put("distance", stops.getJSONObject(dst).getInt("distance") - stops.getJSONObject(src).getInt("distance"));
        LocalDate date = date(request, "lccp_day", "lccp_month", "lccp_year");
        if (date != null) trip.put("date", date);
        return trip;
    }

    /** The index of the train's stop at a station, or -1. */
    static int stop(JSONObject train, String station) throws JSONException {
        return stop(train, java.util.Collections.singletonList(station));
    }

    /** The index of the train's first stop at one of the stations, or -1; a station it passes or no longer stops at (remarks) is none. */
    static int stop(JSONObject train, java.util.List<String> stations) throws JSONException {
        JSONArray stops = train.getJSONArray("stops");
        for (int i = 0; i < stops.length(); i++) {
            if (stops.getJSONObject(i).has("remarks")) continue;
            for (String station : stations) {
                if (stops.getJSONObject(i).getString("stnCode").equalsIgnoreCase(station)) return i;
            }
        }
        return -1;
    }

    /** The station and the other stations of its city (railway.json "cities"). */
    static java.util.List<String> city(Store store, String station) throws JSONException {
        JSONObject cities = store.railway().getJSONObject("cities");
        for (java.util.Iterator<String> name = cities.keys(); name.hasNext(); ) {
            JSONArray codes = cities.getJSONArray(name.next());
            java.util.List<String> city = new java.util.ArrayList<>();
            for (int i = 0; i < codes.length(); i++) city.add(codes.getString(i));
            if (city.contains(station)) return city;
        }
        return java.util.Collections.singletonList(station);
    }

    /** Whether the train leaves its origin on that date ("days" holds Y or N for Monday to Sunday). */
    static boolean runsOn(JSONObject train, LocalDate start) throws JSONException {
        return train.getString("days").charAt(start.getDayOfWeek().getValue() - 1) == 'Y';
    }

    static LocalDate date(Element request, String day, String month, String year) {
        try {
            return LocalDate.of(Integer.parseInt(Store.attr(request, year).trim()), Integer.parseInt(Store.attr(request, month).trim()),
                    Integer.parseInt(Store.attr(request, day).trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JSONArray codes(JSONArray classCodes) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < classCodes.length(); i++) out.put(new JSONObject().put("classCode", classCodes.getString(i)));
        return out;
    }

    /** A list as the service sends it: a single object when it holds one entry, none when empty. */
    static void putList(JSONObject target, String name, JSONArray list) throws JSONException {
        if (list.length() == 1) target.put(name, list.get(0));
        else if (list.length() > 1) target.put(name, list);
    }
}
