/*
 * A runtime-retained, documented marker annotation for functions that takes no parameters.
 */
package unnamed

@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class MethodMarker
