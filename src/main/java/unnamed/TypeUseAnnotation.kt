/*
 * Marker annotation for classes and type uses, kept at runtime so reflection can read it.
 */
package unnamed

@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.RUNTIME)
annotation class TypeUseAnnotation
