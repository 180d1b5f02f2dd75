/*
 * Shows Resolution items in a spinner, using the spinner_item layout for both the closed view and
 * the drop-down rows, each labelled by Resolution.getName. It also carries a touched flag that
 * outside code sets and reads.
 */
package com.obtalia.screenresolutionchanger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ResolutionAdapter extends ArrayAdapter<Resolution> {

    private LayoutInflater mInflater;

    /**
     * Only stored and returned here; nothing in this class changes it except the setter.
     */
    private boolean mSpinnerTouched = false;

    ResolutionAdapter(LayoutInflater inflater, List<Resolution> resolutions) {
        super(inflater.getContext(), R.layout.spinner_item, resolutions);
        this.mInflater = inflater;
    }

    public boolean isSpinnerTouched() {
        return this.mSpinnerTouched;
    }

    public void setSpinnerTouched(boolean spinnerTouched) {
        this.mSpinnerTouched = spinnerTouched;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; a new one is inflated only when none is passed in.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.spinner_item, parent, false);
        }
        TextView resolutionItem = convertView.findViewById(R.id.txt_spinner_item);
        Resolution r = this.getItem(position);
        // Labels are read through the App context rather than the adapter's own; for a null item
        // the text left in a recycled view stays.
        if (r != null) {
            resolutionItem.setText(r.getName(App.getContext()));
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same steps as getView, so the open list and the closed spinner show identical labels.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.spinner_item, parent, false);
        }
        TextView resolutionItem = convertView.findViewById(R.id.txt_spinner_item);
        Resolution r = this.getItem(position);
        if (r != null) {
            resolutionItem.setText(r.getName(App.getContext()));
        }
        return convertView;
    }
}
