/*
 * Lets the user pick a screen resolution and a DPI from two spinners. Each list is built from
 * defaults plus user-saved values, with two fixed entries in front: one resets the value and one
 * opens an add dialog. A pick is acted on only after a touch on that spinner, so programmatic
 * selections are ignored. Picking a real value checks the root flag captured at creation: without
 * root the spinner resets and a failure screen opens. With root, a warning leads to applying and
 * saving the value, then a non-cancelable countdown dialog reverts it unless confirmed.
 */
package com.obtalia.screenresolutionchanger;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.stericson.RootShell.RootShell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentChange extends Fragment
{
    Spinner mSpinnerResolution;
    Spinner mSpinnerDpi;
    /**
     * Application context from App, set in onViewCreated and used for preferences and intents
     * instead of the hosting activity.
     */
    Context mContext;

    /**
     * Evaluated once when the fragment object is constructed, so a root grant made later is not
     * seen by this instance. Every pick other than reset or add branches on it.
     */
    private boolean mIsRooted = RootShell.isAccessGiven();

    /**
     * Last picked entries. The change dialogs apply whatever these hold, so the selection
     * listeners set them before calling showDialogChange*.
     */
    private Resolution mCurrentResolution;
    private Integer mCurrentDpi;
    /**
     * Backing lists shared with the adapters. Positions 0 and 1 hold the sentinel entries from
     * fillResolutions and fillDpi, and user-added values are appended at the end.
     */
    private List<Resolution> mResolutions = new ArrayList<>();
    private List<Integer> mDPIs = new ArrayList<>();

    private ResolutionAdapter mAdapterResolution;
    private DpiAdapter mAdapterDpi;

    /**
     * Holds only the most recent countdown. Both change flows write here, and the confirm and
     * cancel buttons cancel whatever it holds.
     */
    private CountDownTimer mTimer;
    private ImageView mLoading;
    private ViewGroup mContainerMain;
    private LayoutInflater mInflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Kept so onViewCreated can build the spinner adapters with it.
        mInflater = inflater;
        return inflater.inflate(R.layout.fragment_change, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        mContext = App.getContext();
        mLoading = view.findViewById(R.id.img_loading);
        mContainerMain = view.findViewById(R.id.container_main);

        // Lists are filled before the adapters wrap them and before indexOf is used below to
        // restore the saved choice.
        fillResolutions();
        fillDpi();

        mSpinnerResolution = view.findViewById(R.id.spinner_resolution);
        mSpinnerDpi = view.findViewById(R.id.spinner_dpi);

        mAdapterResolution = new ResolutionAdapter(mInflater, mResolutions);
        mAdapterDpi = new DpiAdapter(mInflater, mDPIs);

        mSpinnerResolution.setAdapter(mAdapterResolution);
        mSpinnerDpi.setAdapter(mAdapterDpi);

        // Restoring the saved choice relies on indexOf, which compares with equals. For Resolution
        // that is whatever its equals defines; for the DPI it is Integer value equality.
        mCurrentResolution = LocalPreferences.getCurrentResolution(mContext);
        mCurrentDpi = LocalPreferences.getCurrentDpi(mContext);

        // animate=false moves the selection without setting the touch flag, so the listeners below
        // treat the resulting callback as not user-driven.
        mSpinnerResolution.setSelection(mResolutions.indexOf(mCurrentResolution), false);
        mSpinnerDpi.setSelection(mDPIs.indexOf(mCurrentDpi), false);

        // Marks the next selection as user-made. Returning false lets the spinner still handle the
        // touch and open its dropdown.
        mSpinnerResolution.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                mAdapterResolution.setSpinnerTouched(true);
                return false;
            }
        });

        mSpinnerResolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The flag is cleared before acting. Later setSelection(0, false) calls in the
                // failure and revert paths therefore reach this listener with the flag off and do
                // not trigger another reset or dialog.
                if (mAdapterResolution.isSpinnerTouched())
                {
                    mAdapterResolution.setSpinnerTouched(false);
                    mCurrentResolution = mResolutions.get(i);

                    // Example: with the list [reset, add, A, B], picking index 3 stores B in
                    // mCurrentResolution and, if rooted, opens the warning dialog for B.
                    switch (i)
                    {
                        case 0:
                        {
                            // Reset also clears the saved value by storing null.
                            DisplayUtils.resetResolution();
                            LocalPreferences.setCurrentResolution(mContext, null);
                            break;
                        }
                        case 1:
                        {
                            showDialogAddResolution();
                            break;
                        }
                        default:
                        {
                            if (!mIsRooted)
                            {
                                // The action waits for the one-second spin, then returns the
                                // spinner to the reset entry and opens the failure screen.
                                // SINGLE_TOP reuses that activity if it is already on top instead
                                // of stacking another copy.
                                animateLoading(() ->
                                {
                                    mSpinnerResolution.setSelection(0, false);
                                    Intent intent = new Intent(mContext, ActivityFailedRoot.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                });
                            }
                            else
                            {
                                showDialogChangeResolution();
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        // Same touch gating and index scheme as the resolution spinner, applied to the DPI list.
        mSpinnerDpi.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                mAdapterDpi.setSpinnerTouched(true);
                return false;
            }
        });

        mSpinnerDpi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l)
            {
                if (mAdapterDpi.isSpinnerTouched())
                {
                    mAdapterDpi.setSpinnerTouched(false);
                    // Stored before the switch, so showDialogChangeDpi applies this entry.
                    mCurrentDpi = mDPIs.get(i);

                    switch (i)
                    {
                        case 0:
                        {
                            DisplayUtils.resetDpi();
                            LocalPreferences.setCurrentDpi(mContext, null);
                            break;
                        }
                        case 1:
                        {
                            showDialogAddDpi();
                            break;
                        }
                        default:
                        {
                            if (!mIsRooted)
                            {
                                animateLoading(() ->
                                {
                                    mSpinnerDpi.setSelection(0, false);
                                    Intent intent = new Intent(mContext, ActivityFailedRoot.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                });
                            }
                            else
                            {
                                showDialogChangeDpi();
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        AdsHelper.loadAndShowNative(getContext(), getLayoutInflater(), R.layout.native_ad_layout, view.findViewById(R.id.native_container));
    }

    /**
     * Two-step flow for applying mCurrentResolution. First a cancelable warning appears; after the
     * spin the value is applied and saved, and only then does the confirm dialog open, so the new
     * resolution is already active while the user decides. Closing the warning just moves the
     * spinner back to reset, since nothing has been applied yet.
     */
    private void showDialogChangeResolution()
    {
        FragmentActivity activity = getActivity();
        // The listener can run after the fragment has left its activity; with no activity there is
        // nothing to host the dialog.
        if (activity == null)
        {
            return;
        }

        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.findViewById(R.id.btn_close).setOnClickListener(v ->
        {
            mSpinnerResolution.setSelection(0, false);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.btn_continue).setOnClickListener(v ->
        {
            dialog.dismiss();
            animateLoading(() ->
            {
                DisplayUtils.setResolution(mCurrentResolution);
                LocalPreferences.setCurrentResolution(mContext, mCurrentResolution);

                // Checked again because this runs about a second later, after the spin animation.
                FragmentActivity act = getActivity();
                if (act == null)
                {
                    return;
                }

                Dialog dl = new Dialog(act);
                dl.setContentView(R.layout.dialog_accept);

                // Reverts the change unless the user confirms within the countdown
                TextView txtTimer = dl.findViewById(R.id.txt_timer);
                // 6000 ms total with 1000 ms ticks. The label shows whole seconds left by integer
                // division, e.g. 4300 ms remaining shows 4. onFinish performs the same revert as
                // the Cancel button.
                mTimer = new CountDownTimer(6000, 1000)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        txtTimer.setText(String.valueOf((int) (millisUntilFinished / 1000)));
                    }

                    @Override
                    public void onFinish()
                    {
                        DisplayUtils.resetResolution();
                        LocalPreferences.setCurrentResolution(mContext, null);
                        mSpinnerResolution.setSelection(0, false);
                        dl.dismiss();
                    }
                }.start();

                // Confirm keeps the change by stopping the timer; without the cancel, onFinish
                // would still revert it after the dialog closes.
                dl.findViewById(R.id.btn_continue).setOnClickListener(v2 ->
                {
                    mTimer.cancel();
                    dl.dismiss();
                });

                // Reverts at once: resets the display, clears the saved value and moves the
                // spinner to reset. The touch flag is off, so that selection triggers no listener
                // action.
                dl.findViewById(R.id.btn_cancel).setOnClickListener(v2 ->
                {
                    mTimer.cancel();
                    DisplayUtils.resetResolution();
                    LocalPreferences.setCurrentResolution(mContext, null);
                    mSpinnerResolution.setSelection(0, false);
                    dl.dismiss();
                });

                // Not cancelable, so back or outside taps cannot close it. The only ways out are
                // the two buttons or the timer's onFinish.
                dl.setCancelable(false);
                dl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dl.show();
            });
        });

        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Mirror of showDialogChangeResolution for mCurrentDpi, using DisplayUtils.setDpi and resetDpi
     * and the DPI preferences.
     */
    private void showDialogChangeDpi()
    {
        FragmentActivity activity = getActivity();
        if (activity == null)
        {
            return;
        }

        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.findViewById(R.id.btn_close).setOnClickListener(v ->
        {
            mSpinnerDpi.setSelection(0, false);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.btn_continue).setOnClickListener(v ->
        {
            dialog.dismiss();
            animateLoading(() ->
            {
                DisplayUtils.setDpi(mCurrentDpi);
                LocalPreferences.setCurrentDpi(mContext, mCurrentDpi);

                FragmentActivity act = getActivity();
                if (act == null)
                {
                    return;
                }

                Dialog dl = new Dialog(act);
                dl.setContentView(R.layout.dialog_accept);

                // Reverts the change unless the user confirms within the countdown
                TextView txtTimer = dl.findViewById(R.id.txt_timer);
                // Same six-second revert window as the resolution flow; this replaces whatever
                // mTimer held.
                mTimer = new CountDownTimer(6000, 1000)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        txtTimer.setText(String.valueOf((int) (millisUntilFinished / 1000)));
                    }

                    @Override
                    public void onFinish()
                    {
                        DisplayUtils.resetDpi();
                        LocalPreferences.setCurrentDpi(mContext, null);
                        mSpinnerDpi.setSelection(0, false);
                        dl.dismiss();
                    }
                }.start();

                dl.findViewById(R.id.btn_continue).setOnClickListener(v2 ->
                {
                    mTimer.cancel();
                    dl.dismiss();
                });

                dl.findViewById(R.id.btn_cancel).setOnClickListener(v2 ->
                {
                    mTimer.cancel();
                    DisplayUtils.resetDpi();
                    LocalPreferences.setCurrentDpi(mContext, null);
                    mSpinnerDpi.setSelection(0, false);
                    dl.dismiss();
                });

                dl.setCancelable(false);
                dl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dl.show();
            });
        });

        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Collects a width and a height. Invalid input returns silently and leaves the dialog open so
     * the user can correct it.
     */
    private void showDialogAddResolution()
    {
        FragmentActivity activity = getActivity();
        if (activity == null)
        {
            return;
        }

        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_new_resolution);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_add).setOnClickListener(v ->
        {
            String inputWidth = ((EditText) dialog.findViewById(R.id.edit_width)).getText().toString();
            String inputHeight = ((EditText) dialog.findViewById(R.id.edit_height)).getText().toString();

            // Rejected cases: an empty field, text Integer.parseInt cannot read (including values
            // past int range such as 3000000000), and zero or negatives such as -720.
            if (inputWidth.isEmpty() || inputHeight.isEmpty())
            {
                return;
            }

            int width;
            int height;
            try
            {
                width = Integer.parseInt(inputWidth);
                height = Integer.parseInt(inputHeight);
            }
            catch (NumberFormatException e)
            {
                return;
            }

            if (width <= 0 || height <= 0)
            {
                return;
            }

            // Built from the typed strings; the parsed ints serve only for validation. The value
            // is saved, then appended to the end of the list without sorting or a duplicate check,
            // and notifyDataSetChanged refreshes the spinner.
            Resolution resolution = new Resolution(inputHeight, inputWidth);
            LocalPreferences.addSavedResolution(mContext, resolution);
            mResolutions.add(resolution);
            mAdapterResolution.notifyDataSetChanged();
            dialog.dismiss();
        });

        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Single-field version of the resolution add dialog, with the same silent rejections for
     * empty, unparsable and non-positive input.
     */
    private void showDialogAddDpi()
    {
        FragmentActivity activity = getActivity();
        if (activity == null)
        {
            return;
        }

        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_new_dpi);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_add).setOnClickListener(v ->
        {
            String inputDpi = ((EditText) dialog.findViewById(R.id.edit_dpi)).getText().toString();

            if (inputDpi.isEmpty())
            {
                return;
            }

            Integer dpi;
            try
            {
                dpi = Integer.parseInt(inputDpi);
            }
            catch (NumberFormatException e)
            {
                return;
            }

            if (dpi <= 0)
            {
                return;
            }

            // Appended unsorted; entering a DPI already in the list adds a second equal entry.
            LocalPreferences.addSavedDpi(mContext, dpi);
            mDPIs.add(dpi);
            mAdapterDpi.notifyDataSetChanged();
            dialog.dismiss();
        });

        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Defaults and saved entries are merged and sorted, which needs Resolution to be comparable
     * for Collections.sort. The sentinels are inserted after sorting, so they sit at positions 0
     * and 1 whatever their values.
     */
    private void fillResolutions()
    {
        mResolutions.addAll(Resolution.getDefaultResolutions());
        mResolutions.addAll(LocalPreferences.getSavedResolutions(mContext));
        Collections.sort(mResolutions);

        // Index 0 resets the resolution, index 1 opens the "add" dialog
        mResolutions.add(0, new Resolution(0, 0));
        mResolutions.add(1, new Resolution(-1, -1));
    }

    /**
     * Integers sort ascending by value. For example, defaults 240 and 480 with a saved 320 give
     * [0, -1, 240, 320, 480] once the sentinels are inserted.
     */
    private void fillDpi()
    {
        mDPIs.addAll(Resolution.getDefaultDPIs());
        mDPIs.addAll(LocalPreferences.getSavedDPIs(mContext));
        Collections.sort(mDPIs);

        // Index 0 resets the DPI, index 1 opens the "add" dialog
        mDPIs.add(0, 0);
        mDPIs.add(1, -1);
    }

    /**
     * Hides the main content and spins the loading image 720 degrees over 1000 ms with
     * ease-in/out. It then restores the content and only afterwards runs endAction, so each
     * caller's action is delayed about a second. rotationBy is relative, so the image keeps its
     * accumulated angle between calls.
     */
    private void animateLoading(Runnable endAction)
    {
        mContainerMain.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);

        mLoading.animate()
                .rotationBy(720)
                .setDuration(1000)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(() ->
                {
                    mLoading.setVisibility(View.GONE);
                    mContainerMain.setVisibility(View.VISIBLE);
                    endAction.run();
                })
                .start();
    }
}
