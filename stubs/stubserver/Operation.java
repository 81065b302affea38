/*
 * Stand-in for the app's server (not the real service): one operation of the SOAP server.
 */
package stubserver;

import org.w3c.dom.Element;

/** One server operation: reads the request element that came in {@code in0} and returns the JSON reply text. */
public interface Operation {
    String handle(Element request, Store store) throws Exception;
}
