/*
 * Builds AspectJ join points with the runtime Factory, one for an activity's onResume and one for
 * the dialog helper's seven-argument showError. It passes them to the aspect's advice methods in
 * the order a screen and then its error would occur. It then parses the tracker's JSON and checks
 * that the last recorded screen holds the activity's identifier annotation, its title, and the
 * error's code and message.
 */
package repack.com.chase.payments.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import repack.com.chase.payments.analytics.annotation.AnalyticsIdentifier;

/** Nothing weaves the aspect in this build (no ajc): the advice is called here the way woven code would call it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BehavioralAnalyticsAspectTest {

    /**
     * The annotation's value is what the recorded screen must report as screenId. The class is
     * public and static so Robolectric can create it.
     */
    @AnalyticsIdentifier("enrollment")
    public static class EnrollActivity extends Activity {
    }

    @Test
    public void screenAndShownErrorAreRecordedAsTrackingData() throws Exception {
        Activity activity = Robolectric.buildActivity(EnrollActivity.class).setup().get();
        // The title is set before any advice runs, so the recorded title can only be this one.
        activity.setTitle("Enroll");
        AlertDialogHelper helper = new AlertDialogHelper(activity);
        BehavioralAnalyticsAspect aspect = new BehavioralAnalyticsAspect();
        Factory factory = new Factory("BehavioralAnalyticsAspectTest.java", getClass());

        // makeMethodSig takes the modifiers (1 is public), name, declaring type, parameter types
        // and names, exception types and return type. The static part marks it as a method
        // execution.
        JoinPoint.StaticPart resume = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig(1, "onResume", Activity.class, new Class[0], new String[0], new Class[0], void.class), 1);
        // The activity is passed as both this and target, as in an execution join point inside the
        // activity.
        aspect.onActivityCreated(Factory.makeJP(resume, activity, activity));

        // The seven parameter types follow showError's long form, as called in the dialog helper
        // test. The names a to g only fill the signature.
        JoinPoint.StaticPart showError = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig(1, "showError", AlertDialogHelper.class,
                        new Class[]{int.class, String.class, String.class, String.class, DialogInterface.OnClickListener.class,
                                String.class, DialogInterface.OnClickListener.class},
                        new String[]{"a", "b", "c", "d", "e", "f", "g"}, new Class[0], void.class), 1);
        // Only the code (-7) and the message are set; the assertions below show that the advice
        // reads these two arguments.
        aspect.onShowError(Factory.makeJP(showError, helper, helper,
                new Object[]{-7, "Card not eligible", null, null, null, null, null}));

        JSONArray screens = new JSONArray(BehavioralAnalyticsTracker.getInstance().getBehavioralAnalyticsTrackingData());
        // The screen entry is taken from the end of the array, so screens recorded earlier in the
        // same tracker do not disturb the check.
        JSONObject screen = screens.getJSONObject(screens.length() - 1);
        assertEquals("enrollment", screen.getString("screenId"));
        assertEquals("Enroll", screen.getString("title"));
        JSONObject error = screen.getJSONArray("errors").getJSONObject(0);
        assertEquals(-7, error.getInt("code"));
        assertEquals("Card not eligible", error.getString("message"));
    }
}
