/*
 * Maps a MutableRect to a SnapshotModel, copying left, top, right and bottom in that order.
 */
package unnamed

fun MutableRect.toModel(): SnapshotModel = SnapshotModel(left, top, right, bottom)
