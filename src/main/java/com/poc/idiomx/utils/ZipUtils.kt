package com.poc.idiomx.utils

import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

object ZipUtils {

    /**
     * Extracts every entry of the zip into destDir (the zip's own folder when null), keeping the
     * entries' relative paths; an entry that would leave destDir is refused.
     */
    @Throws(IOException::class)
    fun unzipFile(zipFile: File, destDir: File?) {
        val dir = (destDir ?: zipFile.absoluteFile.parentFile!!).canonicalFile
        ZipInputStream(zipFile.inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(dir, entry.name).canonicalFile
                if (!out.path.startsWith(dir.path + File.separator)) {
                    throw IOException("zip entry outside target: ${entry.name}")
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }
}
