/*
 * Pairs a category's display title with its numeric category code.
 */
package org.nordatra.app.newarch.domain.model

data class SafeAreaCategoryModel(
    val title: String,
    val category: Int
)
