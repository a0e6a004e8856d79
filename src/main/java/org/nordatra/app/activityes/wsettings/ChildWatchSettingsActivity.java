/*
 * Shows and edits one child's watch settings. Values come from the child's settings map,
 * UserSettings, ChildSwitchStore and injected repositories, and refreshAllValues writes them into
 * the views bound in onCreate. Taps go through onClick, which opens a sub-screen or selector under
 * a request code, asks for confirmation, or starts a background task that sends one request for
 * the child. onActivityResult maps the selector codes 1, 2 and 9 back to stored values and
 * follow-up requests. The two Rx subscriptions, for the server switch and the geo mode, are
 * replaced on each new call and disposed in onDestroy.
 */
package org.nordatra.app.activityes.wsettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.rx2.RxMaybeKt;

import org.koin.java.KoinJavaComponent;

import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.activityes.wsettings.alarms.WAlarmsActivity;
import org.nordatra.app.activityes.wsettings.phonebook.WPhonebookActivity;
import org.nordatra.app.newarch.abs.LocalSchedulers;
import org.nordatra.app.newarch.service.watch.WatchRepository;
import org.nordatra.app.newarch.service.watch.api.WatchServerResult;
import org.nordatra.app.views.AppSwitch;
import org.nordatra.base.mvp.MasterActivity;
import org.nordatra.family.parent.Child;
import org.nordatra.paywalls.starter.PaywallsStarter;

import unnamed.AppConfig;
import unnamed.ChildSwitchStore;
import unnamed.ContactDialog;
import unnamed.DeviceIdUtils;
import unnamed.LocaleProvider;
import unnamed.ModeRepository;
import unnamed.PaywallTrigger;
import unnamed.PhoneNumberProvider;
import unnamed.WatchAlarm;
import unnamed.WatchFeatureFlags;
import unnamed.WatchIntervalMode;
import unnamed.WatchIntervalSelector;
import unnamed.WatchSettingVariants;
import org.nordatra.app.classes.UserSettings;

import timber.log.Timber;

/**
 * child watch settings
 */
public class ChildWatchSettingsActivity extends ChildSettingsActivity {

	/**
	 * Does nothing when source is null. onCreate reads the setting key: "SETTINGS_STEPS" opens the
	 * step screen at once and "SETTINGS_OVERTURNS" opens the sleep time screen.
	 */
	public static void startWithSetting(Activity source, Child child, String setting){
		if(source!=null) {
			Intent startIntent = new Intent(source, ChildWatchSettingsActivity.class);
			startIntent.putExtra("EXTRA_CHILD", child);
			startIntent.putExtra("EXTRA_SETTING", setting);
			source.startActivity(startIntent);
		}
	}

	/**
	 * Extras from i are copied after EXTRA_CHILD, so an EXTRA_CHILD inside i replaces child, and
	 * an EXTRA_SETTING in i triggers the same auto-open as startWithSetting. Unlike
	 * startWithSetting, source is not checked for null.
	 */
	public static void startWithIntent(Context source, Intent i, Child child){
		Intent startIntent = new Intent(source, ChildWatchSettingsActivity.class);
		startIntent.putExtra("EXTRA_CHILD", child);
		if(i!=null) {
			startIntent.putExtras(i);
		}
		source.startActivity(startIntent);
	}

	@Override
	protected int getTitleResId() {
		return org.nordatra.strings.R.string.settings_child;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_child_watch_settings;
	}

	/**
	 * The IMEI row and its divider are hidden when DeviceIdUtils reports the device id and token
	 * as the same.
	 */
	View imeiBlock, imeiDivider; 
	TextView phoneValue, idValue, imeiValue, watchReconnectValue;
	
	/**
	 * Summary texts. Each update method first writes a placeholder string and replaces it only
	 * when a stored value resolves to a label.
	 */
	TextView mainNumberValue,
		languageValue, timezoneValue, intervalValue, ringModeValue, sosValue, alarmValue, phonebookValue,
		sleepTimeValue, silentTimeValue, whitelistValue, pedoValue, passwordValue;
	
	/**
	 * The three switches other than sosSmsSwitch may be absent from the layout, so they are only
	 * wired up and read when findViewById found them.
	 */
	AppSwitch watchRemoveSwitch, disableSosSwitch, disableDialerSwitch, sosSmsSwitch;
	private View reconnectDivider;
	private View reconnectSpacing;
	private View reconnectItem;

