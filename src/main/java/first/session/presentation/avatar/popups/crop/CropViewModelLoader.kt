package first.session.presentation.avatar.popups.crop

import android.content.ComponentCallbacks
import unnamed.CropViewModel
import unnamed.ParametersHolder
import unnamed.Qualifier
import unnamed.ViewModelFactoryHelper

/**
 * Lazy initializer that resolves CropViewModel from Koin through the given callbacks, with
 * optional qualifier and parameters.
 */
internal class CropViewModelLoader(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) :
    () -> CropViewModel {
    override fun invoke(): CropViewModel {
        return ViewModelFactoryHelper.getKoin(callbacks)
            .get(CropViewModel::class, qualifier, parameters)
    }

}
