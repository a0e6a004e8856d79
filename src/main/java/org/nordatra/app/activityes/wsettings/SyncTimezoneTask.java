package org.nordatra.app.activityes.wsettings;

import unnamed.ApiResponse;
import unnamed.SyncTimezoneRequest;
import unnamed.WatchSettingsHelper;

class SyncTimezoneTask extends ChildSettingsActivity.ChildSettingsTask {

	final ChildWatchSettingsActivity activity;

	SyncTimezoneTask(ChildWatchSettingsActivity activity) {
		activity.super();
		this.activity = activity;
	}

	/**
	 * Reads the stored timezone and language at run time, so it sends values the caller has just
	 * stored.
	 */
	@Override
	protected ApiResponse<Boolean> doInBackground(Void... params) {
		return new SyncTimezoneRequest(
				this.activity.child.childId,
				WatchSettingsHelper.getTimezone(this.activity.child.getImmutableSetting()),
				WatchSettingsHelper.getLanguage(this.activity.child.getImmutableSetting())
		).execute();
	}
}
