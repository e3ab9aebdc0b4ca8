/*
 * Shows a coupon code in a dialog with no title. The binding is inflated when the dialog is
 * constructed, so showCoupon can fill in the views whether or not the dialog has been shown yet.
 * It takes the vendor name from the offer's first coupon, and its continue button closes the
 * dialog before calling the caller's listener.
 */
package com.evtabex.abenity.ui.share

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import com.evtabex.abenity.binding.SingleUseDialogBinding
import com.evtabex.abenity.ui.coupon.item.OfferItem

/**
 * a simple dialog used to show the user their coupon code
 */
class CouponDialog(context: Context) : Dialog(context) {

    internal val binding = SingleUseDialogBinding.inflate(LayoutInflater.from(context))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView, because a window feature can't be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
    }

    fun showCoupon(offerItem: OfferItem, code: String, listener: () -> Unit): CouponDialog =
        this.apply {
            val coupon = offerItem.value.first
            val vendorName = coupon.vendor.name
            binding.title.text = "Your Discount Code for $vendorName"
            binding.body.text = "Continue on to $vendorName and use your Discount Code at checkout."
            binding.code.text = code

            binding.continueButton.setOnClickListener {
                // Dismisses first, so the listener runs after the dialog is gone.
                this.dismiss()
                listener()
            }
        }
}
