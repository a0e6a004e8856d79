/*
 * Describes a color choice by id, color and name, and offers an empty option whose id is -1.
 */
package unnamed

interface ColorOption {

    val id: Long

    val color: String

    val name: String

    companion object {
        val empty: ColorOption = object : ColorOption {
            override val id: Long = -1
            override val name: String = ""
            override val color: String = ""
        }
    }
}
