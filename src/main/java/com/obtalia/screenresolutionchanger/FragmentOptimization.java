/*
 * Offers preset display scales in a spinner and a set of colour screen tests, both only for users
 * subscribed locally. Other users are sent to the billing screen instead. A chosen scale is saved
 * as its label text and applied by setting a fixed resolution, or, for the first entry, by
 * resetting both resolution and DPI. The tests dialog launches TestActivity with a colour code
 * extra.
 */
package com.obtalia.screenresolutionchanger;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sdk.billinglibrary.BillingManager;
import com.sdk.billinglibrary.LocalConfig;

import java.util.ArrayList;
import java.util.List;

public class FragmentOptimization extends Fragment
{
    private Spinner mSpinnerScale;
    /**
     * Created in onCreateView around mScales while the list is still empty. It reads that same
     * list, so labels added in onViewCreated show once it is attached.
     */
    private ArrayAdapter<String> mAdapterScale;
    /**
     * Saved and restored as the label text, so it is matched against the current labels by string
     * equality.
     */
    private String mCurrentScale;
    private List<String> mScales = new ArrayList<>();

    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        mAdapterScale = new ArrayAdapter<>(
                inflater.getContext(),
                R.layout.spinner_item,
                R.id.txt_spinner_item,
                mScales);

        return inflater.inflate(R.layout.fragment_optimization, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        mContext = App.getContext();
        fillScales();

        mCurrentScale = LocalPreferences.getCurrentScale(mContext);

        mSpinnerScale = view.findViewById(R.id.spinner_scale);
        mSpinnerScale.setAdapter(mAdapterScale);
        mSpinnerScale.setSelection(mScales.indexOf(mCurrentScale), false);

        mSpinnerScale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // No touch gating here, so every selection callback the spinner delivers is
                // handled. For non-subscribers the choice is neither saved nor applied, and the
                // billing screen opens instead.
                if (LocalConfig.isSubscribedLocally())
                {
                    mCurrentScale = mScales.get(i);
                    LocalPreferences.setCurrentScale(mContext, mCurrentScale);

                    // Indices follow the order in fillScales. Cases 1 to 3 only set a resolution
                    // and leave the DPI unchanged, while the default case resets both.
                    switch (i)
                    {
                        case 1: // small
                        {
                            DisplayUtils.setResolution(new Resolution(1280, 2160));
                            break;
                        }

                        case 2: // large
                        {
                            DisplayUtils.setResolution(new Resolution(600, 900));
                            break;
                        }

                        case 3: // maximum
                        {
                            DisplayUtils.setResolution(new Resolution(432, 762));
                            break;
                        }

                        default: // default scale
                        {
                            DisplayUtils.resetDpi();
                            DisplayUtils.resetResolution();
                            break;
                        }
                    }

                    return;
                }

                BillingManager.get(mContext).startActivity(mContext);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        view.findViewById(R.id.btn_tests).setOnClickListener(v ->
        {
            if (LocalConfig.isSubscribedLocally())
            {
                showTestsDialog();
            }
            else
            {
                BillingManager.get(mContext).startActivity(mContext);
            }
        });

        AdsHelper.loadAndShowNative(getContext(), getLayoutInflater(), R.layout.native_ad_layout, view.findViewById(R.id.native_container));
    }

    /**
     * Cleared first so a recreated view does not append the labels twice. The insertion order
     * defines the indices used by the switch above.
     */
    private void fillScales()
    {
        mScales.clear();
        mScales.add(getString(R.string.default_string));
        mScales.add(getString(R.string.small));
        mScales.add(getString(R.string.large));
        mScales.add(getString(R.string.maximum));
    }

    private void showTestsDialog()
    {
        FragmentActivity activity = this.getActivity();
        if (activity == null)
        {
            return;
        }

        // One Intent is shared by all four buttons. Each click overwrites the "color" extra before
        // launching, so the activity receives the code of the button just pressed. The dialog is
        // not dismissed, so another test can be started on return.
        Dialog dialog = new Dialog(activity);
        Intent intent = new Intent(getActivity(), TestActivity.class);
        dialog.setContentView(R.layout.dialog_test);

        dialog.findViewById(R.id.btn_test_red).setOnClickListener(v ->
        {
            intent.putExtra("color", "r");
            startActivity(intent);
        });

        dialog.findViewById(R.id.btn_test_green).setOnClickListener(v ->
        {
            intent.putExtra("color", "g");
            startActivity(intent);
        });

        dialog.findViewById(R.id.btn_test_blue).setOnClickListener(v ->
        {
            intent.putExtra("color", "b");
            startActivity(intent);
        });

        dialog.findViewById(R.id.btn_test_black).setOnClickListener(v ->
        {
            intent.putExtra("color", "0");
            startActivity(intent);
        });

        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
