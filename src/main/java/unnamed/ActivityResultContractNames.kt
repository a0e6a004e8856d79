package unnamed

import androidx.activity.result.contract.ActivityResultContracts

/** The activity-result contracts the photo screens name, under their library names. */
typealias TakePictureContract = ActivityResultContracts.TakePicture

typealias GalleryContract = ActivityResultContracts.GetContent

typealias PermissionContract = ActivityResultContracts.RequestPermission
