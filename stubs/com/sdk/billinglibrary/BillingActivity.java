// Stand-in for the billing library's screen: it says that subscriptions can't be bought here.
package com.sdk.billinglibrary;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class BillingActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText("Subscriptions can't be bought here.");
        setContentView(text);
    }
}
