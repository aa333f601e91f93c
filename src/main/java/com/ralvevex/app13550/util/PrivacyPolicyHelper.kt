/*
 * Makes parts of a sign-in or sign-up terms label clickable, opening privacy policy and terms
 * dialogs and, for the full sign-up label, a business terms PDF. Link ranges come from the lengths
 * of string resources and are kept in file-level variables next to a shared builder.
 * setTermsLabelLinkSpan fills them, adds the links, writes the text and then drops the builder, so
 * the private helpers only work in that order within one call.
 */
package com.ralvevex.app13550.util

import android.content.res.Resources
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.NavigationController
import com.ralvevex.app13550.fragment.TermsAndConditionsFragment
import com.ralvevex.app13550.util.extension.isValid

fun setTermsLabelLinkSpan(textView: TextView, fragmentManager: FragmentManager?, termsOfUseFileName: String? = null, termsOfUseText: String? = null, navigationController: NavigationController? = null, termsLabelType: TermsLabelType? = TermsLabelType.SIGN_IN, isFullLengthLabel: Boolean? = false) {
    // Nothing changes unless termsOfUseText passes isValid; the text itself is never placed in the
    // label.
    if (termsOfUseText.isValid()) {
        val res = textView.resources
        val linkColor = ContextCompat.getColor(textView.context, R.color.text_business_terms)
        when (termsLabelType) {
            TermsLabelType.SIGN_IN -> {
                initSignInSpanIndices(res)
                // The label is the privacy END string, so every offset below is a position inside
                // it.
                linkSpannableBuilder = LinkSpannableBuilder(res.getString(R.string.SIGN_IN_TERMS_LABEL_PRIVACY_END), linkColor)
            }
            TermsLabelType.SIGN_UP -> {
                // The builder is created before the indices are set. Only addBusinessLink reads
                // them, and it runs after initSignUpSpanIndices.
                linkSpannableBuilder = LinkSpannableBuilder(res.getString(if (isFullLengthLabel == true) R.string.SIGN_UP_TERMS_FULL_TERMS_OF_USE_END else R.string.SIGN_UP_TERMS_SHORT_TERMS_OF_USE_END), linkColor)
                initSignUpSpanIndices(res, isFullLengthLabel)
                addBusinessLink(linkColor, termsOfUseFileName, navigationController)
            }
            null -> {}
        }

        // Without a fragment manager no privacy or terms links are added and the TextView keeps
        // its old text. The builder is still cleared below.
        fragmentManager?.let {
            addPrivacyLink(it)
            addTermsOfUseLink(it)
            setupTextView(textView)
        }
        // Clearing the builder makes the next call start from a fresh one.
        linkSpannableBuilder = null
    }
}

private fun addBusinessLink(colorBusinessTerms: Int, termsOfUseFileName: String?, navigationController: NavigationController?) {
    // No file name means no business link. For the short label both business indices are 0, an
    // empty range.
    termsOfUseFileName?.let { fileName ->
        linkSpannableBuilder?.addLink(businesSpartStartIndex, businessPartEndIndex,
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val termsOfUseTitle = widget.resources.getString(R.string.BUSINESS_TERMS_OF_USE)
                        showBusinessTermsOfUse(fileName, termsOfUseTitle, navigationController)
                    }
                }, colorBusinessTerms)
    }
}

private fun addPrivacyLink(fragmentManager: FragmentManager) {
    linkSpannableBuilder?.addLink(privacyTextStart, privacyTextEnd,
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // true opens the dialog as the privacy policy, false as the terms of use.
                    showTermsAndConditions(fragmentManager, true)
                }
            })
}

private fun addTermsOfUseLink(fragmentManager: FragmentManager) {
    linkSpannableBuilder?.addLink(termsTextStart, termsTextEnd,
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    showTermsAndConditions(fragmentManager, false)
                }
            })
}

private fun setupTextView(textView: TextView) {
    textView.text = linkSpannableBuilder?.build()
    // LinkMovementMethod is what delivers taps to ClickableSpan.onClick. The transparent highlight
    // hides the colored flash on tap.
    textView.movementMethod = LinkMovementMethod.getInstance()
    textView.highlightColor = Color.TRANSPARENT
}

/**
 * Each offset is the length of a resource string holding the label up to that point. If a START
 * string has 31 characters and its END string 45, the link covers characters 31 to 45.
 */
private fun initSignInSpanIndices(res: Resources) {
    privacyTextStart = res.getString(R.string.SIGN_IN_TERMS_LABEL_PRIVACY_START).length
    privacyTextEnd = res.getString(R.string.SIGN_IN_TERMS_LABEL_PRIVACY_END).length
    termsTextStart = res.getString(R.string.SIGN_IN_TERMS_LABEL_TERMS_START).length
    termsTextEnd = res.getString(R.string.SIGN_IN_TERMS_LABEL_TERMS_END).length
}

private fun initSignUpSpanIndices(res: Resources, isFullTermsLabel: Boolean? = false) {
    // Short labels have no business part, so both indices fall back to 0.
    businesSpartStartIndex = if (isFullTermsLabel == true) res.getString(R.string.SIGN_UP_TERMS_FULL_BUSINESS_START).length else DEFAULT_TEXT_END_POSITION
    businessPartEndIndex = if (isFullTermsLabel == true) res.getString(R.string.SIGN_UP_TERMS_FULL_BUSINESS_END).length else DEFAULT_TEXT_END_POSITION
    privacyTextStart = res.getString(if (isFullTermsLabel == true) R.string.SIGN_UP_TERMS_FULL_PRIVACY_START else R.string.SIGN_UP_TERMS_SHORT_PRIVACY_START).length
    privacyTextEnd = res.getString(if (isFullTermsLabel == true) R.string.SIGN_UP_TERMS_FULL_PRIVACY_END else R.string.SIGN_UP_TERMS_SHORT_PRIVACY_END).length
    termsTextStart = res.getString(if (isFullTermsLabel == true) R.string.SIGN_UP_TERMS_FULL_TERMS_OF_USE_START else R.string.SIGN_UP_TERMS_SHORT_TERMS_OF_USE_START).length
    termsTextEnd = res.getString(if (isFullTermsLabel == true) R.string.SIGN_UP_TERMS_FULL_TERMS_OF_USE_END else R.string.SIGN_UP_TERMS_SHORT_TERMS_OF_USE_END).length
}

private fun showTermsAndConditions(fragmentManager: FragmentManager, isPrivacyPolicy: Boolean) {
    val termsFragment = TermsAndConditionsFragment.newInstance(isPrivacyPolicy)
    termsFragment.show(fragmentManager, TermsAndConditionsFragment.TAG)
}

private fun showBusinessTermsOfUse(termsOfUseFileName: String, termsOfUseTitle: String, navigationController: NavigationController?) {
    // With a null navigation controller the click does nothing.
    navigationController?.goPdfView(termsOfUseFileName, termsOfUseTitle)
}

/**
 * Shared by every call and overwritten for the chosen label type. SIGN_IN leaves the business
 * indices unchanged because it never reads them.
 */
private var businesSpartStartIndex = 0
private var businessPartEndIndex = 0
private var privacyTextStart = 0
private var privacyTextEnd = 0
private var termsTextStart = 0
private var termsTextEnd = 0

private var linkSpannableBuilder: LinkSpannableBuilder? = null

private const val DEFAULT_TEXT_END_POSITION = 0
