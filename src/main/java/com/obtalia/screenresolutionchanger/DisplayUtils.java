/*
 * Runs window manager size and density commands through a root shell and maps the display's
 * current density to a bucket name. Each setter or reset builds one command string and hands it to
 * runAsRoot, which adds it to the shell returned by RootShell.getShell(true). The density lookup
 * reads the metrics of the context held by App, so App.onCreate must already have run.
 */
package com.obtalia.screenresolutionchanger;

import android.util.DisplayMetrics;
import android.util.Log;

import com.stericson.RootShell.Command;
import com.stericson.RootShell.RootShell;

import java.io.IOException;

/**
 * Changes the display through the window manager's shell commands, which need root, and names the
 * screen's density bucket.
 */
public class DisplayUtils
{
    private static final String TAG = "DisplayUtils";

    static void setResolution(Resolution resolution)
    {
        runAsRoot("wm size " + resolution.getString());
    }

    static void resetResolution()
    {
        runAsRoot("wm size reset");
    }

    static void setDpi(Integer dpi)
    {
        runAsRoot("wm density " + dpi);
    }

    static void resetDpi()
    {
        runAsRoot("wm density reset");
    }

    static String getDeviceDensityString()
    {
        int densityDpi = App.getContext().getResources().getDisplayMetrics().densityDpi;
        // Each bucket includes its own upper bound: 160 dpi gives mdpi, 161 gives hdpi, and 140
        // also gives mdpi because it is above 120.
        if (densityDpi <= DisplayMetrics.DENSITY_LOW)
        {
            return "ldpi";
        }
        if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM)
        {
            return "mdpi";
        }
        if (densityDpi <= DisplayMetrics.DENSITY_HIGH)
        {
            return "hdpi";
        }
        if (densityDpi <= DisplayMetrics.DENSITY_XHIGH)
        {
            return "xhdpi";
        }
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH)
        {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }

    private static void runAsRoot(String command)
    {
        try
        {
            // When getShell throws IOException, as it does without root, the command is only
            // logged and the method returns normally, so callers get no error back.
            RootShell.getShell(true).add(new Command(0, command));
        }
        catch (IOException e)
        {
            Log.e(TAG, "Could not run: " + command, e);
        }
    }
}
