/*
 * Inclusive level span with its 1-based index, holding the LevelValue last computed for it.
 */
package com.poc.idiomx.ads

class LevelRange(
    val index: Int = 0,
    val minLevel: Int = 0,
    val maxLevel: Int = 0
) {
    var result: LevelValue? = null
}
