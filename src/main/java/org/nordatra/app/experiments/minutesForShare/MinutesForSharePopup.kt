package org.nordatra.app.experiments.minutesForShare

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.nordatra.app.databinding.FragmentMinutesForSharingPopupBinding
import org.koin.android.ext.android.inject

/**
 * Popup of the minutes-for-share experiment: up to three installed messengers to share to
 * directly, and a button for the system chooser.
 */
class MinutesForSharePopup : BottomSheetDialogFragment(), MinutesForShareContract.View {

    private val presenter by inject<MinutesForShareContract.Presenter>()
    private var binding: FragmentMinutesForSharingPopupBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentMinutesForSharingPopupBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.shareButton?.setOnClickListener { presenter.onButtonShareClicked(requireContext()) }
        presenter.attach(this)
    }

    override fun setApps(apps: Map<Int, String>) {
        val binding = binding ?: return
        val items = listOf(
            Triple(binding.appItem1, binding.imageItem1, binding.titleItem1),
            Triple(binding.appItem2, binding.imageItem2, binding.titleItem2),
            Triple(binding.appItem3, binding.imageItem3, binding.titleItem3)
        )
        val pm = requireContext().packageManager
        items.forEachIndexed { index, (item, image, title) ->
            val packageId = apps[index]
            if (packageId == null) {
                item.visibility = View.GONE
                return@forEachIndexed
            }
            item.visibility = View.VISIBLE
            bindApp(pm, packageId, image, title)
            item.setOnClickListener { presenter.onAppShareClicked(packageId, requireContext()) }
        }
    }

    private fun bindApp(pm: PackageManager, packageId: String, image: ImageView, title: TextView) {
        try {
            val info = pm.getApplicationInfo(packageId, 0)
            image.setImageDrawable(pm.getApplicationIcon(info))
            title.text = pm.getApplicationLabel(info)
        } catch (e: PackageManager.NameNotFoundException) {
            title.text = packageId
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        presenter.onClosePopup()
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        presenter.detach()
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "MinutesForSharePopup"

        @JvmStatic
        fun show(activity: FragmentActivity) {
            MinutesForSharePopup().show(activity.supportFragmentManager, TAG)
        }
    }
}
