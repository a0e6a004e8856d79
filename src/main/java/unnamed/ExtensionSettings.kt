package unnamed

/**
 * Settings of the scoped Koin extension.
 */
class ExtensionSettings
