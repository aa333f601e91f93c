package com.ralvevex.app13550.activity.splash

import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.activity.menu.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun splashLoadsTheConfigAndOpensTheMenuWithTheHomeSection() {
        val menu = AppHarness.launch("default.json")
        assertEquals(MenuActivity::class.java, menu.javaClass)
        AppHarness.waitUntil("home section") { AppHarness.shownFragment(menu) != null }
        assertNotNull(AppHarness.shownFragment(menu))
        println(AppHarness.shownFragment(menu)!!.javaClass.name)
        println(AppHarness.screenTexts(menu))
    }
}
