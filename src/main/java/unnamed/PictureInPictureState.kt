/*
 * Records whether picture-in-picture mode is on, with an optional Configuration. The one-argument
 * constructor leaves the configuration null, and only the mode flag can be read from outside.
 */
package unnamed

import android.content.res.Configuration

class PictureInPictureState {
	private val isInPictureInPictureMode: Boolean

	private var newConfig: Configuration? = null

	constructor(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
		this.isInPictureInPictureMode = isInPictureInPictureMode
		this.newConfig = newConfig
	}

	constructor(isInPictureInPictureMode: Boolean) {
		this.isInPictureInPictureMode = isInPictureInPictureMode
	}

	fun isInPictureInPictureMode() = isInPictureInPictureMode
}
