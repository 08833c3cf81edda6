package ai.meldarix.segmentconnector;

import ai.meldarix.sdk.internal.LMeldarixClientInternal;
import ai.meldarix.sdk.internal.interfaces.IMeldarixDSConnector;
import ai.meldarix.sdk.internal.models.enums.MobileParameterLocations;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;

import java.util.HashMap;

/**
 * Bridges the Meldarix client to the Segment Analytics singleton: reads come from Segment traits,
 * writes go out as identify calls, events as track calls.
 */
public class MeldarixSegmentConnector implements IMeldarixDSConnector {

    /**
     * Registers a fresh connector under the segment location; call once before Meldarix reads or
     * writes that location.
     */
    public static void init(){
        MeldarixSegmentConnector connector = new MeldarixSegmentConnector();
        LMeldarixClientInternal.getInstance().addDSConnector(MobileParameterLocations.segment, connector);
    }

    @Override
    public Object getData(String key, String dataType, String fileName, Boolean isPersistent)
            throws Exception {
        // No Meldarix context means no Segment instance, so reads yield null instead of throwing.
        Analytics analytics = getAnalytics();
        if(analytics == null) return null;
        Traits traits = analytics.getAnalyticsContext().traits();
        if(traits == null) return null;
        return traits.get(key);
    }

    @Override
    public void setData(String key, Object value, String fileName, Boolean isPersistent)
            throws Exception {
        Analytics analytics = getAnalytics();
        if(analytics == null) return;
        // Falls back to the anonymous id when no user id is set, so the identify call always
        // carries some identity.
        String user = analytics.getAnalyticsContext().traits().userId();
        if(user == null || user.isEmpty()) user = analytics.getAnalyticsContext().traits().anonymousId();
        // Only the single key is sent; identify merges it into the existing traits.
        Traits traits = new Traits();
        traits.put(key, value);
        analytics.identify(user, traits, null);
    }

    @Override
    public void reportEvent(String eventName, HashMap<String, Object> properties, String fileName)
            throws Exception {
        Analytics analytics = getAnalytics();
        if(analytics == null) return;
        Properties segmentProperties = new Properties();
        // Null properties still produce a track call with an empty property set.
        if (properties != null) {
            segmentProperties.putAll(properties);
        }
        analytics.track(eventName, segmentProperties);
    }

    private Analytics getAnalytics() {
        if(LMeldarixClientInternal.getInstance().getContext() == null) return null;
        return Analytics.with(LMeldarixClientInternal.getInstance().getContext());
    }
}
