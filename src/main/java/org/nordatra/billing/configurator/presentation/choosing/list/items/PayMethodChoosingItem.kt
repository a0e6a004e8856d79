/*
 * Tags each list row with a Type whose ordinal serves as its RecyclerView view type.
 */
package org.nordatra.billing.configurator.presentation.choosing.list.items

interface PayMethodChoosingItem {
  val type: Type

  enum class Type {
    PAY_METHOD,
    TITLE;

    companion object {
      fun fromViewType(viewType: Int): Type {
        // Unknown view types map to PAY_METHOD.
        return values().find { it.ordinal == viewType } ?: PAY_METHOD
      }
    }
  }
}
