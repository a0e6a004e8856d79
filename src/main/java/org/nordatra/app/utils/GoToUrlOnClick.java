/*
 * Click listener that records a "go_to_url" analytics event carrying the url and its category,
 * action and label, then opens the url. The static go opens any url in a viewing app. When
 * starting that app fails, the user gets an error toast and the link is copied to the clipboard so
 * it can still be pasted by hand.
 */
package org.nordatra.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.base.mvp.MasterActivity;
import org.koin.java.KoinJavaComponent;

public class GoToUrlOnClick implements View.OnClickListener{

	Context context;
	String url;
	String category;
	String action;
	String label;
	public GoToUrlOnClick(Context context, String url, String category, String action, String label) {
		super();
		this.context = context;
		this.url = url;
		this.category = category;
		this.action = action;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		Map<String, Object> eventAttrs = new HashMap<>();
		eventAttrs.put("url", url);
		eventAttrs.put("category", category);
		eventAttrs.put("action", action);
		eventAttrs.put("label", label);
		((AnalyticsTracker) KoinJavaComponent.get(AnalyticsTracker.class)).track(new AnalyticsEvent.Map("go_to_url", eventAttrs, true, false));
		go(context, url);
	}

	public static void go(Context context, String url){
		try{
			// Any exception is caught, including one for a url that no installed app can open.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(i);
		}catch(Exception e){
			// A MasterActivity gets its own styled toast; any other Context gets a plain one.
			if (context instanceof MasterActivity){
				((MasterActivity) context).styleToast(R.string.error_15, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(context, R.string.error_15, Toast.LENGTH_LONG).show();
			}
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("link", url);
			clipboard.setPrimaryClip(clip);
		}
	}

}
