/*
 * Lets the user submit a review as a category chosen from a spinner plus a free-text message,
 * delivered only as an analytics event. When the dialog is created it tracks a screen event with
 * the language. Send tracks language, the optional category and the required message, then
 * dismisses the dialog and shows a success alert. The category field is shared between the spinner
 * listener, which sets it, and onClick, which reads it.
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

public class SupportReviewDialog extends BaseDialog implements View.OnClickListener {

    private final String EVENT_SCREEN = "dialog_support_review";
    private final String EVENT_SEND = "dialog_support_review_send";

    /**
     * The Koin lookup is deferred until getValue() is first called in onCreate.
     */
    private final Lazy<AnalyticsTracker> tracker = KoinJavaComponent.inject(AnalyticsTracker.class);

    public SupportReviewDialog(Context context) {
        super(context);
    }

    /**
     * Package-private, and null until the spinner's listener fires. An empty or null value leaves
     * category out of the sent data.
     */
    String category;
    TextView message;

    @Override
    public int getDialogLayoutResource() {
        return org.nordatra.app.R.layout.dialog_support_review;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the content view that super.onCreate is expected to set, because it looks up the
        // spinner by id.
        initCategoriesSpinner();
        // The message id is taken from org.nordatra.R, unlike the app-level ids around it.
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

            if (!TextUtils.isEmpty(category)) {
                data.put("category", category);
            }
            String messageText = message.getText().toString();
            // Sending requires non-empty text; with none, the method returns before tracking or
            // dismissing.
            if (!TextUtils.isEmpty(messageText)) {
                data.put("message", messageText);
            } else {
                return;
            }

            // Sent with the same flag values as the screen event.
            tracker.getValue().track(new AnalyticsEvent.Map(EVENT_SEND, data, true, false));

            // Dismissal comes before the confirmation alert, which is created on this dialog's
            // context.
            dismiss();

            AlertDialog dialog = new AlertDialog(getContext());
            // The success string is read through the global App.CONTEXT.
            dialog.message.setText(App.CONTEXT.getString(org.nordatra.app.R.string.support_dialog_success_notification_message));
            dialog.show();
        }
    }

    private void initCategoriesSpinner() {
        Spinner spinner = (Spinner) findViewById(org.nordatra.app.R.id.categorySpinner);
        // The categories_review array feeds the spinner and is the source of the reported category
        // string.
        final String[] categories = getContext().getResources().getStringArray(org.nordatra.app.R.array.categories_review);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), org.nordatra.app.R.layout.item_dialog_category, categories);
        adapter.setDropDownViewResource(org.nordatra.app.R.layout.item_dialog_category_dropdown);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same array given to the adapter, so the stored value is
                // exactly the selected label.
                category = categories[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
