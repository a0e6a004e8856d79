/*
 * Hosts a crop image view created by a CropViewModel from Koin and passes the image URI and crop
 * result through to it.
 */
package first.session.presentation.avatar.popups.crop

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import unnamed.CropImageView
import unnamed.CropResult
import unnamed.CropViewModel

internal class CropAvatarFragment : Fragment() {

    private val viewModel: CropViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED, CropViewModelLoader(this, null, null))
    private lateinit var cropImage: CropImageView

    /**
     * Valid only after onCreateView has assigned cropImage; an earlier call throws
     * UninitializedPropertyAccessException.
     */
    fun getCropResult(): CropResult = cropImage.getCropResult()

    fun setImageUri(uri: Uri?) {
        // An equal URI, including null to null, is not set again on the view.
        if (cropImage.getImageUri() != uri) {
            cropImage.setImageUri(uri)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        cropImage = viewModel.create(requireContext())
        return cropImage.view
    }

}
