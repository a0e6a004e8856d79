package org.nordatra.app.activityes.wsettings;

import org.nordatra.network.APIResult;
import unnamed.DialerEnableRequest;
import org.nordatra.app.classes.UserSettings;

class BlockDialerTask extends ChildSettingsActivity.ChildSettingsTask {

	final ChildWatchSettingsActivity activity;

	BlockDialerTask(ChildWatchSettingsActivity activity) {
		activity.super();
		this.activity = activity;
	}

	/**
	 * Sends DialerEnableRequest and stores allowed once the server accepts it. The refresh is
	 * posted because this runs off the main thread.
	 */
	@Override
	protected APIResult<Void> doInBackground(Void... params) {
		APIResult<Void> result =  new DialerEnableRequest(activity.child.childId).execute();
		if (result.isSuccess()) UserSettings.setWatchDailerEnabled(activity.child, true);
		ChildWatchSettingsActivity.runRefreshAfterDialer(activity);
		return result;
	}

}
