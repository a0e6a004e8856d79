package unnamed

/** The body converter a RetrofitProvider service is built with. */
enum class ConverterType {
    Gson,
    Jackson,
    Kotlin,
}
