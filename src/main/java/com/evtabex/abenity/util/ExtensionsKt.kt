package com.evtabex.abenity.util

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.text.Html
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import timber.log.Timber

fun <T> LifecycleOwner.observe(liveData: LiveData<T>, action: (t: T) -> Unit) =
    liveData.observe(this, Observer { action.invoke(it) })

fun ViewGroup.getLayoutInflater(): LayoutInflater {
    return LayoutInflater.from(context)
}

/**
 * The result is truncated, not rounded: 1.5dp at density 3.0 gives 4.5px, returned as 4.
 */
fun Resources.dpToPx(dp: Float): Int {
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        this.displayMetrics
    )

    return px.toInt()
}

fun Canvas.drawRect(left: Int, top: Int, right: Int, bottom: Int, paint: Paint) {
    this.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
}

fun String.htmlToText(): CharSequence {
    return Html.fromHtml(
        this.replace("<p>", "").replace("</p>", "")
    ).trim('\n')
}

fun String.fromHtml(): CharSequence {
    return htmlToText()
}

/**
 * A stored value of 0 is reported as null, as is a key holding a value that is not a Long.
 */
fun SharedPreferences.getLongOrNull(key: String): Long? {
    return try {
        val result = getLong(key, 0L)
        if (result == 0L) null else result
    } catch (e: ClassCastException) {
        e.printStackTrace()
        null
    }
}

/**
 * Each link is searched for after the previous match, so links must be given in the order they
 * appear in the text.
 */
fun TextView.linkify(vararg links: Pair<String, View.OnClickListener>) {
    val spanString = SpannableString(text)

    var startIndexOfLink = -1
    links.forEach {
        val textClickEvent = it.second
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = Color.parseColor("#7f7f7f")
                textPaint.isUnderlineText = true
            }

            override fun onClick(view: View) {
                // The cast to Spannable holds because the text is set with BufferType.SPANNABLE
                // below.
                val viewText = (view as TextView).text
                // Resetting the selection keeps the tapped link from staying highlighted.
                Selection.setSelection(viewText as Spannable, 0)
                view.invalidate()
                textClickEvent.onClick(view)
            }
        }
        startIndexOfLink = text.toString().indexOf(it.first, startIndexOfLink + 1)
        spanString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + it.first.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    movementMethod = LinkMovementMethod.getInstance()
    setText(spanString, TextView.BufferType.SPANNABLE)
}

/**
 * Open an email app
 * @param chooserTitle The title to be displayed in the chooser
 */
fun Context.sendEmail(chooserTitle: String) {
    // A mailto query matches only apps that handle email.
    val emailIntent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"))
    val resolveInfo = packageManager.queryIntentActivities(emailIntent, 0)
    if (resolveInfo.isNotEmpty()) {
        // First get the PackageManager of your context, then find a package supporting our email Intent
        // Start by getting an Intent with just a default package to launch
        // A package without a launcher activity gives no launch intent; the mailto intent stands in.
        val intent = packageManager.getLaunchIntentForPackage(resolveInfo.first().activityInfo.packageName) ?: emailIntent
        // Then create a chooser based on that Intent
        val chooserIntent = Intent.createChooser(intent, chooserTitle)
        // Now that we have the Intent and a PackageName, get all triplets of (packageName, title, icon in no specific order) and wrap them in a LabeledIntent
        // Then transform the List of LabeledIntents above to an Array
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, createLabeledIntents(resolveInfo, packageManager))
        startActivity(chooserIntent)
    } else {
        Timber.d("No email app found")
    }
}

private fun createLabeledIntents(appList: List<ResolveInfo>, packageManager: PackageManager): Array<LabeledIntent> {
    // Apps without a launch intent are dropped, so the array can be shorter than appList.
    return appList.mapNotNull { ri ->
        val packageName = ri.activityInfo.packageName
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return@mapNotNull null
        LabeledIntent(
            intent, packageName, ri.loadLabel(packageManager), ri.icon
        )
    }.toTypedArray()
}
