package repack.com.chase.payments.analytics;

import android.app.Activity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

import repack.com.chase.payments.analytics.annotation.AnalyticsIdentifier;

/**
 * AspectJ advice that records screens, clicks, focus changes and shown errors into the behavioral
 * analytics tracker.
 */
@Aspect
public class BehavioralAnalyticsAspect {

    /**
     * Runs after {@link Activity#onResume()} of an activity and records the screen.  Finds the
     * annotation on the class for the screen identifier via reflection.
     */
    @After("execution(* android.app.Activity.onResume(..))")
    public void onActivityCreated(JoinPoint joinPoint){

        logJoinPoint(joinPoint);
        Object targetObject = joinPoint.getTarget();
        //Lets make sure we don't cause a transformation in a method on an activity unless the activity is
        //the target of the method.
        if (!(targetObject instanceof Activity)) {
            // getTarget is null for static methods, so this log line itself would throw in that
            // case.
            Log.e("CPSDK_ASPECT", String.format("Analytics will not be collected on an object that's not an activity.  Object found=%s", targetObject.getClass()));
            return;
        }

        Activity targetActivity = (Activity) targetObject;
        AnalyticsIdentifier annotation = targetActivity.getClass().getAnnotation(AnalyticsIdentifier.class);
        // Only activities carrying the annotation with a non-null value are recorded; others are
        // passed over silently.
        if (annotation != null && annotation.value() != null) {
            String screenIdentifier = annotation.value();
            // Throws if the activity has no title, since getTitle would return null.
            String screenTitle = targetActivity.getTitle().toString();
            String language = AnalyticsUtil.getDeviceLanguage();

            //Record new screen using the value of the identifier on the annotated class
            BehavioralAnalyticsTracker.getInstance().addScreen(screenIdentifier, screenTitle, language);
            Log.d("CPSDK_ASPECT", "Analytics collected for screen: " + screenIdentifier);
        }
    }

    /**
     *  Runs after any onClick(DialogInterface, int) method. This records the text
     *  of the button clicked on an alert dialog.
     */
    @After("execution(* *..*.onClick(android.content.DialogInterface, int))")
    public void onDialogButtonClicked(JoinPoint joinPoint){
        logJoinPoint(joinPoint);
        Object[] params = joinPoint.getArgs();
        // Applies only to the AppCompat AlertDialog; other DialogInterface types are ignored.
        if(params[0] instanceof AlertDialog){
            AlertDialog alertDialog = (AlertDialog)params[0];
            int buttonPressedIdentifier = (Integer) params[1];
            // getButton returns null for an id with no button, such as a list item index; those
            // clicks are not recorded.
            Button buttonPressed = alertDialog.getButton(buttonPressedIdentifier);
            if (buttonPressed != null) {
                BehavioralAnalyticsTracker.getInstance().addField(buttonPressed.getText().toString());
            }
        }
    }

    /**
     *  Runs after the onOptionsItemSelected method in {@link android.app.Activity}.  This captures the selection of the "Up" button
     *  on the action bar.
     */
    @After("execution(* android.app.Activity.onOptionsItemSelected(..))")
    public void onAndroidActionbarBackButtonClicked(JoinPoint joinPoint) {
        logJoinPoint(joinPoint);
        Object[] params = joinPoint.getArgs();
        //check to be sure this method actually has a menu item passed in as a parameter.
        if(params[0] instanceof MenuItem) {
            MenuItem selectedItem = (MenuItem)params[0];
            // Only the action bar Up item, android.R.id.home, is recorded; other menu items are
            // ignored.
            if (selectedItem.getItemId() == android.R.id.home) {
                BehavioralAnalyticsTracker.getInstance().addField("back button");
            }
        }
    }


    /**
     *  Runs after the onItemClick method of the {@link android.widget.AdapterView.OnItemClickListener} interface.
     *  This records the view of the clicked item.
     */
    @After("execution(* android.widget.AdapterView.OnItemClickListener.onItemClick(..))")
    public void onItemClickedJoinPoint(JoinPoint joinPoint) {
        logJoinPoint(joinPoint);
        Object[] args = joinPoint.getArgs();
        // The second onItemClick argument is the clicked view; a null view is passed on to the
        // tracker unchecked.
        View viewClicked = (View)args[1];
        BehavioralAnalyticsTracker.getInstance().addFieldForView(viewClicked);
    }



