/*
 * Constants shared by the location code: URL scheme prefixes, two accuracy bounds, names of
 * location sources and names of reasons for a location request. The Reason annotation limits
 * annotated String values to a set of those reasons.
 */
package org.nordatra.app.geo;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GeoConstants
{
	public static String HTTP = "http://";
	public static String HTTPS = "https://";

	public static final float minAccuracy = 300F;
	public static final float maxAccuracy = 500F;

	public static final String SOURCE_WIFI = "wifi";
	public static final String SOURCE_GPS = "gps";
	public static final String SOURCE_LBS = "lbs";
	public static final String SOURCE_RESOLVE = "resolve";

	public static final String REASON_BOOT = "boot";
	public static final String REASON_TIMER = "timer";
	public static final String REASON_UI = "ui";
	public static final String REASON_PUSH = "push";
	public static final String REASON_SOS = "sos";
	public static final String REASON_SOS_OFF = "sosOff";
	public static final String REASON_SECOND = "second";
	public static final String REASON_SYSTEM = "system";
	public static final String REASON_INTERNET = "internet";

	/**
	 * With SOURCE retention, this annotation exists only for lint checks of annotated parameters
	 * and fields; nothing of it remains at runtime.
	 */
	@StringDef({REASON_BOOT, REASON_TIMER, REASON_UI, REASON_PUSH, REASON_SOS, REASON_SOS_OFF, REASON_SYSTEM, REASON_INTERNET})
	@Retention(RetentionPolicy.SOURCE)
	public @interface Reason {}
}
