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

/**
 * An HTML credit report built from a template fetched by bureau code, with placeholder comments
 * replaced by the score values.
 */
public class CreditBureauReport {
    private String bureauCode;
    private String ficoScore;
    private String minScore;
    private String maxScore;
    private String rbpDescriptions;
    private String html;

    /**
     * Returns null for a null object, a missing or empty bureau code, or when the fetched template
     * renders to empty HTML. The fetch is synchronous, so this must not be called on the main
     * thread.
     */
    public static CreditBureauReport parse(JsonObject j) {
        if(j != null && j.has("bureau_code")) {
            if(TextUtils.isEmpty(JsonUtils.getString(j, "bureau_code"))) {
                return null;
            }
            CreditBureauReport r = new CreditBureauReport(j);
            r.fetchReport();
            if(!TextUtils.isEmpty(r.html)) {
                return r;
            }
        }
        return null;
    }

    public String getHtml() {
        synchronized (this) {
            return html;
        }
    }

    public CreditBureauReport(JsonObject j) {
        bureauCode = JsonUtils.getString(j, "bureau_code");
        // Lowercased with a fixed locale so the asset key does not depend on the device language.
        bureauCode = bureauCode.toLowerCase(Locale.US);
        ficoScore = JsonUtils.getString(j, "fico_score");
        minScore = JsonUtils.getString(j, "min_score");
        maxScore = JsonUtils.getString(j, "max_score");
        JsonArray d = JsonUtils.getArray(j, "rbp_descriptions");
        if(d != null) {
            StringBuilder b = new StringBuilder();
            for(JsonElement e : d) {
                b.append(e.getAsString());
                b.append("<br>");
            }
            // Each description is followed by a line break, so two entries "A" and "B" become
            // "A<br>B<br>".
            rbpDescriptions = b.toString();
        }
    }

    private final EmptyCallback loadTask = new EmptyCallback() {
        @Override
        public Object parseResponse(ApiResponse r) {
            InputStream str = null;
            try {
                str = r.getStream();
                render(str);
            } catch (Throwable e) {
                SypiLogger.logException(e);
            } finally {
                StreamUtils.closeQuietly(str);
            }
            return null;
        }
    };

    private void fetchReport() {
        try {
            BaseApiRequest<Object> r = new BaseApiRequest<>(SynchronyCore.getInstance().getSession(), loadTask);
            r.setMethod(BaseApiRequest.HttpMethod.GET);
            synchronized (this) {
                r.setOverrideUrl(SynchronyCore.getInstance().getAssetUrl(bureauCode));
            }
            r.executeSync();
        } catch(ApiTransportException e) {
            SypiLogger.logException(e);
        }
    }

    public void render(InputStream s) {
        // The \A delimiter reads the whole stream as one token; an empty stream gives an empty
        // string.
        Scanner scanner = new Scanner(s, "UTF-8").useDelimiter("\\A");
        String h = scanner.hasNext() ? scanner.next() : "";
        SimpleDateFormat f = new SimpleDateFormat("MMM d, yyyy");
        String date = f.format(new Date());

        synchronized (this) {
            // The replacement strings are used as regex replacements, so a '$' or '\' in a score
            // value would be read as a group reference or an escape.
            html = h.replaceAll("<!--\\{fico_score\\}-->", ficoScore != null ? ficoScore : "")
                    .replaceAll("<!--\\{date\\}-->", date)
                    .replaceAll("<!--\\{min_score\\}-->", minScore != null ? minScore : "")
                    .replaceAll("<!--\\{max_score\\}-->", maxScore != null ? maxScore : "")
                    .replaceAll("<!--\\{rbp_descriptions\\}-->", rbpDescriptions != null ? rbpDescriptions : "");
        }
    }
}
