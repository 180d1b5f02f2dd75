// Stand-in for the billing library's manager: it opens the stand-in's billing screen, which sells
// nothing.
package com.sdk.billinglibrary;

import android.content.Context;
import android.content.Intent;

public class BillingManager
{
    private static BillingManager sInstance;

    public static BillingManager get(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new BillingManager();
        }
        return sInstance;
    }

    public void startActivity(Context context)
    {
        // Callers hand in the application context, which can only start a new task.
        Intent intent = new Intent(context, BillingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
