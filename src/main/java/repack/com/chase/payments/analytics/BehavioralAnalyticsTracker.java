package repack.com.chase.payments.analytics;

import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the screens, fields and errors the analytics advice records, and hands them over as the
 * trackingData parameter of the gwo service calls (ChasePayUtility.getStandardParameters). Each
 * field and error belongs to the last screen recorded.
 */
public class BehavioralAnalyticsTracker {

    private static BehavioralAnalyticsTracker instance;

    private final JSONArray screens = new JSONArray();

    private JSONObject currentScreen;

    public static synchronized BehavioralAnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new BehavioralAnalyticsTracker();
        }
        return instance;
    }

    public synchronized void addScreen(String screenIdentifier, String screenTitle, String language) {
        currentScreen = new JSONObject();
        try {
            currentScreen.put("screenId", screenIdentifier);
            currentScreen.put("title", screenTitle);
            currentScreen.put("language", language);
            currentScreen.put("timestamp", System.currentTimeMillis());
            currentScreen.put("fields", new JSONArray());
            currentScreen.put("errors", new JSONArray());
        } catch (JSONException ignored) {
        }
        screens.put(currentScreen);
    }

    public synchronized void addField(String fieldName) {
        if (currentScreen == null || fieldName == null) {
            return;
        }
        currentScreen.optJSONArray("fields").put(fieldName);
    }

    /** Records a view by its text, else its description, else its resource name. */
    public void addFieldForView(View view) {
        if (view == null) {
            return;
        }
        CharSequence name = null;
        if (view instanceof TextView) {
            name = ((TextView) view).getText();
        }
        if (name == null || name.length() == 0) {
            name = view.getContentDescription();
        }
        if ((name == null || name.length() == 0) && view.getId() != View.NO_ID) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
        }
        if (name != null && name.length() > 0) {
            addField(name.toString());
        }
    }

    public synchronized void addError(int errorCode, String errorMessage) {
        if (currentScreen == null) {
            return;
        }
        JSONObject error = new JSONObject();
        try {
            error.put("code", errorCode);
            error.put("message", errorMessage);
        } catch (JSONException ignored) {
        }
        currentScreen.optJSONArray("errors").put(error);
    }

    /** The recorded screens as JSON, or null while none is recorded. */
    public synchronized String getBehavioralAnalyticsTrackingData() {
        return screens.length() == 0 ? null : screens.toString();
    }
}
