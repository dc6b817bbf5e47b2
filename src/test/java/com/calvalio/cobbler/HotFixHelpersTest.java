/*
 * Checks the hotfix helpers with Robolectric. It covers a Strategy read from JSON and matched
 * against game id, app version and system level, OSStrategy's version operators, and
 * StrategyInfo's rule codes matched position by position against a comma-separated value string.
 * It also checks the SharedPreferencesProvider wrapper over the app's preferences file.
 * ShadowBuild supplies the brand and model that the rules compare against.
 */
package com.calvalio.cobbler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.calvalio.cobbler.bean.Strategy;
import com.calvalio.cobbler.cdn.StrategyInfo;
import com.calvalio.cobbler.utils.SharedPreferencesProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HotFixHelpersTest {

    /**
     * Builds an OSStrategy from an operator and a list of system levels.
     */
    private static Strategy.OSStrategy os(String op, Integer... versions) {
        Strategy.OSStrategy strategy = new Strategy.OSStrategy();
        strategy.op = op;
        strategy.version = Arrays.asList(versions);
        return strategy;
    }

    @Test
    public void strategyFromJsonMatchesThisGame() throws Exception {
        Strategy strategy = new Strategy();
        strategy.parse(new JSONObject("{\"patchId\":\"p1\",\"gameIdList\":[\"g1\",\"g2\"],\"appVerList\":[\"1.0\"],"
                + "\"osStrategy\":{\"op\":\">\",\"version\":[28]}}"));
        assertEquals("p1", strategy.patchId);
        assertNull(strategy.brandList);
        // g2 is in the game list and 30 > 28, so the match holds. A game outside the list, a
        // version string that only begins like "1.0", and a level equal to 28 each fail, so the
        // version must match exactly and ">" is strict.
        assertTrue(strategy.matchPatchIds("g2", "1.0", 30, "any", "any"));
        assertFalse(strategy.matchPatchIds("g3", "1.0", 30, "any", "any"));
        assertFalse(strategy.matchPatchIds("g1", "1.0.0", 30, "any", "any"));
        assertFalse(strategy.matchPatchIds("g1", "1.0", 28, "any", "any"));

        // Without an "osStrategy" object every system version matches.
        strategy.parse(new JSONObject("{\"patchId\":\"p2\",\"gameIdList\":[\"g1\"]}"));
        assertTrue(strategy.matchPatchIds("g1", "2.0", 21, "any", "any"));
    }

    @Test
    public void osStrategyOperators() {
        // With levels [21, 28], ">" holds for 23 but not 21, and "<" holds for 27 but not 28, so
        // both are strict. "=" holds for 28, "!" rejects 23, and a null operator matches any
        // level.
        assertTrue(os(">", 21, 28).match(23));
        assertFalse(os(">", 21, 28).match(21));
        assertTrue(os("<", 21, 28).match(27));
        assertFalse(os("<", 21, 28).match(28));
        assertTrue(os("=", 21, 28).match(28));
        assertFalse(os("!", 21, 28).match(23));
        assertTrue(os(null).match(23));
    }

    @Test
    public void cdnRuleKeyCodes() {
        ShadowBuild.setBrand("acme");
        ShadowBuild.setModel("m1");
        int sdk = Build.VERSION.SDK_INT;
        // Rule and value strings line up field by field. With code 4 on level, brand and model,
        // all three equal this device and the rule matches. A code 1 level rule fails on an equal
        // level, code 2 holds on an equal level but fails on sdk-1, and code 3 fails on sdk+1.
        assertTrue(new StrategyInfo("0,4,0,0,4,4,0", "0," + sdk + ",0,0,acme,m1,0").needInit("1.0"));
        assertFalse(new StrategyInfo("0,1,0,0,0,0,0", "0," + sdk + ",0,0,x,x,0").needInit("1.0"));
        assertTrue(new StrategyInfo("0,2,0,0,0,0,0", "0," + sdk + ",0,0,x,x,0").needInit("1.0"));
        assertFalse(new StrategyInfo("0,2,0,0,0,0,0", "0," + (sdk - 1) + ",0,0,x,x,0").needInit("1.0"));
        assertFalse(new StrategyInfo("0,3,0,0,0,0,0", "0," + (sdk + 1) + ",0,0,x,x,0").needInit("1.0"));
        // A code 1 brand rule fails on the device's own brand, and a code 4 model rule fails on
        // another model.
        assertFalse(new StrategyInfo("0,0,0,0,1,0,0", "0,0,0,0,acme,x,0").needInit("1.0"));
        assertFalse(new StrategyInfo("0,0,0,0,0,4,0", "0,0,0,0,x,m2,0").needInit("1.0"));
        // sdk version: "0" or an empty local version needs no match; otherwise only another version needs init
        assertFalse(new StrategyInfo("0,0,0,0,0,0,0", "0,0,0,2.0,x,x,0").needInit("2.0"));
        assertTrue(new StrategyInfo("0,0,0,0,0,0,0", "0,0,0,2.0,x,x,0").needInit("1.0"));
        // a rule that does not split into seven parts matches everything
        assertTrue(new StrategyInfo("1,4", "0,0,0,2.0,x,x,0").needInit("2.0"));
    }

    @Test
    public void preferencesStoreAndForget() {
        SharedPreferencesProvider.init(RuntimeEnvironment.getApplication());
        // init supplies the context, and clearing mInstance makes getInstance build a new wrapper
        // on it rather than reuse one from another test.
        SharedPreferencesProvider.mInstance = null;
        SharedPreferencesProvider prefs = SharedPreferencesProvider.getInstance();
        prefs.putString("patch", "p1");
        prefs.putLong("time", 5L);
        assertEquals("p1", prefs.getString("patch", null));
        assertEquals(Long.valueOf(5L), prefs.getLong("time", 0L));
        // Values land in the plain preferences file named SHARE_PREFERENCE, read here with mode 0.
        assertEquals("p1", RuntimeEnvironment.getApplication()
                .getSharedPreferences(SharedPreferencesProvider.SHARE_PREFERENCE, 0).getString("patch", null));
        prefs.remove("patch");
        assertNull(prefs.getString("patch", null));
        // clear drops every key, so getLong falls back to its default.
        prefs.clear();
        assertEquals(Long.valueOf(0L), prefs.getLong("time", 0L));
    }
}
