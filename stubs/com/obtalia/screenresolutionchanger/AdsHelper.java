// Stand-in for the app's ad helper: no ad service is reached, so no ad is served. A native ad's
// layout is inflated into its container as an empty slot, and the banner stays empty.
package com.obtalia.screenresolutionchanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class AdsHelper
{
    static void loadAndShowNative(Context context, LayoutInflater inflater, int layout, ViewGroup container)
    {
        inflater.inflate(layout, container, true);
    }

    static void loadAndShowBanner(Context context, ViewGroup banner)
    {
    }
}
