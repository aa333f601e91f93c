/*
 * Shows an OpenGraph link preview with a remove button, used while a post is being written.
 * Construction inflates the subclass layout into this view and caches its children. bindModel
 * fills the text fields and the Picasso image, and setOnDismissListener wires the remove button.
 * Every subclass layout must contain the photo, title, description, link and button_remove ids.
 */
package com.ralvevex.app13550.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.OpenGraph
import com.squareup.picasso.Picasso

abstract class BaseNewPostOgView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView
    private lateinit var cancelButton: View

    init {
        init()
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * This runs during construction, so getLayoutId must return a fixed resource and must not read
     * subclass state.
     */
    private fun init() {
        inflate(context, getLayoutId(), this)

        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        cancelButton = findViewById(R.id.button_remove)
    }

    fun bindModel(model: OpenGraph) {
        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url
        // A null or empty image becomes a null path, so Picasso loads nothing and only the
        // placeholder appears.
        Picasso.get()
                .load(
                        model.image
                                .takeIf { !it.isNullOrEmpty() }
                )
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    fun setOnDismissListener(listener: () -> Unit) {
        // Each call replaces the previous listener on the remove button.
        cancelButton.setOnClickListener { listener() }
    }
}
