/*
 * Describes an array by its element descriptor, under the fixed serial name kotlin.Array.
 */
package unnamed

class ArraySerialDescriptor(elementDesc: SerialDescriptor) :  SerialDescriptorImpl(elementDesc, null) {
    override val serialName: String
        get() = "kotlin.Array"
}
