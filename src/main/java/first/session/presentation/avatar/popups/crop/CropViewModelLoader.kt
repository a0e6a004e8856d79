/*
 * Fetches a CropViewModel from the Koin container of the given component each time it is invoked.
 * Passed to lazy, it runs once on first access and forwards the qualifier and parameter factory
 * unchanged, where null means none.
 */
package first.session.presentation.avatar.popups.crop

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import unnamed.CropViewModel

internal class CropViewModelLoader(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) :
    () -> CropViewModel {
    override fun invoke(): CropViewModel {
        return callbacks.getKoin()
            .get(CropViewModel::class, qualifier, parameters)
    }

}
