package com.ralvevex.app13550.model.feedback

import android.os.Parcelable

/**
 * Common type of the simple, radio and emoji questions, so one list can hold all of them.
 */
abstract class BaseQuestion : Parcelable
