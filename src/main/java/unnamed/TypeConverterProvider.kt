/*
 * Builds a vectorized animation spec for any vector type from a two-way converter of T.
 */
package unnamed

internal interface TypeConverterProvider<T> {
	fun <V : AnimationVector> createConverter(typeConverter: TwoWayConverter<T, V>): VectorizedSpec<V>
}
