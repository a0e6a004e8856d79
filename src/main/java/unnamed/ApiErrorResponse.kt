package unnamed

class ApiErrorResponse {

    @n6b("b")
    private lateinit var message: String

    @n6b("error")
    var errorCode: Int = 0
        private set

    /**
     * Reading a lateinit field that was never assigned throws
     * UninitializedPropertyAccessException. errorCode instead stays 0.
     */
    @n6b("errorText")
    lateinit var errorText: String
        private set

    @n6b("short")
    lateinit var shortText: String
        private set

    @n6b("long")
    private lateinit var longText: String

    @n6b("ts")
    private lateinit var timestamp: String

}
