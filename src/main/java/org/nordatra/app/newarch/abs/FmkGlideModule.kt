package org.nordatra.app.newarch.abs

import com.bumptech.glide.module.AppGlideModule

/**
 * Declares no members, so every behaviour comes from Glide's AppGlideModule.
 */
class FmkGlideModule : AppGlideModule()
