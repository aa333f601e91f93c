/*
 * Displays a read-only OpenGraph preview card that opens its link when tapped. Construction
 * inflates the subclass layout, caches the four child views and puts a click listener on the whole
 * card. bindModel hides the card when the model is null and otherwise fills it. The link text it
 * writes is what a later tap parses into a VIEW intent. Taps on the photo can be handled
 * separately through setOnPhotoClickedListener.
 */
package com.ralvevex.app13550.view.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.OpenGraph
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.squareup.picasso.Picasso

abstract class BaseOgiView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView

    init {
        inflate(context, getLayoutId(), this)

        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)

        setOnClickListener { startActivity(it) }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    private fun startActivity(root: View) {
        // The URL is read back from the displayed link text, so it reflects the most recent
        // non-null bindModel call.
        val url = Intent(Intent.ACTION_VIEW, Uri.parse(linkView.text.toString()))
        // The activity starts only if the package manager lists at least one activity for the
        // intent, so a link nothing can handle is ignored.
        val isSafe = !context.packageManager.queryIntentActivities(url, 0).isNullOrEmpty()
        if (isSafe) {
            root.context.startActivity(url)
        }
    }

    fun bindModel(model: OpenGraph?) {
        // Visibility is set before the early return, so a reused card with no preview is hidden.
        visibleIf(model != null)

        if (model == null) {
            return
        }

        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url
        Picasso.get()
                .load(model.image?.takeIf { it.isNotBlank() })
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    fun setOnPhotoClickedListener(listener: (View) -> Unit) {
        photoView.setOnClickListener { listener(it) }
    }
}
