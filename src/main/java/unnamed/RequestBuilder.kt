/*
 * Collects the URL builder, method, headers, body transform, Job and attributes of an HTTP request
 * and turns them into HttpRequestData with build(). applyFrom copies another builder's state in,
 * and typed capabilities and the body type live inside the attributes object.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class RequestBuilder : ColorProvider {
    private val options = UrlBuilder()
    private var cachePolicy: HttpMethod = HttpMethod.Get
    private val requestTracker = RequestTracker()
    /**
     * build() throws unless this holds a RequestTransform, so setRequestTransform must be called
     * with one first.
     */
    private var requestTransform: Any = RequestTransformNone
    /**
     * Each builder starts with its own SupervisorJob; only setMemoryPolicy or applyFromWithMemory
     * replace it.
     */
    private var memoryPolicy: Job = SupervisorJob()
    private val capabilities = ExecutorFactory2.createExecutor(true)

    override fun getPalette(): RequestTracker = requestTracker

    fun build(): HttpRequestData {
        return HttpRequestData(
            options.build(),
            cachePolicy,
            requestTracker.getHeaders(),
            requestTransform as? RequestTransform
                ?: error("No request transformation found: $requestTransform"),
            memoryPolicy,
            capabilities
        )
    }

    fun getCapabilities(): Attributes = capabilities

    fun getRequestTransform(): Any = requestTransform

    fun getTimeout(): TypeInfo? = capabilities.get(BodyTypeAttributes.getBodyTypeKey())

    fun getExecutionContext(): Job = memoryPolicy

    fun getCachePolicy(): HttpMethod = cachePolicy

    fun getOptions(): UrlBuilder = options

    fun <T : Any> getCapability(key: Key<T>): T? {
        // All capabilities live in one map stored under CapabilityMapKey; while no map exists,
        // every lookup returns null.
        val map: Map<Key<*>, Any>? = capabilities.get(CapabilityMapKey)
        @Suppress("UNCHECKED_CAST")
        return map?.get(key) as T?
    }

    fun <T : Any> putCapability(key: Key<T>, capability: T) {
        // The map is created on the first put and then changed in place.
        val map: MutableMap<Key<*>, Any> = capabilities.getOrPut(CapabilityMapKey) { mutableMapOf<Key<*>, Any>() }
        map.put(key, capability)
    }

    /**
     * Copies everything except the Job from builder, so this request keeps its own Job.
     */
    fun applyFrom(builder: RequestBuilder): RequestBuilder {
        cachePolicy = builder.cachePolicy
        requestTransform = builder.requestTransform
        setTimeout(builder.getTimeout())
        copyUrl(options, builder.options)
        options.setEncodedPathSegments(options.getEncodedPathSegments())
        copyHeaders(getPalette(), builder.getPalette())
        copyAttributes(capabilities, builder.capabilities)
        return this
    }

    fun applyFromWithMemory(builder: RequestBuilder): RequestBuilder {
        // Both builders then share the same Job.
        memoryPolicy = builder.memoryPolicy
        return applyFrom(builder)
    }

    fun configureOptions(block: (UrlBuilder, UrlBuilder) -> Unit) {
        block(options, options)
    }

    fun setCachePolicy(cachePolicy: HttpMethod) {
        this.cachePolicy = cachePolicy
    }

    fun setMemoryPolicy(memoryPolicy: Job) {
        this.memoryPolicy = memoryPolicy
    }

    fun setRequestTransform(requestTransform: Any) {
        this.requestTransform = requestTransform
    }

    fun setTimeout(value: TypeInfo?) {
        // A null value removes the body type key instead of storing null, so getTimeout then
        // returns null.
        if (value != null) {
            capabilities.put(BodyTypeAttributes.getBodyTypeKey(), value)
        } else {
            capabilities.remove(BodyTypeAttributes.getBodyTypeKey())
        }
    }

    companion object
}
