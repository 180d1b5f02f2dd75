/*
 * Checks the density bucket names on screens set through Robolectric qualifiers, both at a
 * bucket's own density and at values that fall between buckets.
 */
package com.obtalia.screenresolutionchanger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest
{
    @Test
    public void densityBucketsEndAtTheirUpperBound()
    {
        // 140 and 280 lie just below mdpi's 160 and xhdpi's 320, and 560 lies above xxhdpi's 480.
        String[][] cases = {{"ldpi", "ldpi"}, {"140dpi", "mdpi"}, {"hdpi", "hdpi"}, {"280dpi", "xhdpi"},
                {"xhdpi", "xhdpi"}, {"xxhdpi", "xxhdpi"}, {"560dpi", "xxxhdpi"}};
        for (String[] c : cases)
        {
            RuntimeEnvironment.setQualifiers(c[0]);
            assertEquals(c[0], c[1], DisplayUtils.getDeviceDensityString());
        }
    }
}
