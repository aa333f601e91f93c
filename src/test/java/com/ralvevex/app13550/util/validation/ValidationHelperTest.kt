package com.ralvevex.app13550.util.validation

import android.app.Application
import android.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatEditText
import com.ralvevex.app13550.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValidationHelperTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun emptyFieldIsRefusedWithItsMessageAndFilledOnePasses() {
        val name = AppCompatEditText(context)
        val helper = ValidationHelper().add(EmptyTextViewValidator(name, R.string.app_name))

        assertFalse(helper.isValid())
        assertEquals(context.getString(R.string.app_name), name.error.toString())

        name.setText("Ann")
        name.error = null
        assertTrue(helper.isValid())
        assertNull(name.error)
    }
}
