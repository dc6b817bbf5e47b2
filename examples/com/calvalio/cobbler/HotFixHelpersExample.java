/*
 * Runs three cobbler helpers under Robolectric in turn. A Strategy parsed from JSON is matched
 * against two game ids on the current device, a StrategyInfo rule is asked whether init is needed
 * for two SDK versions, and a string is stored through SharedPreferencesProvider and read back.
 */
package com.calvalio.cobbler;

import android.os.Build;

import com.calvalio.cobbler.bean.Strategy;
import com.calvalio.cobbler.cdn.StrategyInfo;
import com.calvalio.cobbler.utils.SharedPreferencesProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example: a patch strategy parsed and matched, a CDN rule checked, a value stored and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class HotFixHelpersExample {

    @Test
    public void run() throws Exception {
        Strategy strategy = new Strategy();
        strategy.parse(new JSONObject("{\"patchId\":\"patch-7\",\"gameIdList\":[\"1001\"],\"appVerList\":[\"2.3.0\"],"
                + "\"osStrategy\":{\"op\":\">\",\"version\":[26]}}"));
        // The Build values come from Robolectric's emulated device, so this result follows the SDK
        // level the test runs at.
        System.out.println("strategy " + strategy.patchId + " for game 1001, app 2.3.0, OS " + Build.VERSION.SDK_INT + ": "
                + strategy.matchPatchIds("1001", "2.3.0", Build.VERSION.SDK_INT, Build.BRAND, Build.MODEL));
        // Only the game id differs from the call above, so any change in the result comes from the
        // game id list.
        System.out.println("strategy " + strategy.patchId + " for game 1002: "
                + strategy.matchPatchIds("1002", "2.3.0", Build.VERSION.SDK_INT, Build.BRAND, Build.MODEL));

        // The two comma-separated strings are passed to StrategyInfo as given.
        StrategyInfo rule = new StrategyInfo("0,3,0,0,0,0,0", "0,30,0,1.0.0,,,0");
        System.out.println("CDN rule 'OS >= 30, SDK other than 1.0.0' on SDK 1.0.5: " + rule.needInit("1.0.5"));
        // The same rule is asked again with only the SDK version changed.
        System.out.println("CDN rule 'OS >= 30, SDK other than 1.0.0' on SDK 1.0.0: " + rule.needInit("1.0.0"));

        // The provider is initialised with the application before its instance is read.
        SharedPreferencesProvider.init(RuntimeEnvironment.getApplication());
        SharedPreferencesProvider prefs = SharedPreferencesProvider.getInstance();
        prefs.putString("patchId", strategy.patchId);
        // With null as the default, a missing key prints null.
        System.out.println("stored patchId read back: " + prefs.getString("patchId", null));
    }
}
