/*
 * Marks a class with a string tag that can be read through reflection at runtime.
 */
package unnamed

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TypeDiscriminator(val discriminator: String)
