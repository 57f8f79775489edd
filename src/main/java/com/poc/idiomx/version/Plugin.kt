package com.poc.idiomx.version

/**
 * A data pack on the plugin server: its package name, version, download address and, in extra,
 * the key that decrypts it.
 */
class Plugin {
    var packageName: String? = null
    var versionCode: Int = 0
    var url: String? = null
    var extra: String? = null
}
