// Stand-in for the Meldarix SDK.
package ai.meldarix.sdk.internal;

import ai.meldarix.sdk.internal.interfaces.IMeldarixDSConnector;
import ai.meldarix.sdk.internal.models.enums.MobileParameterLocations;

import android.content.Context;

import java.util.*;

public class LMeldarixClientInternal {

    private static final LMeldarixClientInternal instance = new LMeldarixClientInternal();
    private final Map<MobileParameterLocations, IMeldarixDSConnector> connectors = new HashMap<>();
    private final List<String> tracked = new Vector<>();
    private Context context;

    public static LMeldarixClientInternal getInstance() { return instance; }

    public Context getContext() { return context; }

    public void setContext(Context context) { this.context = context; }

    public List<String> getTracked() { return tracked; }

    public IMeldarixDSConnector getDSConnector(MobileParameterLocations location) {
        return connectors.get(location);
    }

    public void addDSConnector(MobileParameterLocations location, IMeldarixDSConnector connector) {
        connectors.put(location, connector);
    }

    public void track(String eventName, Map<String, Object> properties) {
        tracked.add("track " + eventName + " " + properties);
    }

    public void trackView(String name, Map<String, Object> properties, MobileParameterLocations location) {
        tracked.add("trackView " + name + " " + properties + " " + location);
    }
}
