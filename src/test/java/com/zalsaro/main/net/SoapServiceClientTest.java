/*
 * Checks SoapServiceClient against the local stub server. A readable CheckVersion request must
 * come back as a reply that parses into a JSON object. An unreadable request and an endpoint with
 * no listener must come back as returned strings with a ServiceIssue prefix, not as thrown
 * exceptions.
 */
package com.zalsaro.main.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalsaro.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SoapServiceClientTest {

    /**
     * The request asks for a JSON response type, which is why the first test expects toJsonObject
     * to parse the reply.
     */
    private static final String CHECK_VERSION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CheckVersion build_no=\"1\" responseType=\"JSON\" />";

    @Test
    public void callServiceReturnsTheServersJsonReply() throws Exception {
        // Each test starts the stub server itself, so the tests pass in any order or alone.
        StubServer.ensureStarted();
        Context context = RuntimeEnvironment.getApplication();

        String reply = SoapServiceClient.create(context).callService(CHECK_VERSION,
                context.getString(R.string.NAMESPACE), context.getString(R.string.URL_REGISTERATION),
                context.getString(R.string.METHODNAME_CHECKVERSION));

        // The client reports failures as returned strings starting with ServiceIssue, so the
        // absence of that prefix is the success check. The reply doubles as the assertion message,
        // so a failure shows what came back.
        assertFalse(reply, reply.startsWith("ServiceIssue"));
        assertNotNull(reply, SoapServiceClient.create(context).toJsonObject(reply));
    }

    @Test
    public void failuresComeBackAsServiceIssues() throws Exception {
        StubServer.ensureStarted();
        Context context = RuntimeEnvironment.getApplication();
        // A request the server cannot read is answered with a SOAP Fault.
        String fault = SoapServiceClient.create(context).callService("<<<",
                context.getString(R.string.NAMESPACE), context.getString(R.string.URL_REGISTERATION),
                context.getString(R.string.METHODNAME_CHECKVERSION));
        assertTrue(fault, fault.startsWith("ServiceIssue:SoapFault"));

        // http://127.0.0.1:1/ encrypted as the app's URL resources are: nothing listens there.
        String closedPort = "kH3GnTqfP+WQqLpXgNlSzJ0HtZzH53WKYbMhTaw94oE=";
        String unreachable = SoapServiceClient.create(context).callService(CHECK_VERSION,
                context.getString(R.string.NAMESPACE), closedPort, context.getString(R.string.METHODNAME_CHECKVERSION));
        // A refused connection is expected under the same prefix the client uses for socket
        // timeouts.
        assertTrue(unreachable, unreachable.startsWith("ServiceIssueSocketTimeOut:"));
    }
}
