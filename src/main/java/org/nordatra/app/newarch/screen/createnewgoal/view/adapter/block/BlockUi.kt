/*
 * A title string resource plus a selection flag that BlockAdapter flips in place.
 */
package org.nordatra.app.newarch.screen.createnewgoal.view.adapter.block

data class BlockUi(
    val titleRes: Int,
    var isSelected: Boolean
)
