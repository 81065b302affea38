/*
 * Stand-in for ksoap2 (org.ksoap2), which no registry serves: a SOAP 1.1 envelope that writes the
 * call (header elements, then the operation with its arguments as text) and reads the reply: the first
 * child of the response element, or a Fault.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SoapSerializationEnvelope {

    public static final int VER11 = 110;
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** .NET style: the arguments are qualified with the operation's namespace. */
    public boolean dotNet;
    public Element[] headerOut;
    private SoapObject bodyOut;
    private Object response;
    private SoapFault fault;

    /**
     * The version argument is ignored, so the envelope always uses the SOAP 1.1 namespaces; ksoap2
     * instead keeps the version and picks the envelope and encoding namespaces from it.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The text of the reply's first value; throws the Fault when the server answered one. */
    public Object getResponse() throws SoapFault {
        if (fault != null) {
            throw fault;
        }
        return response;
    }

    /** The request as UTF-8 XML. */
    public byte[] toXml() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlSerializer xml = new KXmlSerializer();
        xml.setOutput(out, "UTF-8");
        xml.setPrefix("v", ENV);
        xml.setPrefix("i", XSI);
        xml.startTag(ENV, "Envelope");
        if (headerOut != null) {
            xml.startTag(ENV, "Header");
            for (Element header : headerOut) {
                if (header != null) {
                    header.write(xml);
                }
            }
            xml.endTag(ENV, "Header");
        }
        xml.startTag(ENV, "Body");
        xml.setPrefix("n0", bodyOut.namespace);
        xml.startTag(bodyOut.namespace, bodyOut.name);
        String argumentNamespace = dotNet ? bodyOut.namespace : "";
        for (int i = 0; i < bodyOut.propertyNames.size(); i++) {
            Object value = bodyOut.propertyValues.get(i);
            xml.startTag(argumentNamespace, bodyOut.propertyNames.get(i));
            if (value == null) {
                xml.attribute(XSI, "nil", "true");
            } else {
                xml.text(value.toString());
            }
            xml.endTag(argumentNamespace, bodyOut.propertyNames.get(i));
        }
        xml.endTag(bodyOut.namespace, bodyOut.name);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
        return out.toByteArray();
    }

    /** Reads a reply: the Body's first element is a Fault or the response, whose first child holds the value. */
    public void parse(byte[] reply) throws IOException, XmlPullParserException {
        response = null;
        fault = null;
        XmlPullParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(reply), null);
        nextStartTag(parser);
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        nextStartTag(parser);
        if ("Header".equals(parser.getName())) {
            skip(parser);
            nextStartTag(parser);
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        nextStartTag(parser);
        if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            String code = null;
            String string = null;
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if ("faultcode".equals(parser.getName())) {
                    code = parser.nextText();
                } else if ("faultstring".equals(parser.getName())) {
                    string = parser.nextText();
                } else {
                    skip(parser);
                }
            }
            fault = new SoapFault(code, string);
        } else if (parser.nextTag() == XmlPullParser.START_TAG) {
            // Only the first child is kept, and only as text, so a child with elements of its own
            // makes nextText throw; ksoap2 instead yields a SoapPrimitive or SoapObject, and a
            // Vector when the response holds several values.
            response = parser.nextText();
        }
    }

    private static void nextStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.START_TAG) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of the SOAP reply");
            }
        }
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
