/*
 * Sends a shutdown request for the child's watch after the user confirms in confirmShutdown. The
 * result goes to the base task unchanged.
 */
package org.nordatra.app.activityes.wsettings;

import org.nordatra.network.APIResult;
import unnamed.ShutdownRequest;

class ShutdownTask extends ChildSettingsActivity.ChildSettingsTask {

	final ChildWatchSettingsActivity activity;
	
	ShutdownTask(ChildWatchSettingsActivity activity) {
		activity.super();
		this.activity = activity;
	}
	
	@Override
	protected APIResult<Void> doInBackground(Void... params) {
		return new ShutdownRequest(activity.child.childId).execute();
	}
}
