/*
 * Marks classes with an annotation that stays readable through reflection at runtime.
 */
package unnamed

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RuntimeTypeMarker
