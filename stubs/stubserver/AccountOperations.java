/*
 * Stand-in for the app's server (not the real service): the account operations. It keeps the
 * users in Store and delivers the one-time passwords and new passwords that the real service
 * would send by SMS or mail to its log, where a person at this machine reads them.
 */
package stubserver;

import org.json.JSONObject;
import org.w3c.dom.Element;

import java.security.SecureRandom;
import java.util.Map;

/** CHECKVERSION, REGISTRATION, LOGIN (also the OTP activation), FORGOT_PASSWORD and CHANGE_PWD. */
final class AccountOperations {
    /**
     * The newest app version, and the oldest one that may still run without updating first
     * (system properties stubserver.currentVersion / stubserver.minimumVersion, 1.0 unless set).
     */
    static String currentVersion() {
        return System.getProperty("stubserver.currentVersion", "1.0");
    }

    static String minimumVersion() {
        return System.getProperty("stubserver.minimumVersion", "1.0");
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountOperations() {
    }

    static void register(Map<String, Operation> ops) {
        ops.put("CHECKVERSION", AccountOperations::checkVersion);
        ops.put("REGISTRATION", AccountOperations::registration);
        ops.put("LOGIN", AccountOperations::login);
        ops.put("FORGOT_PASSWORD", AccountOperations::forgotPassword);
        ops.put("CHANGE_PWD", AccountOperations::changePassword);
    }

    /**
     * updateType 0: up to date; 1: an optional update exists; 2: older than the minimum, update
     * asked for; 3: no readable version, the app must be replaced from the store.
     */
    static String checkVersion(Element request, Store store) throws Exception {
        String build = Store.attr(request, "build_no");
        String type;
        if (!build.matches("\\d+(\\.\\d+)*")) type = "3";
        else if (compare(build, minimumVersion()) < 0) type = "2";
        else if (compare(build, currentVersion()) < 0) type = "1";
        else type = "0";
        return Store.reply("CheckVersionInfo", new JSONObject().put("updateType", type)
                .put("regUrl", "http://127.0.0.1:" + StubServer.PORT + "/registration"));
    }

    /** Compares dotted version numbers part by part ("1.10" is newer than "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** A new, inactive user; the activation OTP goes to the log as an SMS to the mobile number. */
    static String registration(Element request, Store store) throws Exception {
        String userName = Store.attr(request, "userName");
        String[] required = {"userName", "firstName", "lastName", "email", "mobile", "dob_year", "residCity", "residPin"};
        for (String name : required) {
            if (Store.attr(request, name).trim().isEmpty()) return registrationReply("Not Registered", name + " is required.");
        }
        synchronized (store) {
            if (store.users.containsKey(userName.toLowerCase())) {
                return registrationReply("Not Registered", "User ID " + userName + " already exists. Please choose another.");
            }
            JSONObject user = new JSONObject();
            for (int i = 0; i < request.getAttributes().getLength(); i++) {
                user.put(request.getAttributes().item(i).getNodeName(), request.getAttributes().item(i).getNodeValue());
            }
            String otp = code();
            user.put("id", String.valueOf(100000 + store.users.size() + 1)).put("active", false)
                    .put("password", "").put("otp", otp);
            store.users.put(userName.toLowerCase(), user);
            StubServer.LOG.info("SMS to " + user.optString("mobile") + ": OTP " + otp + " activates user " + userName);
        }
        return registrationReply("Registered", "Registration successful. Activate your account with the OTP sent to your mobile.");
    }

    private static String registrationReply(String status, String message) throws Exception {
        return Store.reply("IrctcUserRegistration", new JSONObject().put("status", status).put("message", message));
    }

    /** Log in; with mobileOTP it activates a new user and sets the password given with it. */
    static String login(Element request, Store store) throws Exception {
        String otp = Store.attr(request, "mobileOTP");
        synchronized (store) {
            JSONObject user = store.users.get(Store.attr(request, "userId").toLowerCase());
            if (!otp.isEmpty()) {
                if (user == null || user.optBoolean("active") || !otp.equals(user.optString("otp"))) {
                    return Store.error("Invalid OTP.");
                }
                if (Store.attr(request, "password").isEmpty()) return Store.error("Please enter a password.");
                user.put("active", true).put("password", Store.attr(request, "password")).remove("otp");
                return Store.reply("IrctcUserAuthenticationOutput", new JSONObject().put("Message", "User has been successfully activated"));
            }
            if (user == null || !user.optString("password").equals(Store.attr(request, "password")) || user.optString("password").isEmpty()) {
                return Store.error("Invalid user ID or password.");
            }
            if (!user.optBoolean("active")) return Store.error("Your account is not activated. Please activate it with the OTP sent to your mobile.");
            return Store.reply("IrctcUserAuthenticationOutput", new JSONObject()
                    .put("Message", "IrctcUserAuthentication Successful")
                    .put("userName", user.optString("userName")).put("userId", user.optString("id"))
                    .put("firstName", user.optString("firstName")).put("lastName", user.optString("lastName"))
                    .put("email", user.optString("email")).put("mobile", user.optString("mobile")));
        }
    }

    /** Step 1 (userId): an OTP by SMS. Step 2 (userId, otp): a new password by mail. */
    static String forgotPassword(Element request, Store store) throws Exception {
        String otp = Store.attr(request, "otp");
        synchronized (store) {
            JSONObject user = store.users.get(Store.attr(request, "userId").toLowerCase());
            if (user == null || !user.optBoolean("active")) return Store.error("User ID not found.");
            if (otp.isEmpty()) {
                String code = code();
                user.put("resetOtp", code);
                StubServer.LOG.info("SMS to " + user.optString("mobile") + ": OTP " + code + " resets the password of " + user.optString("userName"));
                return Store.reply("ForgotPasswordOutput", new JSONObject().put("otp", "sent").put("mobile", user.optString("mobile")));
            }
            if (!otp.equals(user.optString("resetOtp"))) return Store.error("Invalid OTP.");
            String password = code().substring(0, 4) + "Rc" + code().substring(0, 2);
            user.put("password", password).remove("resetOtp");
            StubServer.LOG.info("Mail to " + user.optString("email") + ": the new password of " + user.optString("userName") + " is " + password);
            return Store.reply("ForgotPasswordOutput", new JSONObject().put("Message", "A new password has been sent to your mail."));
        }
    }

    static String changePassword(Element request, Store store) throws Exception {
        String newPassword = Store.attr(request, "newPassword");
        synchronized (store) {
            JSONObject user = store.users.get(Store.attr(request, "userId").toLowerCase());
            if (user == null || !user.optBoolean("active") || !user.optString("password").equals(Store.attr(request, "oldPassword"))) {
                return Store.error("Old password is not correct.");
            }
            if (!newPassword.equals(Store.attr(request, "confirmPassword"))) return Store.error("New password and confirm password differ.");
            if (newPassword.length() < 4 || newPassword.length() > 10) return Store.error("New password should be 4 to 10 characters.");
            user.put("password", newPassword);
            return Store.reply("ChangePasswordOutput", new JSONObject().put("Message", "Password Successful Changed"));
        }
    }

    /** A six-digit one-time code. */
    private static String code() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }
}
