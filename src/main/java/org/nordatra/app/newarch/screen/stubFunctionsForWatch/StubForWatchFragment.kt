/*
 * Bottom-sheet fragment that shows a title, subtitle and image taken from its arguments, with one
 * button whose click goes to the presenter. openConnectPhone closes the sheet and starts
 * SelectDeviceActivity with the connect-phone extra set to true. The Launcher companion builds the
 * argument Bundle under the same keys the argument delegates read, then shows the sheet. The stub
 * type reaches the presenter through Koin parameters, so arguments must be set before the
 * presenter is first used.
 */
package org.nordatra.app.newarch.screen.stubFunctionsForWatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.family.parent.Child
import org.nordatra.strings.R as StringR
import org.nordatra.styles.parent.R as StyleR
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import android.content.Intent
import org.nordatra.app.databinding.FragmentFunctionStubBinding
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.utils.Const
import unnamed.ArgumentDelegate
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import unnamed.viewBinding

class StubForWatchFragment :
    BaseMvpBottomSheetFragment<StubForWatchContract.View, StubForWatchPresenter>(StyleR.style.BottomSheetDialog),
    StubForWatchContract.View {

    /**
     * Read on each access; if "title" is missing, the null value fails the cast to String.
     */
    private val titleText: String by argument<String>("title")
    private val subtitleText: String by argument<String>("subtitle")
    private val imageRes: Int by argument<Int>("image")

    /**
     * Stored with putSerializable by the launcher, so StubType must be Serializable.
     */
    private val stubType: StubType by argument<StubType>("stubType")
    /**
     * Nullable, so every use below is null-safe and is skipped when there is no view.
     */
    private val binding: FragmentFunctionStubBinding? by viewBinding(FragmentFunctionStubBinding::bind)

    /**
     * Resolved lazily; building it reads stubType from the arguments.
     */
    override val presenter: StubForWatchPresenter by viewModel { parametersOf(stubType) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_function_stub, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click only notifies the presenter and does not navigate here.
        binding?.goConnectPhone?.setOnClickListener { onActionClick(it) }

        binding?.title?.text = titleText
        binding?.subtitle?.text = subtitleText
        binding?.image?.setImageResource(imageRes)
    }

    override fun hideKeyboard() {
        MasterActivity.hideKeyboard(context, view?.windowToken)
    }

    /**
     * Closes the stub and opens the device selection to connect the child's phone (the start screen,
     * reached by its name while it is not in the build).
     */
    override fun openConnectPhone() {
        // The sheet is dismissed before the next screen starts.
        dismiss()
        startActivity(Intent(requireContext(), SelectDeviceActivity::class.java).putExtra(Const.EXTRA_CONNECT_PHONE, true))
    }

    private fun onActionClick(view: View) {
        presenter.onConnectPhoneClicked()
    }

    companion object Launcher {

        fun showAppStatisticsStub(activity: FragmentActivity, child: Child) {
            showStubFragment(
                activity = activity,
                stubType = StubType.AppStatistics,
                imageRes = R.drawable.ic_no_app_stat,
                title = activity.getString(StringR.string.watch_stub_stats_title),
                subtitle = buildStatsSubtitle(
                    activity = activity,
                    child = child
                )
            )
        }

        fun showTasksStub(activity: FragmentActivity) {

            showStubFragment(
                activity = activity,
                stubType = StubType.Tasks,
                imageRes = R.drawable.todo_parent_card_1,
                title = activity.getString(StringR.string.watch_stub_tasks_title),
                subtitle = activity.getString(StringR.string.watch_stub_tasks_subtitle)
            )
        }

        private fun buildStatsSubtitle(activity: FragmentActivity, child: Child): String {
            // A null or blank name, such as "  ", is replaced by the placeholder string.
            val childName = if (child.name.isNullOrBlank()) {
                activity.getString(StringR.string.empty_child_name_placeholder)
            } else {
                child.name
            }

            // The chosen name is the format argument of the subtitle string.
            return activity.getString(StringR.string.watch_stub_stats_subtitle, childName)
        }

        private fun showStubFragment(
            activity: FragmentActivity,
            stubType: StubType,
            imageRes: Int,
            title: String,
            subtitle: String,
        ) {
            val fragmentManager = activity.supportFragmentManager
            // Arguments are set before show, so the delegates can find them when the view is
            // created.
            val stubFragment = StubForWatchFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("stubType", stubType)
                    putInt("image", imageRes)
                    putString("title", title)
                    putString("subtitle", subtitle)
                }
            }

            // Each call shows a new sheet under the tag "StubFunction" and does not check for one
            // already shown.
            stubFragment.show(fragmentManager, "StubFunction")
        }
    }
}

/**
 * Reads a fragment argument by [key] (or by the property name), falling back to [default].
 */
private inline fun <reified T> argument(key: String?, default: T? = null): ArgumentDelegate<T> =
    ArgumentDelegate { thisRef: Fragment, property: KProperty<*> ->
        val argumentKey = key ?: property.name
        // With a null key the property name is the key; a missing argument falls back to default.
        val value = thisRef.arguments?.get(argumentKey) ?: default
        // The reified T allows a runtime type check, so an Int stored under a String property's
        // key throws here.
        if (value != null && value !is T) {
            throw ClassCastException("Property for $argumentKey has different class type")
        }
        // A null value with a non-null T fails at this cast.
        value as T
    }
