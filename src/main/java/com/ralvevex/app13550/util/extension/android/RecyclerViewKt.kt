package com.ralvevex.app13550.util.extension.android

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView

/**
 * The activity the list is shown in; throws when the list is not attached to one.
 */
fun RecyclerView.getActivity(): Activity = activity
