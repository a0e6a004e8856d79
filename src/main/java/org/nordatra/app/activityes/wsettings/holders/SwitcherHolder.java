/*
 * Makes a whole settings row act as a switch. A tap anywhere on root toggles switcher and reports
 * the new checked state to an optional callback.
 */
package org.nordatra.app.activityes.wsettings.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import org.nordatra.app.R;

public class SwitcherHolder extends RecyclerView.ViewHolder {
    ICallback callback;
    public View root;
    public CompoundButton switcher;
    public SwitcherHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wswitcher, parent, false));

        root = itemView.findViewById(R.id.root);
        root.setOnClickListener(onRootClicked);

        switcher = (CompoundButton) itemView.findViewById(R.id.switcher);
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * root receives it. Changes made directly on switcher do not reach the callback.
     */
    View.OnClickListener onRootClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switcher.toggle();
            if ( callback != null )
                callback.onCheckedChanged(switcher.isChecked());
        }
    };

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public interface ICallback {
        void onCheckedChanged(boolean isChecked);
    }
}
