/*
 * Base for a scrolling chat placeholder that shows a progress spinner until showSupportContainer
 * reveals the content container. Subclasses supply the layout resource, which is inflated into
 * this view during construction. They also decide how the start-chat button takes a plain color or
 * a brand gradient. The spinner gets the plain color, or the gradient's first color.
 */
package com.ralvevex.app13550.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13550.model.settings.brandgradient.colors
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.github.rahatarmanahmed.cpv.CircularProgressView

import timber.log.Timber

abstract class BaseChatPlaceholderView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : ScrollView(context, attributeSet, defStyle) {

    protected val progressBar: CircularProgressView by view(R.id.progressBar)
    protected val contentContainer: View by view(R.id.container_content)
    protected val icon: ImageView by view(R.id.placeholder_icon)
    protected val button: Button by view(R.id.start_chat)

    abstract val layoutRes: Int

    init {
        Timber.d("init")
        // layoutRes is read here, before subclass fields are initialized, so overrides must be
        // getters that return constants rather than stored properties.
        inflate(context, layoutRes, this)
        // Stretches short content to fill the viewport height.
        isFillViewport = true
    }

    fun setColor(color: Int) {
        progressBar.setColor(color)
        setButtonColor(color)
    }

    fun setColor(gradient: BrandGradient) {
        // Uses only the first gradient color for the spinner, so an empty color list would throw
        // here.
        progressBar.setColor(gradient.colors()[0])
        setButtonColor(gradient)
    }

    abstract fun setButtonColor(color: Int)

    abstract fun setButtonColor(gradient: BrandGradient)

    fun showSupportContainer() {
        // Swapping visibility hides the spinner once content is ready; nothing here shows it
        // again.
        contentContainer.visible()
        progressBar.gone()
    }
}
