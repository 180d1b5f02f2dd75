/*
 * Fixes the text format and the comparison rules of Resolution without any Android runtime.
 */
package com.obtalia.screenresolutionchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResolutionTest
{
    @Test
    public void parseReadsWidthThenHeightAndNeedsAnX()
    {
        assertEquals("1920x1080", Resolution.parse("1920x1080").getString());
        // The two-argument constructor with 1080 first is expected to equal the parsed 1920x1080.
        assertEquals(new Resolution(1080, 1920), Resolution.parse("1920x1080"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> Resolution.parse("1920"));
    }

    @Test
    public void orderIsByAreaWhileEqualityIsByShape()
    {
        // 768x432 covers 331776 pixels and 960x540 covers 518400; 100x400 and 200x200 both cover
        // 40000, so compareTo gives 0 while equals is false, and a sorted set would keep only one
        // of them.
        assertTrue(Resolution.parse("768x432").compareTo(Resolution.parse("960x540")) < 0);
        assertEquals(0, Resolution.parse("100x400").compareTo(Resolution.parse("200x200")));
        assertNotEquals(Resolution.parse("100x400"), Resolution.parse("200x200"));
        assertFalse(Resolution.parse("100x400").equals(null));
    }
}
