/*
 * Implements TwoWayConverter by storing the two given lambdas that convert between T and the
 * vector type V.
 */
package unnamed

private class TwoWayConverterImpl<T, V : AnimationVector>(
    convertToVector: (T) -> V,
    convertFromVector: (V) -> T
) : TwoWayConverter<T, V> {
    override val convertToVector: (T) -> V = convertToVector
    override val convertFromVector: (V) -> T = convertFromVector
}
