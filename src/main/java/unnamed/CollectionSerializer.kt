/*
 * Supplies iteration and size for CollectionLikeSerializer straight from the collection, and
 * leaves the builder type and its handling to subclasses.
 */
package unnamed

import kotlinx.serialization.KSerializer

/**
 * An abstract serializer for collections.
 */
public abstract class CollectionSerializer<E, C : Collection<E>, B>(element: KSerializer<E>) : CollectionLikeSerializer<E, C, B>(element) {

    override fun C.collectionIterator(): Iterator<E> = this.iterator()

    override fun C.collectionSize(): Int = this.size
}
