/*
 * Stand-in for the PayUMoney wallet and payment API (billing and sign-in; not the real service): a
 * small HTTP server on this machine that the bundled SDK's client (com.payUMoney.sdk.CouponValidator,
 * base URL from the string resource payumoney_api_url) calls with form posts. It keeps wallets, OTPs,
 * tokens and payments while it runs; every charge asks stubserver.Billing, which answers unpaid
 * unless a test sets it paid. Its rules: a merchant's sign-up mode ("A" asks every phone for the
 * email, "B" only a phone with no wallet yet), and loading or paying from the wallet for an order
 * above OTP_LIMIT takes the phone's verification code (sent by auth/sendOtp, used up once right).
 */
package payumoney;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import stubserver.Billing;
import stubserver.StubServer;

/**
 * Replies are {"status": 0, "message", "result"} or {"status": -1, "errorCode", "message"}.
 * Paths: payment/create, auth/sendOtp, auth/verifyOtp, auth/logout, user/details, wallet/load,
 * payment/pay, coupon/verify, points/validate, card/session.
 */
public class PayUMoneyServer {
    public static final int PORT = 18095;
    static final long OTP_LIFETIME_MS = 10 * 60 * 1000;
    /** Orders above this many rupees take a verification code to load or pay from the wallet. */
    static final double OTP_LIMIT = 1000;
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}");
    static final Pattern PHONE = Pattern.compile("[6-9]\\d{9}");
    /** The coupons every payment may use, with their value in rupees. */
    static final Map<String, Double> COUPONS = new HashMap<>();
    /** The banks of net banking, by bank code. */
    static final String[][] BANKS = {{"SBIB", "State Bank of India"}, {"HDFB", "HDFC Bank"}, {"ICIB", "ICICI Bank"}};

    /** The sign-up mode of each merchant key that does not use the default "B". */
    static final Map<String, String> SIGN_UP_MODES = new HashMap<>();

    static {
        SIGN_UP_MODES.put("EMAILFIRST", "A");
        COUPONS.put("RAIL50", 50.0);
        COUPONS.put("TRAIN10", 10.0);
    }

    /** A wallet user. */
    public static class User {
        public final String phone;
        public String email;
        public double balance;
        public double points;
        public boolean blocked;
        final JSONArray savedCards = new JSONArray();

        User(String phone, String email) {
            this.phone = phone;
            this.email = email;
        }
    }

    static class Otp {
        final String code;
        final String email;
        final long expiresAt;

        Otp(String code, String email, long expiresAt) {
            this.code = code;
            this.email = email;
            this.expiresAt = expiresAt;
        }
    }

    static class Payment {
        final String paymentId;
        final String txnid;
        final double orderAmount;
        final String merchantKey;
        /** For a wallet load: the order it pays once loaded. */
        final Payment order;
        String status = "pending";
        String userPhone;

        Payment(String paymentId, String txnid, double orderAmount, String merchantKey, Payment order) {
            this.paymentId = paymentId;
            this.txnid = txnid;
            this.orderAmount = orderAmount;
            this.merchantKey = merchantKey;
            this.order = order;
        }
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, Otp> otps = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Map<String, Payment> payments = new ConcurrentHashMap<>();
    /** The last SMS sent to each phone. */
    final Map<String, String> sms = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int sequence;
    private static PayUMoneyServer running;

    /** Starts the server once in this process; returns it, or null if another process serves the port. */
    public static synchronized PayUMoneyServer ensureStarted() throws IOException {
        if (running != null) return running;
        if (StubServer.served(PORT)) return null;
        PayUMoneyServer server = new PayUMoneyServer();
        StubServer.listen(PORT, "payumoney", server::serve);
        running = server;
        return server;
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        Thread.currentThread().join();
    }

    /** The last SMS the server sent to the phone, or null. */
    public String lastSms(String phone) {
        return sms.get(phone);
    }

    void serve(HttpExchange exchange) throws IOException {
        String reply;
        try {
            Map<String, String> params = StubServer.form(StubServer.read(exchange.getRequestBody()));
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String phone = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
            User user = phone == null ? null : users.get(phone);
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            reply = handle(path, params, user).toString();
        } catch (JSONException | RuntimeException e) {
            reply = "{\"status\":-1,\"message\":\"something went wrong: " + e.getMessage() + "\"}";
        }
        StubServer.send(exchange, 200, "application/json; charset=utf-8", reply);
    }

    synchronized JSONObject handle(String path, Map<String, String> p, User user) throws JSONException {
        switch (path) {
            case "payment/create":
                return createPayment(p);
            case "auth/sendOtp":
                return sendOtp(p.get("phone"), p.get("email"), p.get("merchantKey"));
            case "auth/verifyOtp":
                return verifyOtp(p.get("phone"), p.get("otp"));
            case "auth/logout":
                tokens.values().removeIf(owner -> user != null && owner.equals(user.phone));
                return ok("Logged out", null);
            default:
                break;
        }
        if (path.equals("coupon/verify")) {
            Double amount = COUPONS.get(String.valueOf(p.get("couponString")).toUpperCase());
            Payment payment = payments.get(String.valueOf(p.get("paymentId")));
            if (amount == null || payment == null) return error("2020001", "Invalid coupon code");
            return ok("Coupon applied", new JSONObject().put("couponString", p.get("couponString"))
                    .put("couponAmount", Math.min(amount, payment.orderAmount)));
        }
        if (path.equals("payment/pay") && !"wallet".equals(p.get("mode")) && !"points".equals(p.get("mode"))) {
            return pay(p, user);
        }
        if (user == null) return error("2010020", "Invalid access token. Please log in again.");
        switch (path) {
            case "user/details":
                return ok(null, new JSONObject().put("user", userJson(user, false))
                        .put("wallet", new JSONObject().put("availableAmount", user.balance)));
            case "wallet/load":
                return loadWallet(p, user);
            case "payment/pay":
                return pay(p, user);
            case "points/validate": {
                double points = Double.parseDouble(p.get("points"));
                if (points > user.points || points > Double.parseDouble(p.get("maxPoints")))
                    return error("2030001", "Insufficient PayUPoints");
                return ok("Points can be used", null);
            }
            case "card/session":
                if (card(user, p.get("cardToken")) == null) return new JSONObject().put("error", "Unknown card");
                return ok(null, "session-" + (++sequence));
            default:
                return error("404", "Unknown path " + path);
        }
    }

    /** Opens an order's payment from the merchant's post data; a valid userToken adds the user. */
    JSONObject createPayment(Map<String, String> p) throws JSONException {
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            return error("1001", "Invalid amount");
        }
        if (p.get("key") == null || p.get("txnid") == null || amount <= 0) return error("1001", "Invalid payment details");
        Payment payment = new Payment("P" + (++sequence), p.get("txnid"), amount, p.get("key"), null);
        payments.put(payment.paymentId, payment);
        String owner = p.get("userToken") == null ? null : tokens.get(p.get("userToken"));
        return ok(null, paymentJson(payment, owner == null ? null : users.get(owner)));
    }

    JSONObject sendOtp(String phone, String email, String merchantKey) throws JSONException {
        if (phone == null || !PHONE.matcher(phone).matches()) return error("2010001", "Invalid phone number");
        if (email != null && !email.isEmpty()) {
            if (!EMAIL.matcher(email).matches()) return error("2010013", "Invalid email");
            for (User other : users.values()) {
                if (email.equalsIgnoreCase(other.email) && !other.phone.equals(phone))
                    return error("2010006", "Email already registered with another wallet");
            }
        } else if (!users.containsKey(phone) || "A".equals(SIGN_UP_MODES.get(merchantKey))) {
            return error("2010014", "Email required to register a new wallet");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put(phone, new Otp(code, email, System.currentTimeMillis() + OTP_LIFETIME_MS));
        sms.put(phone, "Your PayUMoney verification code is " + code);
        // Unlike the real service, which texts the code to the phone, this stub only keeps the
        // text in sms for lastSms to return and writes it to the stubserver log.
        java.util.logging.Logger.getLogger("stubserver").info("SMS to " + phone + ": " + sms.get(phone));
        return ok("OTP sent to " + phone.substring(0, 2) + "XXXXXX" + phone.substring(8), null);
    }

    /** Checks the phone's verification code and uses it up when right; returns the refusal, or null. */
    JSONObject useCode(String phone, String code) throws JSONException {
        Otp otp = phone == null ? null : otps.get(phone);
        if (otp == null || !otp.code.equals(code)) return error("2010010", "Invalid verification code. Please try again");
        if (System.currentTimeMillis() > otp.expiresAt) return error("2010011", "Your verification code has expired");
        otps.remove(phone);
        return null;
    }

    JSONObject verifyOtp(String phone, String code) throws JSONException {
        Otp otp = phone == null ? null : otps.get(phone);
        JSONObject refused = useCode(phone, code);
        if (refused != null) return refused;
        User user = users.get(phone);
        if (user == null) {
            user = new User(phone, otp.email);
            users.put(phone, user);
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, phone);
        return ok("Verified", new JSONObject().put("access_token", token));
    }

    /** Opens a payment of the amount into the wallet, which pays the user's order once loaded. */
    JSONObject loadWallet(Map<String, String> p, User user) throws JSONException {
        if (user.blocked) return error("2040001", "Your wallet is blocked: the transaction was flagged for risk");
        double amount = Double.parseDouble(p.get("amount"));
        if (amount <= 0) return error("2040002", "something went wrong: invalid amount");
        Payment order = payments.get(String.valueOf(p.get("paymentId")));
        if (order == null || order.order != null || !"pending".equals(order.status))
            return error("2040003", "something went wrong: no open payment");
        JSONObject refused = order.orderAmount > OTP_LIMIT ? useCode(user.phone, p.get("otp")) : null;
        if (refused != null) return refused;
        Payment load = new Payment("P" + (++sequence), "LOAD" + sequence, amount, order.merchantKey, order);
        load.userPhone = user.phone;
        payments.put(load.paymentId, load);
        return ok(null, paymentJson(load, user));
    }

    /** Pays by the mode: wallet and points from the user, cards and banks through Billing. */
    JSONObject pay(Map<String, String> p, User user) throws JSONException {
        Payment payment = payments.get(String.valueOf(p.get("paymentId")));
        if (payment == null) return error("2050001", "Invalid payment");
        if (!"pending".equals(payment.status)) return error("2050002", "Payment already completed");
        String mode = p.get("mode");
        double amount = Double.parseDouble(p.get("amount"));
        double walletAmount = p.get("walletAmount") == null ? 0 : Double.parseDouble(p.get("walletAmount"));
        if ("wallet".equals(mode)) {
            if (user.balance < amount) return error("2050003", "Insufficient wallet balance");
            JSONObject refused = payment.orderAmount > OTP_LIMIT ? useCode(user.phone, p.get("otp")) : null;
            if (refused != null) return refused;
            walletAmount = amount;
            amount = 0;
        } else if ("points".equals(mode) && user.points < amount) {
            return error("2030001", "Insufficient PayUPoints");
        }
        if (user != null && walletAmount > user.balance) return error("2050003", "Insufficient wallet balance");
        if (p.get("store_card_token") != null && (user == null || card(user, p.get("store_card_token")) == null))
            return error("2050005", "Unknown stored card");
        if (!Billing.charge(payment.txnid, amount + walletAmount)) {
            return error("2050004", "Payment not confirmed: the transaction was declined");
        }
        payment.status = "success";
        if (user != null) {
            user.balance -= walletAmount;
            if ("points".equals(mode)) user.points -= amount;
            if ("1".equals(p.get("store_card")) && p.get("ccnum") != null) saveCard(user, p, mode);
        }
        Payment paid = payment;
        if (payment.order != null) {
            // The load credits the wallet, which then pays the order.
            User owner = users.get(payment.userPhone);
            owner.balance += payment.orderAmount;
            owner.balance -= payment.order.orderAmount;
            payment.order.status = "success";
            Billing.charge(payment.order.txnid, payment.order.orderAmount);
            paid = payment.order;
        }
        return ok("Payment successful", new JSONObject().put("status", "success").put("amount", paid.orderAmount)
                .put("txnid", paid.txnid).put("bank_ref_num", "PUM" + (++sequence)).put("paymentId", paid.paymentId)
                .put("mode", mode).put("message", "Payment successful"));
    }

    static JSONObject card(User user, String cardToken) throws JSONException {
        for (int i = 0; i < user.savedCards.length(); i++) {
            if (user.savedCards.getJSONObject(i).getString("cardToken").equals(cardToken)) return user.savedCards.getJSONObject(i);
        }
        return null;
    }

    void saveCard(User user, Map<String, String> p, String mode) throws JSONException {
        String number = p.get("ccnum").replace(" ", "");
        user.savedCards.put(new JSONObject().put("cardToken", "CT" + (++sequence))
                .put("cardNo", "XXXX" + number.substring(Math.max(0, number.length() - 4)))
                .put("cardName", p.containsKey("card_name") ? p.get("card_name") : "").put("pg", mode));
    }

    JSONObject paymentJson(Payment payment, User user) throws JSONException {
        JSONObject banks = new JSONObject();
        for (String[] bank : BANKS) banks.put(bank[0], new JSONObject().put("title", bank[1]));
        JSONObject charges = new JSONObject();
        for (String mode : new String[]{"WALLET", "CC", "DC", "NB"}) charges.put(mode, new JSONObject().put("DEFAULT", 0.0));
        JSONArray coupons = new JSONArray();
        for (Map.Entry<String, Double> coupon : COUPONS.entrySet()) {
            coupons.put(new JSONObject().put("couponString", coupon.getKey()).put("couponAmount", coupon.getValue())
                    .put("expiryDate", "31/12/2030"));
        }
        JSONObject result = new JSONObject()
                .put("payment", new JSONObject().put("paymentId", payment.paymentId).put("txnid", payment.txnid)
                        .put("orderAmount", payment.orderAmount))
                .put("merchant", new JSONObject().put("merchantKey", payment.merchantKey)
                        .put("merchantId", "M-" + payment.merchantKey).toString())
                .put("convenienceCharges", charges.toString())
                .put("configData", new JSONObject().put("abVersion", SIGN_UP_MODES.getOrDefault(payment.merchantKey, "B")).put("otpAutoRead", true)
                        .put("loadWalletEnabled", true).put("oneTimeLoginEnabled", false).put("otpRequired", payment.orderAmount > OTP_LIMIT).put("oneClick", true))
                .put("paymentOptions", new JSONObject().put("nb", banks).toString())
                .put("coupons", coupons);
        if (user != null) result.put("user", userJson(user, true));
        return result;
    }

    static JSONObject userJson(User user, boolean withWallet) throws JSONException {
        JSONObject json = new JSONObject().put("phone", user.phone).put("email", user.email)
                .put("points", user.points).put("savedCards", user.savedCards);
        if (withWallet) json.put("wallet", new JSONObject().put("availableAmount", user.balance));
        return json;
    }

    static JSONObject ok(String message, Object result) throws JSONException {
        return new JSONObject().put("status", 0).put("message", message).put("result", result);
    }

    static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("status", -1).put("errorCode", code).put("message", message);
    }
}
