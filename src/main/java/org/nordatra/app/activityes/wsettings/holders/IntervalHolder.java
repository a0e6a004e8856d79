/*
 * Shows one interval as its start and end joined by " - " in a row with its own layout. Unlike
 * ContactHolder, it has no second line to hide.
 */
package org.nordatra.app.activityes.wsettings.holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.nordatra.app.R;
import org.nordatra.app.classes.WInterval;

public class IntervalHolder extends RecyclerView.ViewHolder {

    TextView intervalText;

    public IntervalHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_winterval, parent, false));
        intervalText = (TextView) itemView.findViewById(R.id.interval);
    }

    public void setInterval(WInterval interval){
        intervalText.setText(interval.start + " - " + interval.end);
    }
}
