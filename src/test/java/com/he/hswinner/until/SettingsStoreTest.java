/*
 * Checks SettingsStore by writing distinct values into AppConfig's static fields through
 * reflection, saving them, overwriting them, loading them, and seeing which value each field ends
 * up with. Ints, floats and int[] elements get consecutive stamps, so a field loaded with another
 * field's stamp shows that two settings crossed keys. Flags get a bit code spread over six rounds
 * for the same check. The session id set on SocketManager selects the account the settings are
 * saved under and read from. Every non-final static of AppConfig is snapshotted before each test
 * and put back after, since those fields outlive a test.
 */
package com.he.hswinner.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.ParamKeys;
import com.he.hswinner.socket.SocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chart settings saved when the chart pauses (saveAllSettings) and loaded at sign-in
 * (loadAllSettings), per account: every int, width, colour, period, type, flag and the candle
 * width comes back into the AppConfig field it was saved from, and only there.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    /**
     * Both point to the one application object, which the store takes once as a Context and once
     * as MyApplication.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final SettingsStore store = new SettingsStore();
    /**
     * Field values from before the test. Arrays are copied, because stampInts writes into an
     * existing int[] rather than replacing it.
     */
    private Map<Field, Object> before;

    @Before
    public void keepAppConfig() throws Exception {
        before = new HashMap<Field, Object>();
        for (Field f : fields()) {
            Object v = f.get(null);
            before.put(f, v != null && v.getClass().isArray() ? cloneArray(v) : v);
        }
        // The session id chooses the account the settings are stored under.
        // eachAccountHasItsOwnSettings switches away from 7001 and back to it.
        SocketManager.getInstance().setSessionId("7001");
    }

    @After
    public void restoreAppConfig() throws Exception {
        for (Map.Entry<Field, Object> e : before.entrySet()) {
            // Puts the saved values back, with the cloned arrays taking the place of the stamped
            // ones.
            e.getKey().set(null, e.getValue());
        }
        SocketManager.getInstance().setSessionId(null);
    }

    @Test
    public void everyKeyNamesItsOwnPreference() throws Exception {
        Map<String, String> byValue = new HashMap<String, String>();
        for (Field f : ParamKeys.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                // Map.put returns the earlier field name when two constants hold the same string,
                // which would make two settings share one preference.
                String other = byValue.put((String) f.get(null), f.getName());
                assertEquals("ParamKeys." + f.getName() + " is saved under the key of ParamKeys." + other,
                        null, other);
            }
        }
    }

    @Test
    public void everyIntSettingComesBackIntoItsOwnField() throws Exception {
        // Saved values are stamped from 100000 and the overwrite from 200000. A loaded value
        // therefore shows whether it came from the save, was not loaded at all, or came from
        // another field.
        Map<String, Integer> stamped = stampInts(100000);
        AppConfig.selectedIndex = 3;                       // indexes productCodes while saving
        stamped.put("selectedIndex", 3);
        @SuppressWarnings("unchecked")
        Map<String, Integer> written = store.buildIntSettingMap();
        // Each value in the map is a stamp read from a field, so a repeated value means one field
        // was saved under two keys.
        assertEquals("two keys save one field", written.size(), new HashSet<Integer>(written.values()).size());
        store.saveAllSettings(context);

        stampInts(200000);
        store.loadAllSettings(context, app);
        Map<String, Integer> now = ints();
        int restored = 0;
        for (Map.Entry<String, Integer> slot : stamped.entrySet()) {
            // The unboxing assumes every stamped name is still a field, which holds because both
            // maps come from fields().
            int value = now.get(slot.getKey());
            if (value == slot.getValue()) {
                restored++;
            } else {
                // A field that was not restored may keep its overwrite stamp or hold a value no
                // key wrote, but never another saved field's stamp.
                assertTrue(slot.getKey() + " was loaded with " + value + ", another field's value",
                        value >= 200000 || !written.containsValue(value));
            }
        }
        // The number of restored fields must equal the number of saved keys. Together with the
        // check above, each key restores one field of its own.
        assertEquals("fields loaded back", written.size(), restored);
    }

    @Test
    public void everyFlagComesBackIntoItsOwnField() throws Exception {
        List<Field> flags = new ArrayList<Field>();
        for (Field f : fields()) {
            if (f.getType() == boolean.class) {
                flags.add(f);
            }
        }
        // Each flag gets a code spread over six save/load rounds. showDate stays true throughout,
        // which keeps loadBooleanSettings' trial reset (hn + smart + waterfall - candle) shut.
        int[] code = new int[flags.size()];
        for (int round = 0; round < 6; round++) {
            for (int i = 0; i < flags.size(); i++) {
                // In round r each flag takes bit r of i + 1. For example, i = 4 gives 5, binary
                // 101: true, false, true in rounds 0 to 2. After six rounds a flag that
                // round-trips spells i + 1 back.
                flags.get(i).setBoolean(null, ((i + 1) >> round & 1) == 1);
            }
            AppConfig.showDate = true;
            store.saveAllSettings(context);
            for (Field f : flags) {
                // Every flag is inverted before loading, so a flag the store does not load keeps
                // the inverse of what was saved.
                f.setBoolean(null, !f.getBoolean(null));
            }
            // Set again after the inversion, which had turned it false.
            AppConfig.showDate = true;
            store.loadAllSettings(context, app);
            for (int i = 0; i < flags.size(); i++) {
                code[i] |= (flags.get(i).getBoolean(null) ? 1 : 0) << round;
            }
        }
        int restored = 0;
        for (int i = 0; i < flags.size(); i++) {
            String name = flags.get(i).getName();
            // useHighDpi is no setting: every load sets it, so the chart recomputes its series
            if (name.equals("showDate") || name.equals("useHighDpi")) {
                continue;
            }
            if (code[i] == i + 1) {
                restored++;
            } else {
                // A flag with no key of its own reads back its inverted value every round, giving
                // the six-bit complement of i + 1; for i = 4 that is ~5 & 63 = 58. Any other code
                // means it was loaded from another flag's key.
                assertEquals(name + " was loaded from another flag's key", ~(i + 1) & 63, code[i]);
            }
        }
        assertEquals("flags loaded back (candleDraw aside)",
                store.buildBooleanSettingMap().size() - 1, restored);
    }

    @Test
    public void eachAccountHasItsOwnSettings() {
        // Values away from the defaults, saved for account 7001.
        AppConfig.maPeriod1 = 7;
        AppConfig.colorRedBright = 0xFF123456;
        AppConfig.candleWidth = 31.5;
        AppConfig.showKdj = true;
        store.saveAllSettings(context);

        SocketManager.getInstance().setSessionId("7002");
        store.loadAllSettings(context, app);
        assertEquals(5, AppConfig.maPeriod1);                 // defaults for an account never saved
        assertEquals(27.0, AppConfig.candleWidth, 1e-6);
        assertEquals(false, AppConfig.showKdj);

        // Switching back loads 7001's values, which shows the earlier load for 7002 did not
        // overwrite them.
        SocketManager.getInstance().setSessionId("7001");
        store.loadAllSettings(context, app);
        assertEquals(7, AppConfig.maPeriod1);
        assertEquals(0xFF123456, AppConfig.colorRedBright);
        assertEquals(31.5, AppConfig.candleWidth, 1e-6);
        assertEquals(true, AppConfig.showKdj);
    }

    /** Gives every int field, whole-number float field and int[] element a value of its own. */
    private static Map<String, Integer> stampInts(int base) throws Exception {
        // LinkedHashMap keeps the stamping order. Only lookups by name are made, so the order does
        // not matter to the checks.
        Map<String, Integer> stamped = new LinkedHashMap<String, Integer>();
        int next = base;
        for (Field f : fields()) {
            if (f.getType() == int.class) {
                f.setInt(null, next);
                stamped.put(f.getName(), next++);
            } else if (f.getType() == float.class) {
                // Floats take the same whole-number stamps. Values of this size are exact in a
                // float, so ints() can read them back with an int cast.
                f.setFloat(null, next);
                stamped.put(f.getName(), next++);
            } else if (f.getType() == int[].class) {
                int[] a = (int[]) f.get(null);
                for (int i = 0; i < a.length; i++) {
                    a[i] = next;
                    // Each element gets its own key, such as name[0] and name[1].
                    stamped.put(f.getName() + "[" + i + "]", next++);
                }
            }
        }
        return stamped;
    }

    private static Map<String, Integer> ints() throws Exception {
        Map<String, Integer> now = new HashMap<String, Integer>();
        for (Field f : fields()) {
            if (f.getType() == int.class) {
                now.put(f.getName(), f.getInt(null));
            } else if (f.getType() == float.class) {
                // The cast drops any fraction, matching the whole-number stamps.
                now.put(f.getName(), (int) f.getFloat(null));
            } else if (f.getType() == int[].class) {
                int[] a = (int[]) f.get(null);
                for (int i = 0; i < a.length; i++) {
                    now.put(f.getName() + "[" + i + "]", a[i]);
                }
            }
        }
        return now;
    }

    /**
     * Only non-final statics can be written as settings. setAccessible lets private ones be read
     * and set.
     */
    private static List<Field> fields() {
        List<Field> list = new ArrayList<Field>();
        for (Field f : AppConfig.class.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Copies an array of any component type through java.lang.reflect.Array, since the type is
     * only known at run time.
     */
    private static Object cloneArray(Object a) {
        int n = Array.getLength(a);
        Object copy = Array.newInstance(a.getClass().getComponentType(), n);
        System.arraycopy(a, 0, copy, 0, n);
        return copy;
    }
}
