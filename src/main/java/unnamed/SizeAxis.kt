/*
 * Names the two axes a size can be measured along.
 */
package unnamed

enum class SizeAxis {
    Width,

    Height,
}
