/*
 * Holds a width and height pair, converts it to and from the text form "WIDTHxHEIGHT" used for
 * storage, and supplies built-in lists of resolutions and DPI values. Ordering is by pixel area
 * and equality by the text form.
 */
package com.obtalia.screenresolutionchanger;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Resolution implements Comparable<Resolution> {

    private int width;

    private int height;

    /**
     * getDefaultResolutions and getDefaultDPIs return these same list objects, so a change made by
     * one caller is seen by every later caller.
     */
    private static final List<Resolution> sDefaultResolutions;

    private static final List<Integer> sDefaultDPIs;

    static {
        // The constructor takes height first, so new Resolution(432, 768) has width 768 and prints
        // as "768x432".
        sDefaultResolutions = new ArrayList<>(Arrays.asList(
                new Resolution(432, 768),
                new Resolution(540, 960),
                new Resolution(576, 1024),
                new Resolution(1024, 1280),
                new Resolution(768, 1366),
                new Resolution(1280, 1440),
                new Resolution(900, 1600),
                new Resolution(1080, 1920),
                new Resolution(1280, 2160),
                new Resolution(1440, 2560)
        ));
        sDefaultDPIs = new ArrayList<>(Arrays.asList(
                120,
                160,
                240,
                320,
                480,
                640
        ));
    }

    public static List<Resolution> getDefaultResolutions() {
        return Resolution.sDefaultResolutions;
    }

    public static List<Integer> getDefaultDPIs() {
        return Resolution.sDefaultDPIs;
    }

    /**
     * Splits at the first "x": "1080x1920" gives width 1080 and height 1920, passed in
     * height-first order to match the constructor. Text without an "x" gives ix of -1, and
     * substring then throws.
     */
    static Resolution parse(String s) {
        int ix = s.indexOf("x");
        int width = Integer.parseInt(s.substring(0, ix));
        int height = Integer.parseInt(s.substring(ix + 1));
        return new Resolution(height, width);
    }

    Resolution(int height, int width) {
        this.width = width;
        this.height = height;
    }

    Resolution(String height, String width) {
        this.width = Integer.parseInt(width);
        this.height = Integer.parseInt(height);
    }

    public String getString() {
        return this.width + "x" + this.height;
    }

    /**
     * Width and height both 0 show the default label, both -1 the add-value label; any other pair
     * shows its text form.
     */
    public String getName(Context context) {
        if (this.width == 0 && this.height == 0) {
            return context.getString(R.string.default_string);
        }
        if (this.width == -1 && this.height == -1) {
            return context.getString(R.string.add_value);
        }
        return this.getString();
    }

    @Override
    public int compareTo(Resolution r) {
        // Difference of areas: 1920x1080 against 1280x720 gives 2073600 - 921600 = 1152000,
        // positive, so the first sorts after the second.
        return this.width * this.height - r.width * r.height;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Two resolutions are equal when their text forms match, meaning the same width and the
        // same height.
        return this.getString().equals(((Resolution) o).getString());
    }
}
