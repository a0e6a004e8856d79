package org.nordatra.places.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import org.nordatra.places.R
import unnamed.required

/**
 * Binding of fragment_safe_areas as the safe areas sheet reads it: the list with its hint, footer and
 * two buttons, the explanation for a child without areas (emptyLayout) and the loading skeleton
 * (loadingLayout).
 */
class FragmentSafeAreasBinding private constructor(
    private val rootView: View,
    val recyclerView: RecyclerView,
    val listHint: TextView,
    val listFooter: LinearLayout,
    val primaryButton: Button,
    val secondaryButton: Button,
    val emptyLayout: LayoutSafeAreasEmptyBinding,
    val loadingLayout: LayoutSafeAreasLoadingBinding,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): FragmentSafeAreasBinding {
            val root = inflater.inflate(R.layout.fragment_safe_areas, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentSafeAreasBinding = FragmentSafeAreasBinding(
            rootView,
            rootView.required(R.id.recyclerView),
            rootView.required(R.id.listHint),
            rootView.required(R.id.listFooter),
            rootView.required(R.id.primaryButton),
            rootView.required(R.id.secondaryButton),
            LayoutSafeAreasEmptyBinding.bind(rootView.required(R.id.emptyLayout)),
            LayoutSafeAreasLoadingBinding.bind(rootView.required(R.id.loadingLayout)),
        )
    }
}

/** Binding of layout_safe_areas_empty: the explanation for a child without areas, with its add button. */
class LayoutSafeAreasEmptyBinding private constructor(
    val emptyContainer: LinearLayout,
    val addButton: Button,
) : ViewBinding {

    override fun getRoot(): View = emptyContainer

    companion object {
        @JvmStatic
        fun bind(rootView: View): LayoutSafeAreasEmptyBinding =
            LayoutSafeAreasEmptyBinding(rootView as LinearLayout, rootView.required(R.id.addButton))
    }
}

/** Binding of layout_safe_areas_loading: the skeleton shown while the areas load. */
class LayoutSafeAreasLoadingBinding private constructor(
    val loadingContainer: LinearLayout,
    val skeletonView: View,
) : ViewBinding {

    override fun getRoot(): View = loadingContainer

    companion object {
        @JvmStatic
        fun bind(rootView: View): LayoutSafeAreasLoadingBinding =
            LayoutSafeAreasLoadingBinding(rootView as LinearLayout, rootView.required(R.id.skeletonView))
    }
}
