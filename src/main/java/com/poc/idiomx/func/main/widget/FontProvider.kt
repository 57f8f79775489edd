/*
 * Caches typefaces by font name, so each asset font file at "font/<name>.TTF" is loaded once and
 * the same Typeface is returned on later calls.
 */
package com.poc.idiomx.func.main.widget

import android.content.res.AssetManager
import android.graphics.Typeface

object FontProvider {
    private val fontMap = mutableMapOf<String, Typeface>()

    fun get(assets: AssetManager, textFont: String): Typeface {
        var typeface = fontMap[textFont]
        if (typeface == null) {
            typeface = Typeface.createFromAsset(
                assets, "font/$textFont.TTF"
            )
            fontMap[textFont] = typeface
        }
        return typeface
    }
}
