package unnamed

/** Where the child's new photo comes from, as the photo choice popup sends it back. */
enum class ChildChangeChoosePhotoMethod {
    TAKE_PHOTO,
    GALLERY,
}
