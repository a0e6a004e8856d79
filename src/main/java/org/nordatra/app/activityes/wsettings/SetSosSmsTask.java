/*
 * Turns SOS SMS on or off for the child with an optimistic switch. onPreExecute shows the new
 * state and disables the switch, and doInBackground sends 1 or 0. onPostExecute stores the value
 * on code 0 and otherwise flips the switch back.
 */
package org.nordatra.app.activityes.wsettings;

import org.nordatra.network.APIResult;
import unnamed.SetSosSmsRequest;
import org.nordatra.app.classes.UserSettings;

class SetSosSmsTask extends ChildSettingsActivity.ChildSettingsTask {

	final ChildWatchSettingsActivity activity;
	final boolean enabled;
	
	SetSosSmsTask(ChildWatchSettingsActivity activity, boolean enabled) {
		activity.super();
		this.activity = activity;
		this.enabled = enabled;
	}
	
	@Override
	protected void onPostExecute(APIResult result) {
		super.onPostExecute(result);
		
		if (result.code == 0) {
			UserSettings.setSendSosSmsEnabled(activity.child, enabled);
		} else {
			activity.sosSmsSwitch.setChecked(!enabled);
		}
		// The switch is re-enabled in both outcomes so that the next tap is accepted.
		activity.sosSmsSwitch.setEnabled(true);
	}
	
	@Override
	protected APIResult doInBackground(Void... params) {
		return new SetSosSmsRequest(activity.child.childId, enabled ? 1 : 0).execute();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		activity.sosSmsSwitch.setEnabled(false);
		activity.sosSmsSwitch.setChecked(enabled); 
	}
}
