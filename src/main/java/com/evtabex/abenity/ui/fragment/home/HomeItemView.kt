/*
 * Row view for one advertisement that inflates its layout into itself in init. bind then stores
 * the model, sizes the image to the row width and the advertisement's aspect ratio, loads the
 * image with a cross-fade and sets the description text. itemWidth must be set before bind, since
 * the image height depends on it.
 */
package com.evtabex.abenity.ui.fragment.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.TheApplication
import com.evtabex.abenity.binding.ItemImageTextBinding
import com.evtabex.abenity.domain.model.advertisement.Advertisement
import com.evtabex.abenity.network.GlideImageLoader
import org.koin.core.component.KoinComponent

class HomeItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), KoinComponent {
    private val binding: ItemImageTextBinding
    var model: Advertisement? = null
        private set
    private val imageLoader: GlideImageLoader

    var itemWidth = 0

    init {
        val view: View = inflate(context, R.layout.item_home_advertisment, this)
        binding = ItemImageTextBinding.bind(view)
        imageLoader = TheApplication.appContext.imageLoader
        layoutParams = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        orientation = LinearLayout.VERTICAL
    }

    fun bind(model: Advertisement) {
        this.model = model

        // Keep the image's aspect ratio at the given item width
        val imageParams = binding.itemImage.layoutParams
        // Height is itemWidth times imageHeight/imageWidth, computed in Double so the fraction is
        // kept. For example, a width of 1080 with a 600x300 image gives 540.
        imageParams.height = (itemWidth * (1.0 * model.imageHeight / model.imageWidth)).toInt()
        binding.itemImage.requestLayout()
        imageLoader.loadImageWithCrossFade(model.imageUrl).into(binding.itemImage)
        binding.descriptionText.text = model.description
    }
}
