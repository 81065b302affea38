/*
 * Steers the WebPayment WebView through a payment by URL markers. A started or failing URL with
 * Blank.jsp leads to ProceedPayment, and replan.jsp leads home. PrintTicket.jsp saves the page as
 * a ticket, whatsAppShare.jsp saves it and notifies, and bookmeal.jsp opens e-catering with the
 * query's PNR. Empty URLs, unmatched load errors and SSL errors send the user home with a failure
 * toast. The progressDialog is shared with WebPayment: it is shown on page start, hidden on
 * finish, and nulled whenever a route ends its use.
 */
package com.zalsaro.main.payment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalsaro.main.MainActivity;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

class PaymentWebViewClient extends WebViewClient {
    /**
     * The WebPayment activity whose progressDialog, paymentWebView and lifecycle methods the
     * callbacks act on.
     */
    final WebPayment payment;

    PaymentWebViewClient(WebPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Only dismisses and does not null the dialog, so the next onPageStarted can show the same
        // instance again. Exceptions from dismiss, such as when the window is already gone, are
        // swallowed.
        super.onPageFinished(view, url);
        try {
            if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                payment.progressDialog.dismiss();
        } catch (final IllegalArgumentException e) {
            // Handle or log or ignore
        } catch (final Exception e) {
            // Handle or log or ignore
        }

    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        DebugLog.init();
        // Every page start is logged with its URL.
        DebugLog.debug("url ", url);
        // A null or blank URL is treated as a lost connection and handled by the final else
        // branch.
        if ((url != null) && (!url.trim().equalsIgnoreCase(""))) {
            try {
                // Shown first for every non-blank URL. Each marker branch below dismisses and
                // nulls it at once, so only plain pages keep it up until onPageFinished.
                if ((payment.progressDialog != null) && (!payment.progressDialog.isShowing()))
                    payment.progressDialog.show();
            } catch (final IllegalArgumentException e) {
                // Handle or log or ignore
            } catch (final Exception e) {
                // Handle or log or ignore
            }
            // Markers are tested in this order and the first match wins. For example, a URL
            // holding both Blank.jsp and replan.jsp goes to ProceedPayment.
            if (url.contains("Blank.jsp")) {
                try {
                    if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                        payment.progressDialog.dismiss();
                } catch (final IllegalArgumentException e) {
                    // Handle or log or ignore
                } catch (final Exception e) {
                    // Handle or log or ignore
                } finally {
                    // Nulling in finally makes later callbacks skip the dialog even when dismiss
                    // threw.
                    payment.progressDialog = null;
                }

                final Intent intent = new Intent(payment, ProceedPayment.class);
                payment.startActivity(intent);
                // Calling finish after startActivity removes WebPayment, so Back does not return
                // to the payment page.
                payment.finish();
            } else if (url.contains("replan.jsp")) {
                try {
                    if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                        payment.progressDialog.dismiss();
                } catch (final IllegalArgumentException e) {
                    // Handle or log or ignore
                } catch (final Exception e) {
                    // Handle or log or ignore
                } finally {
                    payment.progressDialog = null;
                }

                final Intent intent = new Intent(payment, MainActivity.class);
                payment.startActivity(intent);
                payment.finish();
            } else if (url.contains("PrintTicket.jsp")) {
                try {
                    if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                        payment.progressDialog.dismiss();
                } catch (final IllegalArgumentException e) {
                    // Handle or log or ignore
                } catch (final Exception e) {
                    // Handle or log or ignore
                } finally {
                    payment.progressDialog = null;
                }
                // Loading stops so the page stays as it is. saveWebViewAsImage gets the activity's
                // paymentWebView field, and the user is told if it throws.
                view.stopLoading();
                try {
                    payment.saveWebViewAsImage(payment.paymentWebView);
                } catch (Exception e) {
                    AppUtils.showToast(payment, "Unable to save ticket");
                }

            } else if (url.contains("whatsAppShare.jsp")) {
                try {
                    if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                        payment.progressDialog.dismiss();
                } catch (final IllegalArgumentException e) {
                    // Handle or log or ignore
                } catch (final Exception e) {
                    // Handle or log or ignore
                } finally {
                    payment.progressDialog = null;
                }
                // Loading stops here as well. Unlike the PrintTicket branch, the save call is not
                // wrapped in a try.
                view.stopLoading();
                payment.saveWebViewAndNotify(payment.paymentWebView);
            }
            else if (url.contains("bookmeal.jsp")) {
                try {
                    if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                        payment.progressDialog.dismiss();
                } catch (final IllegalArgumentException e) {
                    // Handle or log or ignore
                } catch (final Exception e) {
                    // Handle or log or ignore
                } finally {
                    payment.progressDialog = null;
                }
                view.stopLoading();
                try {
                    // Default PNR used when the query has no pnr_no parameter.
                    String pnr = "0000000000";
                    URI uri = new URI(url);
                    // Query pairs are decoded as UTF-8. For example,
                    // bookmeal.jsp?pnr_no=1234567890&x=1 yields pnr_no and x, so pnr becomes
                    // 1234567890.
                    List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
                    for (NameValuePair param : params) {
                        System.out.println(param.getName() + " : " + param.getValue());
                        // The name match ignores case, and a later pnr_no overrides an earlier
                        // one.
                        if(param.getName().equalsIgnoreCase("pnr_no")) {
                            pnr=param.getValue();
                        }
                    }
                    AppUtils.launchEcateringFromContext(payment,pnr);
                } catch (URISyntaxException e) {
                    // new URI rejects malformed URLs, for example one containing a raw space. The
                    // stack trace is then printed and e-catering is not launched.
                    e.printStackTrace();
                }
            }
        } else {

            // For a blank or null URL, the user is told the transaction failed and is sent home
            // with WebPayment finished.
            AppUtils.showToast(payment, "Network connection error. Transaction failed");
            try {
                if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                    payment.progressDialog.dismiss();
            } catch (final IllegalArgumentException e) {
                // Handle or log or ignore
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                payment.progressDialog = null;
            }

            final Intent i = new Intent(payment, MainActivity.class);
            payment.startActivity(i);
            payment.finish();
        }


    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Routes on the failing URL with the same markers as onPageStarted, and every branch nulls
        // the dialog and finishes WebPayment. The null check comes first so the contains calls
        // below cannot throw.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (failingUrl == null) {
            try {
                if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                    payment.progressDialog.dismiss();
            } catch (final IllegalArgumentException e) {
                // Handle or log or ignore
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                payment.progressDialog = null;
            }

            AppUtils.showToast(payment, "Network connection error. Transaction failed");

            final Intent i = new Intent(payment, MainActivity.class);
            payment.startActivity(i);
            payment.finish();
        } else if (failingUrl.contains("Blank.jsp")) {
            try {
                if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                    payment.progressDialog.dismiss();
            } catch (final IllegalArgumentException e) {
                // Handle or log or ignore
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                payment.progressDialog = null;
            }

            final Intent intent = new Intent(payment, ProceedPayment.class);
            payment.startActivity(intent);
            payment.finish();
        } else if (failingUrl.contains("replan.jsp")) {
            try {
                if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                    payment.progressDialog.dismiss();
            } catch (final IllegalArgumentException e) {
                // Handle or log or ignore
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                payment.progressDialog = null;
            }

            final Intent intent = new Intent(payment, MainActivity.class);
            payment.startActivity(intent);
            payment.finish();
        } else {
            try {
                if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                    payment.progressDialog.dismiss();
            } catch (final IllegalArgumentException e) {
                // Handle or log or ignore
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                payment.progressDialog = null;
            }

            AppUtils.showToast(payment, "Network connection error. Transaction failed");

            final Intent i = new Intent(payment, MainActivity.class);
            payment.startActivity(i);
            payment.finish();
        }

    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base WebViewClient cancels the request through the handler, so the page does not
        // load past the certificate problem. The code below only decides where to send the user.
        super.onReceivedSslError(view, handler, error);

