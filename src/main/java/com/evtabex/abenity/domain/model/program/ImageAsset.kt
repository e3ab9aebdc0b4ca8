package com.evtabex.abenity.domain.model.program

/**
 * An image asset with its size and URL.
 */
class ImageAsset(
    val width: Int,
    val height: Int,
    val url: String
)
