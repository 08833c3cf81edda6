// Stand-in for the Meldarix SDK.
package ai.meldarix.sdk.internal.interfaces;

import java.util.HashMap;

public interface IMeldarixDSConnector {
    Object getData(String key, String dataType, String fileName, Boolean isPersistent) throws Exception;

    void setData(String key, Object value, String fileName, Boolean isPersistent) throws Exception;

    void reportEvent(String eventName, HashMap<String, Object> properties, String fileName) throws Exception;
}
