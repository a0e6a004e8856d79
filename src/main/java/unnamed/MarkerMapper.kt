package unnamed

/**
 * Keeps one marker per icon object and syncs the marker's state from that object.
 */
class MarkerMapper() : MapPrimitiveManager<IconMapObject, MarkerMapper.IconPrimitiveHolder>() {

    override fun createHolder(mapObject: IconMapObject): IconPrimitiveHolder {
        // include is always true for these markers.
        return IconPrimitiveHolder(
            markerFactory.create(
                id = mapObject.getMarkerId(),
                zIndex = mapObject.getZIndex(),
                visible = mapObject.isVisible,
                include = true,
                style = mapObject.getLocation(),
                icon = mapObject.getIcon(),
                anchor = mapObject.getAnchor()
            )
        )
    }

    /**
     * Each property is written only when it differs, so unchanged objects cause no marker updates.
     */
    override fun updateHolder(primitiveHolder: IconPrimitiveHolder, mapObject: IconMapObject) {
        if (primitiveHolder.marker.getStyle() != mapObject.getLocation()) {
            primitiveHolder.marker.setStyle(mapObject.getLocation())
        }

        // Icons are compared with sameBitmap, not equality.
        if (!sameBitmap(mapObject.getIcon(), primitiveHolder.marker.getIcon())) {
            primitiveHolder.marker.setIcon(mapObject.getIcon())
        }

        if (primitiveHolder.marker.getPosition() != mapObject.getAnchor()) {
            primitiveHolder.marker.setPosition(mapObject.getAnchor())
        }

        if (primitiveHolder.marker.isVisible() != mapObject.isVisible) {
            primitiveHolder.marker.isVisible = mapObject.isVisible
        }
    }

    override fun removeHolder(primitiveHolder: IconPrimitiveHolder) {
        primitiveHolder.marker.clear()
    }

    class IconPrimitiveHolder(val marker: MapMarker) : MapPrimitiveManager.PrimitiveHolder {

        /**
         * Equality and hash depend only on the marker.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IconPrimitiveHolder) return false

            if (marker != other.marker) return false

            return true
        }

        override fun hashCode(): Int {
            return marker.hashCode()
        }

        override fun toString(): String {
            return "IconPrimitiveHolder(marker=$marker)"
        }
    }
}
