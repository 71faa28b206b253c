/*
 * Builds an HTML credit score disclosure. parse reads the bureau code and score fields from JSON
 * and fetches an HTML template keyed by the lowercased bureau code. It then fills the template's
 * placeholder comments with the scores, the current date and the descriptions. The fetch is a
 * synchronous GET, so parse blocks its thread until the template is loaded and rendered. html is
 * written in render and read in getHtml under the object's lock.
 */
package com.obrito.plugin;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

public class CreditBureauReport {
    private String bureauCode;
    private String ficoScore;
    private String minScore;
    private String maxScore;
    private String rbpDescriptions;
    private String html;

    /**
     * Returns null when json is null, has no bureau_code, has an empty bureau_code, or the fetch
     * leaves html empty. A non-null result therefore always carries rendered HTML.
     */
    public static CreditBureauReport parse(JsonObject json) {
        if(json != null && json.has("bureau_code")) {
            if(TextUtils.isEmpty(JsonUtils.getString(json, "bureau_code"))) {
                return null;
            }
            CreditBureauReport report = new CreditBureauReport(json);
            report.fetchReport();
            if(!TextUtils.isEmpty(report.html)) {
                return report;
            }
        }
        return null;
    }

    public String getHtml() {
        synchronized (this) {
            return html;
        }
    }

    public CreditBureauReport(JsonObject json) {
        bureauCode = JsonUtils.getString(json, "bureau_code");
        // Lowercased with Locale.US so the asset key does not depend on the device locale; for
        // example, "ABC" becomes "abc".
        bureauCode = bureauCode.toLowerCase(Locale.US);
        ficoScore = JsonUtils.getString(json, "fico_score");
        minScore = JsonUtils.getString(json, "min_score");
        maxScore = JsonUtils.getString(json, "max_score");
        JsonArray descriptions = JsonUtils.getArray(json, "rbp_descriptions");
        if(descriptions != null) {
            // Each description is followed by "<br>", so ["x", "y"] becomes "x<br>y<br>". Without
            // the array, rbpDescriptions stays null and render substitutes "".
            StringBuilder builder = new StringBuilder();
            for(JsonElement e : descriptions) {
                builder.append(e.getAsString());
                builder.append("<br>");
            }
            rbpDescriptions = builder.toString();
        }
    }

    /**
     * Response handler for fetchReport. It renders the body stream and logs any failure, in which
     * case html stays unset. It always closes the stream and returns no value.
     */
    private final EmptyCallback loadTask = new EmptyCallback() {
        @Override
        public Object parseResponse(ApiResponse response) {
            InputStream stream = null;
            try {
                stream = response.getStream();
                render(stream);
            } catch (Throwable e) {
                SypiLogger.logException(e);
            } finally {
                StreamUtils.closeQuietly(stream);
            }
            return null;
        }
    };

    private void fetchReport() {
        try {
            BaseApiRequest<Object> request = new BaseApiRequest<>(SynchronyCore.getInstance().getSdk(), loadTask);
            request.setMethod(BaseApiRequest.HttpMethod.GET);
            synchronized (this) {
                request.setOverrideUrl(SynchronyCore.getInstance().getAssetUrl(bureauCode));
            }
            request.executeSync();
        } catch(ApiTransportException e) {
            SypiLogger.logException(e);
        }
    }

    public void render(InputStream stream) {
        // The \A delimiter makes the whole stream a single token. An empty stream yields "", and
        // so empty html.
        Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A");
        String template = scanner.hasNext() ? scanner.next() : "";
        // Uses the default locale, so the month name follows the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
        String date = dateFormat.format(new Date());

        synchronized (this) {
            html = template.replaceAll("<!--\\{fico_score\\}-->", ficoScore != null ? ficoScore : "")
                    .replaceAll("<!--\\{date\\}-->", date)
                    .replaceAll("<!--\\{min_score\\}-->", minScore != null ? minScore : "")
                    .replaceAll("<!--\\{max_score\\}-->", maxScore != null ? maxScore : "")
                    .replaceAll("<!--\\{rbp_descriptions\\}-->", rbpDescriptions != null ? rbpDescriptions : "");
        }
    }
}
