/*
 * Checks the app's date and price formatting helpers in the English locale against fixed expected
 * strings, running under Robolectric so helpers that need a Context can use the test application.
 * One fixed moment, Monday 15 March 2021 at 09:05, is formatted through every date pattern, and a
 * pair of epoch times checks the day key used for grouping messages. The price checks use a euro
 * currency with id 2, which decides which entry of a price list is shown.
 */
package com.ralvevex.app13550.util

import android.app.Application
import com.ralvevex.app13550.model.settings.Currency
import com.ralvevex.app13550.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13550.model.shop.productdetails.price.Price
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Dates and prices as the screens show them (English locale). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormattingTest {

    @Test
    fun datesAndTimesFollowTheirPatterns() {
        // 15 March 2021 fell on a Monday; a single-digit hour and minute make every pattern show
        // its zero padding.
        val monday = LocalDateTime(2021, 3, 15, 9, 5)
        assertEquals("15/03/2021", monday.getDefaultDate())
        assertEquals("15.03.2021", monday.getDotDate())
        assertEquals("15 Mar 2021", getSpaceDate(monday))
        assertEquals("15/03", getDefaultDayMonth(monday))
        assertEquals("15 March 2021 09:05", monday.getFullSpaceDateTime())
        assertEquals("09:05, Monday", monday.getTimeWeek())
        assertEquals("Monday, 15 Mar", getWeekDate(monday))
        assertEquals("Mon, 15 Mar 2021", getBookingComfirmServiceDate(monday))
        // The end is the start plus 90 minutes, so 09:05 becomes 10:35.
        assertEquals("09:05 - 10:35", getBookingConfirmServiceTime(monday, monday.plusMinutes(90)))
        // The 90 stays in minutes and is not turned into hours; this helper is called on the
        // Robolectric application because it needs a Context.
        assertEquals("90 min", RuntimeEnvironment.getApplication().getBookingServiceDuration(90))

        // Messages of one calendar day share one key
        val morning = monday.withTime(0, 1, 0, 0).toDate().time
        // 00:01 and 23:59 of the same day must give the same key, while 23:59 plus two minutes is
        // 00:01 of the next day and must give a new one.
        val night = monday.withTime(23, 59, 0, 0).toDate().time
        assertEquals(getDate(morning), getDate(night))
        assertNotEquals(getDate(night), getDate(night + 2 * 60_000))
        // 5,400,000 ms is 90 minutes, or 1.5 h; the expected 1 shows that the hours are cut off,
        // not rounded.
        assertEquals(1L, msToHours(5_400_000))
    }

    @Test
    fun pricesShowTheSymbolAndTwoDecimalsInTheCurrencyAsked() {
        val euro = Currency(id = 2, code = "EUR", symbolNative = "€")
        assertEquals("€12.50", formatPrice(euro, 12.5))
        // 0.125 is exact in binary, so "0.13" shows rounding half up, where half-even would give
        // 0.12.
        assertEquals("€0.13", formatPrice(euro, 0.125))
        // The discount form has a leading minus and spaces around the symbol, unlike the plain
        // price.
        assertEquals("- € 3.00", formatDiscountedPrice(euro, 3.0))

        // Only the price whose id equals the currency id 2 counts (20, not 99); a 25% discount
        // turns it into 20 × 0.75 = 15.
        val shirt = Dimension(prices = listOf(Price(1, 99.0), Price(2, 20.0)), isDiscounted = true, discount = 25f)
        // The casts pick the overload: as Priceable the plain price, as Discountable? the
        // discounted one.
        assertEquals("€20.00", formatPrice(euro, shirt as com.ralvevex.app13550.model.Priceable))
        assertEquals("€15.00", formatPrice(euro, shirt as com.ralvevex.app13550.model.shop.Discountable?))
        assertEquals("€7.00", getBookingServiceFormattedPrice(euro, listOf(Price(1, 5.0), Price(2, 7.0))))
        // With no price for currency id 2 the result is an empty string.
        assertEquals("", getBookingServiceFormattedPrice(euro, listOf(Price(1, 5.0))))
    }
}
