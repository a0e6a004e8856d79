/*
 * Bundles a logger, a scope and optional parameters, null by default.
 */
package unnamed

class DefinitionContext(val logger: ey6, val scope: cza, val parameters: rt8? = null)
