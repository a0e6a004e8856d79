package org.nordatra.app.newarch.abs

import unnamed.eu

/**
 * Declares no members, so every behaviour comes from the eu base class.
 */
class FmkGlideModule : eu()
