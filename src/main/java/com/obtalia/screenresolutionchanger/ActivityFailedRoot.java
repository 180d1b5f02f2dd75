package com.obtalia.screenresolutionchanger;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells the user that root access was not granted; its button closes it.
 */
public class ActivityFailedRoot extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failed_root);
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
    }
}
