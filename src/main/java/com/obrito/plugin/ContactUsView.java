/*
 * Shows a contact screen: it inflates a layout, colors and labels the title, then fetches a
 * contact JSON document from a configured asset URL. It adds one inflated block per
 * customer_service entry. initViews runs from the constructor and starts loadContactUs, which
 * shows a progress indicator and hands the fetch to an execute call. handleContactResponse parses
 * the result and posts populateContacts through UiThread.post, which fills the views. The failure,
 * empty and success paths each call hideProgress, so a new exit path needs the same call.
 */
package com.obrito.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ContactUsView extends RelativeLayout {

    private TextView helpText;
    private TextView versionView;

    public ContactUsView(Context context) {
        super(context);
        initViews();
    }

    protected void initViews() {
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_contact, this, true);

        TextView title = findViewById(R.id.sypi_contact_text_title);
        helpText = findViewById(R.id.sypi_contact_text_help);
        versionView = findViewById(R.id.sypiVersion);

        ColorHelper.setBackgroundColorFrom(title,"background_color_subnav");
        ColorHelper.applyFontColorKey(title,"font_color_subnav");

        ColorHelper.applyFontColorKey(helpText,"font_color");
        ColorHelper.applyFontColorKey(versionView,"font_color");

        versionView.setText(SynchronyPlugIn.getVersionText());

        String header = SypiConfig.getInstance().getStringOrResource("more_contactus_header_label_text", R.string.sypi_more_contact_us);
        title.setText(header);

        loadContactUs();
    }

    private void loadContactUs() {
        SynchronyCore core = SynchronyCore.getInstance();

        // The endpoint name is empty; the target is the contact_us asset URL set through
        // setOverrideUrl, requested with GET.
        ApiRequest request = new ApiRequest("");
        request.setMethod(BaseApiRequest.HttpMethod.GET);
        request.setOverrideUrl(core.getAssetUrl("contact_us"));

        ScreenController.getInstance().showProgress();
        GpShopperSdk.execute(() -> {
            handleContactResponse(request);
        });
    }

    private void handleContactResponse(ApiRequest request) {
        JsonObject root = null;
        try {
            // Any Throwable from the fetch is logged and treated like a null response, so failures
            // end in the hideProgress branch below.
            root = request.fetchResponse();
        } catch(Throwable t) {
            SypiLogger.logException(t);
        }

        if( root == null ) {
            ScreenController.getInstance().hideProgress();
            return;
        }

        JsonArray contact = JsonUtils.getArray(root, "contact_us");
        if( contact == null || contact.size() <= 0 )  {
            ScreenController.getInstance().hideProgress();
            return;
        }

        // Only the first element of contact_us is used, and the cast expects it to be a JSON
        // object.
        final JsonObject contactData = (JsonObject) contact.get(0);
        // View updates are posted through UiThread.post instead of being made here, because
        // populateContacts touches views.
        UiThread.post(() -> {
            populateContacts(contactData);
        });
    }

    private void populateContacts(JsonObject contactData) {
        helpText.setText(JsonUtils.getString(contactData, "help_text"));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout container = findViewById(R.id.sypi_contact_list);

        // A missing customer_service key yields the empty default, so no blocks are added, but
        // progress is still hidden.
        JsonArray serviceInfo = JsonUtils.getJsonArrayOrDefault(contactData, "customer_service", new JsonArray());
        if( serviceInfo != null && serviceInfo.size() > 0 ) {
            for(JsonElement info : serviceInfo) {
                JsonObject data = info.getAsJsonObject();

                View item = buildContactBlock(inflater, container, data);
                container.addView(item);
            }
        }

        ScreenController.getInstance().hideProgress();
    }

    private View buildContactBlock(LayoutInflater inflater, LinearLayout container, JsonObject data) {
        Resources r = getResources();
        // Resolved once per block and shared by the phone, email and link spans.
        final int linkColor = ColorHelper.linkColorValue("more_contactus_link_text_color");

        final ContactBlockViews views = new ContactBlockViews(inflater, container);
        ColorHelper.applyFontColorKey(views.labelView, "font_color");
        views.labelView.setText(JsonUtils.getString(data, "label"));

        ColorHelper.applyFontColorKey(views.phoneView, "font_color");
        final String phone = JsonUtils.getString(data, "phone");
        // Styling starts at character 7 of the formatted string; setSpan throws if the formatted
        // text is shorter than that start index.
        bindLinkText(r, views.phoneView, phone, R.string.sypi_more_contact_us_phone_x, linkColor, 7);
        // A click handler is attached only when there is a phone number, matching bindLinkText,
        // which leaves the view untouched for empty text.
        if( !TextUtils.isEmpty(phone) ) {
            views.phoneView.setOnClickListener(v -> {
                callPhone(phone, v);
            });
        }

        ColorHelper.applyFontColorKey(views.emailView, "font_color");
        final String email = JsonUtils.getString(data, "email");
        bindLinkText(r, views.emailView, email, R.string.sypi_more_contact_us_email_x, linkColor, 7);
        if( !TextUtils.isEmpty(email)) {
            views.emailView.setOnClickListener(v -> {
                sendEmail(email, v);
            });
        }
        ColorHelper.applyFontColorKey(views.linkView, "font_color");
        String linkLabel = JsonUtils.getString(data, "link_text");
        // The link's visible label comes from link_text while its target comes from link_url, and
        // the two are checked separately; here styling starts at character 9.
        bindLinkText(r, views.linkView, linkLabel, R.string.sypi_more_contact_us_website_label, linkColor, 9);
        final String url = JsonUtils.getString(data, "link_url");
        if( !TextUtils.isEmpty(url) ) {
            views.linkView.setOnClickListener(v -> {
                openWebsite(url, v);
            });
        }

        return views.root;
    }

    private static void callPhone(String phone, View v) {
        AnalyticsTracker.track("More", "Contact Us", "Call", phone);
        PluginUtils.dialPhone(phone);
    }

    private static void sendEmail(String email, View v) {
        AnalyticsTracker.track("More", "Contact Us", "Email", email);
        PluginUtils.composeEmail(email);
    }

    /**
     * Unlike calling and emailing, opening the website records no analytics event.
     */
    private static void openWebsite(String url, View v) {
        PluginUtils.openUrl(url);
    }

    // Shows the formatted text, with everything from startSpan on in bold and in the link color
    private void bindLinkText(Resources r, TextView view, String text, int format, final int linkColor, int startSpan) {
        // With empty text the view keeps whatever text and visibility the layout gave it;
        // otherwise it is made visible with the styled text.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The format resource receives text as its single argument, and both spans run from
        // startSpan to the end of the result.
        final SpannableString formatted = new SpannableString(String.format(r.getString(format), text));
        formatted.setSpan(new StyleSpan(Typeface.BOLD), startSpan, formatted.length(), 0);
        formatted.setSpan(new ForegroundColorSpan(linkColor), startSpan, formatted.length(), 0);
        view.setText(formatted);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the four text views once in a freshly inflated contact block that is not attached
     * to the parent; the caller adds root to the list itself.
     */
    static class ContactBlockViews {
        final View root;
        final TextView labelView;
        final TextView phoneView;
        final TextView emailView;
        final TextView linkView;

        ContactBlockViews(LayoutInflater inflater, ViewGroup viewGroup) {
            root = inflater.inflate(R.layout.sypi_contact_block, viewGroup, false);
            labelView = root.findViewById(R.id.sypi_contact_block_text_label);
            phoneView = root.findViewById(R.id.sypi_contact_block_text_phone);
            emailView = root.findViewById(R.id.sypi_contact_block_text_email);
            linkView = root.findViewById(R.id.sypi_contact_block_link_text);
        }

    }
}
