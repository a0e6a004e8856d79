package unnamed

import kotlinx.serialization.UnknownFieldException

/**
 * All three fields are required. A payload lacking any of them fails with a missing-field error.
 */
@Serializable2
internal class StatisticsInfo {
    val totalTimeHours: Int
    val categories: List<Category>
    val otherTimeHours: Double

    /**
     * The serializer calls this with a bitmask of decoded elements: bit 0 is totalTimeHours, bit 1
     * is categories and bit 2 is otherTimeHours.
     */
    @Keep
    internal constructor(
        seen1: Int,
        totalTimeHours: Int,
        categories: List<Category>?,
        otherTimeHours: Double,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) {
        // every field is required, so all three bits have to be set
        if (7 and seen1 != 7) {
            // For example, seen1 = 5 (0b101) means categories was never decoded.
            throwMissingFieldException(seen1, 7, StatisticsInfoSerializer.descriptor)
        }
        this.totalTimeHours = totalTimeHours
        // This is non-null once bit 1 is set, because the list serializer is not nullable.
        this.categories = categories!!
        this.otherTimeHours = otherTimeHours
    }

    /**
     * Used for construction in code. It does no presence check.
     */
    internal constructor(totalTimeHours: Int, categories: List<Category>, otherTimeHours: Double) {
        this.totalTimeHours = totalTimeHours
        this.categories = categories
        this.otherTimeHours = otherTimeHours
    }


    companion object {
        /**
         * The array is indexed by element position. Only index 1 needs a serializer object; Int
         * and Double use built-in element calls.
         */
        private val serializers: Array<KSerializer<Any>?> =
            arrayOf(
                null,
                ArrayListSerializer(
                    Category.CategorySerializer
                ) as KSerializer<Any>,
                null
            )

        fun serializer(): KSerializer<StatisticsInfo> = StatisticsInfoSerializer

        @JvmStatic
        fun writeSelf(self: StatisticsInfo, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // The indices 0, 1 and 2 must match the order of the descriptor's addElement calls.
            output.encodeIntElement(serialDesc, 0, self.totalTimeHours)
            output.encodeSerializableElement(serialDesc, 1, serializers[1]!!, self.categories)
            output.encodeDoubleElement(serialDesc, 2, self.otherTimeHours)
        }
    }

    /**
     * Encoded by constant name through the enum serializer in Category, so renaming a constant
     * changes the wire form.
     */
    internal enum class CategoryType {
        VIDEO,
        GAMES,
        SOCIAL
    }

    /**
     * All four fields are required. name may be null, but an explicit null still counts as
     * present.
     */
    @Serializable2
    class Category {
        val name: String?
        val hours: Double
        val type: CategoryType
        val topAppIconUrls: List<String>

        @Keep
        internal constructor(
            seen1: Int,
            name: String?,
            hours: Double,
            type: CategoryType?,
            topAppIconUrls: List<String>?,
            serializationConstructorMarker: SerializationConstructorMarker?
        ) {
            // every field is required, so all four bits have to be set
            if (0xf and seen1 != 0xf) {
                // 15 is 0xf. For example, seen1 = 11 (0b1011) means type was never decoded.
                throwMissingFieldException(seen1, 15, CategorySerializer.descriptor)
            }
            this.name = name
            this.hours = hours
            // type and topAppIconUrls are non-null once bits 2 and 3 are set, since their
            // serializers are not nullable.
            this.type = type!!
            this.topAppIconUrls = topAppIconUrls!!
        }

        constructor(name: String?, hours: Double, type: CategoryType, topAppIconUrls: List<String>) {
            this.name = name
            this.hours = hours
            this.type = type
            this.topAppIconUrls = topAppIconUrls
        }


        @Keep
        object CategorySerializer : GeneratedSerializer<Category> {
            /**
             * The order must match the descriptor: name, hours, type, topAppIconUrls. Indices 2
             * and 3 come from the companion array.
             */
            override fun childSerializers(): Array<KSerializer<*>> {
                val serializers: Array<KSerializer<Any>?> = Category.serializers
                return arrayOf(
                    StringSerializer.nullable,
                    DoubleSerializer,
                    serializers[2]!!,
                    serializers[3]!!
                )
            }

            override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
                "org.nordatra.support.newplacements.internal.domain.StatisticsInfo.Category",
                CategorySerializer,
                4).apply {
                    // false marks each element as not optional, in line with the full 0xf check in
                    // the constructor.
                    addElement("name", false)
                    addElement("hours", false)
                    addElement("type", false)
                    addElement("topAppIconUrls", false)
                }

