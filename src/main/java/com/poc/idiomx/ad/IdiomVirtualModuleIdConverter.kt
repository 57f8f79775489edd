/*
 * Converter that returns the module id unchanged, so virtual and real ids are equal.
 */
package com.poc.idiomx.ad

import android.content.Context
import com.cs.bd.ad.manager.extend.VirtualModuleIdConverter

/**
 * 虚拟adId的转换器，直接使用原adId
 */
class IdiomVirtualModuleIdConverter : VirtualModuleIdConverter {

    override fun convertToVirtualModuleId(context: Context, moduleId: Int): Int {
        return moduleId
    }
}
