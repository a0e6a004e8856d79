package unnamed

import kotlin.reflect.KClass

/**
 * Specifies the serializer used for values of the annotated type.
 */
@MustBeDocumented
@Retention(value = AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
public annotation class Delegated(val with: KClass<out ValueSerializer<*>> = ValueSerializer::class)
