package com.evtabex.abenity.domain.model.advertisement

/**
 * One advertisement of the home feed: its image, the link it opens and its texts.
 */
class Advertisement(
    val trackingId: Long,
    val link: String,
    val imageUrl: String,
    val imageWidth: Int,
    val imageHeight: Int,
    val alt: String?,
    val name: String?,
    val caption: String?,
    val target: String?,
    val duration: Long
) {
    /** The text shown under the image. */
    val description: String?
        get() = caption
}
