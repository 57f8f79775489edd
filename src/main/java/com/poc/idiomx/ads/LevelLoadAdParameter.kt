/*
 * Ad load parameter whose constructor installs AlwaysLoadAdInterceptor and
 * IdentityModuleIdConverter, so every instance and subclass starts with both in place.
 */
package com.poc.idiomx.ads

import android.content.Context
import com.cs.bd.ad.manager.extend.LoadAdParameter

open class LevelLoadAdParameter(
    context: Context,
    moduleId: Int,
    selfRendering: Boolean
) : LoadAdParameter(context, moduleId, selfRendering) {

    init {
        setAdInterceptor(AlwaysLoadAdInterceptor())
        setVirtualModuleIdConverter(IdentityModuleIdConverter())
    }
}
