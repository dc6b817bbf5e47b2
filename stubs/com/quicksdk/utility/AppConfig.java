// Stand-in for the channel framework's AppConfig: the host's settings, read from quicksdk.properties,
// which ships with the main code as a Java resource.
package com.quicksdk.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
    private static AppConfig instance;
    private final Properties values = new Properties();

    private AppConfig() {
        try (InputStream in = AppConfig.class.getResourceAsStream("/quicksdk.properties")) {
            values.load(in);
        } catch (IOException ex) {
            throw new IllegalStateException("quicksdk.properties not readable", ex);
        }
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getConfigValue(String key) {
        return values.getProperty(key);
    }

    /** Changes a setting, as another host configuration would have it (for a test or an example). */
    public void setConfigValue(String key, String value) {
        values.setProperty(key, value);
    }

    public String getChannelType() {
        return getConfigValue("quicksdk_channel_type");
    }

    public String getProductCode() {
        return getConfigValue("quicksdk_product_code");
    }
}