	/**
	 * Reads the view fields bound in onCreate, so it must run after they are set. The two optional
	 * switches are synced from ChildSwitchStore under the keys "SS" and "WR", the same keys
	 * onClick toggles.
	 */
	@Override
	protected void refreshAllValues() {
		super.refreshAllValues();

		phoneValue.setText(phoneProvider.getValue().getPhone());
		idValue.setText(child.deviceId);
		
		if(DeviceIdUtils.isSame(child.deviceId, child.deviceToken)) {
			imeiBlock.setVisibility(View.GONE);
			imeiDivider.setVisibility(View.GONE);
		} else {
			imeiValue.setText(child.deviceToken);
		}

		updateSosNumbers();
		updateMainNumber();
		updateLanguageAndTimezone();
		updateGeoModeText();
		updateRingModeSummary();
		updateAlarmsSummary();
		updatePhonebookSummary();
		updateWhitelistSummary();
		updateSleepTimeSummary();
		updateSilentTimeSummary();
		updatePedoSummary();
		updatePasswordSummary();
		updateDialerSwitch();
		updateReconnectText();

		sosSmsSwitch.setChecked(UserSettings.isSendSosSmsEnabled(child));
		if (disableSosSwitch != null) {
			disableSosSwitch.setChecked(ChildSwitchStore.isEnabled(child.childId, "SS"));
		}
		if (watchRemoveSwitch != null) {
			watchRemoveSwitch.setChecked(ChildSwitchStore.isEnabled(child.childId, "WR"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only codes 1, 2 and 9 come from startSelector and are handled in the switch. The
		// sub-screen codes started in onClick reach only handleSavedResult, through EXTRA_SAVED,
		// which reads -1 when absent.
		if (resultCode == RESULT_OK) {
			WSelectorActivity.Variant variant;
			switch (requestCode) {
				// Language and timezone both call syncWatchTimezone because SyncTimezoneTask sends
				// the stored timezone and language together.
				case 1:
					variant = data.getParcelableExtra("EXTRA_VARIANT");
					UserSettings.setLanguage(child, variant.value);
					updateLanguageAndTimezone();
					syncWatchTimezone();
					break;
				case 2:
					variant = data.getParcelableExtra("EXTRA_VARIANT");
					UserSettings.setTimeZone(child, variant.value);
					updateLanguageAndTimezone();
					syncWatchTimezone();
					break;
				case 9:
					variant = data.getParcelableExtra("EXTRA_VARIANT");
					UserSettings.setRingmode(child, variant.value);
					updateRingModeSummary();
					// The ring mode is stored and shown before the request. SaveRingModeTask then
					// sends the same variant value.
					saveRingMode(variant);
					break;
			}
			
			// Runs for every OK result, including the three selector codes above.
			handleSavedResult(data.getIntExtra("EXTRA_SAVED", -1));
		}
	}
	
	/**
	 * Request codes here must match those that onActivityResult and handleSavedResult expect.
	 * Branches that act in place return before startActivityForResult, so i is used only when a
	 * sub-screen branch has assigned it. Ids not listed, such as item_phone, go to super.onClick.
	 */
	@Override
	public void onClick(final View v) {
		final int vId = v.getId();

		if (vId == R.id.item_lang) {
			chooseLanguage();
		} else if (vId == R.id.item_timezone) {
			chooseTimezone();
		} else if (vId == R.id.item_interval) {
			chooseInterval();
		} else if (vId == R.id.item_ringmode) {
			chooseRingMode();
		} else {
			Intent i;
			int requestCode = 0;
			
			if (vId == R.id.item_mainnumber) {
				requestCode = 4;
				i = WMainNumberActivity.createIntent(this, child);
			} else if (vId == R.id.item_sos) {
				requestCode = 5;
				i = WSOSActivity.createIntent(this, child);
			} else if (vId == R.id.item_phonebook) {
				requestCode = 7;
				i = WPhonebookActivity.createIntent(this, child);
			} else if (vId == R.id.item_whitelist) {
				requestCode = 11;
				i = WWhiteListActivity.createIntent(this, child);
			} else if (vId == R.id.item_alarms) {
				requestCode = 6;
				i = WAlarmsActivity.createIntent(this, child);
			} else if (vId == R.id.item_sleeptime) {
				requestCode = 8;
				i = WSleepTimeActivity.createIntent(this, child);
			} else if (vId == R.id.item_silenttime) {
				requestCode = 10;
				i = WSilentsActivity.createIntent(this, child);
			} else if (vId == R.id.item_find) {
				confirmFindWatch();
				return;
			} else if (vId == R.id.item_shutdown) {
				confirmShutdown();
				return;
			} else if (vId == R.id.item_watch_reconnect){
				// Both branches end in the same switchServer call. They differ only in the
				// analytics event and in the confirmation dialog, which is shown only when the
				// child is on the FMK server.
				if (UserSettings.isFmkWatchServer(child)) {
					MasterActivity.analyticsTracker.track(new AnalyticsEvent.Empty("wsettings_change_watch_server_to_default_clicked", false, false));
					confirmSwitchToDefaultApp();
				}
				else {
					MasterActivity.analyticsTracker.track(new AnalyticsEvent.Empty("wsettings_change_watch_server_to_fmk_clicked", false, false));
					switchToFmkApp();
				}
				return;

			}else if (vId == R.id.item_pedo) {
				requestCode = 12;
				i = WPedoActivity.createIntent(this, child);
			}else if (vId == R.id.item_watch_sos_sms) {
				// Passes the opposite of the current switch state. SetSosSmsTask shows that state
				// at once and flips it back if the server rejects it.
				updateSosSms(!sosSmsSwitch.isChecked());
				return;
			}else if (vId == R.id.item_password) {
				requestCode = 13;
				i = WPasswordActivity.createIntent(this, child);
			}else if (vId == R.id.item_watch_remove) {
				// This branch is reachable only through listeners that onCreate sets when the
				// switch exists, so the switch passed here is not null.
				toggleSwitch("WR", watchRemoveSwitch);
				return;
			}else if (vId == R.id.item_disable_sos) {
				toggleSwitch("SS", disableSosSwitch);
				return;
			}else if (vId == R.id.item_disable_dailer) {
				// When the dialer is allowed this runs AllowDialerTask, which sends
				// DialerDisableRequest and stores not-allowed once the server accepts it. The other branch
				// does the reverse.
				if (UserSettings.getWatchDailerEnabled(child)) {
					allowDialer();
				}
				else {
					blockDialer();
				}
				return;
			}else {
				super.onClick(v);
				return;
			}
			
			startActivityForResult(i, requestCode);
		}
	}

	/**
	 * The pending server-switch request. switchToFmkApp replaces it on each call and onDestroy
	 * disposes it.
	 */
	private Disposable subscription = null;
	/**
	 * The pending geo mode load, managed the same way by updateGeoModeText.
	 */
	private Disposable geoModeSubscription = null;

	/**
	 * Koin resolves each Lazy on its first getValue call, not when the activity is created.
	 */
	private Lazy<WatchRepository> watchServerProvider = KoinJavaComponent.inject(WatchRepository.class);
	private Lazy<AppConfig> appNameProvider = KoinJavaComponent.inject(AppConfig.class);
	private Lazy<WatchFeatureFlags> featureFlagsProvider = KoinJavaComponent.inject(WatchFeatureFlags.class);

	/**
	 * Disposing the previous subscription first keeps only one server switch in flight, so a
	 * double tap cannot deliver two results. The call runs on the io scheduler, and its result or
	 * error comes back on the main thread, where onWatchServerResult may touch views.
	 */
	private void switchToFmkApp() {
		if (subscription != null) {
			subscription.dispose();
		}
		subscription = watchServerProvider.getValue()
						.switchServer(child.childId)
						.subscribeOn(LocalSchedulers.INSTANCE.io())
						.observeOn(LocalSchedulers.INSTANCE.mainThread())
				.subscribe(result -> onWatchServerResult(result), error -> onWatchServerError(error));
	}

	/**
	 * The switch means "disable dialer", so it is checked when the stored dialer flag is false.
	 */
	private void updateDialerSwitch() {
		boolean allowChange = UserSettings.getWatchDailerEnabled(child);
		if (disableDialerSwitch != null) {
			disableDialerSwitch.setChecked(!allowChange);
		}
	}

	/**
	 * AllowDialerTask and BlockDialerTask call this from doInBackground, which is off the main
	 * thread. It runs whether or not their request succeeded, so after a failure it redraws the
	 * unchanged stored state.
	 */
	private void refreshDialerSwitchOnUi() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateDialerSwitch();
			}
		});
	}

	/**
	 * On the FMK server the row offers the default app. Otherwise it offers the app named by
	 * AppConfig.
	 */
	private void updateReconnectText(){
		watchReconnectValue.setText(UserSettings.isFmkWatchServer(child) ? getString(org.nordatra.strings.R.string.wsettings_item_switch_to_default_app) :
				getString(org.nordatra.strings.R.string.wsettings_item_switch_to_fmk_app_new, appNameProvider.getValue().getAppName()));
	}

	private void allowDialer() {
		new AllowDialerTask(ChildWatchSettingsActivity.this).execute();
	}

	private void blockDialer() {
		new BlockDialerTask(ChildWatchSettingsActivity.this).execute();
	}

	private final Lazy<PhoneNumberProvider> phoneProvider = KoinJavaComponent.inject(PhoneNumberProvider.class);

	/**
	 * When a paywall is required, the stored server stays as it was and the paywall starts with
	 * the WatchLicense trigger instead.
	 */
	private void onWatchServerResult(WatchServerResult result) {
		if (!result.getShowPaywall()) {
			UserSettings.setWatchServer(child, result.getWatchServer());
			updateReconnectText();
		} else {
			paywallLauncher.getValue().start(PaywallTrigger.WatchLicense.INSTANCE, "child_wsetting", this, null);
		}
	}

	/**
	 * Errors are only logged, and the reconnect text keeps its previous value.
	 */
	private static void onWatchServerError(Throwable e) {
		Timber.e(e);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no child, onCreate returns before any view is bound or any listener is set, so
		// every view field stays null.
		if(child==null)
			return;

		final LinearLayout phonebookItem = (LinearLayout) findViewById(R.id.item_phonebook);
		final LinearLayout alarmsItem = (LinearLayout) findViewById(R.id.item_alarms);
		
		findViewById(R.id.item_phone).setOnClickListener(this);
		findViewById(R.id.item_lang).setOnClickListener(this);
		findViewById(R.id.item_timezone).setOnClickListener(this);
		findViewById(R.id.item_interval).setOnClickListener(this);
		findViewById(R.id.item_ringmode).setOnClickListener(this);
		findViewById(R.id.item_mainnumber).setOnClickListener(this);
		findViewById(R.id.item_sos).setOnClickListener(this);
		phonebookItem.setOnClickListener(this);
		findViewById(R.id.item_whitelist).setOnClickListener(this);
		alarmsItem.setOnClickListener(this);
		findViewById(R.id.item_sleeptime).setOnClickListener(this);
		findViewById(R.id.item_silenttime).setOnClickListener(this);
		findViewById(R.id.item_shutdown).setOnClickListener(this);
		findViewById(R.id.item_find).setOnClickListener(this);
		findViewById(R.id.item_pedo).setOnClickListener(this);
		findViewById(R.id.item_watch_sos_sms).setOnClickListener(this);
		findViewById(R.id.item_password).setOnClickListener(this);

		// In limited mode the phonebook and alarm rows are hidden. They keep their listeners, but
		// a hidden view receives no taps.
		int visibility = featureFlagsProvider.getValue().isLimitedMode() ? View.GONE : View.VISIBLE;
		phonebookItem.setVisibility(visibility);
		alarmsItem.setVisibility(visibility);

		reconnectDivider = findViewById(R.id.item_watch_reconnect_divider);
		reconnectSpacing = findViewById(R.id.item_watch_reconnect_spacing);
		reconnectItem = findViewById(R.id.item_watch_reconnect);

		// The listener is set before the availability check, so the row stays wired even when it
		// is hidden.
		reconnectItem.setOnClickListener(this);

		if (!LocaleProvider.isWatchReconnectAvailable()){
			reconnectDivider.setVisibility(View.GONE);
			reconnectSpacing.setVisibility(View.GONE);
			reconnectItem.setVisibility(View.GONE);
		}


		phoneValue = (TextView) findViewById(R.id.value_phone);
		idValue = (TextView) findViewById(R.id.value_id);
		imeiValue = (TextView) findViewById(R.id.value_imei);
		watchReconnectValue = (TextView) findViewById(R.id.value_watch_reconnect);

		imeiBlock = findViewById(R.id.block_imei);
		imeiDivider = findViewById(R.id.divider_imei);
		mainNumberValue = (TextView) findViewById(R.id.value_mainnumber);
		
		languageValue = (TextView) findViewById(R.id.value_language);
		timezoneValue = (TextView) findViewById(R.id.value_timezone);
		intervalValue = (TextView) findViewById(R.id.value_interval);
		ringModeValue = (TextView) findViewById(R.id.value_ringmode);
		sosValue = (TextView) findViewById(R.id.value_sos);
		alarmValue = (TextView) findViewById(R.id.value_alarm);
		phonebookValue = (TextView) findViewById(R.id.value_phonebook);
		whitelistValue = (TextView) findViewById(R.id.value_whitelist);
		sleepTimeValue = (TextView) findViewById(R.id.value_sleeptime);
		silentTimeValue = (TextView) findViewById(R.id.value_silenttime);
		pedoValue = (TextView) findViewById(R.id.value_pedo);
		passwordValue = (TextView) findViewById(R.id.value_password);
		
		sosSmsSwitch = (AppSwitch) findViewById(R.id.switch_watch_sos_sms);
		disableSosSwitch = (AppSwitch) findViewById(R.id.switch_disable_sos);
		// Each optional row gets its listener only when its switch exists. This is what lets
		// onClick pass these switches on without a null check.
		if (disableSosSwitch != null) {
			findViewById(R.id.item_disable_sos).setOnClickListener(this);
		}

		disableDialerSwitch = (AppSwitch) findViewById(R.id.switch_disable_dailer);
		if (disableDialerSwitch != null) {
			findViewById(R.id.item_disable_dailer).setOnClickListener(this);
		}

		watchRemoveSwitch = (AppSwitch) findViewById(R.id.switch_watch_remove);
		if (watchRemoveSwitch != null) {
			findViewById(R.id.item_watch_remove).setOnClickListener(this);
		}
		
		// find items to open
		final Intent intent = getIntent();
		// performClick runs onClick immediately, so the step screen starts with request code 12,
		// or the sleep time screen with 8, before this activity is shown. Any other value opens
		// nothing.
		if(intent!=null && intent.hasExtra("EXTRA_SETTING")){
			final String s = intent.getStringExtra("EXTRA_SETTING");
			if("SETTINGS_STEPS".equals(s)){
				findViewById(R.id.item_pedo).performClick();
			} else if("SETTINGS_OVERTURNS".equals(s)){
				findViewById(R.id.item_sleeptime).performClick();
			}
		}
		
		setTitle(org.nordatra.strings.R.string.wsettings_61);
	}

	@Override
	protected void onDestroy() {
		// Disposing both subscriptions stops late callbacks from writing into the views of a
		// destroyed activity.
		super.onDestroy();
		if (subscription != null) {
			subscription.dispose();
			subscription = null;
		}
		if (geoModeSubscription != null) {
			geoModeSubscription.dispose();
			geoModeSubscription = null;
		}
	}

	private final Lazy<WatchIntervalSelector> intervalProvider = KoinJavaComponent.inject(WatchIntervalSelector.class);


	

	
	/**
	 * Package-level static entry points that let the dialog listener and the dialer tasks reach
	 * these private methods.
	 */
	static void runSwitchToFmkApp(ChildWatchSettingsActivity activity) { activity.switchToFmkApp(); };
	static void runRefreshAfterDialer(ChildWatchSettingsActivity activity) {
		activity.refreshDialerSwitchOnUi();
	}
	
	/**
	 * Confirming makes the same switchServer call as the other reconnect branch rather than
	 * picking a fixed server. Unlike the other two dialogs, this one is shown only while the
	 * activity is not finishing.
	 */
	void confirmSwitchToDefaultApp() {
		final ContactDialog dialog = new ContactDialog(this);
		dialog.setTitle(org.nordatra.appconfig.common.R.string.parent_app_title);
		dialog.setMessage(org.nordatra.strings.R.string.wsettings_dialog_message_switch_to_default_app);
		dialog.setConfirmText(org.nordatra.strings.R.string.wsettings_dialog_action_switch_to_default_app);
		dialog.setConfirmBackground(getResources().getDrawable(R.drawable.bg_dialog_confirm_red));
		dialog.setCancelText(org.nordatra.strings.R.string.dialog_cancel);
		dialog.setupButtons();
		dialog.setListener(new ContactDialog.DialogListener() {
			@Override
			public void onCancel(ContactDialog source) {
				dialog.dismiss();
			}
			
			@Override
			public void onConfirm(ContactDialog source) {
				dialog.dismiss();
				runSwitchToFmkApp(ChildWatchSettingsActivity.this);
			}
		});
		if (!isFinishing()) {
			dialog.show();
		}
	}
	
	/**
	 * Cancel only dismisses the dialog. Confirm dismisses it and starts FindWatchTask.
	 */
	void confirmFindWatch() {
		final ContactDialog dialog = new ContactDialog(this);
		dialog.setCancelText(org.nordatra.strings.R.string.dialog_cancel);
		dialog.setMessage(org.nordatra.strings.R.string.wsettings_74);
		dialog.setTitle(org.nordatra.appconfig.common.R.string.parent_app_title);
		dialog.setupButtons();
		dialog.setConfirmText(org.nordatra.strings.R.string.wsettings_73);
		dialog.setListener(new ContactDialog.DialogListener() {
			@Override
			public void onCancel(ContactDialog source) {
				dialog.dismiss();
			}
			
			@Override
			public void onConfirm(ContactDialog source) {
				dialog.dismiss();
				findWatch();
			}
		});
		dialog.show();
	}
	
	/**
	 * Follows the same dialog pattern. Confirm starts ShutdownTask.
	 */
	void confirmShutdown() {
		final ContactDialog dialog = new ContactDialog(this);
		dialog.setCancelText(org.nordatra.strings.R.string.dialog_cancel);
		dialog.setMessage(org.nordatra.strings.R.string.wsettings_57);
		dialog.setTitle(org.nordatra.appconfig.common.R.string.parent_app_title);
		dialog.setupButtons();
		dialog.setConfirmText(org.nordatra.strings.R.string.wsettings_65);
		dialog.setListener(new ContactDialog.DialogListener() {
			@Override
			public void onCancel(ContactDialog source) {
				dialog.dismiss();
			}
			
			@Override
			public void onConfirm(ContactDialog source) {
				dialog.dismiss();
				shutdownWatch();
			}
		});
		dialog.show();
	}
	
	void shutdownWatch() {
		new ShutdownTask(this).execute();
	}
	
	void findWatch() {
		new FindWatchTask(this).execute();
	}
	
	/**
	 * The task reads timezone and language from UserSettings when it runs, so callers must store
	 * the new value first, as onActivityResult does.
	 */
	void syncWatchTimezone() {
		new SyncTimezoneTask(this).execute();
	}
	
	void saveRingMode(WSelectorActivity.Variant variant) {
		new SaveRingModeTask(this, variant).execute();
	}

	// coroutine body that loads the child's geo mode
	private Object fetchGeoMode(CoroutineScope scope, Continuation continuation) {
		// The continuation goes straight to the repository, so its suspended result is the value
		// the Maybe emits (none for a null mode).
		return geoModeProvider.getValue().get(child.childId, continuation);
	}
	
	/**
	 * Shows the placeholder, then loads the mode on io and shows it on the main thread. A null
	 * mode, or one outside the three cases, keeps the placeholder.
	 */
	void updateGeoModeText() {
		intervalValue.setText(org.nordatra.strings.R.string.wsettings_53);

		// Disposing the earlier load first means a slow earlier answer cannot overwrite a newer
		// one.
		if (geoModeSubscription != null) {
			geoModeSubscription.dispose();
		}
		geoModeSubscription = RxMaybeKt
				.rxMaybe(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, this::fetchGeoMode)
				.subscribeOn(Schedulers.io())
				.observeOn(LocalSchedulers.INSTANCE.mainThread())
				.subscribe(result -> showGeoMode((WatchIntervalMode) result), error -> Timber.e(error));
	}

	/**
	 * Only the three known modes set a text. Any other value leaves the placeholder that
	 * updateGeoModeText wrote.
	 */
	private void showGeoMode(WatchIntervalMode mode) {
		if (mode != null) {
			switch (mode) {
				case NORMAL:
					intervalValue.setText(org.nordatra.support.geomode.R.string.geo_mode_selector_watch_mode_normal_title);
					break;
				case MIDDLE:
					intervalValue.setText(org.nordatra.support.geomode.R.string.geo_mode_selector_watch_mode_middle_title);
					break;
				case BATTERY:
					intervalValue.setText(org.nordatra.support.geomode.R.string.geo_mode_selector_watch_mode_battery_title);
					break;
			}
		}
	}

	private final Lazy<ModeRepository> geoModeProvider = KoinJavaComponent.inject(ModeRepository.class);

	/**
	 * A stored value that matches no variant in the list keeps the placeholder.
	 */
	void updateLanguageAndTimezone() {
		String s;
		
		languageValue.setText(org.nordatra.strings.R.string.wsettings_53);
		timezoneValue.setText(org.nordatra.strings.R.string.wsettings_53);
		
		s = UserSettings.getLanguage(child);
		if (s != null) {
			setSelectedLabel(s, WatchSettingVariants.languages, languageValue);
		}
		
		s = UserSettings.getTimeZone(child);
		if (s != null) {
			setSelectedLabel(s, WatchSettingVariants.timezones, timezoneValue);
		}
	}
	
	/**
	 * A missing number or "0" counts as unset, and the remaining numbers are joined with ", " in
	 * slot order. For example, SOS1 "0", SOS2 "111" and SOS3 "222" give "111, 222". With all three
	 * unset, the placeholder is shown.
	 */
	void updateSosNumbers() {
		final int C = 3;
		final String a[] = new String[C];
		
		a[0] = child.getSetting("numberSOS1");
		if (a[0] == null || "0".equals(a[0])) {
			a[0] = "";
		}
		a[1] = child.getSetting("numberSOS2");
		if (a[1] == null || "0".equals(a[1])) {
			a[1] = "";
		}
		a[2] = child.getSetting("numberSOS3");
		if (a[2] == null || "0".equals(a[2])) {
			a[2] = "";
		}
		
		final StringBuilder sb = new StringBuilder();
		
		if (a[0].length() > 0) {
			sb.append(a[0]);
		}
		if (a[1].length() > 0) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(a[1]);
		}
		if (a[2].length() > 0) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(a[2]);
		}
		
		if (sb.length() > 0) {
			sosValue.setText(sb.toString());
		} else {
			sosValue.setText(org.nordatra.strings.R.string.wsettings_53);
		}
	}
	
	/**
	 * Uses the same rule for the two center numbers. For example, centerCENTER "111" with
	 * centerSLAVE "0" shows just "111".
	 */
	void updateMainNumber() {
		final int C = 2;
		final String a[] = new String[C];
		
		a[0] = child.getSetting("centerCENTER");
		if (a[0] == null || "0".equals(a[0])) {
			a[0] = "";
		}
		
		a[1] = child.getSetting("centerSLAVE");
		if (a[1] == null || "0".equals(a[1])) {
			a[1] = "";
		}
		
		final StringBuilder sb = new StringBuilder();
		
		if (a[0].length() > 0) {
			sb.append(a[0]);
		}
		
		if (a[1].length() > 0) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(a[1]);
		}
		
		if (sb.length() > 0) {
			mainNumberValue.setText(sb.toString());
		} else {
			mainNumberValue.setText(org.nordatra.strings.R.string.wsettings_53);
		}
	}
	
	/**
	 * A value such as "22:00-07:00" splits into two parts and shows as "22:00 - 07:00". Any other
	 * number of parts keeps the placeholder.
	 */
	void updateSleepTimeSummary() {
		sleepTimeValue.setText(org.nordatra.strings.R.string.wsettings_53);
		
		final String sleepString = child.getSetting("sleepingTime");
		if (sleepString != null) {
			final String[] a = sleepString.split("-");
			if (a.length == 2) {
				sleepTimeValue.setText(a[0] + " - " + a[1]);
			}
		}
	}
	
	/**
	 * Counts 1 to 3 each pick a fixed string. A count above 3 or below 0 matches no branch and
	 * leaves the previous text.
	 */
	void updateSilentTimeSummary() {
		final Integer count = UserSettings.getSilenceIntervalsCount(child);
		if (count == null || Integer.valueOf(0).equals(count)) {
			silentTimeValue.setText(org.nordatra.strings.R.string.wsettings_53);
		} else if (Integer.valueOf(1).equals(count)) {
			silentTimeValue.setText(org.nordatra.strings.R.string.wsettings_84);
		} else if (Integer.valueOf(2).equals(count)) {
			silentTimeValue.setText(org.nordatra.strings.R.string.wsettings_85);
		} else if (Integer.valueOf(3).equals(count)) {
			silentTimeValue.setText(org.nordatra.strings.R.string.wsettings_86);
		}
	}
	
	/**
	 * Null or 0 shows the placeholder, and 1 has its own string. The compareTo checks mean 2 <=
	 * count <= 3, which uses wsettings_67 with the count. Anything else, such as 5 or a negative
	 * count, uses wsettings_68 with the count.
	 */
	void updateWhitelistSummary() {
		final Integer count = UserSettings.getWhiteListCount(child);
		if (count == null || Integer.valueOf(0).equals(count)) {
			whitelistValue.setText(org.nordatra.strings.R.string.wsettings_53);
		} else if (Integer.valueOf(1).equals(count)) {
			whitelistValue.setText(org.nordatra.strings.R.string.wsettings_66);
		} else if (Integer.valueOf(2).compareTo(count) <= 0 && Integer.valueOf(3).compareTo(count) >= 0) {
			whitelistValue.setText(getString(org.nordatra.strings.R.string.wsettings_67, count));
		} else {
			whitelistValue.setText(getString(org.nordatra.strings.R.string.wsettings_68, count));
		}
	}
	
	/**
	 * Uses the same buckets as the whitelist summary, but the count is a primitive int, so there
	 * is no null case.
	 */
	void updatePhonebookSummary() {
		final int count = UserSettings.getPhonebookCount(child);
		if (count == 0) {
			phonebookValue.setText(org.nordatra.strings.R.string.wsettings_53);
		} else if (count == 1) {
			phonebookValue.setText(org.nordatra.strings.R.string.wsettings_66);
		} else if (2 <= count && count <= 3) {
			phonebookValue.setText(getString(org.nordatra.strings.R.string.wsettings_67, count));
		} else {
			phonebookValue.setText(getString(org.nordatra.strings.R.string.wsettings_68, count));
		}
	}
	
	/**
	 * Only the first three comma-separated entries are checked, and entries that WatchAlarm cannot
	 * parse are skipped. A missing setting makes split throw, and the empty catch swallows it,
	 * leaving the placeholder. Zero enabled alarms also keeps the placeholder. For example, four
	 * entries with the first and third enabled give the two-alarm string, and the fourth entry is
	 * never parsed.
	 */
	void updateAlarmsSummary() {
		alarmValue.setText(org.nordatra.strings.R.string.wsettings_53);
		
		try {
			final String str = child.getSetting("reminders");
			
			int enabled = 0;
			
			final String[] a = str.split(",");
			for (int i = 0; i < Math.min(a.length, 3); i++) {
				final WatchAlarm wa = WatchAlarm.parse(a[i]);
				if (wa == null) {
					continue;
				}
				if (wa.enabled) {
					++enabled;
				}
			}
			
			if (enabled == 1) {
				alarmValue.setText(org.nordatra.strings.R.string.wsettings_62);
			} else if (enabled == 2) {
				alarmValue.setText(org.nordatra.strings.R.string.wsettings_63);
			} else if (enabled == 3) {
				alarmValue.setText(org.nordatra.strings.R.string.wsettings_64);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Uses the same buckets as the silent time summary.
	 */
	void updatePedoSummary() {
		final Integer count = UserSettings.getPedoIntervalsCount(child);
		if (count == null || Integer.valueOf(0).equals(count)) {
			pedoValue.setText(org.nordatra.strings.R.string.wsettings_53);
		} else if (Integer.valueOf(1).equals(count)) {
			pedoValue.setText(org.nordatra.strings.R.string.wsettings_84);
		} else if (Integer.valueOf(2).equals(count)) {
			pedoValue.setText(org.nordatra.strings.R.string.wsettings_85);
		} else if (Integer.valueOf(3).equals(count)) {
			pedoValue.setText(org.nordatra.strings.R.string.wsettings_86);
		}
	}
	
	/**
	 * Without a stored password the wsettings_115 text stays. Otherwise the text is the
	 * wsettings_114 string, a space and the password.
	 */
	void updatePasswordSummary() {
		passwordValue.setText(org.nordatra.strings.R.string.wsettings_115);
		
		final String password = UserSettings.getWPassword(this.child);
		if (password != null) {
			passwordValue.setText(getString(org.nordatra.strings.R.string.wsettings_114) + " " + password);
		}
	}
	
	void updateRingModeSummary() {
		ringModeValue.setText(org.nordatra.strings.R.string.wsettings_53);
		
		String profile = UserSettings.getRingProgile(child);
		if (profile != null) {
			setSelectedLabel(profile, WatchSettingVariants.ringModes, ringModeValue);
		}
	}
	
	/**
	 * The first variant whose value equals value wins. With no match, the view keeps whatever it
	 * had, which each caller has just set to a placeholder.
	 */
	void setSelectedLabel(String value, ArrayList<WSelectorActivity.Variant> variants, TextView textView) {
		for (WSelectorActivity.Variant v : variants) {
			if (v.value.equals(value)) {
				textView.setText(v.titleRes);
				break;
			}
		}
	}
	
	void updateSosSms(boolean value) {
		new SetSosSmsTask(this, value).execute();
	}

	// categories
	
	void chooseLanguage() {
		// Codes 1, 2 and 9 are the ones onActivityResult maps back. Language and timezone pass -1
		// as the note, while ring mode passes a string resource.
		startSelector(WatchSettingVariants.languages, UserSettings.getLanguage(child), 1,
			-1,
			org.nordatra.strings.R.string.selector_header_lang
		);
	}
	
	void chooseTimezone() {
		startSelector(WatchSettingVariants.timezones, UserSettings.getTimeZone(child), 2,
			-1,
			org.nordatra.strings.R.string.selector_header_hours
		);
	}
	
	void chooseRingMode() {
		startSelector(WatchSettingVariants.ringModes, UserSettings.getRingProgile(child), 9, org.nordatra.strings.R.string.wsettings_79,
			org.nordatra.strings.R.string.selector_header_ringmode
		);
	}
	
	/**
	 * The selector reports back through onGeoModeUpdated, which reloads the mode from the
	 * repository instead of using the mode passed in.
	 */
	void chooseInterval() {
		intervalProvider.getValue().show(
			this,
			child.childId,
			this::onGeoModeUpdated
		);
	}

	private Unit onGeoModeUpdated(WatchIntervalMode mode) {
		updateGeoModeText();
		return (null);
	}

	private final Lazy<PaywallsStarter> paywallLauncher = KoinJavaComponent.inject(PaywallsStarter.class);

	/**
	 * selected may be null when nothing is stored. The selector returns its choice as
	 * EXTRA_VARIANT, which onActivityResult reads.
	 */
	void startSelector(ArrayList<WSelectorActivity.Variant> variants, String selected, int requestCode, int note, int header) {
		Intent i = new Intent(this, WSelectorActivity.class);
		i.putParcelableArrayListExtra("EXTRA_VARIANTS", variants);
		i.putExtra("EXTRA_SELECTED", selected);
		i.putExtra("EXTRA_NOTE", note);
		i.putExtra("EXTRA_HEADER", header);
		startActivityForResult(i, requestCode);
	}
}
