package com.poc.idiomx.utils

import java.io.File
import java.io.IOException
import java.nio.charset.Charset

object FileUtils {

    /**
     * Writes the text as UTF-8, creating the parent directories; an existing file is replaced.
     */
    @Throws(IOException::class)
    fun writeString(file: File, text: String) {
        writeFile(file, text.toByteArray(Charsets.UTF_8))
    }

    @Throws(IOException::class)
    fun readString(file: File, charsetName: String): String {
        return String(readFile(file), Charset.forName(charsetName))
    }

    @Throws(IOException::class)
    fun readFile(file: File): ByteArray {
        return file.readBytes()
    }

    @Throws(IOException::class)
    fun writeFile(file: File, bytes: ByteArray) {
        file.parentFile?.let {
            // another writer (the stage and dictionary imports run at once) may create it first
            if (!it.isDirectory && !it.mkdirs() && !it.isDirectory) throw IOException("cannot create $it")
        }
        file.writeBytes(bytes)
    }
}
