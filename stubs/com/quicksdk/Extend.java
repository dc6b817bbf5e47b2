// Stand-in for the channel framework's Extend: calls the host's plugins by their number.
package com.quicksdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class Extend {
    /** A plugin of the host, set under its number. */
    public interface Plugin {
        void call(Activity activity, Object... args);
    }

    private static final Extend instance = new Extend();
    private final Map<Integer, Plugin> plugins = new HashMap<>();

    public static Extend getInstance() {
        return instance;
    }

    public void setPlugin(int pluginId, Plugin plugin) {
        plugins.put(pluginId, plugin);
    }

    public void callPlugin(Activity activity, int pluginId, Object... args) {
        Plugin plugin = plugins.get(pluginId);
        if (plugin != null) {
            plugin.call(activity, args);
        }
    }
}
