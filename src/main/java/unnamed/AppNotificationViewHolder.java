/*
 * Inflates the item_app_notification row without attaching it to parent, because RecyclerView
 * attaches item views itself, and looks up the rule switch and rule name once so the adapter can
 * reuse them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.nordatra.app.R;
import org.nordatra.app.views.AppSwitch;

public class AppNotificationViewHolder extends RecyclerView.ViewHolder {
    public AppSwitch ruleSwitch;
    public TextView ruleName;

    public AppNotificationViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_notification, parent, false));
        ruleSwitch = itemView.findViewById(R.id.switchRule);
        ruleName = itemView.findViewById(R.id.tvRuleName);
    }

}
