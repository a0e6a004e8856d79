/*
 * Serializes Array<Element> by building it through an ArrayList. An empty ArrayList is the mutable
 * builder, and an array is copied into a list going one way. A list is turned back into a typed
 * array using kClass going the other way. The element serializer and its descriptor are handed to
 * the base class.
 */
package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

class ObjectArraySerializer<ElementKlass : Any, Element : ElementKlass>(
    private val kClass: KClass<ElementKlass>,
    eSerializer: KSerializer<Element>
) : jj1<Element, Array<Element>, ArrayList<Element>>(eSerializer) {
    override val descriptor: SerialDescriptor = kz(eSerializer.descriptor)

    override fun a(): ArrayList<Element> = ArrayList()
    override fun ArrayList<Element>.b(): Int = size
    override fun ArrayList<Element>.c(size: Int) = ensureCapacity(size)
    override fun Array<Element>.d(): Iterator<Element> = iterator()
    override fun Array<Element>.e(): Int = size
    /**
     * Inserts at index and shifts later elements right, so index must lie within 0..size.
     */
    override fun ArrayList<Element>.n(index: Int, element: Element) = add(index, element)
    /**
     * asList() is only a view over the array; wrapping it in ArrayList copies it, so later adds
     * leave the source array untouched.
     */
    override fun Array<Element>.k(): ArrayList<Element> = ArrayList(asList())
    /**
     * kClass is passed along because, with erased generics, an Array<Element> cannot be created
     * from the list's elements alone.
     */
    override fun ArrayList<Element>.l(): Array<Element> = he9.m(this, kClass)

}
