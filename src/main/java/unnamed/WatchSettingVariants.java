package unnamed;

import java.util.ArrayList;

import org.nordatra.app.R;
import org.nordatra.app.activityes.wsettings.WSelectorActivity;

/**
 * The values the watch's settings screen offers in its selector, each with its label: the watch's
 * languages (the ids UserSettings keeps in localeAndTz), its ring modes (the profile setting) and
 * its time zones (hours and tenths of an hour, as UserSettings writes the phone's own zone).
 */
public class WatchSettingVariants {

	public static final ArrayList<WSelectorActivity.Variant> languages = new ArrayList<>();
	public static final ArrayList<WSelectorActivity.Variant> ringModes = new ArrayList<>();
	public static final ArrayList<WSelectorActivity.Variant> timezones = new ArrayList<>();

	static {
		languages.add(new WSelectorActivity.Variant("0", R.string.watch_language_en));
		languages.add(new WSelectorActivity.Variant("1", R.string.watch_language_zh));
		languages.add(new WSelectorActivity.Variant("3", R.string.watch_language_pt));
		languages.add(new WSelectorActivity.Variant("4", R.string.watch_language_es));
		languages.add(new WSelectorActivity.Variant("5", R.string.watch_language_de));
		languages.add(new WSelectorActivity.Variant("7", R.string.watch_language_tr));
		languages.add(new WSelectorActivity.Variant("8", R.string.watch_language_vi));
		languages.add(new WSelectorActivity.Variant("9", R.string.watch_language_ru));
		languages.add(new WSelectorActivity.Variant("10", R.string.watch_language_fr));

		ringModes.add(new WSelectorActivity.Variant("1", R.string.watch_ringmode_ring_vibrate));
		ringModes.add(new WSelectorActivity.Variant("2", R.string.watch_ringmode_ring));
		ringModes.add(new WSelectorActivity.Variant("3", R.string.watch_ringmode_vibrate));
		ringModes.add(new WSelectorActivity.Variant("4", R.string.watch_ringmode_silent));

		timezones.add(new WSelectorActivity.Variant("-12.0", R.string.watch_timezone_m1200));
		timezones.add(new WSelectorActivity.Variant("-11.0", R.string.watch_timezone_m1100));
		timezones.add(new WSelectorActivity.Variant("-10.0", R.string.watch_timezone_m1000));
		timezones.add(new WSelectorActivity.Variant("-9.5", R.string.watch_timezone_m0930));
		timezones.add(new WSelectorActivity.Variant("-9.0", R.string.watch_timezone_m0900));
		timezones.add(new WSelectorActivity.Variant("-8.0", R.string.watch_timezone_m0800));
		timezones.add(new WSelectorActivity.Variant("-7.0", R.string.watch_timezone_m0700));
		timezones.add(new WSelectorActivity.Variant("-6.0", R.string.watch_timezone_m0600));
		timezones.add(new WSelectorActivity.Variant("-5.0", R.string.watch_timezone_m0500));
		timezones.add(new WSelectorActivity.Variant("-4.0", R.string.watch_timezone_m0400));
		timezones.add(new WSelectorActivity.Variant("-3.5", R.string.watch_timezone_m0330));
		timezones.add(new WSelectorActivity.Variant("-3.0", R.string.watch_timezone_m0300));
		timezones.add(new WSelectorActivity.Variant("-2.0", R.string.watch_timezone_m0200));
		timezones.add(new WSelectorActivity.Variant("-1.0", R.string.watch_timezone_m0100));
		timezones.add(new WSelectorActivity.Variant("0.0", R.string.watch_timezone_p0000));
		timezones.add(new WSelectorActivity.Variant("1.0", R.string.watch_timezone_p0100));
		timezones.add(new WSelectorActivity.Variant("2.0", R.string.watch_timezone_p0200));
		timezones.add(new WSelectorActivity.Variant("3.0", R.string.watch_timezone_p0300));
		timezones.add(new WSelectorActivity.Variant("3.5", R.string.watch_timezone_p0330));
		timezones.add(new WSelectorActivity.Variant("4.0", R.string.watch_timezone_p0400));
		timezones.add(new WSelectorActivity.Variant("4.5", R.string.watch_timezone_p0430));
		timezones.add(new WSelectorActivity.Variant("5.0", R.string.watch_timezone_p0500));
		timezones.add(new WSelectorActivity.Variant("5.5", R.string.watch_timezone_p0530));
		timezones.add(new WSelectorActivity.Variant("5.7", R.string.watch_timezone_p0545));
		timezones.add(new WSelectorActivity.Variant("6.0", R.string.watch_timezone_p0600));
		timezones.add(new WSelectorActivity.Variant("6.5", R.string.watch_timezone_p0630));
		timezones.add(new WSelectorActivity.Variant("7.0", R.string.watch_timezone_p0700));
		timezones.add(new WSelectorActivity.Variant("8.0", R.string.watch_timezone_p0800));
		timezones.add(new WSelectorActivity.Variant("8.7", R.string.watch_timezone_p0845));
		timezones.add(new WSelectorActivity.Variant("9.0", R.string.watch_timezone_p0900));
		timezones.add(new WSelectorActivity.Variant("9.5", R.string.watch_timezone_p0930));
		timezones.add(new WSelectorActivity.Variant("10.0", R.string.watch_timezone_p1000));
		timezones.add(new WSelectorActivity.Variant("10.5", R.string.watch_timezone_p1030));
		timezones.add(new WSelectorActivity.Variant("11.0", R.string.watch_timezone_p1100));
		timezones.add(new WSelectorActivity.Variant("12.0", R.string.watch_timezone_p1200));
		timezones.add(new WSelectorActivity.Variant("12.7", R.string.watch_timezone_p1245));
		timezones.add(new WSelectorActivity.Variant("13.0", R.string.watch_timezone_p1300));
		timezones.add(new WSelectorActivity.Variant("14.0", R.string.watch_timezone_p1400));
	}
}
