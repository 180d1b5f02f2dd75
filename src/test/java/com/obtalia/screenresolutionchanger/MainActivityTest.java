package com.obtalia.screenresolutionchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app as a user starts it: MainActivity, its screens and its theme.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private Application mApp;
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp()
    {
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void opensOnHomeAndReachesEachScreen()
    {
        start();
        assertTrue(shown() instanceof FragmentHome);
        for (int id : new int[]{R.id.txt_density_type, R.id.txt_screen_density, R.id.txt_resolution_px, R.id.txt_resolution_dpi})
        {
            System.out.println("Home shows: " + text(id));
        }
        open(R.id.btn_change);
        assertTrue(shown() instanceof FragmentChange);
        open(R.id.btn_optimization);
        assertTrue(shown() instanceof FragmentOptimization);
        mController.recreate();
        assertTrue(shown() instanceof FragmentOptimization);
        open(R.id.btn_home);
        assertTrue(shown() instanceof FragmentHome);
    }

    @Test
    public void themeChoiceIsSavedAndAppliedOnRecreationAndAtTheNextStart()
    {
        start();
        assertTrue(isLightTheme());
        MainActivity before = mController.get();
        view(R.id.btn_theme).performClick();
        idleFor(100);
        assertEquals(LocalPreferences.THEME_DARK, LocalPreferences.getColorTheme(mApp));
        assertTrue(before != mController.get());
        assertFalse(isLightTheme());
        start();
        assertFalse(isLightTheme());
    }

    private void start()
    {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(100);
    }

    private Fragment shown()
    {
        return mController.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private View open(int button)
    {
        view(button).performClick();
        idleFor(100);
        return shown().requireView();
    }

    private View view(int id)
    {
        return mController.get().findViewById(id);
    }

    private String text(int id)
    {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean isLightTheme()
    {
        TypedValue value = new TypedValue();
        mController.get().getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    private static void idleFor(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
