// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.common.framework.properties;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/** The business settings a bank offers; one store of their current values serves every reader. */
public abstract class BankPropertyConfig {
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    /** Each setting's key and default value, in the order they are shown. */
    public abstract Map<String, String> getDefaults();

    /** Fills the store from the settings, each missing key taking its default; returns what was set. */
    public Map<String, String> load(Properties settings) {
        Map<String, String> loaded = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : getDefaults().entrySet()) {
            loaded.put(e.getKey(), settings.getProperty(e.getKey(), e.getValue()).trim());
        }
        VALUES.putAll(loaded);
        return loaded;
    }

    public static String getValue(String key) {
        return VALUES.get(key);
    }
}
