/*
 * Shows an SOS screen for one child: a header and action button worded by the child's gender, the
 * child's avatar, and a map preview of the child's location. The child id is packed as SosArgs
 * into the fragment arguments by newInstance and passed to the presenter, which Koin supplies
 * through viewModel with parametersOf(args). onViewCreated binds the view and sets up the map, and
 * only inside the map's init callback is the presenter asked for a location. The answer comes back
 * through setCurrentChildLocation or setGapChildLocation. The binding is cleared in onDestroyView,
 * so every view access uses safe calls and does nothing once the view is gone.
 */
package org.nordatra.app.separation.sos.presentation.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentSosBinding
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.family.parent.Child
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.getDisplayName

internal class SosFragment : BaseMvpFragment<SosContract.View, SosPresenter>(), SosContract.View {

    // Reads the SosArgs stored under "EXTRA_ARGS" in the fragment arguments
    private val args: SosArgs by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "EXTRA_ARGS"
        val value = thisRef.arguments?.get(key)
        // A present value of another type fails here with a ClassCastException naming the key.
        if (value != null && value !is SosArgs) {
            throw ClassCastException("Property for $key has different class type")
        }
        // A missing entry passes the check above but fails at this cast, so a fragment built
        // without newInstance fails the first time args is read.
        value as SosArgs
    }

    /**
     * args is read only when the presenter is first needed, so the arguments must be set before
     * that.
     */
    override val presenter: SosPresenter by viewModel { parametersOf(args) }

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var binding: FragmentSosBinding? = null

    companion object {

        fun newInstance(childId: String): SosFragment {
            return SosFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one the args delegate reads, and SosArgs must be
                    // Serializable for putSerializable to accept it.
                    putSerializable("EXTRA_ARGS", SosArgs(childId))
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_sos, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentSosBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)

        // Gestures are locked so the map acts as a static preview (the overlay above it takes the
        // touches). The presenter is told the map is ready only after that setup, inside the init
        // callback.
        binding?.sosOverlayMapView?.isClickable = true
        binding?.sosMapMainContainer?.initialize(lifecycle, emptyList()) {
            it.setZoomGesturesEnabled(false)
            it.setRotateGesturesEnabled(false)
            presenter.requestLocation()
        }
    }

    override fun setCurrentChildLocation(latitude: Double, longitude: Double) {
        // The map stays hidden behind its placeholder image until the first location arrives. It
        // then appears at zoom 15.
        binding?.sosMapMainContainer?.moveCamera(latitude, longitude, 15f)
        binding?.sosMapImageView?.visibility = View.GONE
        binding?.sosMapMainContainer?.visibility = View.VISIBLE
    }

    override fun initUi(child: Child) {
        binding?.sosGoMapButton?.setOnClickListener {
            presenter.onClickGoToMap()
        }
        // With an empty photo nothing is loaded, and the avatar view keeps what the layout gives
        // it.
        if (child.photo.isNotEmpty()) {
            binding?.sosChildAvatarImageView?.let {
                ImageLoaderWrapper.loadImageInto(child.photo, it,
                    R.drawable.chat_avatar_missing,
                    R.drawable.chat_avatar_missing
                )
            }
        }

        // The girl branch is checked first, so if both flags are true the girl wording wins. If
        // neither is true, the title carries no name and a neutral button label is used.
        val (name, actionTextRes) = when {
            child.isGirl -> {
                val genitiveName = child.getDisplayName(requireContext())
                getString(R.string.sos_header_title_twogirl, genitiveName) to R.string.sos_action_btn_twogirl
            }

            child.isBoy -> {
                val genitiveName = child.getDisplayName(requireContext())
                getString(R.string.sos_header_title_twoboy, genitiveName) to R.string.sos_action_btn_twoboy
            }

            else -> getString(R.string.sos_title_no_gender) to R.string.sos_action_btn_twochild
        }
        binding?.titleTextView?.text = name
        binding?.sosGoMapButton?.setText(actionTextRes)
    }

    /**
     * Reverses setCurrentChildLocation: the map is hidden and the placeholder image is shown
     * again.
     */
    override fun setGapChildLocation() {
        binding?.sosMapMainContainer?.visibility = View.GONE
        binding?.sosMapImageView?.visibility = View.VISIBLE
    }
}
