/*
 * Segment Analytics middleware that copies each track payload into the Meldarix client as an event
 * and each screen payload as a view tagged with the segment location, then always passes the
 * unchanged payload on.
 */
package ai.meldarix.segmentconnector;

import ai.meldarix.sdk.internal.LMeldarixClientInternal;
import ai.meldarix.sdk.internal.models.enums.MobileParameterLocations;

import com.segment.analytics.Middleware;
import com.segment.analytics.integrations.BasePayload;
import com.segment.analytics.integrations.ScreenPayload;
import com.segment.analytics.integrations.TrackPayload;

public class MeldarixSegmentMiddleware implements Middleware {

    @Override
    public void intercept(Chain chain) {
        // Screen and track payloads are mirrored into Meldarix before Segment continues; other
        // payload types pass through untouched.
        BasePayload payload = chain.payload();
        if (payload instanceof TrackPayload) {
            TrackPayload trackPayload = (TrackPayload) payload;
            LMeldarixClientInternal.getInstance().track(trackPayload.event(), trackPayload.properties());
        } else if(payload instanceof ScreenPayload) {
            ScreenPayload screenPayload = (ScreenPayload) payload;
            // Only views carry the segment location; tracked events go to Meldarix without one.
            LMeldarixClientInternal.getInstance()
                    .trackView(screenPayload.name(), screenPayload.properties(), MobileParameterLocations.segment);
        }
        // Skipping this call would stop the payload from reaching Segment's later middleware and
        // destinations.
        chain.proceed(payload);
    }
}
