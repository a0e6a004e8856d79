/*
 * Maps ring modes 1 to 3 to alert message string resources; any other mode yields -1, which is not
 * a resource id.
 */
package org.nordatra.app.utils;

import org.nordatra.app.R;

public class ChildUtils {

	public static int getRingAlertMessageForMode(int mode) {
		switch (mode) {
			case 3:
				return R.string.childdetails_46;
			case 2:
				return R.string.childdetails_47;
			case 1:
				return R.string.childdetails_48;
			default:
				return -1;
		}
	}

}
