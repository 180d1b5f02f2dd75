/*
 * Stores the user's screen choices in one private SharedPreferences file named by PREFERENCES:
 * sets of saved resolutions and DPI values, plus the current resolution, DPI, scale string and
 * color theme. Each setter opens an editor and commits with apply(), which writes asynchronously,
 * and each getter reads the same file and key back. Resolutions are stored as the text from
 * Resolution.getString and rebuilt with Resolution.parse, and DPIs as decimal strings, so both
 * formats must stay in step with their parsers.
 */
package com.obtalia.screenresolutionchanger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArraySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalPreferences {

    private static final String PREFERENCES = "preferences";

    private static final String KEY_RESOLUTIONS = "resolutions";

    private static final String KEY_DPI = "dpi";

    private static final String KEY_CURRENT_RES = "current_res";

    private static final String KEY_CURRENT_DPI = "current_dpi";

    private static final String KEY_CURRENT_SCALE = "current_scale";

    private static final String KEY_THEME = "theme";

    /**
     * Rebuilds Resolution objects from the stored strings; with nothing saved, the empty default
     * set yields an empty list. The list order is whatever order the stored set iterates in.
     */
    static List<Resolution> getSavedResolutions(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        Set<String> ans = sp.getStringSet(KEY_RESOLUTIONS, new ArraySet<String>());
        List<Resolution> resolutions = new ArrayList<>();
        if (ans == null) {
            return resolutions;
        }
        for (String s : ans) {
            resolutions.add(Resolution.parse(s));
        }
        return resolutions;
    }

    /**
     * Parses each stored decimal string back into an Integer; an entry that is not a number makes
     * Integer.parseInt throw.
     */
    static List<Integer> getSavedDPIs(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        Set<String> ans = sp.getStringSet(KEY_DPI, new ArraySet<String>());
        List<Integer> dpis = new ArrayList<>();
        if (ans == null) {
            return dpis;
        }
        for (String s : ans) {
            dpis.add(Integer.parseInt(s));
        }
        return dpis;
    }

    static void addSavedResolution(Context context, Resolution r) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The set returned by SharedPreferences must not be modified, so work on a copy
        Set<String> ans = new HashSet<>(sp.getStringSet(KEY_RESOLUTIONS, new ArraySet<String>()));
        // Because the values form a set, adding a resolution whose text is already stored leaves
        // the set unchanged.
        ans.add(r.getString());
        edit.putStringSet(KEY_RESOLUTIONS, ans);
        edit.apply();
    }

    /**
     * Same copy-and-add steps as addSavedResolution, keyed by the DPI's decimal text, so 320 is
     * stored as "320".
     */
    static void addSavedDpi(Context context, Integer i) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The set returned by SharedPreferences must not be modified, so work on a copy
        Set<String> ans = new HashSet<>(sp.getStringSet(KEY_DPI, new ArraySet<String>()));
        ans.add(i.toString());
        edit.putStringSet(KEY_DPI, ans);
        edit.apply();
    }

    static Resolution getCurrentResolution(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // A null here means no current resolution was ever set or it was cleared, and the method
        // returns null instead of parsing.
        String ans = sp.getString(KEY_CURRENT_RES, null);
        if (ans != null) {
            return Resolution.parse(ans);
        }
        return null;
    }

    static void setCurrentResolution(Context context, Resolution r) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Passing null removes the key, so a later getCurrentResolution returns null.
        if (r != null) {
            edit.putString(KEY_CURRENT_RES, r.getString());
        } else {
            edit.remove(KEY_CURRENT_RES);
        }
        edit.apply();
    }

    static Integer getCurrentDpi(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // 0 is the default for a missing key and is mapped to null, so a stored value of 0 can't
        // be told apart from "not set".
        int ans = sp.getInt(KEY_CURRENT_DPI, 0);
        if (ans != 0) {
            return ans;
        }
        return null;
    }

    static void setCurrentDpi(Context context, Integer i) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Passing null removes the key, which getCurrentDpi then reports as null.
        if (i != null) {
            edit.putInt(KEY_CURRENT_DPI, i);
        } else {
            edit.remove(KEY_CURRENT_DPI);
        }
        edit.apply();
    }

    static String getCurrentScale(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // With no saved scale, the text of the default_string resource is returned, read through
        // the given context.
        return sp.getString(KEY_CURRENT_SCALE, context.getString(R.string.default_string));
    }

    static void setCurrentScale(Context context, String s) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(KEY_CURRENT_SCALE, s);
        edit.apply();
    }

    static int getColorTheme(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // With no saved theme, THEME_LIGHT (0) is returned.
        return sp.getInt(KEY_THEME, THEME_LIGHT);
    }

    static void setColorTheme(Context context, int newColorTheme) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(KEY_THEME, newColorTheme);
        edit.apply();
    }

    /**
     * Theme codes stored under KEY_THEME by setColorTheme and returned by getColorTheme.
     */
    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;
}
