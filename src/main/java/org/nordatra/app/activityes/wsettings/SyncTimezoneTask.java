/*
 * Sends the child's stored timezone and language to the server together. onActivityResult starts
 * it after either value changes.
 */
package org.nordatra.app.activityes.wsettings;

import org.nordatra.network.APIResult;
import unnamed.SyncTimezoneRequest;
import org.nordatra.app.classes.UserSettings;

class SyncTimezoneTask extends ChildSettingsActivity.ChildSettingsTask {

	final ChildWatchSettingsActivity activity;

	SyncTimezoneTask(ChildWatchSettingsActivity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	protected APIResult<Boolean> doInBackground(Void... params) {
		// Both values are read here on the background thread, so they reflect UserSettings at the
		// time the task runs.
		return new SyncTimezoneRequest(
				this.activity.child.childId,
				UserSettings.getTimeZone(this.activity.child),
				UserSettings.getLanguage(this.activity.child)
		).execute();
	}
}
