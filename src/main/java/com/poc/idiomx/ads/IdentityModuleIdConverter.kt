package com.poc.idiomx.ads

import android.content.Context
import com.cs.bd.ad.manager.extend.VirtualModuleIdConverter

/**
 * Identity converter: maps moduleId 1:1 without any virtual conversion.
 */
class IdentityModuleIdConverter : VirtualModuleIdConverter {
    /**
     * Context is ignored; e.g. module 42 converts to 42.
     */
    override fun convertToVirtualModuleId(context: Context, moduleId: Int): Int = moduleId
}
