/*
 * Binds one contact row, with name and phone, in a reorderable list and recolours the row while it
 * is dragged. The ItemTouchHelperViewHolder callbacks drive the highlight: onItemSelected sets it
 * and onItemClear removes it. The remove and replace views are public so the adapter can attach
 * its own listeners.
 */
package org.nordatra.app.activityes.wsettings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.nordatra.app.R;
import org.nordatra.app.classes.WContact;
import org.nordatra.app.controllers.dragHelper.ItemTouchHelperViewHolder;

public class ContactHolder1 extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

    private TextView name;
    private TextView number;
    public View remove;
    public View replace;

    public ContactHolder1(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wcontact1, parent, false));
        name = (TextView) itemView.findViewById(R.id.name);
        number = (TextView) itemView.findViewById(R.id.number);
        remove = itemView.findViewById(R.id.remove);
        replace = itemView.findViewById(R.id.ivRegroup);
    }

    public void setContact(WContact contact){
        name.setText(contact.name);
        number.setText(contact.phone);

        number.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemSelected() {
        itemView.setBackgroundColor(ContextCompat.getColor(name.getContext(), R.color.legacy_3));
    }

    @Override
    public void onItemClear() {
        // Zero is fully transparent, so the row shows whatever lies behind it instead of a fixed
        // colour.
        itemView.setBackgroundColor(0);
    }
}
