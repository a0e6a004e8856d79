package org.nordatra.app.activityes.wsettings;

import org.nordatra.network.APIResult;
import unnamed.DialerDisableRequest;
import org.nordatra.app.classes.UserSettings;

class AllowDialerTask extends ChildSettingsActivity.ChildSettingsTask {

	final ChildWatchSettingsActivity activity;

	AllowDialerTask(ChildWatchSettingsActivity activity) {
		activity.super();
		this.activity = activity;
	}

	/**
	 * Sends DialerDisableRequest and stores not-allowed once the server accepts it. The UI refresh is
	 * posted to the main thread.
	 */
	@Override
	protected APIResult<Void> doInBackground(Void... params) {
		APIResult<Void> result = new DialerDisableRequest(activity.child.childId).execute();
		if (result.isSuccess()) UserSettings.setWatchDailerEnabled(activity.child, false);
		ChildWatchSettingsActivity.runRefreshAfterDialer(activity);
		return result;
	}
}
