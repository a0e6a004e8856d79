/*
 * Enumerates outcomes of a watch connection attempt; from maps integer status codes onto them, and
 * any unlisted code becomes UNEXPECTED.
 */
package org.nordatra.app.newarch.model

enum class WatchConnectStatus {
	SUCCESS,
	NOT_CONNECTED,
	NOT_VALID_DATA,
	MASS_ID,
	OPERATOR_NEED_DETECT,
	MAYBE_INPUT_ERROR,
	WATCH_NOT_SUPPORTED,
	WATCH_NOT_CONNECTED,
	UNEXPECTED;

	companion object Factory {
			fun from(status: Int): WatchConnectStatus {
			return when (status) {
				1 -> SUCCESS
				10 -> OPERATOR_NEED_DETECT
				11 -> MAYBE_INPUT_ERROR
				12, 22 -> WATCH_NOT_SUPPORTED
				else -> UNEXPECTED
			}
		}
	}
}
