/*
 * Calls a SOAP 1.1 web service with one string argument and returns the response text, or an error
 * string when the call fails. The endpoint, namespace and method name arrive encrypted and are
 * decrypted through AesCrypto before use. The Basic credentials come from string resources and are
 * decrypted the same way. Each request also carries a header holding a Base64 SHA digest of the
 * app's signing certificate. Call create before callService, since the credential lookup and the
 * header builder both read the shared static context.
 */
package com.zalsaro.main.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

import com.zalsaro.main.R;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.DebugLog;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SoapServiceClient {
    /**
     * Static, so each create call replaces the context for every instance.
     */
    static Context context;
    String result;

    public static SoapServiceClient create(Context context) {
        SoapServiceClient client = new SoapServiceClient();
        SoapServiceClient.context = context;
        return client;
    }

    /**
     * Returns null when the text is not valid JSON, so callers must check for null, for example
     * when given a callService error string.
     */
    public JSONObject toJsonObject(String json) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
        }

        return jsonObject;
    }

    /**
     * On success returns the response's toString; on failure returns text starting with
     * "ServiceIssue:" or, for any IOException, "ServiceIssueSocketTimeOut:". The username is sent
     * as property in0 without encryption.
     */
    public String callService(String username, String soapServiceNameSpace, String url, String callingSoapServiceName) {
        try {
            DebugLog.init();
            DebugLog.log("URL  : ", AesCrypto.decrypt(url));
            DebugLog.log("Method  : ", AesCrypto.decrypt(callingSoapServiceName));

            SoapObject method = new SoapObject(AesCrypto.decrypt(soapServiceNameSpace), AesCrypto.decrypt(callingSoapServiceName));
            method.addProperty("in0", username);
            //Create the envelope (Serialization) based on SOAP version
            SoapSerializationEnvelope parameters = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // With dotNet set, ksoap2 writes the parameters in the method's namespace, as .NET
            // services expect.
            parameters.dotNet = true;
            parameters.headerOut = new Element[1];
            // buildSignatureHeader returns null if the package lookup or hashing fails.
            parameters.headerOut[0] = buildSignatureHeader();
            parameters.setOutputSoapObject(method);
            //Create the soap connection
            HttpTransportSE soapConnection = new HttpTransportSE(AesCrypto.decrypt(url), 180000);
            // Create the headers
            List<HeaderProperty> headers = new ArrayList<>();

            // Add the Basic Authentication header
            String auth = org.kobjects.base64.Base64.encode((AesCrypto.decrypt(context.getResources().getString(R.string.USERNAME)) + ":" + AesCrypto.decrypt(context.getResources().getString(R.string.PASSWORD))).getBytes());
            // The credential is "user:password" from resources, Base64-encoded.
            headers.add(new HeaderProperty("Authorization", "Basic " + auth));
            soapConnection.debug = true;
            DebugLog.init();
            DebugLog.log("SOAP envelope", parameters.toString());
            /* Call the service; the SOAP action is the namespace followed by the method name. */
            soapConnection.call(AesCrypto.decrypt(soapServiceNameSpace) + "/" + AesCrypto.decrypt(callingSoapServiceName), parameters, headers);
            // getResponse yields the first child of the response body.
            result = parameters.getResponse().toString();
        } catch (SoapFault soapFault) {
            result = "ServiceIssue:" + soapFault.toString();
        } catch (IOException ioe) {
            // Besides the 180000 ms (three minute) timeout, any other I/O failure also gets the
            // timeout label.
            result = "ServiceIssueSocketTimeOut:" + ioe.toString();
        } catch (XmlPullParserException e) {
            result = "ServiceIssue:" + e.getMessage() + " : " + e.fillInStackTrace()+ " : " + e.getCause()+ " : " + e.getDetail();
            e.printStackTrace();
        } catch (Exception e) {
            result = "ServiceIssue:" + e.toString();
        }

        return result;
    }

    /**
     * Builds one header per signature but keeps only the last. "SHA" is SHA-1, so the digest is 20
     * bytes, which Base64 flag 0 turns into 28 characters plus a trailing newline.
     */
    private Element buildSignatureHeader() {

        Element header = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.zalsaro.main", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String key = new String(Base64.encode(md.digest(), 0));

                // The element is named encTokenKey, in a namespace that is decrypted at runtime.
                header = new Element().createElement(AesCrypto.decrypt("ded869GynZnGMuYeJMsqCdYobzsAHFFaVN4qbQeBjxY="), "encTokenKey");
                // 4 = text node
                header.addChild(4, key);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e1) {
        } catch (Exception e1) {
        }
        return header;
    }

}
