/*
 * String constants with no behaviour: field names used in push payloads, and the short codes that
 * follow from NEW_DISCOUNT onward. PUSH_SOUND, whose value is "sound", sits among those codes but
 * is a field name.
 */
package org.nordatra.app.fcm;

public class PushKeys {

	public final static String SUBTYPE = "subType";

	/**
	 * The Java names differ from the values: RAW_DATA is "message", TYPE is "loc-key" and
	 * ARGUMENTS is "loc-args".
	 */
	public final static String RAW_DATA = "message";
	public final static String DATA = "data";
	public final static String PUSH_ID = "pushId";
	public final static String TYPE = "loc-key";
	public final static String ARGUMENTS = "loc-args";

	public final static String TARGET_USER_ID = "to";

	public final static String NEW_DISCOUNT = "ND";
	public final static String FREE_MESSAGE = "FP";
	public final static String NEW_CHAT_MESSAGE = "NM";
	public final static String NEW_PHOTO = "NP";
	public final static String VIDEO_CALL = "WV";
	public final static String VIDEO_CALL_CANCEL = "WC";
	public final static String VIDEO_CALL_DROP = "WD";
	public final static String UPDATE_CONFIG = "UC";
	public final static String NEW_SUPPORT_MESSAGE = "SM";
	public final static String PROMO_CODE = "AI";
	public final static String PUSH_SOUND = "sound";
	public final static String ADD_CHILD_CODE = "RE";
	public final static String CROSS_AUTH = "CA";

	public final static String RECORD_START = "RS";
	public final static String RECORD_COMPLETE = "RC";

	public final static String ZONE_IN = "SI";
	public final static String ZONE_OUT = "SO";

	public final static String ROUTE_IS_CREATED = "RH";

	public final static String UP = "UP";
}
