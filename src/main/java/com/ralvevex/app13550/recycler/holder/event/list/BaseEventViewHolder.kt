/*
 * Base for event list cards: bind sets the title, switches between the image and a placeholder,
 * asks MenuController's downloader for the image, and calls initListeners last. Subclasses extend
 * bind for extra views and override initListeners, calling super so the fullscreen-image click
 * stays in place. The share and location listeners are only stored here, for subclasses to use.
 */
package com.ralvevex.app13550.recycler.holder.event.list

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.media.R
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.FullscreenImageActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13550.util.extension.android.visibleIf

import timber.log.Timber

abstract class BaseEventViewHolder(
        itemView: View,
        protected val menuController: MenuController,
        protected val onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
        protected val onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : RecyclerView.ViewHolder(itemView) {

    protected val titleView: TextView = itemView.findViewById(R.id.title)
    protected val imageView: ImageView = itemView.findViewById(com.ralvevex.app13550.R.id.image)
    protected val locationView: TextView = itemView.findViewById(com.ralvevex.app13550.R.id.location)
    protected val containerFinished: LinearLayout = itemView.findViewById(com.ralvevex.app13550.R.id.container_finished)
    private val placeholderView: View = itemView.findViewById(com.ralvevex.app13550.R.id.placeholder)

    open fun bind(event: Event) {
        titleView.text = event.name
        val image = event.image
        // The placeholder and the image never show together: a null or empty image shows the
        // placeholder and hides the image view, and any other value does the reverse.
        placeholderView.visibleIf(image.isNullOrEmpty())
        imageView.visibleIf(!image.isNullOrEmpty())
        // The download is requested even when the image is null or empty, and in that case the
        // image view is hidden.
        menuController.imageDownloader.downloadArtyGeekImage(imageView, event.image)
        // Listeners are set last, after the views are filled, and again on every bind, so each
        // click uses the event from the latest bind.
        initListeners(event)
    }

    open fun initListeners(event: Event) {
        imageView.setOnClickListener {
            Timber.d("onImageClicked")
            // Requires event.image to be non-null when clicked, or this throws.
            FullscreenImageActivity.start(menuController.activity, imageView, event.image!!)
        }
    }
}
