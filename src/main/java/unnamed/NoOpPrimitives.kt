package unnamed

import android.graphics.PointF

/**
 * Draws the route screen's nodes (its places, its parts' kinds, its top speed): the node's pin at
 * its location, and above it the node's label while its info is shown. A tap on the pin reaches
 * the map's object click listener with the node.
 */
class NoOpPrimitives : MapPrimitiveManager<NodeMapObject, NoOpPrimitives.NodeHolder>() {

    override fun createHolder(mapObject: NodeMapObject): NodeHolder =
        NodeHolder(
            node = mapObject,
            pinMarker = markerFactory.createMarker(
                mapObject.id,
                mapObject.zIndex,
                true,
                true,
                mapObject.location,
                mapObject.pin,
                pinAnchor,
            ),
            infoMarker = markerFactory.createMarker(
                mapObject.id,
                mapObject.zIndex + 10f,
                mapObject.isInfoVisible,
                true,
                mapObject.location,
                mapObject.text,
                // A node with a flag holds its label above the flag.
                if (mapObject.isWithFlag) flagInfoAnchor else infoAnchor,
            ),
        )

    override fun updateHolder(primitiveHolder: NodeHolder, mapObject: NodeMapObject) {
        val node = primitiveHolder.node
        if (node.copy(isInfoVisible = mapObject.isInfoVisible) == mapObject) {
            // Only the label's visibility changed.
            primitiveHolder.infoMarker.isVisible = mapObject.isInfoVisible
            primitiveHolder.node = mapObject
            return
        }
        removeHolder(primitiveHolder)
        val drawn = createHolder(mapObject)
        primitiveHolder.node = drawn.node
        primitiveHolder.pinMarker = drawn.pinMarker
        primitiveHolder.infoMarker = drawn.infoMarker
    }

    override fun removeHolder(primitiveHolder: NodeHolder) {
        primitiveHolder.pinMarker.clear()
        primitiveHolder.infoMarker.clear()
    }

    data class NodeHolder(
        var node: NodeMapObject,
        var pinMarker: Marker,
        var infoMarker: Marker,
    ) : MapPrimitiveManager.PrimitiveHolder

    private companion object {
        val pinAnchor = PointF(0.5f, 0.5f)
        val infoAnchor = PointF(0.5f, 1.6f)
        val flagInfoAnchor = PointF(0.5f, 2.8f)
    }
}
