package fileio

import java.io.File

/**
 * The file at this path, or null when nothing exists there.
 */
fun String.getExistFile(): File? = File(this).takeIf { it.exists() }

/**
 * Makes the directory at this path, with its parents, when it is missing.
 */
fun String.createDirectoryIfAbsent(): File = File(this).apply { if (!exists()) mkdirs() }

/**
 * Makes an empty file at this path when none exists; the parent directory must exist.
 */
fun String.createFileIfAbsent(): File = File(this).apply { if (!exists()) createNewFile() }
