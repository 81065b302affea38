/*
 * Stand-in for the app's server (not the real service): a small SOAP 1.1 server on this machine that
 * answers the operations the app calls, from its data file and what it stores while it runs.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Answers SOAP 1.1 POSTs: checks the Basic credentials, reads the one argument {@code in0} (the request as
 * XML text), dispatches on the method name and wraps the JSON reply as the response's text.
 * The app's URL resources point at http://127.0.0.1:{@value #PORT}/.
 */
public class StubServer {
    public static final int PORT = 18080;
    static final String USERNAME = "railapp";
    static final String PASSWORD = "railapp-secret";
    static final Logger LOG = Logger.getLogger("stubserver");

    final Map<String, Operation> operations = new HashMap<>();
    public final Store store = new Store();
    private static StubServer running;

    StubServer() {
        AccountOperations.register(operations);
        PaymentOperations.register(operations);
        MyBookingOperations.register(operations);
        SearchOperations.register(operations);
        BookingOperations.register(operations);
    }

    /** Starts the server once in this process (a second call, or a server already on the port, is kept). */
    public static synchronized StubServer ensureStarted() throws IOException {
        // The app asks its public address of a service given by this setting: this server answers it.
        System.setProperty("public.ip.url", "http://127.0.0.1:" + PORT + "/checkip");
        if (running != null) return running;
        if (served(PORT)) return null; // another instance of this process's host already serves the port
        StubServer server = new StubServer();
        listen(PORT, "stubserver", server::serve);
        running = server;
        return server;
    }

    /** Whether something on this machine already answers on the port (each stand-in server starts once). */
    public static boolean served(int port) {
        try (Socket probe = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException notRunning) {
            return false;
        }
    }

    /** Serves every path of 127.0.0.1:port with the handler, on daemon threads of the given name. */
    public static void listen(int port, String threadName, HttpHandler handler) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        LOG.info("stand-in server on http://127.0.0.1:" + PORT + "/");
        Thread.currentThread().join();
    }

    void serve(HttpExchange exchange) throws IOException {
        String reply;
        int status = 200;
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String expected = "Basic " + Base64.getEncoder().encodeToString((USERNAME + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
            if ("GET".equals(exchange.getRequestMethod())) {
                if (exchange.getRequestURI().getPath().startsWith("/PaymentGateway")) {
                    PaymentOperations.gatewayPage(exchange, store);
                    return;
                }
                String path = exchange.getRequestURI().getPath();
                reply = path.equals("/checkip") ? exchange.getRemoteAddress().getAddress().getHostAddress() : page(path);
                send(exchange, 200, "text/html", reply);
                return;
            }
            if (!expected.equals(auth)) {
                send(exchange, 401, "text/plain", "Unauthorized");
                return;
            }
            Element method = firstElement(body(parse(read(exchange.getRequestBody()))));
            String name = method.getLocalName() != null ? method.getLocalName() : method.getTagName();
            String in0 = "";
            for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) in0 = n.getTextContent();
            }
            Operation operation = operations.get(name);
            String json = operation == null ? Store.error("Unknown operation " + name)
                    : operation.handle(parseRequest(in0), store);
            reply = envelope(name, json);
        } catch (Exception e) {
            status = 500;
            reply = fault(e.toString());
        }
        send(exchange, status, "text/xml; charset=utf-8", reply);
    }

    /** A plain page for the web links the app opens on this server (registration and the like). */
    static String page(String path) {
        return "<html><body><h3>RailTix</h3><p>" + path + "</p></body></html>";
    }

    /** The request XML of in0; its declaration is dropped, as some callers declare an unknown encoding. */
    static Element parseRequest(String xml) throws Exception {
        String text = xml.trim().replaceFirst("^<\\?xml[^>]*\\?>", "");
        return parse(text).getDocumentElement();
    }

    static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    static Element body(Document envelope) {
        for (Node n = envelope.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) return (Element) n;
        }
        throw new IllegalArgumentException("no SOAP Body");
    }

    static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        throw new IllegalArgumentException("empty " + parent.getTagName());
    }

    static String envelope(String method, String json) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + method + "Response><return>" + escape(json) + "</return></" + method + "Response>"
                + "</soap:Body></soap:Envelope>";
    }

    static String fault(String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(message)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A request or response body as UTF-8 text. */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The fields of a form post or query string (null or blank: none), names and values URL-decoded. */
    public static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Sends the text as the whole reply; an empty text goes without a body. */
    public static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
