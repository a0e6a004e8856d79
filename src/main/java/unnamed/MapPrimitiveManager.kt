/*
 * Keeps one subclass-defined holder per map object, keyed by the object's id. Adding a known id
 * updates its existing holder rather than creating a second one. Removal and clearing pass each
 * holder to removeHolder before it is dropped. initFactories must run before any subclass uses the
 * factory properties, because lateinit access before assignment throws.
 */
package unnamed

abstract class MapPrimitiveManager<MO : MapObject, PH : MapPrimitiveManager.PrimitiveHolder> {
    /**
     * Keys are MapObject.id values; each id maps to at most one holder.
     */
    private val primitiveHolders = mutableMapOf<String, PH>()
    protected lateinit var markerFactory: MarkerFactory2
    protected lateinit var circleFactory: CircleFactory
    protected lateinit var polylineFactory: PolylineFactory
    protected lateinit var advancedMarkerFactory: MarkerFactory

    abstract fun createHolder(mapObject: MO): PH

    open fun update(primitiveHolder: PH) {}

    abstract fun updateHolder(primitiveHolder: PH, mapObject: MO)

    abstract fun removeHolder(primitiveHolder: PH)

    open fun refresh(primitiveHolder: PH) {}

    fun initFactories(
        markerFactory: MarkerFactory2,
        circleFactory: CircleFactory,
        polylineFactory: PolylineFactory,
        advancedMarkerFactory: MarkerFactory,
    ) {
        this.markerFactory = markerFactory
        this.circleFactory = circleFactory
        this.polylineFactory = polylineFactory
        this.advancedMarkerFactory = advancedMarkerFactory
    }

    /**
     * Re-adding an object whose id is already present calls updateHolder instead. The stored
     * holder is not replaced.
     */
    fun add(mapObject: MO) {
        val holder = primitiveHolders[mapObject.id]
        if (holder == null) {
            primitiveHolders[mapObject.id] = createHolder(mapObject)
        } else {
            updateHolder(holder, mapObject)
        }
    }

    /**
     * Returns false, and calls nothing, when the id is unknown.
     */
    fun remove(id: String): Boolean =
        primitiveHolders.remove(id)
            ?.let {
                removeHolder(it)
                true
            }
            ?: false

    /**
     * Each holder is released before the map is emptied, so no holder is dropped without passing
     * through removeHolder.
     */
    fun clear() {
        primitiveHolders.values.forEach { removeHolder(it) }
        primitiveHolders.clear()
    }

    fun updateAll() {
        primitiveHolders.values.forEach(::update)
    }

    fun refreshAll() {
        primitiveHolders.values.forEach(::refresh)
    }

    interface PrimitiveHolder
}
