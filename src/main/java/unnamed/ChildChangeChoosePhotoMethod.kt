package unnamed

/** What the child's choose-photo popup reports under ChildChangeChoosePhotoPopupMethod. */
enum class ChildChangeChoosePhotoMethod {
    TAKE_PHOTO,
    GALLERY,
}
