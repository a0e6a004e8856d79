/*
 * Sends the chosen ring mode value for the child to the server. By the time it starts,
 * onActivityResult has already stored and shown that value locally.
 */
package org.nordatra.app.activityes.wsettings;

import org.nordatra.network.APIResult;
import unnamed.SaveRingModeRequest;

class SaveRingModeTask extends ChildSettingsActivity.ChildSettingsTask {

	final ChildWatchSettingsActivity activity;
	final WSelectorActivity.Variant variant;
	
	SaveRingModeTask(ChildWatchSettingsActivity activity, WSelectorActivity.Variant variant) {
		activity.super();
		this.activity = activity;
		this.variant = variant;
	}
	
	@Override
	protected APIResult<Void> doInBackground(Void... params) {
		return new SaveRingModeRequest(activity.child.childId, variant.value).execute();
	}
}
