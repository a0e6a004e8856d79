/*
 * Shows LaunchRule rows followed by one trailing "add" row in a RecyclerView. The item list mixes
 * rules with the ITEM_ADD string sentinel, and the view type comes from an equality check against
 * that sentinel. Taps on the add row, taps on rule names and switch toggles are forwarded to the
 * RuleCallback given at construction.
 */
package org.nordatra.app.controllers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.nordatra.app.classes.appstat.LaunchRule;
import org.nordatra.app.views.holders.RuleAddViewHolder;
import org.nordatra.app.views.holders.RuleItemViewHolder;

public class RulesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String DEFAULT_RULE_1 = "DEFAULT_ID_1";
    public static final String DEFAULT_RULE_2 = "DEFAULT_ID_2";
    private static final String ITEM_ADD = "ADD";
    private static final int TYPE_RULE = 0;
    private static final int TYPE_ADD = 1;
    /**
     * Holds LaunchRule objects plus the ITEM_ADD string, which should stay last so that it renders
     * as the final row.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private RuleCallback ruleCallback;

    public RulesListAdapter(RuleCallback ruleCallback) {
        this.ruleCallback = ruleCallback;
    }

    /**
     * Appends the sentinel and refreshes the list; calling it twice would show two add rows.
     */
    public void init() {
        items.add(ITEM_ADD);
        notifyDataSetChanged();
    }

    /**
     * Inserts before the last element: with [ADD], size 1 gives pos 0 and the result is [rule,
     * ADD]. On an empty list the rule also goes to 0, with no add row until init. No notify call
     * is made here, so the view updates only on a later notify.
     */
    public void addItem(LaunchRule item) {
        int pos = items.size();
        if (pos > 0) pos--;
        items.add(pos, item);
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).equals(ITEM_ADD)) {
            return TYPE_ADD;
        }
        return TYPE_RULE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD)
            return new RuleAddViewHolder(parent);
        if (viewType == TYPE_RULE)
            return new RuleItemViewHolder(parent);

        // Only 0 and 1 are produced by getItemViewType, so this null is reached only for other
        // types.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case TYPE_ADD:
                ((RuleAddViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ruleCallback.onNewRuleClicked();
                    }
                });
                break;
            case TYPE_RULE:
                LaunchRule launchRule = (LaunchRule) items.get(position);
                RuleItemViewHolder holder2 = (RuleItemViewHolder) holder;
                holder2.tvRuleName.setText(launchRule.displayName);
                // New listeners are attached on every bind and capture the current launchRule, so
                // a recycled holder reports the rule it now shows, not an earlier one.
                holder2.tvRuleName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ruleCallback.onRuleClicked(launchRule);
                    }
                });
                holder2.swRule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only the rule id and the new checked state are passed on; the adapter
                        // keeps no switch state of its own.
                        ruleCallback.onRuleStateChanged(launchRule.id, isChecked);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface RuleCallback {
        void onNewRuleClicked();

        void onRuleClicked(LaunchRule rule);

        void onRuleStateChanged(String id, boolean state);
    }
}