        if (error != null) {
            DebugLog.init();
            // The SslError text is logged before routing.
            DebugLog.error("SSL", error.toString());
        }


        // Markers are matched against error.toString() rather than a URL. A null error goes home
        // with the failure toast, and every branch finishes WebPayment.
        if (error == null) {
            try {
                if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                    payment.progressDialog.dismiss();
            } catch (final IllegalArgumentException e) {
                // Handle or log or ignore
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                payment.progressDialog = null;
            }

            AppUtils.showToast(payment, "Network connection error. Transaction failed");

            final Intent i = new Intent(payment, MainActivity.class);
            payment.startActivity(i);
            payment.finish();
        } else if (error.toString().contains("Blank.jsp")) {
            try {
                if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                    payment.progressDialog.dismiss();
            } catch (final IllegalArgumentException e) {
                // Handle or log or ignore
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                payment.progressDialog = null;
            }

            final Intent intent = new Intent(payment, ProceedPayment.class);
            payment.startActivity(intent);
            payment.finish();
        } else if (error.toString().contains("replan.jsp")) {
            try {
                if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                    payment.progressDialog.dismiss();
            } catch (final IllegalArgumentException e) {
                // Handle or log or ignore
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                payment.progressDialog = null;
            }

            final Intent intent = new Intent(payment, MainActivity.class);
            payment.startActivity(intent);
            payment.finish();
        } else {
            try {
                if ((payment.progressDialog != null) && payment.progressDialog.isShowing())
                    payment.progressDialog.dismiss();
            } catch (final IllegalArgumentException e) {
                // Handle or log or ignore
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                payment.progressDialog = null;
            }

            AppUtils.showToast(payment, "Network connection error. Transaction failed");

            final Intent i = new Intent(payment, MainActivity.class);
            payment.startActivity(i);
            payment.finish();
        }


    }


    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

        return super.shouldOverrideKeyEvent(view, event);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null url makes contains throw. The exception is swallowed and false is returned.
        try {

            // Every URL except the print and share markers is loaded by this client itself and
            // reported as handled. For those two, returning false hands the navigation back to the
            // WebView.
            if (!url.contains("PrintTicket.jsp") && !url.contains("whatsAppShare.jsp")) {
                view.loadUrl(url);
                return true;
            }
        } catch (Exception e) {

        }

        return false;

    }

}
