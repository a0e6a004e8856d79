/*
 * Rating-and-comment pair, made Serializable so Java serialization can carry it.
 */
package unnamed

import java.io.Serializable

internal class Review(
    val rating: Int,
    val comment: String,
) : Serializable
