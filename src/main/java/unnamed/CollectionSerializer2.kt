package unnamed

/**
 * Parent class for collection serializers.
 *
 * `Element` is an element type, `Collection` is a serialized collection type, `Builder` is a step in-between that
 * gradually builds an instance of `Collection` while decoding a stream of `Element`s.
 */
internal sealed class CollectionSerializer2<Element : Any?, Collection : Any?, Builder : Any?> : ba6<Collection> {

    /**
     * Returns the size of the collection.
     */
    protected abstract fun Collection.collectionSize(): Int

    /**
     * Returns an iterator over elements of the collection.
     */
    protected abstract fun Collection.collectionIterator(): Iterator<Element>

    /**
     * Returns a new instance of the builder.
     */
    protected abstract fun newBuilder(): Builder

    /**
     * Returns the size of the builder.
     */
    protected abstract fun Builder.builderSize(): Int

    /**
     * Sets a given [size] of the builder.
     */
    protected abstract fun Builder.setBuilderSize(size: Int)

    /**
     * Reads the element with the given [index] from [decoder] into [builder].
     */
    protected abstract fun readElement(decoder: yt1, index: Int, builder: Builder, checkIndex: Boolean = true)

    /**
     * Creates and returns the result collection from the builder.
     */
    protected abstract fun Builder.buildCollection(): Collection

    /**
     * Creates a stateful, mutable builder from the given immutable or read-only [Collection].
     */
    protected abstract fun Collection.toBuilder(): Builder

    /**
     * Reads [size] elements one by one from [decoder] and inserts them into [builder] at the corresponding indices starting from [startIndex].
     */
    protected abstract fun readAll(decoder: yt1, builder: Builder, startIndex: Int, size: Int)

    /**
     * Reads size from [decoder] and sets it into [builder].
     */
    private fun readSize(decoder: yt1, builder: Builder): Int {
        // The decoded size is set on the builder before any element is read.
        val size = decoder.r(descriptor)
        builder.setBuilderSize(size)
        return size
    }

    /**
     * Decodes a collection, starting from the contents of [previous] when it is given.
     */
    fun readCollection(decoder: gl2, previous: Collection?): Collection {
        // With previous given, decoding appends to its contents. startIndex is its size, so
        // decoded index 0 of a two-element previous lands at 2.
        val builder: Builder = previous?.toBuilder() ?: newBuilder()
        val startIndex = builder.builderSize()
        val compositeDecoder = decoder.c(descriptor)
        // When m() is true, the size is read once and all elements are read in one pass.
        // Otherwise, indices are read one by one until -1.
        if (compositeDecoder.m()) {
            readAll(compositeDecoder, builder, startIndex, readSize(compositeDecoder, builder))
        } else {
            while (true) {
                val index = compositeDecoder.v(descriptor)
                // -1 marks the end of the structure
                if (index == -1) break
                // Decoded indices are offset by startIndex so they never overwrite elements taken
                // from previous.
                readElement(compositeDecoder, startIndex + index, builder)
            }
        }
        // Called on both paths, only after the last element has been read.
        compositeDecoder.b(descriptor)
        return builder.buildCollection()
    }

    /**
     * Starts from an empty builder, so startIndex is the size of a new builder.
     */
    override fun deserialize(decoder: gl2): Collection = readCollection(decoder, null)
}
