package com.obtalia.screenresolutionchanger;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The start: shows FragmentHome first, with a button for each screen and one that switches the
 * colour theme.
 */
public class MainActivity extends FragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before anything is inflated.
        boolean dark = LocalPreferences.getColorTheme(this) == LocalPreferences.THEME_DARK;
        setTheme(dark ? android.R.style.Theme_Material : android.R.style.Theme_Material_Light);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_home).setOnClickListener(v -> show(new FragmentHome()));
        findViewById(R.id.btn_change).setOnClickListener(v -> show(new FragmentChange()));
        findViewById(R.id.btn_optimization).setOnClickListener(v -> show(new FragmentOptimization()));
        findViewById(R.id.btn_theme).setOnClickListener(v ->
        {
            LocalPreferences.setColorTheme(this, dark ? LocalPreferences.THEME_LIGHT : LocalPreferences.THEME_DARK);
            recreate();
        });

        // After a recreation the fragment manager brings back the fragment that was shown.
        if (savedInstanceState == null)
        {
            show(new FragmentHome());
        }
    }

    private void show(Fragment fragment)
    {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}
