/*
 * Carries an image URI as a string and a from-camera flag as BaseArgs.
 */
package unnamed

data class CropAvatarArguments(
    val uriAsString: String,
    val isImageFromCamera: Boolean
) : BaseArgs()
