/*
 * Builds a Segment Analytics singleton with the Meldarix middleware and hands back the connector
 * registered for the segment location. A sample run then writes values, reports an event, sends a
 * screen and prints the results. wire sets the singleton and the client context before init, and
 * fetches the connector only after it.
 */
package ai.meldarix.segmentconnector;

import ai.meldarix.sdk.internal.LMeldarixClientInternal;
import ai.meldarix.sdk.internal.interfaces.IMeldarixDSConnector;
import ai.meldarix.sdk.internal.models.enums.MobileParameterLocations;

import android.app.Application;

import com.segment.analytics.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.HashMap;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SegmentConnectorExample {

    static final LMeldarixClientInternal client = LMeldarixClientInternal.getInstance();

    static IMeldarixDSConnector wire(Middleware... others) {
        Application app = RuntimeEnvironment.getApplication();
        // Segment's Analytics.Builder rejects an app without the INTERNET permission.
        Shadows.shadowOf(app).grantPermissions("android.permission.INTERNET");
        Analytics.Builder builder = new Analytics.Builder(app, "key").middleware(new MeldarixSegmentMiddleware());
        // Extra middlewares go after the Meldarix one, so they run later in the chain.
        for (Middleware middleware : others) builder.middleware(middleware);
        Analytics.setSingletonInstance(builder.build());
        client.setContext(app);
        MeldarixSegmentConnector.init();
        return client.getDSConnector(MobileParameterLocations.segment);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 10 ms for up to 1000 tries, about 10 s; the final check throws if the
        // condition never held.
        for (int i = 0; i < 1000 && !done.call(); i++) Thread.sleep(10);
        if (!done.call()) throw new AssertionError("timed out");
    }

    @Test
    public void run() throws Exception {
        IMeldarixDSConnector connector = wire();
        connector.setData("plan", "pro", null, false);
        connector.setData("age", 42, null, false);
        connector.reportEvent("Paid", new HashMap<>(new Properties().putValue("sku", "A1")), null);
        Analytics.with(client.getContext()).screen("Home");
        // Expects exactly two entries, the Paid event and the mirrored Home screen; the setData
        // calls add none.
        waitFor(() -> client.getTracked().size() == 2);
        System.out.println("plan = " + connector.getData("plan", null, null, false)
                + ", age = " + connector.getData("age", null, null, false));
        System.out.println("Meldarix got " + client.getTracked());
    }
}
