package repack.com.chase.payments.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the screen an activity shows for behavioral analytics; read by reflection in
 * BehavioralAnalyticsAspect.onActivityCreated.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AnalyticsIdentifier {
    String value();
}
