/*
 * An internal interface that is a KProperty1 from Original to Saveable, both non-null, and adds no
 * members.
 */
package unnamed

internal interface SaveableConverter<Original : Any, Saveable : Any> : kotlin.reflect.KProperty1<Original, Saveable>