            override fun deserialize(decoder: Decoder): Category {
                var seen1: Int = 0
                val descriptor: SerialDescriptor = this.descriptor
                val output: CompositeDecoder = decoder.beginStructure(descriptor)
                val serializers: Array<KSerializer<Any>?> = Category.serializers
                // In sequential mode the format supplies every element in order. Each is read once
                // and the mask is set outright.
                val bl: Boolean = output.decodeSequentially()
                var name: String? = null
                var type: CategoryType? = null
                var hours: Double = 0.0
                var topAppIconUrls: List<String>? = null
                if (bl) {
                    name = output.decodeNullableSerializableElement(
                        descriptor,
                        0,
                        StringSerializer,
                        null
                    )
                    hours = output.decodeDoubleElement(descriptor, 1)
                    // Setting 15 before type and the list are read is harmless: if either read
                    // fails, it throws before construction.
                    seen1 = (15)
                    type =
                        output.decodeSerializableElement(descriptor, 2, serializers[2]!!, null) as CategoryType
                    topAppIconUrls =
                        output.decodeSerializableElement(
                            descriptor,
                            3,
                            serializers[3]!!,
                            null
                        ) as List<String>?
                } else {
                    // Otherwise elements arrive in any order or not at all. Each read ORs in its
                    // own bit so the constructor can report what never came.
                    var doInput: Boolean = true
                    while (doInput) {
                        val h: Int = output.decodeElementIndex(descriptor)
                        when (h) {
                            -1 -> {
                                doInput = false
                            }

                            0 -> {
                                // The value decoded so far is passed back in, as the decoder API
                                // expects when a key repeats.
                                name = output.decodeNullableSerializableElement(
                                    descriptor,
                                    0,
                                    StringSerializer,
                                    name
                                )
                                seen1 = (seen1 or 1)
                            }

                            1 -> {
                                hours = output.decodeDoubleElement(descriptor, 1)
                                seen1 = (seen1 or 2)
                            }

                            2 -> {
                                type =
                                    output.decodeSerializableElement(
                                        descriptor,
                                        2,
                                        serializers[2]!!,
                                        type
                                    ) as CategoryType
                                seen1 = (seen1 or 4)
                            }

                            3 -> {
                                topAppIconUrls =
                                    output.decodeSerializableElement(
                                        descriptor,
                                        3,
                                        serializers[3]!!,
                                        topAppIconUrls
                                    ) as List<String>?
                                seen1 = (seen1 or 8)
                            }

                            else -> throw UnknownFieldException(h)
                        }
                    }
                }
                // The structure is closed before construction, so the mask check runs only after
                // the whole object is consumed.
                output.endStructure(descriptor)
                return Category(seen1, name, hours, type, topAppIconUrls, null)
            }

            override fun serialize(encoder: Encoder, value: Category) {
                val descriptor: SerialDescriptor = this.descriptor
                val output: CompositeEncoder = encoder.beginStructure(descriptor)
                Category.writeSelf(value, output, descriptor)
                output.endStructure(descriptor)
            }
        }

        companion object {
            fun serializer(): KSerializer<Category> = CategorySerializer

            @JvmStatic
            fun writeSelf(self: Category, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer, self.name)
                output.encodeDoubleElement(serialDesc, 1, self.hours)
                // serializers here is the Category companion array. Index 2 is the enum serializer
                // and index 3 is the string list.
                output.encodeSerializableElement(serialDesc, 2, serializers[2]!!, self.type)
                output.encodeSerializableElement(serialDesc, 3, serializers[3]!!, self.topAppIconUrls)
            }

            /**
             * Indices 0 and 1 stay null because name and hours use built-in serializers.
             * childSerializers and writeSelf dereference only 2 and 3.
             */
            private val serializers: Array<KSerializer<Any>?> = arrayOf(
                null,
                null,
                createSimpleEnumSerializer(
                    "org.nordatra.support.newplacements.internal.domain.StatisticsInfo.CategoryType",
                    CategoryType.values()
                ) as KSerializer<Any>,
                ArrayListSerializer(
                    StringSerializer
                ) as KSerializer<Any>
            )
        }
    }

    @Keep
    object StatisticsInfoSerializer : GeneratedSerializer<StatisticsInfo> {
        override fun childSerializers(): Array<KSerializer<*>> {
            val serializers: Array<KSerializer<Any>?> = StatisticsInfo.serializers
            return arrayOf(
                IntSerializer, serializers[1]!!, DoubleSerializer
            )
        }

        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "org.nordatra.support.newplacements.internal.domain.StatisticsInfo",
            this,
            3
        ).apply { addElement("totalTimeHours", false)
            addElement("categories", false)
            addElement("otherTimeHours", false)
        }

        override fun deserialize(decoder: Decoder): StatisticsInfo {
            var seen1 = 0
            val descriptor = this.descriptor
            val output = decoder.beginStructure(
                descriptor
            )
            val serializers = StatisticsInfo.serializers
            var totalTimeHours: Int = 0
            var categories: List<Category>? = null
            var otherTimeHours = 0.0
            // Sequential mode reads elements 0 to 2 in order and marks all three bits, giving 7.
            if (output.decodeSequentially()) {
                totalTimeHours = output.decodeIntElement(descriptor, 0)
                seen1 = 7
                categories = output.decodeSerializableElement(
                    descriptor,
                    1,
                    serializers[1]!!,
                    null
                ) as List<Category>?
                otherTimeHours = output.decodeDoubleElement(descriptor, 2)
            } else {
                var doInput = true
                while (doInput) {
                    // Any index other than -1, 0, 1 or 2 throws UnknownFieldException.
                    val h = output.decodeElementIndex(descriptor)
                    when (h) {
                        -1 -> doInput = false
                        0 -> {
                            totalTimeHours = output.decodeIntElement(descriptor, 0)
                            seen1 = seen1 or 1
                        }

                        1 -> {
                            categories = output.decodeSerializableElement(
                                descriptor,
                                1,
                                serializers[1]!!,
                                categories
                            ) as List<Category>?
                            seen1 = seen1 or 2
                        }

                        2 -> {
                            otherTimeHours = output.decodeDoubleElement(descriptor, 2)
                            seen1 = seen1 or 4
                        }

                        else -> throw UnknownFieldException(h)
                    }
                }
            }
            output.endStructure(descriptor)
            return StatisticsInfo(
                seen1, totalTimeHours, categories, otherTimeHours, null
            )
        }

        override fun serialize(encoder: Encoder, value: StatisticsInfo) {
            val descriptor: SerialDescriptor = this.descriptor
            val output: CompositeEncoder = encoder.beginStructure(descriptor)
            StatisticsInfo.writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }
    }
}
