/*
 * Holds optional data or error text; success is true only when the error text is empty.
 */
package org.nordatra.app.newarch.service

class RepositoryResult<T>(val data: T? = null, val errorText: String = "") {
    val success: Boolean = errorText.isEmpty()
}
