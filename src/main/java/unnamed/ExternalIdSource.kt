package unnamed

interface ExternalIdSource {

    /**
     * Looks up by the given external id. The result is wrapped in qjb.
     */
    fun findByExternalId(externalId: String): qjb<String>
}
