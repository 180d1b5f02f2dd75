/*
 * Supplies one spinner_item row per DPI value, the same row for the closed spinner and for its
 * drop-down list, with the text taken from getName. It also carries a touched flag that only
 * outside callers set and read.
 */
package com.obtalia.screenresolutionchanger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The DPI counterpart of ResolutionAdapter: 0 is labelled as the default, -1 as the "add" entry,
 * any other value with its number.
 */
public class DpiAdapter extends ArrayAdapter<Integer> {

    private LayoutInflater mInflater;

    /**
     * Starts false for each new adapter; within this class only the accessor pair reads or changes
     * it.
     */
    private boolean mSpinnerTouched = false;

    DpiAdapter(LayoutInflater inflater, List<Integer> dpis) {
        super(inflater.getContext(), R.layout.spinner_item, dpis);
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
        // A row handed back by the spinner is reused; a new row is inflated unattached so that the
        // parent's layout parameters still apply.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.spinner_item, parent, false);
        }
        TextView dpiItem = convertView.findViewById(R.id.txt_spinner_item);
        Integer dpi = this.getItem(position);
        // A null item leaves the row's text as it was.
        if (dpi != null) {
            dpiItem.setText(getName(dpi));
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    /**
     * Example: 300 yields "300"; the two special values read their text through App's context.
     */
    private String getName(int dpi) {
        if (dpi == 0) {
            return App.getContext().getString(R.string.default_string);
        }
        if (dpi == -1) {
            return App.getContext().getString(R.string.add_value);
        }
        return String.valueOf(dpi);
    }
}
