/*
 * Maps the scan-to-join screen's views to their R.id constants, so screens find them with
 * findViewById instead of using layout ids directly.
 */
package com.evtabex.abenity

import com.abenity.RichardHarrisLaw.R

/**
 * Ids of views that screens look up by id rather than through their binding.
 */
object AppIds {

    /**
     * The scan-to-join screen (fragment_scan_to_join): the title above the QR code, the invite
     * text below it and the QR code image.
     */
    object ViewIds {
        val programTitle: Int = R.id.tvQrCode1
        val inviteText: Int = R.id.tvQrCode2
        val qrCodeImage: Int = R.id.ivQrCode
    }
}
