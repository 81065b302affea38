/*
 * Stand-in for the payment servers of the bundled Paytm SDK screens (not the real service): bank
 * list, convenience-fee map, wallet OTP login and balance, saved cards and their BIN details, card
 * tokens, and the easypay error beacon. Payments are billing: nothing here marks one paid.
 */
package paytmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer;

/**
 * Plain HTTP on 127.0.0.1:{@value #PORT}; the SDK's settings (values/paytm_server.xml) point there.
 * Request bodies are forms, the JSON ones as JsonData={...}; replies are JSON.
 */
public class PaytmServer {
    public static final int PORT = 18090;
    /** Banks: code, name, top bank. */
    static final String[][] BANKS = {{"HDFC", "HDFC Bank", "top"}, {"ICIC", "ICICI Bank", "top"}, {"SBI", "State Bank of India", "top"},
            {"AXIS", "Axis Bank", ""}, {"KOTAK", "Kotak Mahindra Bank", ""}, {"PNB", "Punjab National Bank", ""}};
    /** Convenience fee in percent of the base amount, by way of paying. */
    static final Map<String, String> FEES = new LinkedHashMap<>();
    /** Wallet users: mobile, balance. */
    static final Map<String, String> WALLETS = new HashMap<>();
    /** Saved cards: id, owner's mobile, bank, last digits, brand. */
    static final String[][] SAVED_CARDS = {{"101", "9876543210", "HDFC Bank", "4242", "VISA"},
            {"102", "9876543210", "ICICI Bank", "5454", "MASTER"}};

    static {
        FEES.put("CC", "1.8");
        FEES.put("PPI", "0.5");
        FEES.put("NB-HDFC", "1.0");
        FEES.put("NB-ICIC", "1.2");
        FEES.put("NB-NA", "1.5");
        FEES.put("DEFAULTFEE", "2.0");
        WALLETS.put("9876543210", "40.00");
        WALLETS.put("9123456780", "0.00");
    }

    private static PaytmServer running;
    private final SecureRandom random = new SecureRandom();
    /** OTP state -> {mobile, otp, delivery}. */
    private final Map<String, String[]> pendingOtps = new HashMap<>();
    /** Session token -> mobile. */
    private final Map<String, String> sessions = new HashMap<>();
    /** Card token -> masked card. */
    private final Map<String, String> cardTokens = new HashMap<>();
    /** Error reports of the OTP assist, as their query strings. */
    private final List<String> errorReports = new ArrayList<>();

    /** Starts the server once in this process; null when another process already serves the port. */
    public static synchronized PaytmServer ensureStarted() throws IOException {
        if (running != null) return running;
        if (StubServer.served(PORT)) return null;
        PaytmServer server = new PaytmServer();
        StubServer.listen(PORT, "paytmserver", server::serve);
        running = server;
        return server;
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        Thread.currentThread().join();
    }

