/*
 * Navigation arguments: the image URI as a string and whether the camera produced it.
 */
package org.nordatra.app.newarch.screen.cropavatar

import org.nordatra.base.navigation.Arguments

data class CropAvatarArguments(
    val uriAsString: String,
    val isImageFromCamera: Boolean
) : Arguments()
