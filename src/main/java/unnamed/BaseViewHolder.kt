/*
 * Abstract base type that keeps the View passed at construction in a private field.
 */
package unnamed

import android.view.View

abstract class BaseViewHolder(private val view: View)
