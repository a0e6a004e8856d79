package org.nordatra.app.activityes.wsettings;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;
import org.nordatra.app.R;
import org.nordatra.app.activityes.phone.ChangeWatchNumberActivity;
import org.nordatra.app.views.AppSwitch;
import org.nordatra.base.mvp.MasterActivity;
import org.nordatra.family.parent.Child;
import org.nordatra.family.parent.ChildrenInteractor;
import org.nordatra.network.APIResult;

/**
 * The base of a child's settings screen: the child from EXTRA_CHILD (the screen closes without
 * one), the subclass's layout and title, its values refreshed each time the screen shows, the
 * phone row and the requests the screen sends to the child's device (ChildSettingsTask).
 */
public abstract class ChildSettingsActivity extends MasterActivity implements View.OnClickListener {

	/** The request code of the phone row's screen; the subclasses' codes leave it free. */
	private static final int REQUEST_PHONE = 3;

	/**
	 * The child as the app's children service holds it, so that what the sub-screens keep on it
	 * shows here.
	 */
	protected Child child;

	private final Lazy<ChildrenInteractor> childrenProvider = KoinJavaComponent.inject(ChildrenInteractor.class);

	protected abstract int getTitleResId();

	protected abstract int getLayoutResId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		child = (Child) getIntent().getSerializableExtra("EXTRA_CHILD");
		if (child == null) {
			finish();
			return;
		}
		reloadChild();

		setContentView(getLayoutResId());
		setTitle(getTitleResId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (child != null) {
			refreshAllValues();
		}
	}

	/**
	 * Takes the child anew from the children service; the subclasses show its values after this.
	 */
	protected void refreshAllValues() {
		reloadChild();
	}

	private void reloadChild() {
		final Child stored = childrenProvider.getValue().getChildById(child.childId);
		if (stored != null) {
			child = stored;
		}
	}

	/**
	 * A sub-screen's EXTRA_SAVED: 0 when the device took the setting, -11 when it takes it once it is
	 * online; both show the kept values. Other codes (-1: nothing saved) change nothing.
	 */
	protected void handleSavedResult(int saved) {
		if (saved == 0 || saved == -11) {
			refreshAllValues();
		}
	}

	/**
	 * Turns one of the switches this phone keeps for the child (ChildSwitchStore) over.
	 */
	protected void toggleSwitch(String key, AppSwitch appSwitch) {
		final boolean enabled = !appSwitch.isChecked();
		unnamed.ChildSwitchStore.setEnabled(child.childId, key, enabled);
		appSwitch.setChecked(enabled);
	}

	/**
	 * The phone row opens the screen that changes the device's number.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.item_phone) {
			final Intent i = new Intent(this, ChangeWatchNumberActivity.class);
			i.putExtra("EXTRA_CHILD", child);
			startActivityForResult(i, REQUEST_PHONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_PHONE && resultCode == Activity.RESULT_OK && data != null) {
			child.setDevicePhoneNumber(data.getStringExtra("phone"));
		}
	}

	/**
	 * One request to the child's device, sent off the main thread. On the way back a failure shows
	 * its error (network, server, device offline, or the common one); success shows nothing.
	 */
	abstract class ChildSettingsTask extends AsyncTask<Void, Void, APIResult> {

		@Override
		protected void onPostExecute(APIResult result) {
			if (result == null || result.code == 0 || result.code == -11) {
				return;
			}
			final int error;
			switch (result.code) {
				case -121324:
					error = org.nordatra.strings.R.string.app_error_network;
					break;
				case -121323:
					error = org.nordatra.strings.R.string.app_error_server;
					break;
				case -10:
					error = org.nordatra.strings.R.string.wsettings_58;
					break;
				default:
					error = org.nordatra.strings.R.string.app_error_common;
			}
			if (!isFinishing()) {
				styleToast(error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
