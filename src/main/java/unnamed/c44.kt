/*
 * Stores the corresponding it9 property and passes annotations to ho.
 */
package unnamed

class c44(
    annotations: cp,
    private val correspondingProperty: it9
) : ho(annotations),
    b44
