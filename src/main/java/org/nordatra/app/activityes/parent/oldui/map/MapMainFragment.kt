package org.nordatra.app.activityes.parent.oldui.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.common.map.BaseMapMainFragment
import org.nordatra.app.databinding.FragmentMapMainOldBinding
import unnamed.ChildMainPresenter
import unnamed.MapMainView
import unnamed.MapMainViewHolder
import unnamed.MapMode
import unnamed.MvpView
import unnamed.getScope
import unnamed.parametersOf
import unnamed.resolveViewModel
import unnamed.viewBinding
import kotlin.LazyThreadSafetyMode
import kotlin.math.max

public class MapMainFragment :
    BaseMapMainFragment<MapMainView, Any>(),
    MapMainView {

    /**
     * Resolved lazily without locking. The presenter is parameterised by this fragment's key.
     */
    override val mapViewModel: ChildMainPresenter by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            kClass = ChildMainPresenter::class,
            viewModelStore = viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getScope(),
            parametersDefinition = {
                parametersOf(key)
            }
        )
    }

    private val binding: FragmentMapMainOldBinding? by viewBinding(
        FragmentMapMainOldBinding::bind
    )

    override var mapViews: MapMainViewHolder? = null
        get() {
            // Null before the view exists and after it is destroyed.
            val currentBinding = binding ?: return null
            // the holder is rebuilt whenever the binding's root view changes
            if (field?.rootView != currentBinding.root) {
                field = MapMainViewHolder(currentBinding)
            }
            return field
        }

    override val mapPresenter: MvpView
        get() = mapViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_map_main_old, container, false)
    }

    /**
     * Padding is the larger of the top border and the height of the active bottom panel, plus the
     * offset. For example, top 40, container height 1000 and panel top 800 give max(40, 200) +
     * offset. Null without views.
     */
    override fun computeMapPadding(): Int? {
        return mapViews?.let { views ->
            max(
                views.topContentBorder.top,
                if (mapMode == MapMode.SOS_WITH_LIVE) {
                    views.mapRootContainer.height - views.sosWithLiveContainer.top
                } else {
                    views.mapRootContainer.height - views.normalBottomView.top
                }
            ) + BaseMapMainFragment.mapPaddingOffset
        }
    }

    override fun getMapImageView(): ImageView? {
        return when (mapMode) {
            MapMode.NORMAL -> mapViews?.updateChildButton
            MapMode.SOS_WITH_LIVE -> mapViews?.sosWithLiveButton
        }
    }

    override fun isChildFragmentShown(): Boolean = hasChildFragments()

    override fun hasChildFragments(): Boolean = childFragmentManager.fragments.isNotEmpty()

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the holder so it does not keep references to destroyed views.
        mapViews = null
    }
}
