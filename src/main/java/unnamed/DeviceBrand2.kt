package unnamed

/** The phone's maker as [DeviceBrandDetector] tells it: the makers whose systems need their own permission steps, or another. */
enum class DeviceBrand2 {
    Xiaomi,
    Huawei,
    Samsung,
    Honor,
    Other
}
