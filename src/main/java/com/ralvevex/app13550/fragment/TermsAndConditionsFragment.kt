/*
 * Builds an alert dialog that shows either the privacy policy text or the terms and conditions
 * text, chosen by a boolean in the arguments. Its only button is Cancel, which dismisses the
 * dialog.
 */
package com.ralvevex.app13550.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralvevex.app13550.R
import timber.log.Timber

class TermsAndConditionsFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Timber.d("onCreateDialog")
        val builder = AlertDialog.Builder(activity!!)

        builder.setNegativeButton(R.string.CANCEL) { dialog, _ ->
            dialog.dismiss()
        }

        val rootView = activity
                ?.layoutInflater
                ?.inflate(R.layout.fragment_terms_and_conditions, null)

        val message = rootView?.findViewById<TextView>(R.id.terms_text)
        // also returns the bundle, not the lambda result, so the terms text is set only when the
        // arguments are missing or the flag is false. For example, newInstance(true) shows the
        // policy and newInstance(false) shows the terms.
        arguments?.takeIf { it.getBoolean(IS_POLICY_EXTRA) }
                ?.also {
                    message?.setText(R.string.PRIVACY_POLICY_TEXT)
                } ?: message?.setText(R.string.TERMS_AND_CONDITIONS_TEXT)

        builder.setView(rootView)

        val dialog = builder.create()
        // Requested on the created but not yet shown dialog, so no title area is drawn.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The button is fetched here because super.onStart has already shown the dialog; before it
        // is shown, getButton returns null.
        Timber.d("onStart")
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor("#999999"))
    }

    companion object {

        val TAG = TermsAndConditionsFragment::class.java.simpleName

        private const val IS_POLICY_EXTRA = "IS_POLICY_EXTRA"

        fun newInstance(isPrivacyPolicy: Boolean): TermsAndConditionsFragment {
            return TermsAndConditionsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(IS_POLICY_EXTRA, isPrivacyPolicy)
                }
            }
        }
    }

}