    /**
     *  Runs after the central showError method of {@link AlertDialogHelper} so that the error message and error code are recorded.
     *  This captures errors generated from showing alerts within the SDK, since every showError overload ends in this method.
     */
    @After("execution(* repack.com.chase.payments.analytics.AlertDialogHelper.showError(int, String, String, String, android.content.DialogInterface.OnClickListener, String, android.content.DialogInterface.OnClickListener))")
    public void onShowError(JoinPoint joinPoint) {
        logJoinPoint(joinPoint);
        Object[] args = joinPoint.getArgs();
        int errorCode = (Integer)args[0];
        String errorMessage = (String)args[1];
        // alertInstance is read but not used by this advice.
        AlertDialogHelper alertInstance = (AlertDialogHelper)joinPoint.getTarget();
        BehavioralAnalyticsTracker.getInstance().addError(errorCode, errorMessage);

    }

    /**
     * Runs after the onClick method of the {@link android.view.View.OnClickListener} interface.  This records the clicked view
     * if it is clickable.
     */
    @After("execution(* android.view.View.OnClickListener.onClick(..))")
    public void onViewClickedJoinPoint(JoinPoint joinPoint) {
        logJoinPoint(joinPoint);
        Object argObject = (joinPoint.getArgs() != null && joinPoint.getArgs().length > 0) ? joinPoint.getArgs()[0] : null;
        if (argObject == null) {
            Log.d("CPSDK_ASPECT", "View object was null.");

        }
        // These two checks only log; neither stops the advice.
        if (!(argObject instanceof View)) {
            Log.d("CPSDK_ASPECT", "Object clicked was not a view.");
        }

        // A non-null argument is cast to View even when the check above failed, so a non-View
        // argument throws here.
        if(argObject != null) {
            View clickedView = (View)argObject;
            if(clickedView.isClickable()) {
                BehavioralAnalyticsTracker.getInstance().addFieldForView(clickedView);
            }
        }

    }

    /**
     *  Runs after the onFocusChange method of the {@link android.view.View.OnFocusChangeListener} interface.  Allows the
     *  recording of focus changed events for the view that has focus,
     *  using the {@link BehavioralAnalyticsTracker#addFieldForView(android.view.View)} method.
     */
    @After("execution(* android.view.View.OnFocusChangeListener.onFocusChange(..))")
    public void onFocusChangedJoinPoint(JoinPoint joinPoint) {
        logJoinPoint(joinPoint);

        Object argObject = (joinPoint.getArgs() != null && joinPoint.getArgs().length > 0) ? joinPoint.getArgs()[0] : null;
        if (argObject == null) {
            Log.d("CPSDK_ASPECT", "View object was null.");

        }
        // The log text says view while the check is for EditText; any non-null View still falls
        // through to be recorded.
        if (!(argObject instanceof EditText)) {
            Log.d("CPSDK_ASPECT", "Object clicked was not a view.");
        }


        if(argObject != null) {
            View clickedView = (View)argObject;
            // onFocusChange also fires on focus loss, so isFocused keeps only gaining views.
            if(clickedView.isFocused()) {
                //focus only gained by a view if it was present.  Lets send the focused items only.
                BehavioralAnalyticsTracker.getInstance().addFieldForView(clickedView);
            }
        }
    }

    /**
     * Logs the details of a join point captured by any advice.
     * @param joinPoint the join point to log
     */
    private void logJoinPoint(JoinPoint joinPoint) {
        String method = joinPoint.getSignature().toShortString();
        // Called at the start of every advice, so each intercepted call is logged at debug level
        // with its arguments.
        Log.d("CPSDK_ASPECT", String.format("Join Point=%s (instance of %s);  method=%s; params=%s; kind=%s; target=%s",
                joinPoint.toString(), joinPoint.getClass().toString(), method, Arrays.toString(joinPoint.getArgs()), joinPoint.getKind(), joinPoint.getTarget()));
    }
}
