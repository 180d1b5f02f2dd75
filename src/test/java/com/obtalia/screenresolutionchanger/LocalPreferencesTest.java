/*
 * Exercises the preference helpers for saved lists and current choices against the fresh
 * application that Robolectric builds for each test, so no stored value carries over from one test
 * to the other.
 */
package com.obtalia.screenresolutionchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalPreferencesTest
{
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void savedListsKeepEachValueOnce()
    {
        // Adding an equal resolution twice keeps one entry; the checks use contains, so the order
        // of the saved list is not part of the expectation.
        LocalPreferences.addSavedResolution(mContext, Resolution.parse("1000x500"));
        LocalPreferences.addSavedResolution(mContext, Resolution.parse("1000x500"));
        LocalPreferences.addSavedResolution(mContext, Resolution.parse("800x600"));
        List<Resolution> saved = LocalPreferences.getSavedResolutions(mContext);
        assertEquals(2, saved.size());
        assertTrue(saved.contains(Resolution.parse("1000x500")));
        assertTrue(saved.contains(Resolution.parse("800x600")));

        // DPIs follow the same rule, and with a single entry the exact list can be compared.
        LocalPreferences.addSavedDpi(mContext, 300);
        LocalPreferences.addSavedDpi(mContext, 300);
        assertEquals(Collections.singletonList(300), LocalPreferences.getSavedDPIs(mContext));
    }

    @Test
    public void currentValuesClearWithNullAndZeroDpiReadsAsUnset()
    {
        // Setting 0 reads back as null, the same as clearing with null, so a reader can't tell the
        // two apart.
        LocalPreferences.setCurrentDpi(mContext, 0);
        assertNull(LocalPreferences.getCurrentDpi(mContext));
        LocalPreferences.setCurrentDpi(mContext, 300);
        assertEquals(Integer.valueOf(300), LocalPreferences.getCurrentDpi(mContext));
        LocalPreferences.setCurrentDpi(mContext, null);
        assertNull(LocalPreferences.getCurrentDpi(mContext));

        LocalPreferences.setCurrentResolution(mContext, Resolution.parse("1000x500"));
        assertEquals("1000x500", LocalPreferences.getCurrentResolution(mContext).getString());
        LocalPreferences.setCurrentResolution(mContext, null);
        assertNull(LocalPreferences.getCurrentResolution(mContext));

        // With nothing stored, the scale reads as "Default" and the theme as light.
        assertEquals("Default", LocalPreferences.getCurrentScale(mContext));
        assertEquals(LocalPreferences.THEME_LIGHT, LocalPreferences.getColorTheme(mContext));
    }
}
