/*
 * Shows a WebView whose page is an HTML string built here. The page holds an iframe and a hidden
 * POST form that a script submits as soon as it loads. The form's action, the enrollment code, the
 * iframe mode and the person's details from a LoyaltyLoginResponse all come from the arguments
 * that newInstance stores. Without contact info, the person's fields are left blank. A progress
 * bar covers page loads. The back arrow pops two back-stack entries, or three when the mode is
 * "verify".
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.BaseFragment;
import com.p97.opensourcesdk.network.responses.loyaltycards.LoyaltyLoginResponse;

import java.util.Locale;

public class ZiplineEnrollFragment extends BaseFragment {
    public static final String TAG = ZiplineEnrollFragment.class.getSimpleName();

    /**
     * The form's action. It is read from the arguments in initView and defaults to "".
     */
    public String url;

    /**
     * Read from the arguments in initView. When it or its contactInfo is null, the person's fields
     * are sent empty.
     */
    public LoyaltyLoginResponse response;

    @BindView(R.id.progressbar)
    public View progressbar;

    @BindView(com.p97.bsmart.R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Stores no "iframe" key, so initView falls back to "enroll".
     */
    public static ZiplineEnrollFragment newInstance(
            LoyaltyLoginResponse loyaltyData,
            String enrollUrl,
            String enrollCode) {
        ZiplineEnrollFragment fragment = new ZiplineEnrollFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("loyaltyData", loyaltyData);
        arguments.putString("url", enrollUrl);
        arguments.putString("enrollCode", enrollCode);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Any iframe value is sent in the form. The value "verify" also makes the back arrow pop one
     * more entry.
     */
    public static ZiplineEnrollFragment newInstance(
            LoyaltyLoginResponse loyaltyData,
            String enrollUrl,
            String enrollCode,
            String iframe) {
        ZiplineEnrollFragment fragment = new ZiplineEnrollFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("loyaltyData", loyaltyData);
        arguments.putString("url", enrollUrl);
        arguments.putString("enrollCode", enrollCode);
        arguments.putString("iframe", iframe);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    protected void initView() {
        final View view = getView();
        // "verify".equals(...) also handles a missing iframe argument, which Bundle returns as
        // null.
        toolbar.setNavigationClickListener(v -> {
            getFragmentManager().popBackStack();
            getFragmentManager().popBackStack();
            if("verify".equals(getArguments().getString("iframe"))) {
                getFragmentManager().popBackStack();
            }
        });

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // These defaults apply when the fragment has no arguments at all.
        String enrollCode = "";
        String iframe = "";

        if (getArguments() != null) {
            response = getArguments().getParcelable("loyaltyData");
            url = getArguments().getString("url","");
            // Bundle.getString with a default also returns the default when the stored value is
            // null. So a null enrollCode passed to newInstance is sent as the default string.
            enrollCode = getArguments().getString("enrollCode", "ENROLL_CODE_PLACEHOLDER");
            iframe = getArguments().getString("iframe", "enroll");

        }

        WebView webView = (WebView) view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // progressbar is set to null by the binder's unbind, so a page that finishes after
                // that is skipped here.
                if (progressbar != null)
                    progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressbar.setVisibility(View.VISIBLE);
            }
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on, because the generated page submits its form from an inline
        // script.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // This converts the screen width from pixels to dp, which match CSS pixels under the
        // device-width viewport. For example, 1080 px at density 2.625 gives about 411.43. That
        // number is written straight into the div and iframe widths as "px".
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

        // Page that posts the hidden form below into the enrollment iframe
        String content = "<!DOCTYPE html>\n" +
                "    <html lang='en'>\n" +
                "        <head>\n" +
                "            <meta charset=\"utf-8\">\n" +
                "            <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                "            <link rel=\"stylesheet\" type=\"text/css\" href=\"https://secure.paymentcard.com/css/respenroll.min.css\" />\n" +
                "        </head>\n" +
                "\n" +
                "        <body>\n" +
                "            <div id=\"ZipLforms\" style=\"position: relative; top: -20px; width: "+ dpWidth +"px; height: 900px; border: none; padding: 0px; margin: 0 auto; overflow: hidden; -ms-overflow-x: hidden; -ms-overflow-y: hidden;\">\n" +
                "                <iframe name=\"ZipLforms\" src=\"\" style=\"width: "+ dpWidth +"px; height: 100%; border: none; visibility: visible; overflow: hidden;\"></iframe>\n" +
                "            </div>\n" +
                "\n" +
                "            <form action=\"" + escapeHtml(url) + "\" method=\"POST\" target=\"ZipLforms\" style=\"display: none;\">\n";

        // Holds the hidden inputs and the closing form tag. Both branches must close the form,
        // because content opens it and end does not close it.
        String dataFields = "";

        if(this.response!= null && this.response.contactInfo != null) {
            // The birthdate is built as MM/DD/YYYY. For example, month 3, day 7, year 1990 gives
            // "03/07/1990". Locale.US keeps the digit characters ASCII.
            String dateOfBirth = String.format(Locale.US,
                    "%02d/%02d/%d",
                    response.monthOfBirth,
                    response.dayOfBirth,
                    response.yearOfBirth
            );
            // The arguments match the placeholders in order: barCode, first name, last name,
            // email, cell phone, birthdate, iframe, enrollCode. Every value goes through
            // escapeHtml, so a quote in a name cannot end its value attribute early. Zip is always
            // empty and EST is always "1".
            dataFields = String.format("                <input type=\"hidden\" name=\"CardNumber\" value=\"%s\">\n" +
                    "                <input type=\"hidden\" name=\"FirstName\" value=\"%s\">\n" +
                    "                <input type=\"hidden\" name=\"LastName\" value=\"%s\">\n" +
                    "                <input type=\"hidden\" name=\"Zip\" value=\"\">\n" +
                    "                <input type=\"hidden\" name=\"Email\" value=\"%s\">\n" +
                    "                <input type=\"hidden\" name=\"Phone\" value=\"%s\">\n" +
                    "                <input type=\"hidden\" name=\"Birthdate\" value=\"%s\">\n" +
                    "                <input type=\"hidden\" name=\"iframe\" value=\"%s\">\n" +
                    "                <input type=\"hidden\" name=\"EST\" value=\"1\">\n" +
                    "               <input type=\"hidden\" name=\"EMC\" value=\"%s\">\n" +
                    "            </form>\n", escapeHtml(this.response.barCode), escapeHtml(this.response.contactInfo.firstName), escapeHtml(this.response.contactInfo.lastName), escapeHtml(this.response.contactInfo.email), escapeHtml(this.response.contactInfo.cellPhone), escapeHtml(dateOfBirth), escapeHtml(iframe), escapeHtml(enrollCode));
        }
        else
        {
            // Only the iframe mode and the enrollment code are filled in. The six personal fields
            // are posted as empty strings.
            dataFields = String.format("                <input type=\"hidden\" name=\"CardNumber\" value=\"%s\">\n" +
                    "                <input type=\"hidden\" name=\"FirstName\" value=\"%s\">\n" +
                    "                <input type=\"hidden\" name=\"LastName\" value=\"%s\">\n" +
                    "                <input type=\"hidden\" name=\"Zip\" value=\"\">\n" +
                    "                <input type=\"hidden\" name=\"Email\" value=\"%s\">\n" +
                    "                <input type=\"hidden\" name=\"Phone\" value=\"%s\">\n" +
                    "                <input type=\"hidden\" name=\"Birthdate\" value=\"%s\">\n" +
                    "                <input type=\"hidden\" name=\"iframe\" value=\"%s\">\n" +
                    "                <input type=\"hidden\" name=\"EST\" value=\"1\">\n" +
                    "               <input type=\"hidden\" name=\"EMC\" value=\"%s\">\n" +
                    "            </form>\n", "" , "", "", "", "", "", escapeHtml(iframe), escapeHtml(enrollCode));
        }

        // Submits the first form on the page. Its target attribute loads the POST response inside
        // the iframe named ZipLforms, not over the whole page.
        String end = "            <script type=\"text/javascript\">\n" +
                "                document.forms[0].submit();\n" +
                "            </script>\n" +
                "        </body>\n" +
                "    </html>";

        content += dataFields + end;

        // The whole page is passed in memory as one string.
        webView.loadData(content, "text/html", "UTF-8");

        Application.translateChildViews(view);
    }

    /**
     * A null is encoded as an empty string, so missing values are left empty rather than sent as
     * the text "null".
     */
    private static String escapeHtml(Object value) {
        // String.valueOf lets numbers and other objects go in as well. htmlEncode then escapes <,
        // >, &, ' and ". For example, O'Neil becomes O&#39;Neil.
        return TextUtils.htmlEncode(value == null ? "" : String.valueOf(value));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_zipline_enroll;
    }
}
