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
}
