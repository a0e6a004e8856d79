package org.nordatra.map.view

/**
 * Optimizes a sequence of map commands for execution by filtering redundant or unnecessary commands.
 *
 * This class analyzes a list of pending commands to determine which
 * commands can be safely discarded without affecting the final result. It processes commands
 * based on their type:
 *
 * Map Object Commands:
 * - Multiple puts to the same object are consolidated to the last one
 * - Put followed by delete cancels out (both are discarded)
 * - Deleting non-existent objects is ignored
 *
 * Camera Commands:
 * - Only the last camera movement command is kept
 * - Both animated and instant camera movements supported
 *
 * Map Settings:
 * - Only the last enable/disable state is kept for settings like zoom gestures, logo padding, etc.
 *
 * Zoom Commands:
 * - Zoom in and zoom out commands cancel each other out in pairs
 * - Only the zoom commands left over after that are kept
 *
 * The kept commands are returned in their original order.
 *
 * Usage example:
 * ```kotlin
 * val optimizer = MapCommandOptimizer()
 *
 * // Example commands that will be optimized:
 * val commands: List<MapCommand> = listOf(
 *     MapCommand.PutMapObject(mapObject1),
 *     MapCommand.PutMapObject(mapObject1Updated), // Same ID - replaces first
 *     MapCommand.DeleteMapObject("object1"), // Cancels out with the two Put commands
 *     MapCommand.AnimateCameraToLocation(lat, lng, zoom, duration),
 *     MapCommand.MoveCameraToLocation(lat2, lng2, zoom2) // Replaces previous camera command
 * )
 *
 * // Optimized result:
 * val optimized: List<MapCommand> = optimizer.optimizeCommands(commands)
 * // Result: [MapCommand.MoveCameraToLocation(lat2, lng2, zoom2)]
 * ```
 */
class MapCommandOptimizer {

    /**
     * Optimizes the given list of map commands.
     *
     * @param mapCommands The list of pending map commands to optimize
     * @return The optimized list of map commands with redundant commands removed
     */
    fun optimizeCommands(
        mapCommands: List<MapCommand>
    ): List<MapCommand> {
        // Only one of the two zoom lists is non-empty at any time, because a new zoom first
        // cancels an opposite one.
        val zoomInList = mutableListOf<CommandWithIndex>()
        val zoomOutList = mutableListOf<CommandWithIndex>()
        val putMapObjects = mutableMapOf<String, CommandWithIndex>()
        var cameraCommand: CommandWithIndex? = null
        var setIsMyLocationVisible: CommandWithIndex? = null
        var setIsZoomGesturesEnabled: CommandWithIndex? = null
        var setLogoPadding: CommandWithIndex? = null
        var setIsRotateGesturesEnabled: CommandWithIndex? = null

        mapCommands.forEachIndexed { index, command ->
            when (command) {
                is MapCommand.PutMapObject -> {
                    // The map entry takes the later index, so the kept put sits at the position of
                    // the last put for that id.
                    putMapObjects[command.mapObject.id] = CommandWithIndex(index, command)
                }

                is MapCommand.DeleteMapObject -> {
                    putMapObjects.remove(command.id)
                }

                is MapCommand.ClearMapObjects -> {
                    putMapObjects.clear()
                }

                is MapCommand.ZoomIn -> {
                    if (zoomOutList.isEmpty()) {
                        zoomInList.add(CommandWithIndex(index, command))
                    } else {
                        // The oldest opposite zoom is cancelled. For In, In, Out, the In at index
                        // 0 is removed and the In at index 1 is kept.
                        zoomOutList.removeAt(0)
                    }
                }

                is MapCommand.ZoomOut -> {
                    if (zoomInList.isEmpty()) {
                        zoomOutList.add(CommandWithIndex(index, command))
                    } else {
                        zoomInList.removeAt(0)
                    }
                }

                is MapCommand.AnimateCameraToLocation -> {
                    // Any of the four camera commands overwrites the same slot, so an instant move
                    // can replace an animation and the reverse.
                    cameraCommand = CommandWithIndex(index, command)
                }

                is MapCommand.AnimateCameraToLocations -> {
                    cameraCommand = CommandWithIndex(index, command)
                }

                is MapCommand.MoveCameraToLocation -> {
                    cameraCommand = CommandWithIndex(index, command)
                }

                is MapCommand.MoveCameraToLocations -> {
                    cameraCommand = CommandWithIndex(index, command)
                }

                is MapCommand.SetMyLocationVisible -> {
                    setIsMyLocationVisible = CommandWithIndex(index, command)
                }

                is MapCommand.SetIsZoomGesturesEnabled -> {
                    setIsZoomGesturesEnabled = CommandWithIndex(index, command)
                }

                is MapCommand.SetLogoPadding -> {
                    setLogoPadding = CommandWithIndex(index, command)
                }

                is MapCommand.SetIsRotateGesturesEnabled -> {
                    setIsRotateGesturesEnabled = CommandWithIndex(index, command)
                }
            }
        }
        // The kept commands are gathered by group here, so their order is not yet the original
        // one.
        val result = mutableListOf<CommandWithIndex>()

        result.addAll(zoomInList)
        result.addAll(zoomOutList)
        result.addAll(putMapObjects.map { it.value })

        cameraCommand?.let { result.add(it) }
        setIsMyLocationVisible?.let { result.add(it) }
        setIsZoomGesturesEnabled?.let { result.add(it) }
        setLogoPadding?.let { result.add(it) }
        setIsRotateGesturesEnabled?.let { result.add(it) }

        // Indices come from forEachIndexed and are unique, so sorting restores the exact input
        // order of the kept commands.
        return result
            .sortedWith(CommandIndexComparator())
            .map { it.command }
    }

    private class CommandIndexComparator : Comparator<CommandWithIndex> {
        override fun compare(o1: CommandWithIndex, o2: CommandWithIndex): Int {
            return compareValues(o1.index, o2.index)
        }
    }

    /**
     * The index is the position in the input list and is used only for ordering the result.
     */
    data class CommandWithIndex(
        val index: Int,
        val command: MapCommand
    )
}
