/*
 * Lets the user submit an idea as a category chosen from a spinner plus a free-text message,
 * delivered only as an analytics event. Opening the dialog tracks a screen event that carries the
 * current language. Tapping send builds a map of language, the optional category and the required
 * message, tracks it, closes the dialog and shows a success alert. The spinner listener writes the
 * selected category into a field, and onClick reads it.
 */
package org.nordatra.app.dialogs.support;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.nordatra.R;
import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.App;
import org.nordatra.app.dialogs.base.BaseDialog;
import org.nordatra.uikit.components.AlertDialog;
import org.nordatra.utils.LocaleUtils;
import org.koin.java.KoinJavaComponent;

public class SupportIdeaDialog extends BaseDialog implements View.OnClickListener {

    private final String EVENT_SCREEN = "dialog_support_idea";
    private final String EVENT_SEND = "dialog_support_idea_send";

    /**
     * Koin resolves the tracker only on the first getValue(), which happens in onCreate.
     */
    private final Lazy<AnalyticsTracker> tracker = KoinJavaComponent.inject(AnalyticsTracker.class);

    public SupportIdeaDialog(Context context) {
        super(context);
    }

    /**
     * Stays null until the spinner reports a selection, and is then overwritten on each new
     * selection.
     */
    private String category;
    private TextView message;

    @Override
    public int getDialogLayoutResource() {
        return org.nordatra.app.R.layout.dialog_support_idea;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate, which is expected to have inflated the layout that
        // getDialogLayoutResource names, otherwise findViewById finds nothing.
        initCategoriesSpinner();
        // This id comes from org.nordatra.R, while the other ids here come from
        // org.nordatra.app.R.
        message = (TextView) findViewById(R.id.message);
        findViewById(org.nordatra.app.R.id.send).setOnClickListener(this);

        Map<String, String> data = new HashMap<>();
        data.put("language", LocaleUtils.getLanguage());
        tracker.getValue().track(new AnalyticsEvent.Map(
                EVENT_SCREEN,
                data,
                true,
                false
        ));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == org.nordatra.app.R.id.send) {
            Map<String, String> data = new HashMap<>();
            data.put("language", LocaleUtils.getLanguage());

            // A missing or empty category is left out of the map rather than sent as an empty
            // value.
            if (!TextUtils.isEmpty(category)) {
                data.put("category", category);
            }
            String messageText = message.getText().toString();
            // An empty message aborts the send, so nothing is tracked and the dialog stays open
            // for the user to type.
            if (!TextUtils.isEmpty(messageText)) {
                data.put("message", messageText);
            } else {
                return;
            }

            // Uses the same two boolean flags as the screen event.
            tracker.getValue().track(new AnalyticsEvent.Map(EVENT_SEND, data, true, false));

            dismiss();

            // The dialog is dismissed before the success alert is built, and the alert uses this
            // dialog's context.
            AlertDialog dialog = new AlertDialog(getContext());
            // The text is loaded through the application-wide App.CONTEXT, not the dialog's own
            // context.
            dialog.message.setText(App.CONTEXT.getString(org.nordatra.app.R.string.support_dialog_success_notification_message));
            dialog.show();
        }
    }

    private void initCategoriesSpinner() {
        Spinner spinner = (Spinner) findViewById(org.nordatra.app.R.id.categorySpinner);
        // The categories_idea array supplies both the labels the spinner shows and the value
        // reported as category.
        final String[] categories = getContext().getResources().getStringArray(org.nordatra.app.R.array.categories_idea);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), org.nordatra.app.R.layout.item_dialog_category, categories);
        adapter.setDropDownViewResource(org.nordatra.app.R.layout.item_dialog_category_dropdown);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same array given to the adapter, so for example
                // position 0 stores the first label.
                category = categories[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
