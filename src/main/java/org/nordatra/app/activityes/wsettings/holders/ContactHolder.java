/*
 * One row layout is reused for three kinds of item: a contact with name and phone, a time
 * interval, or a bare phone number. The last two hide the number line, so setContact turns it back
 * on when a recycled holder switches to a contact. The adapter manages bottomDivider and remove.
 */
package org.nordatra.app.activityes.wsettings.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.nordatra.app.R;
import org.nordatra.app.classes.WContact;
import org.nordatra.app.classes.WInterval;

public class ContactHolder extends RecyclerView.ViewHolder {

    TextView name;
    TextView number;
    public View remove;
    public View bottomDivider;

    public ContactHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wcontact, parent, false));
        name = (TextView) itemView.findViewById(R.id.name);
        number = (TextView) itemView.findViewById(R.id.number);
        remove = itemView.findViewById(R.id.remove);
        bottomDivider = itemView.findViewById(R.id.bottomDivider);
    }

    public void setContact(WContact contact){
        name.setText(contact.name);
        number.setText(contact.phone);

        number.setVisibility(View.VISIBLE);
    }

    public void setInterval(WInterval interval){
        name.setText(interval.start + " - " + interval.end);
        number.setVisibility(View.GONE);
    }

    public void setPhone(WContact contact){
        name.setText(contact.phone);
        number.setVisibility(View.GONE);
    }
}
