/*
 * Shows the device's current display metrics and a banner ad. For users not subscribed locally it
 * also shows a promotional banner whose button opens an app store listing, falling back to a web
 * page when no app handles the store link.
 */
package com.obtalia.screenresolutionchanger;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sdk.billinglibrary.LocalConfig;

public class FragmentHome extends Fragment
{
    private RelativeLayout mBannerContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // Read from this fragment's resources when the view is created. density is the logical
        // scale factor. xdpi and ydpi are cast to int, which truncates, e.g. 403.41 becomes 403.
        DisplayMetrics dm = getResources().getDisplayMetrics();

        TextView txtDensityType = view.findViewById(R.id.txt_density_type);
        txtDensityType.setText(DisplayUtils.getDeviceDensityString());

        TextView txtDensityRate = view.findViewById(R.id.txt_screen_density);
        txtDensityRate.setText(String.valueOf(dm.density));

        TextView txtPx = view.findViewById(R.id.txt_resolution_px);
        txtPx.setText(dm.widthPixels + "x" + dm.heightPixels);

        TextView txtDpi = view.findViewById(R.id.txt_resolution_dpi);
        txtDpi.setText(((int) dm.xdpi) + "x" + ((int) dm.ydpi));

        mBannerContainer = view.findViewById(R.id.banner);
        AdsHelper.loadAndShowBanner(getContext(), mBannerContainer);

        // Visibility and the click handler are set only in this branch; subscribed users keep the
        // layout's own visibility for that banner.
        if (!LocalConfig.isSubscribedLocally())
        {
            view.findViewById(R.id.banner_antihack).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // ActivityNotFoundException is thrown when nothing can open the store URI; the
                    // fallback opens an https page instead.
                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.antihak.protection")));
                    }
                    catch (ActivityNotFoundException e)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.antihak.protection")));
                    }
                }
            });
        }
    }
}
