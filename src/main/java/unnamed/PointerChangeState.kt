package unnamed

/**
 * Holds whether a pointer's position and down state have changed.
 *
 * @param positionChange The position change
 * @param downChange The change of down gesture or up gesture
 */
@ExperimentalApi
class PointerChangeState(positionChange: Boolean, downChange: Boolean) {
    /**
     * Mutable after construction, so the getters return the latest set value, not the constructor
     * argument.
     */
    private var positionChange = positionChange
    private var downChange = downChange

    fun getPositionChange() = positionChange

    fun getDownChange() = downChange

    fun setPositionChange(positionChange: Boolean) {
        this.positionChange = positionChange
    }

    fun setDownChange(downChange: Boolean) {
        this.downChange = downChange
    }
}
