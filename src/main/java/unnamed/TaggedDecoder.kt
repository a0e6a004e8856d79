/*
 * Maps the Decoder and CompositeDecoder calls onto abstract decodeTaggedXxx methods keyed by a
 * subclass-defined Tag. Primitive element calls resolve the tag through getTag and leave the stack
 * alone. Serializable elements push their tag and run the nested deserializer, whose plain decode
 * call pops that same tag. skipPop links popTag to decodeWithTag so that each pushed tag is
 * removed once.
 */
package unnamed

/**
 * Base decoder that keeps a stack of tags: element decoding pushes the tag of the element,
 * plain decoding pops the current tag and hands it to the matching `decodeTaggedXxx` method.
 */
public abstract class TaggedDecoder<Tag> : Decoder, CompositeDecoder {

    /**
     * Set by every popTag and cleared at the end of each decodeWithTag, so decodeWithTag can tell
     * whether its block already removed the tag.
     */
    private var skipPop = false
    private val tagStack = ArrayList<Tag>()

    /**
     * By default this pushes the tag back and returns this decoder, so the inline value's next
     * plain decode, such as decodeInt, pops and reads the same tag.
     */
    protected open fun decodeTaggedInline(
        tag: Tag,
        inlineDescriptor: SerialDescriptor
    ): Decoder {
        pushTag(tag)
        return this
    }

    /**
     * Maps an element index of the descriptor to the key that the decodeTaggedXxx methods read.
     */
    protected abstract fun SerialDescriptor.getTag(index: Int): Tag

    protected abstract fun decodeTaggedBoolean(tag: Tag): Boolean
    protected abstract fun decodeTaggedByte(tag: Tag): Byte
    protected abstract fun decodeTaggedShort(tag: Tag): Short
    protected abstract fun decodeTaggedInt(tag: Tag): Int
    protected abstract fun decodeTaggedLong(tag: Tag): Long
    protected abstract fun decodeTaggedFloat(tag: Tag): Float
    protected abstract fun decodeTaggedDouble(tag: Tag): Double
    protected abstract fun decodeTaggedChar(tag: Tag): Char
    protected abstract fun decodeTaggedString(tag: Tag): String

    protected abstract fun decodeTaggedEnum(tag: Tag, enumDescriptor: SerialDescriptor): Int

    /**
     * The default ignores previousValue and decodes anew.
     */
    protected open fun <T> decodeSerializableValueInternal(
        deserializer: DeserializationStrategy<T>,
        previousValue: T?
    ): T = decodeSerializableValue(deserializer)

    protected fun currentTagOrNull(): Tag? = tagStack.lastOrNull()

    /**
     * On an empty stack, lastIndex is -1 and removeAt throws IndexOutOfBoundsException.
     */
    protected fun popTag(): Tag = tagStack.removeAt(tagStack.lastIndex).also { skipPop = true }

    protected fun pushTag(name: Tag) {
        tagStack.add(name)
    }

    // the tag is popped here only if the block did not pop it already
    private fun <E : Any?> decodeWithTag(tag: Tag, block: () -> E): E {
        pushTag(tag)
        val value = block()
        // Example: for element 2 holding a String, the tag is pushed, decodeString pops it and
        // sets skipPop, so nothing is popped here. If the block reads only through element methods
        // or decodeNull, the tag is still on the stack and is popped here.
        if (!skipPop) popTag()
        // This is cleared even when this call popped, so a nested decodeWithTag's pop cannot stop
        // the enclosing call from popping its own tag.
        skipPop = false
        return value
    }

    // override methods
    final override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float = decodeTaggedFloat(descriptor.getTag(index))

    final override fun decodeFloat(): Float = decodeTaggedFloat(popTag())

    final override fun decodeInt(): Int = decodeTaggedInt(popTag())

    /**
     * Consumes no tag; any tag left on the stack is removed by the enclosing decodeWithTag.
     */
    final override fun decodeNull(): Nothing? = null

    /**
     * Pops the current tag and, by default, pushes it straight back through decodeTaggedInline.
     */
    override fun decodeInline(descriptor: SerialDescriptor): Decoder = decodeTaggedInline(popTag(), descriptor)

    /**
     * Element reads like this one never touch tagStack.
     */
    final override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int = decodeTaggedInt(descriptor.getTag(index))

    final override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T?
    ): T = decodeWithTag(descriptor.getTag(index)) { decodeSerializableValueInternal(deserializer, previousValue) }

    final override fun decodeLong(): Long = decodeTaggedLong(popTag())

    abstract override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T

    final override fun decodeShort(): Short = decodeTaggedShort(popTag())

    final override fun decodeBoolean(): Boolean = decodeTaggedBoolean(popTag())

    final override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean = decodeTaggedBoolean(descriptor.getTag(index))

    final override fun decodeChar(): Char = decodeTaggedChar(popTag())

    final override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long = decodeTaggedLong(descriptor.getTag(index))

    final override fun decodeDouble(): Double = decodeTaggedDouble(popTag())

    /**
     * By default this pushes the element's tag outside decodeWithTag, so the inline value's plain
     * decode must pop it.
     */
    final override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder = decodeTaggedInline(descriptor.getTag(index), descriptor.getElementDescriptor(index))

    final override fun decodeString(): String = decodeTaggedString(popTag())

    final override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String = decodeTaggedString(descriptor.getTag(index))

    final override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte = decodeTaggedByte(descriptor.getTag(index))

    final override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = decodeTaggedEnum(popTag(), enumDescriptor)

    final override fun decodeByte(): Byte = decodeTaggedByte(popTag())

    final override fun <T : Any> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T? = decodeWithTag(descriptor.getTag(index)) {
        // A nullable descriptor lets the deserializer handle null itself. Otherwise
        // decodeNotNullMark chooses between decoding and null, and in the null case decodeWithTag
        // pops the pushed tag.
        if (deserializer.descriptor.isNullable || decodeNotNullMark()) decodeSerializableValueInternal(deserializer, previousValue)
        else decodeNull()
    }

    final override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double = decodeTaggedDouble(descriptor.getTag(index))

    final override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char = decodeTaggedChar(descriptor.getTag(index))

    final override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short = decodeTaggedShort(descriptor.getTag(index))
}
