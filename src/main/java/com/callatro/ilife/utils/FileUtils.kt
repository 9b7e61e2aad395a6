package com.callatro.ilife.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.os.Environment
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * File utility class
 */
object FileUtils {

    private const val TAG = "FileUtils"

    /**
     * Bitmap is written to external storage
     *
     * @param bitmap Image to be saved
     * @param name Saved picture name
     * @param path Saved file path
     * @param format Image format to save, default is JPEG
     * @param quality Image quality, default is 100
     * @param isCovered When the picture already exists, whether to delete it first. Default is true
     * @param context Application context
     * @return The target file, or null if it could not be determined
     */
    @Throws(java.lang.IllegalStateException::class, IOException::class)
    fun saveBitmap(
            bitmap: Bitmap?,
            name: String,
            path: String,
            format: CompressFormat = CompressFormat.JPEG,
            quality: Int = 100,
            isCovered: Boolean = true,
            context: Context
    ): File? {
        var filePath: File? = null
        var outputStream: FileOutputStream? = null
        // A null bitmap throws IllegalStateException here, outside the try, so it reaches the
        // caller instead of being swallowed.
        checkNotNull(bitmap)

        try {
            filePath = getDeviceExternalFilesDir(path, name, context)
            // Only a regular file is deleted. A directory at that path is left untouched.
            if (isCovered && filePath.isFile && filePath.exists()) {
                filePath.delete()
            }
            outputStream = FileOutputStream(filePath)
            bitmap.compress(format, quality, outputStream)
        } catch (e: Exception) {
            // Any failure above is swallowed and null returned, so the caller never takes a file
            // that was not written. The finally block still runs before this return.
            return null
        } finally {
            // Closing can throw IOException, which escapes to the caller.
            outputStream?.flush()
            outputStream?.close()
        }
        return filePath
    }

    /**
     * Resolves a file in the app-specific external files directory, creating the directory if needed
     *
     * @param path External storage path, such as Download, Music, etc
     * @param fileName File name, such as 1.png, 1.mp3, etc
     * @param context Application context
     * @return The file inside the external directory, or an empty-path file if the storage is not mounted
     * @throws IllegalArgumentException If the external directory is unavailable or cannot be created
     */
    fun getDeviceExternalFilesDir(path: String, fileName: String, context: Context): File {
        val externalFilesDir = context.getExternalFilesDir(path)
        // This stays the empty-path file when storage is not mounted. Opening a stream on it
        // fails, and saveBitmap catches that and returns null.
        var externalFile: File = File("")
        if (externalFilesDir != null && Environment.getExternalStorageState(externalFilesDir) == Environment.MEDIA_MOUNTED) {
            if (!externalFilesDir.exists()) {
                if (externalFilesDir.mkdirs()) {
                    externalFile = File(externalFilesDir, fileName)
                    Log.i(TAG, "外置路径已创建, 外置路径: $externalFilesDir")
                } else {
                    Log.i(TAG, "外置路径创建失败")
                    throw IllegalArgumentException("可能因为手机SD卡没有挂载导致无法创建文件夹")
                }
            } else {
                Log.i(TAG, "外置路径已存在不需要创建, 外置路径: $externalFilesDir")
                externalFile = File(externalFilesDir, fileName)
            }
        } else {
            Log.i(TAG, "外置路径可能因为SD没有挂载导致无法创建")
        }
        // A null directory always throws here, even after the unmounted branch has only logged.
        if (externalFilesDir == null) {
            throw IllegalArgumentException("可能因为手机SD卡没有挂载导致无法创建文件夹")
        }
        return externalFile
    }
}
