package org.nordatra.app.activityes.parent.oldui.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import org.nordatra.app.R
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.nordatra.app.activityes.parent.common.map.BaseMapMainFragment
import org.nordatra.app.databinding.FragmentMapMainOldBinding
import unnamed.FocusButtonType
import unnamed.InformerScreenViews
import unnamed.MapMainView
import unnamed.MapMainViewHolder
import unnamed.MapPresenter
import unnamed.viewBinding
import kotlin.LazyThreadSafetyMode
import kotlin.math.max

public class MapMainFragment :
    BaseMapMainFragment<MapMainView, MapPresenter<MapMainView>>(),
    MapMainView {

    /**
     * Resolved lazily without locking. The presenter is parameterised by this fragment's child id.
     * Temporary join: the first commit resolves ChildMainPresenter as this fragment's view model
     * (resolveViewModel(ChildMainPresenter::class, ..., parametersOf(key))); App's graph defines
     * ChildMainPresenter by the contract the base calls (MapModule), and the presenter is taken so.
     */
    override val presenter: MapPresenter<MapMainView> by lazy(LazyThreadSafetyMode.NONE) {
        get<MapPresenter<MapMainView>> { parametersOf(childId) }
    }

    private val binding: FragmentMapMainOldBinding? by viewBinding(
        FragmentMapMainOldBinding::bind
    )

    private var mapViews: MapMainViewHolder? = null
        get() {
            // Null before the view exists and after it is destroyed.
            val currentBinding = binding ?: return null
            // the holder is rebuilt whenever the binding's root view changes
            if (field?.root != currentBinding.root) {
                field = MapMainViewHolder(currentBinding)
            }
            return field
        }

    override fun getContent(): InformerScreenViews? = mapViews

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
    override fun getHeightOffset(): Int? {
        return mapViews?.let { views ->
            max(
                views.topContentBorder.top,
                if (getFocusButtonType() == FocusButtonType.SOS_WITH_LIVE) {
                    views.mapRootContainer.height - views.sosWithLiveContainer.top
                } else {
                    views.mapRootContainer.height - views.normalBottomView.top
                }
            // The base's unused cloudOffsetDp for mapPaddingOffset is a guess.
            ) + BaseMapMainFragment.cloudOffsetDp
        }
    }

    override fun getLocationIcon(): ImageView? {
        return when (getFocusButtonType()) {
            FocusButtonType.NORMAL -> mapViews?.updateChildButton
            FocusButtonType.SOS_WITH_LIVE -> mapViews?.sosWithLiveButton
        }
    }

    fun isChildFragmentShown(): Boolean = hasChildFragments()

    override fun hasChildFragments(): Boolean = childFragmentManager.fragments.isNotEmpty()

    // The old UI has no feed.
    override fun hasVisibleFeed(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the holder so it does not keep references to destroyed views.
        mapViews = null
    }
}
