package org.nordatra.app.newarch.screen.setchild.waitpermissions.hello

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.strings.R as StringsR
import org.nordatra.tenetds.R as TenetR
import unnamed.AppConfig
import unnamed.ArgumentDelegate
import unnamed.BackgroundDrawable
import unnamed.ChildPermissionPresenter
import unnamed.DependencyComponent
import unnamed.FragmentWaitPermissionsHelloBinding
import unnamed.KoinHolder
import unnamed.MarkerListener
import unnamed.ReferralDetailsFactory
import unnamed.ScopeOwner
import unnamed.getColorCompat
import unnamed.getScope
import unnamed.resolveViewModel
import unnamed.viewBinding

class WaitPermissionsHelloFragment : BaseMvpFragment<MarkerListener, Any>(), MarkerListener, DependencyComponent {

    // Reads the child id from the fragment arguments
    private val childId: String by ArgumentDelegate { thisRef: Fragment, property: KProperty<*> ->
        val key = KEY_CHILD_ID
        val value = thisRef.arguments?.get(key)
        // A missing argument passes this check and still fails at the non-null cast below, so the
        // fragment must be created with a child id.
        if (value != null && value !is String) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as String
    }
    private val binding by viewBinding(FragmentWaitPermissionsHelloBinding::bind)

    // Resolved from the component's own scope when it has one, otherwise from the root scope
    private val dependency: AppConfig by lazy(KoinHolder.defaultLazyMode()) {
        val component: DependencyComponent = this
        val scope = if (component is ScopeOwner) component.scope else component.getKoin().scopeRegistry.rootScope
        scope.get(AppConfig::class, null, null)
    }

    /**
     * Unsynchronized lazy, so first access must be on one thread; the presenter is built with
     * childId, which needs the arguments to be set first.
     */
    override val presenter: ChildPermissionPresenter by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            ChildPermissionPresenter::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getScope(this),
            parameters = { ReferralDetailsFactory.create(childId) }
        )
    }

    override fun clearState() = Unit
    override fun clearSelection() {
        // Binding is null when no view exists, so this and refresh do nothing then.
        binding?.progress?.visibility = View.GONE
    }
    override fun refresh() {
        binding?.progress?.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_wait_permissions_hello, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.continueButton?.setOnClickListener {
            presenter.onContinueClicked()
        }

        // First use of dependency here resolves AppConfig from the scope.
        binding?.title?.text = getString(
            StringsR.string.wait_permissions_hello_title_v2,
            dependency.displayName()
        )

        binding?.container?.apply {
            background = BackgroundDrawable(
                view.context,
                view.context.getColorCompat(TenetR.color.deep_001)
            )
        }
    }

    companion object {
        private const val KEY_CHILD_ID = "child_id"

        /**
         * The child id goes into the arguments so it survives fragment recreation; childId reads
         * it back under the same key.
         */
        fun newInstance(childId: String): Fragment {
            return WaitPermissionsHelloFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_CHILD_ID, childId)
                }
            }
        }
    }
}