    /**
     * Asks the running stand-in (in whichever test sandbox or process started it) what it holds:
     * "otp?mobile=.." (the OTP its SMS or call carried), "delivery?mobile=.." (SMS or OBD),
     * "card?token=.." (the card kept under a token), "report" (the last error report's query).
     */
    public static String ask(String question) throws IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL("http://127.0.0.1:" + PORT + "/stub/" + question).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return StubServer.read(in);
        }
    }

    String inspect(String what, Map<String, String> query) {
        String found = "";
        for (String[] pending : pendingOtps.values()) {
            if (pending[0].equals(query.get("mobile"))) found = "otp".equals(what) ? pending[1] : pending[2];
        }
        if ("card".equals(what)) found = cardTokens.getOrDefault(query.get("token"), "");
        if ("report".equals(what)) found = errorReports.isEmpty() ? "" : errorReports.get(errorReports.size() - 1);
        return found;
    }

    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        try {
            String body = StubServer.read(exchange.getRequestBody());
            synchronized (this) {
                reply = answer(path, exchange.getRequestURI().getRawQuery(), body, exchange.getRequestHeaders().getFirst("ssotoken"));
            }
        } catch (Exception e) {
            reply = error(400, e.toString());
        }
        StubServer.send(exchange, reply.isEmpty() && !path.startsWith("/stub/") ? 404 : 200, "application/json; charset=utf-8", reply);
    }

    String answer(String path, String query, String body, String ssoToken) throws Exception {
        // Paths under /stub/ let tests read the OTPs, deliveries, card tokens and error reports
        // held here; the real payment service has no such paths.
        if (path.startsWith("/stub/")) return inspect(path.substring("/stub/".length()), form(query));
        Map<String, String> form = form(path.startsWith("/easypay") ? query : body);
        JsonObject json = form.containsKey("JsonData") ? JsonParser.parseString(form.get("JsonData")).getAsJsonObject() : new JsonObject();
        switch (path) {
            case "/oltp/HANDLER_INTERNAL/BANK_LIST":
                return bankList(form(query));
            case "/oltp/HANDLER_INTERNAL/GET_POST_CONVENIENCE_FEE_MAP":
                return feeMap(json);
            case "/oltp/HANDLER_INTERNAL/GENERATE_OTP":
                return generateOtp(json);
            case "/oltp/HANDLER_INTERNAL/VALIDATE_OTP":
                return validateOtp(json);
            case "/wallet-web/checkBalance":
                return balance(ssoToken);
            case "/oltp/HANDLER_INTERNAL/SAVED_CARD_LIST":
                return savedCards(ssoToken != null ? ssoToken : text(json, "SSO_TOKEN"));
            case "/oltp/HANDLER_INTERNAL/BIN_INFO":
                return binDetails(text(json, "SSO_TOKEN"), text(json, "SAVED_CARD_IDS"));
            case "/oltp/HANDLER_INTERNAL/CARD_TOKEN_GENERATOR":
                return cardToken(form);
            case "/easypay/error":
                errorReports.add(query);
                return "{}";
            default:
                return "";
        }
    }

    String bankList(Map<String, String> query) {
        if (isBlank(query.get("MID"))) return error(400, "MID is missing");
        JsonArray banks = new JsonArray();
        for (String[] bank : BANKS) {
            JsonObject item = new JsonObject();
            item.addProperty("code", bank[0]);
            item.addProperty("name", bank[1]);
            item.addProperty("top", !bank[2].isEmpty());
            item.addProperty("available", true);
            banks.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("BANK_LIST", banks);
        return reply.toString();
    }

    /** Each way's fee on the base amount, rounded half up to paise, and the amount with it. */
    String feeMap(JsonObject request) {
        if (isBlank(text(request, "MID"))) return error(400, "MID is missing");
        BigDecimal base = new BigDecimal(text(request, "BASE_AMOUNT"));
        JsonObject reply = new JsonObject();
        for (Map.Entry<String, String> fee : FEES.entrySet()) {
            BigDecimal charge = base.multiply(new BigDecimal(fee.getValue())).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            JsonObject item = new JsonObject();
            item.addProperty("baseAmount", base.toPlainString());
            item.addProperty("fee", charge.toPlainString());
            item.addProperty("txnAmount", base.add(charge).setScale(2, RoundingMode.HALF_UP).toPlainString());
            item.addProperty("text", fee.getValue() + "% convenience fee");
            reply.add(fee.getKey(), item);
        }
        return reply.toString();
    }

    String generateOtp(JsonObject request) {
        String mobile = text(request, "MOBILE_NO");
        String delivery = text(request, "OTP_DELIVERY_METHOD");
        JsonObject reply = new JsonObject();
        if (!WALLETS.containsKey(mobile)) {
            reply.addProperty("status", "FAILURE");
            reply.addProperty("message", "No wallet is registered with this number.");
            return reply.toString();
        }
        pendingOtps.values().removeIf(pending -> pending[0].equals(mobile)); // a new OTP replaces the last one
        String state = UUID.randomUUID().toString();
        String otp = String.format("%06d", random.nextInt(1000000));
        pendingOtps.put(state, new String[] {mobile, otp, delivery});
        // The OTP is only written to the log and no SMS or call is made, unlike the real service,
        // so a test reads it through ask("otp?mobile=..").
        java.util.logging.Logger.getLogger("stubserver").info(("OBD".equals(delivery) ? "Call to " : "SMS to ") + mobile + ": OTP " + otp);
        reply.addProperty("status", "SUCCESS");
        reply.addProperty("state", state);
        reply.addProperty("message", "OBD".equals(delivery) ? "You will get a call with the OTP." : "The OTP was sent by SMS.");
        return reply.toString();
    }

    String validateOtp(JsonObject request) {
        String[] pending = pendingOtps.get(text(request, "STATE"));
        JsonObject reply = new JsonObject();
        if (pending == null || !pending[0].equals(text(request, "MOBILE_NO")) || !pending[1].equals(text(request, "OTP"))) {
            reply.addProperty("STATUS", "FAILURE");
            reply.addProperty("ErrorCode", "OTP_INVALID");
            reply.addProperty("ErrorMsg", "The OTP is not valid.");
            return reply.toString();
        }
        pendingOtps.remove(text(request, "STATE"));
        String token = UUID.randomUUID().toString();
        sessions.put(token, pending[0]);
        JsonObject code = new JsonObject();
        code.addProperty("code", token);
        JsonObject sso = new JsonObject();
        sso.addProperty("token", token);
        reply.addProperty("STATUS", "SUCCESS");
        reply.add("response", code);
        reply.add("ssoInfo", sso);
        return reply.toString();
    }

    String balance(String token) {
        JsonObject reply = new JsonObject();
        String mobile = token == null ? null : sessions.get(token);
        if (mobile == null) {
            reply.addProperty("statusCode", "FAILURE");
            reply.addProperty("error", "Not logged in.");
            return reply.toString();
        }
        JsonObject amount = new JsonObject();
        amount.addProperty("amount", WALLETS.get(mobile));
        reply.addProperty("statusCode", "SUCCESS");
        reply.add("response", amount);
        return reply.toString();
    }

    String savedCards(String token) {
        String mobile = token == null ? null : sessions.get(token);
        if (mobile == null) return error(401, "Not logged in.");
        JsonArray ids = new JsonArray();
        for (String[] card : SAVED_CARDS) {
            if (card[1].equals(mobile)) ids.add(card[0]);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("jsonObject", ids.toString());
        return reply.toString();
    }

    String binDetails(String token, String ids) {
        String mobile = token == null ? null : sessions.get(token);
        if (mobile == null) return error(401, "Not logged in.");
        JsonArray details = new JsonArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            for (String[] card : SAVED_CARDS) {
                if (!card[0].equals(id) || !card[1].equals(mobile)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("BANK_NAME", card[2]);
                item.addProperty("SAVE_CARD_ID", Integer.parseInt(card[0]));
                item.addProperty("CARDLASTDIGIT", Integer.parseInt(card[3]));
                item.addProperty("CARD_TYPE", card[4]);
                details.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("BIN_DETAILS", details);
        return reply.toString();
    }

    /** Keeps the card (masked) under a new token; a number failing the Luhn sum gets none. */
    String cardToken(Map<String, String> form) {
        String number = form.getOrDefault("CARD_NUMBER", "");
        JsonObject reply = new JsonObject();
        if (!number.matches("\\d{12,19}") || !luhn(number) || isBlank(form.get("CVV"))) {
            reply.addProperty("STATUS", "FAILURE");
            reply.addProperty("ErrorMsg", "The card details are not valid.");
            return reply.toString();
        }
        String token = "CT" + UUID.randomUUID().toString().replace("-", "");
        cardTokens.put(token, number.substring(0, 6) + "XXXXXX" + number.substring(number.length() - 4)
                + " " + form.get("EXPIRY_MONTH") + "/" + form.get("EXPIRY_YEAR"));
        reply.addProperty("STATUS", "SUCCESS");
        reply.addProperty("TOKEN", token);
        return reply.toString();
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    static String error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("error", message);
        return reply.toString();
    }

    static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    static boolean isBlank(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    /** A form or query string; the JsonData field is taken as sent (its JSON is not URL-encoded). */
    static Map<String, String> form(String text) {
        if (text == null || !text.startsWith("JsonData=")) return StubServer.form(text);
        Map<String, String> form = new HashMap<>();
        form.put("JsonData", text.substring("JsonData=".length()));
        return form;
    }
}
