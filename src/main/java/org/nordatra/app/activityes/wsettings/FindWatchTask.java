/*
 * Asks the server to locate the child's watch. It is started only after the user confirms in
 * confirmFindWatch and adds no result handling to the base task.
 */
package org.nordatra.app.activityes.wsettings;

import org.nordatra.network.APIResult;
import unnamed.FindWatchRequest;

class FindWatchTask extends ChildSettingsActivity.ChildSettingsTask {

	final ChildWatchSettingsActivity activity;
	
	FindWatchTask(ChildWatchSettingsActivity activity) {
		activity.super();
		this.activity = activity;
	}
	
	@Override
	protected APIResult<Void> doInBackground(Void... params) {
		return new FindWatchRequest(activity.child.childId).execute();
	}
}
