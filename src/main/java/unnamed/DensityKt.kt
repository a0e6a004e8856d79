package unnamed

/**
 * Creates a density with the given scale factors; the font scale defaults to `1`.
 */
fun createDensity(density: Float, fontScale: Float = 1f): mv2 {
    // Both factors are passed on unchanged; no range check is made here.
    return nv2(density, fontScale)
}
