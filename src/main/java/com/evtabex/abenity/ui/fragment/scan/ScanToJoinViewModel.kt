/*
 * Turns the program's share link into a QR bitmap when generateQrCode runs in viewModelScope,
 * recolours it in place, writes it as a PNG to a fixed cache file and then posts it to qrBitmaps.
 * programName, usersTitle and shareLink all read the one lazily cached program config. getQrFile
 * is public, so the screen can reach the same file the save wrote.
 */
package com.evtabex.abenity.ui.fragment.scan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.google.zxing.WriterException
import com.evtabex.abenity.data.livedata.BaseViewModel
import com.evtabex.abenity.data.livedata.SingleEventLiveData
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.network.NetworkManager
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Builds the invite QR bitmap, tints it, saves it to the share file and publishes it.
 */
class ScanToJoinViewModel(
    localStorage: LocalStorage,
    dataManager: NetworkManager
) : BaseViewModel(localStorage, dataManager) {

    val qrBitmaps = SingleEventLiveData<Bitmap>()

    /**
     * The config is read once, on first use; later changes are not seen.
     */
    private val programConfig: ProgramConfig? by lazy { localStorage.programConfig }

    val programName by lazy { programConfig?.name ?: "" }
    val usersTitle by lazy { programConfig?.usersTitle ?: "" }

    /**
     * Built again on each read from the cached config, so it stays fixed once that config has been
     * read.
     */
    val shareLink: String
        get() = "https://${programConfig?.programDomain}/go?ref=com.example.clientapp"

    private val logTag = ScanToJoinViewModel::class.java.simpleName

    fun generateQrCode(context: Context) = viewModelScope.launch {
        // Without a program config, nothing is drawn, saved or published.
        programConfig?.let {
            val barcodeEncoder = a.a.a.b(shareLink, null, "TEXT_TYPE", 1500)
            try {
                // Encoding may throw WriterException, caught below, and then nothing is tinted,
                // saved or posted.
                val bitmap = barcodeEncoder.a()

                // Tinting comes before saving so the shared file matches the shown image.
                tintQrCode(bitmap)
                saveQrCode(context, bitmap)
                // saveQrCode catches its own errors, so the bitmap is posted even when the file
                // write failed.
                qrBitmaps.value = bitmap
            } catch (e: WriterException) {
                Log.e(logTag, e.message, e)
            }
        }
    }

    /**
     * The name is fixed, so every save overwrites the previous code.
     */
    fun getQrFile(context: Context) = File(context.cacheDir, "qr_temp.png").also { file ->
        if (!context.cacheDir.exists()) {
            // The cache directory is created here because FileOutputStream cannot create missing
            // parent folders.
            context.cacheDir.mkdirs()
        }
    }

    // Paints every pixel below opaque white in the brand colour
    private fun tintQrCode(bitmap: Bitmap) {
        val width = bitmap.width
        val height = bitmap.height

        val imageArray = IntArray(width * height)
        // With offset 0 and stride equal to the width, the whole bitmap is copied row by row, so
        // pixel (x, y) sits at index y * width + x.
        bitmap.getPixels(imageArray, 0, width, 0, 0, width, height)

        val color = Color.parseColor("#21395b")

        for (index in imageArray.indices) {
            // 0xFFFFFFFF.toInt() is -1 and the comparison is signed, so only pixels with alpha
            // 0x80 or above change, opaque white excepted.
            if (imageArray[index] < 0xFFFFFFFF.toInt()) {
                imageArray[index] = color
            }
        }

        bitmap.setPixels(imageArray, 0, width, 0, 0, width, height)
    }

    private fun saveQrCode(context: Context, bitmap: Bitmap) = getQrFile(context).run {
        try {
            // use closes the stream even when compress throws.
            FileOutputStream(this).use { output ->
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
                output.flush()
            }
        } catch (e: Exception) {
            // A failed write is only logged, and the share file may then be old or absent.
            Timber.e(e)
        }
    }
}
