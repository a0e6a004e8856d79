package org.nordatra.app.newarch.base.list.interfaces

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

/** Joins a list's item classes to the layouts that show them and the holders of those layouts. */
interface LayoutItemConnector {

    /** The view type (the layout id) that shows items of [itemClass]. */
    fun getIdByItemClass(itemClass: KClass<out Item>): Int

    /** A holder of a new view of [viewType] for [parent]. */
    fun createViewHolderByViewType(viewType: Int, parent: ViewGroup): RecyclerView.ViewHolder
}
