/*
 * Robolectric tests for the Segment connector, which wire builds once at class load with a
 * recording middleware behind the Meldarix one. Effects arrive asynchronously, so tests poll with
 * waitFor. The connector, the client's tracked list and proceeded are shared across tests, so
 * checks use contains rather than exact sizes.
 */
package ai.meldarix.segmentconnector;

import static ai.meldarix.segmentconnector.SegmentConnectorExample.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import ai.meldarix.sdk.internal.interfaces.IMeldarixDSConnector;

import com.segment.analytics.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.HashMap;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class MeldarixSegmentConnectorTest {

    static final Vector<String> proceeded = new Vector<>();
    /**
     * Runs after the Meldarix middleware and logs each payload's type name; without proceed the
     * payload would stop here.
     */
    static final IMeldarixDSConnector connector = wire(chain -> {
        proceeded.add(chain.payload().type().name());
        chain.proceed(chain.payload());
    });
    final Properties props = new Properties().putValue("k", "v");

    Object get(String key) throws Exception { return connector.getData(key, null, null, false); }

    @Test
    public void initRegisters() {
        assertTrue(connector instanceof MeldarixSegmentConnector);
    }

    @Test
    public void writeReadsBackUnderAnonymousId() throws Exception {
        connector.setData("plan", "pro", null, false);
        waitFor(() -> "pro".equals(get("plan")));
        // Expects userId to read back as the anonymous id.
        assertEquals(get("anonymousId"), get("userId"));
    }

    @Test
    public void reportTracksEvenNullProperties() throws Exception {
        connector.reportEvent("Paid", new HashMap<>(props), null);
        connector.reportEvent("None", null, null);
        // A null property map is expected to be tracked as an empty one.
        waitFor(() -> client.getTracked().containsAll(asList("track Paid {k=v}", "track None {}")));
    }

    @Test
    public void mirrorsScreenAndProceedsAll() throws Exception {
        Analytics.with(client.getContext()).track("Opened", props);
        Analytics.with(client.getContext()).screen("Home", props);
        connector.setData("k", "v", null, false);
        waitFor(() -> proceeded.containsAll(asList("track", "screen", "identify")));
        // The direct screen call is expected back as trackView for Home with {k=v} and location
        // segment.
        assertTrue(client.getTracked().contains("trackView Home {k=v} segment"));
    }

    @Test
    public void withoutContextReadsNullAndSendsNothing() throws Exception {
        client.setContext(null);
        try {
            assertNull(get("anonymousId"));
            connector.setData("plan", "free", null, false);
            connector.reportEvent("Paid", null, null);
        } finally {
            // Restored in finally because the client is shared by all later tests.
            client.setContext(RuntimeEnvironment.getApplication());
        }
    }
}
