/*
 * Drives the app from a real MainActivity under Robolectric: it presses screen and dialog buttons
 * and advances the paused main looper's virtual clock so that fragment commits, delays and
 * countdowns run. Root access is switched by the rootshell.access system property and the
 * subscription by a reflected static field, and each shell command sent is read back from
 * Shell.COMMANDS. Results are checked through views, started intents and the values
 * LocalPreferences returns.
 */
package com.obtalia.screenresolutionchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sdk.billinglibrary.BillingActivity;
import com.sdk.billinglibrary.LocalConfig;
import com.stericson.RootShell.Shell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * Each feature as a user reaches it: from MainActivity, through the fragments, their dialogs and
 * the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private Application mApp;
    /**
     * Replaced by each start(); every view and fragment helper reads the activity it currently
     * holds.
     */
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp()
    {
        mApp = RuntimeEnvironment.getApplication();
        // The command list is static and would otherwise still hold commands from an earlier test.
        Shell.COMMANDS.clear();
    }

    @After
    public void tearDown() throws Exception
    {
        // Both settings are process-wide, outside the application Robolectric rebuilds for each
        // test, so they go back to no root and no subscription.
        System.clearProperty("rootshell.access");
        setSubscribed(false);
    }

    @Test
    public void opensOnHomeAndReachesEachScreen()
    {
        start();
        assertTrue(shown() instanceof FragmentHome);
        // These texts are only printed here; the next test asserts their values.
        for (int id : new int[]{R.id.txt_density_type, R.id.txt_screen_density, R.id.txt_resolution_px, R.id.txt_resolution_dpi})
        {
            System.out.println("Home shows: " + text(id));
        }
        open(R.id.btn_change);
        assertTrue(shown() instanceof FragmentChange);
        open(R.id.btn_optimization);
        assertTrue(shown() instanceof FragmentOptimization);
        // Recreation must bring back the optimization screen rather than the home screen.
        mController.recreate();
        assertTrue(shown() instanceof FragmentOptimization);
        open(R.id.btn_home);
        assertTrue(shown() instanceof FragmentHome);
    }

    @Test
    public void homeShowsMetricsAndPromotionOpensStoreElseWeb() throws Exception
    {
        start();
        // Robolectric's default screen is medium density with a scale of 1.0, and these four texts
        // are expected to match it.
        assertEquals("mdpi", text(R.id.txt_density_type));
        assertEquals("1.0", text(R.id.txt_screen_density));
        assertEquals("320x470", text(R.id.txt_resolution_px));
        assertEquals("160x160", text(R.id.txt_resolution_dpi));
        assertEquals(View.VISIBLE, view(R.id.banner_antihack).getVisibility());

        // Activity checking is still off, so the store intent is recorded even though nothing
        // could handle it.
        view(R.id.btn_download).performClick();
        assertEquals("market://details?id=com.antihak.protection", shadowOf(mApp).getNextStartedActivity().getDataString());

        // Without a store app the same listing opens in a browser.
        String web = "https://play.google.com/store/apps/details?id=com.antihak.protection";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets a handler; with checking on, the store intent now has no
        // activity and would throw, so the second click is expected to start the web address
        // instead.
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(mApp).checkActivities(true);
        view(R.id.btn_download).performClick();
        assertEquals(web, shadowOf(mApp).getNextStartedActivity().getDataString());

        // A new activity started for a subscriber is expected to hide the banner.
        setSubscribed(true);
        start();
        assertEquals(View.GONE, view(R.id.banner_antihack).getVisibility());
    }

    @Test
    public void resolutionWithRootIsKeptOnAcceptAndRevertedOnCancelOrTimeout()
    {
        System.setProperty("rootshell.access", "true");
        start();
        Spinner spinner = open(R.id.btn_change).findViewById(R.id.spinner_resolution);

        // Position 2 is expected to be 768x432 and position 3 960x540; applying sends one command
        // and stores the choice before the user confirms.
        pickAndContinue(spinner, 2);
        assertEquals(Collections.singletonList("wm size 768x432"), Shell.COMMANDS);
        assertEquals("768x432", LocalPreferences.getCurrentResolution(mApp).getString());
        clickInDialog(R.id.btn_continue);
        // Seven seconds after confirming no reset has been sent, so confirming stops the revert
        // countdown.
        idleFor(7000);
        assertEquals(1, Shell.COMMANDS.size());
        assertEquals("768x432", LocalPreferences.getCurrentResolution(mApp).getString());

        pickAndContinue(spinner, 3);
        clickInDialog(R.id.btn_cancel);
        assertReverted(spinner, "wm size 960x540", "wm size reset");

        // A cancelled countdown must not revert the next choice.
        pickAndContinue(spinner, 2);
        // Counting the 1100 ms idled inside pickAndContinue, the dialog is still up 4.1 s after
        // continuing and the choice has been reverted by 7.1 s.
        idleFor(3000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("768x432", LocalPreferences.getCurrentResolution(mApp).getString());
        idleFor(3000);
        assertReverted(spinner, "wm size 768x432", "wm size reset");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dpiWithRootIsAppliedAndDefaultResetsBoth()
    {
        System.setProperty("rootshell.access", "true");
        // This stored resolution is expected to be cleared by picking the resolution spinner's
        // default.
        LocalPreferences.setCurrentResolution(mApp, Resolution.parse("768x432"));
        start();
        View change = open(R.id.btn_change);
        Spinner dpis = change.findViewById(R.id.spinner_dpi);
        Spinner resolutions = change.findViewById(R.id.spinner_resolution);

        // Position 2 of the DPI spinner is expected to be 120.
        pickAndContinue(dpis, 2);
        clickInDialog(R.id.btn_continue);
        assertEquals(Integer.valueOf(120), LocalPreferences.getCurrentDpi(mApp));

        // Each default entry resets only its own setting, and the commands follow the order in
        // which the spinners were picked.
        pick(dpis, 0);
        pick(resolutions, 0);
        assertEquals(Arrays.asList("wm density 120", "wm density reset", "wm size reset"), Shell.COMMANDS);
        assertNull(LocalPreferences.getCurrentDpi(mApp));
        assertNull(LocalPreferences.getCurrentResolution(mApp));
    }

    @Test
    public void withoutRootARealChoiceOpensTheFailureScreenAndReturnsToDefault()
    {
        start();
        View change = open(R.id.btn_change);
        for (int id : new int[]{R.id.spinner_resolution, R.id.spinner_dpi})
        {
            Spinner spinner = change.findViewById(id);
            // No dialog button is pressed; within the 1000 ms wait the failure screen is expected
            // to start and the spinner to fall back to its default.
            pick(spinner, 2);
            idleFor(1000);
            Intent failed = shadowOf(mApp).getNextStartedActivity();
            assertEquals(ActivityFailedRoot.class.getName(), failed.getComponent().getClassName());
            assertEquals(0, spinner.getSelectedItemPosition());

            // Built from the intent that was actually started, to check that its close button
            // finishes it.
            ActivityFailedRoot screen = Robolectric.buildActivity(ActivityFailedRoot.class, failed).setup().get();
            screen.findViewById(R.id.btn_close).performClick();
            assertTrue(screen.isFinishing());
        }
        // Without root no command reaches the shell list and no choice is stored as current.
        assertTrue(Shell.COMMANDS.isEmpty());
        assertNull(LocalPreferences.getCurrentResolution(mApp));
        assertNull(LocalPreferences.getCurrentDpi(mApp));
    }

    @Test
    public void addSavesAndListsOnlyPositiveValues()
    {
        start();
        View change = open(R.id.btn_change);
        Spinner resolutions = change.findViewById(R.id.spinner_resolution);
        // Position 1 is the add entry and opens the input dialog.
        pick(resolutions, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        enter(dialog, R.id.edit_width, "1000");
        // A missing height and then a zero height are both refused: the dialog stays open and
        // nothing is saved.
        clickInDialog(R.id.btn_add);
        enter(dialog, R.id.edit_height, "0");
        clickInDialog(R.id.btn_add);
        assertTrue(dialog.isShowing());
        assertTrue(LocalPreferences.getSavedResolutions(mApp).isEmpty());
        enter(dialog, R.id.edit_height, "500");
        clickInDialog(R.id.btn_add);
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList(Resolution.parse("1000x500")), LocalPreferences.getSavedResolutions(mApp));
        // The accepted value is appended as the spinner's last item.
        assertEquals("1000x500", ((Resolution) last(resolutions)).getString());

        Spinner dpis = change.findViewById(R.id.spinner_dpi);
        pick(dpis, 1);
        dialog = ShadowDialog.getLatestDialog();
        // An empty DPI field and then a zero are refused in the same way.
        clickInDialog(R.id.btn_add);
        enter(dialog, R.id.edit_dpi, "0");
        clickInDialog(R.id.btn_add);
        assertTrue(dialog.isShowing());
        assertTrue(LocalPreferences.getSavedDPIs(mApp).isEmpty());
        enter(dialog, R.id.edit_dpi, "300");
        clickInDialog(R.id.btn_add);
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList(300), LocalPreferences.getSavedDPIs(mApp));
        assertEquals(300, last(dpis));
    }

    @Test
    public void savedValuesAndChoicesComeBackWhenTheScreenOpensAgain()
    {
        start();
        // Values are stored after the first start, so the change screen must read them when it is
        // opened again by way of home.
        LocalPreferences.addSavedResolution(mApp, Resolution.parse("1000x500"));
        LocalPreferences.setCurrentResolution(mApp, Resolution.parse("1000x500"));
        LocalPreferences.addSavedDpi(mApp, 300);
        LocalPreferences.setCurrentDpi(mApp, 300);
        open(R.id.btn_home);
        View change = open(R.id.btn_change);

        Spinner resolutions = change.findViewById(R.id.spinner_resolution);
        assertEquals("1000x500", ((Resolution) resolutions.getSelectedItem()).getString());
        // The selected row's text is checked as well as the item, so the label the adapter
        // produced is what the user sees.
        assertEquals("1000x500", ((TextView) resolutions.getSelectedView()).getText().toString());
        Spinner dpis = change.findViewById(R.id.spinner_dpi);
        assertEquals(300, dpis.getSelectedItem());
        assertEquals("Default", ((TextView) dpis.getAdapter().getView(0, null, dpis)).getText().toString());
    }

    @Test
    public void optimizationAppliesScaleForSubscribersAndOpensBillingForOthers() throws Exception
    {
        System.setProperty("rootshell.access", "true");
        start();
        Spinner scale = open(R.id.btn_optimization).findViewById(R.id.spinner_scale);
        // Starts recorded while opening the screen are dropped, so the billing check sees only the
        // start from this pick.
        shadowOf(mApp).clearNextStartedActivities();
        pick(scale, 2);
        assertBillingOpened();
        assertEquals("Default", LocalPreferences.getCurrentScale(mApp));
        assertTrue(Shell.COMMANDS.isEmpty());

        setSubscribed(true);
        pick(scale, 3);
        // Only the last command is checked; the new start afterwards must restore the saved scale
        // at position 3.
        assertEquals("wm size 762x432", Shell.COMMANDS.get(Shell.COMMANDS.size() - 1));
        assertEquals("Maximum", LocalPreferences.getCurrentScale(mApp));
        start();
        assertEquals(3, ((Spinner) open(R.id.btn_optimization).findViewById(R.id.spinner_scale)).getSelectedItemPosition());
    }

    @Test
    public void displayTestsShowThePickedColourForSubscribersAndBillingForOthers() throws Exception
    {
        start();
        View optimization = open(R.id.btn_optimization);
        shadowOf(mApp).clearNextStartedActivities();
        optimization.findViewById(R.id.btn_tests).performClick();
        assertBillingOpened();

        setSubscribed(true);
        optimization.findViewById(R.id.btn_tests).performClick();
        clickInDialog(R.id.btn_test_green);
        Intent test = shadowOf(mApp).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, test).setup().get();
        View content = screen.findViewById(android.R.id.content);
        // The colour view is the only child that setContentView placed in the content frame.
        View colour = ((android.view.ViewGroup) content).getChildAt(0);
        assertEquals(Color.GREEN, ((ColorDrawable) colour.getBackground()).getColor());
        colour.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void themeChoiceIsSavedAndAppliedOnRecreationAndAtTheNextStart()
    {
        start();
        assertTrue(isLightTheme());
        MainActivity before = mController.get();
        // The button saves the opposite theme and recreates; the 100 ms wait lets the recreation
        // run, after which the controller is expected to hold a new activity.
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
        // setup creates, starts, resumes and shows the activity; the wait then runs the home
        // fragment's commit, which commit only schedules.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(100);
    }

    private Fragment shown()
    {
        return mController.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private View open(int button)
    {
        // The wait lets the replacement commit; requireView throws if the new fragment has no
        // view.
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
        // Its resolved boolean value is nonzero for a light theme such as Theme_Material_Light.
        mController.get().getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    private void assertReverted(Spinner spinner, String applied, String reset)
    {
        // Only the last two commands are compared, so earlier commands in the same test don't
        // affect the result.
        assertEquals(Arrays.asList(applied, reset), Shell.COMMANDS.subList(Shell.COMMANDS.size() - 2, Shell.COMMANDS.size()));
        assertNull(LocalPreferences.getCurrentResolution(mApp));
        assertEquals(0, spinner.getSelectedItemPosition());
    }

    private void assertBillingOpened()
    {
        Intent billing = shadowOf(mApp).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
    }

    /**
     * A touch arms the spinner, as a user's finger does, before the selection. The two-argument
     * setSelection notifies the listener through the spinner's own layout, as on a device.
     */
    private static void pick(Spinner spinner, int position)
    {
        // The cancel ends the gesture without the up event that would click the spinner and open
        // its drop-down.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        spinner.setSelection(position, false);
        idleFor(100);
    }

    /** Picks a real value, continues past the warning and waits out the loading spin. */
    private static void pickAndContinue(Spinner spinner, int position)
    {
        pick(spinner, position);
        clickInDialog(R.id.btn_continue);
        idleFor(1000);
    }

    private static Object last(Spinner spinner)
    {
        // New saved values are expected at the end, so the last item is the one just added.
        return spinner.getAdapter().getItem(spinner.getAdapter().getCount() - 1);
    }

    private static void enter(Dialog dialog, int field, String text)
    {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    private static void clickInDialog(int button)
    {
        // Always the most recently created dialog, so a test must act on dialogs in the order in
        // which they appeared.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idleFor(100);
    }

    private static void idleFor(long millis)
    {
        // Advances the paused looper's clock and runs each task that is due by then, so timed code
        // fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void setSubscribed(boolean subscribed) throws Exception
    {
        // The field is private and static, hence the reflection and the null target in setBoolean.
        Field field = LocalConfig.class.getDeclaredField("sSubscribed");
        field.setAccessible(true);
        field.setBoolean(null, subscribed);
    }
}
