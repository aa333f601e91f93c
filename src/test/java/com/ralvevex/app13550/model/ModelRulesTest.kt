package com.ralvevex.app13550.model

import android.app.Application
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.model.about.DailySchedule
import com.ralvevex.app13550.model.about.TimePeriod
import com.ralvevex.app13550.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13550.model.account.AppProfile
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.model.account.acountmodel.userName
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.model.booking.bookingservice.calculateDiscountPercent
import com.ralvevex.app13550.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13550.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13550.model.settings.AppSettings
import com.ralvevex.app13550.model.settings.appbrand.AppBrand
import com.ralvevex.app13550.model.settings.appconfig.AppConfig
import com.ralvevex.app13550.model.settings.appconfig.isBrandValid
import com.ralvevex.app13550.model.settings.appconfig.isSettingsValid
import com.ralvevex.app13550.model.shop.coupon.Discount
import com.ralvevex.app13550.model.shop.productdetails.OptionsTable
import com.ralvevex.app13550.model.shop.productdetails.OptionsTable.OptionState.DISABLED
import com.ralvevex.app13550.model.shop.productdetails.OptionsTable.OptionState.ENABLED
import com.ralvevex.app13550.model.shop.productdetails.OptionsTable.OptionState.SELECTED
import com.ralvevex.app13550.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13550.model.shop.productdetails.baseproductmodel.isDimensionPriceSame
import com.ralvevex.app13550.model.shop.productdetails.component.Component
import com.ralvevex.app13550.model.shop.productdetails.component.setIsFree
import com.ralvevex.app13550.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13550.model.shop.productdetails.option.Option
import com.ralvevex.app13550.model.shop.productdetails.price.Price
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.shop.productdetails.product.availableFreeComponents
import com.ralvevex.app13550.model.shop.productdetails.product.availableQuantity
import com.ralvevex.app13550.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app13550.model.shop.productdetails.product.firstAvailableDimension
import com.ralvevex.app13550.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13550.model.shop.productdetails.product.setupComponentFreeStatus
import com.ralvevex.app13550.model.tool.ProductCartManager
import com.ralvevex.app13550.model.tool.isOpenNow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServer
import java.util.Calendar
import java.util.TimeZone

/** The price, stock, option, free-component, opening-hours, config and name rules the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModelRulesTest {

    /** isOpenNow loads Configuration, which reads the server address once: the stand-in's, as in every test. */
    @Before
    fun pinServerAddress() {
        // The server is started only when none is up yet, so every test in the run sees one
        // address.
        if (StandInServer.baseUrl() == null) AppHarness.startServer()
    }

    /**
     * Numbers the prices from 1, and the lookups take that number as the currency. For example,
     * pricesOf(200.0, 10.0) gives currency 1 at 200 and currency 2 at 10.
     */
    private fun pricesOf(vararg values: Double) = values.mapIndexed { i, v -> Price(i + 1, v) }

    @Test
    fun discountsComeOffInTheirOwnCurrency() {
        // Products and dimensions: a percentage off when discounted
        val product = ProductModel(quantityInCart = 2).apply { prices = pricesOf(200.0, 10.0); discount = 15f }
        // The 15% discount is ignored while isDiscounted is false.
        assertEquals(200.0, product.discountedPrice(1), 1e-9)
        product.isDiscounted = true
        // 200 less 15% is 170.
        assertEquals(170.0, product.discountedPrice(1), 1e-9)
        // The total multiplies by the two units in the cart: 170 × 2 = 340.
        assertEquals(340.0, product.totalPrice(1), 1e-9)
        val dimension = Dimension(prices = pricesOf(40.0), isDiscounted = true, discount = 25f)
        product.pickedDimension = dimension
        // A picked dimension's price replaces the product's: 40 less 25% is 30, and 30 × 2 units
        // is 60.
        assertEquals(60.0, product.totalPrice(1), 1e-9)

        // The list shows "from" unless every dimension costs the same
        fun sizes(vararg values: Double) = BaseProductModel(dimensions = ArrayList(values.map { Dimension(prices = pricesOf(it)) }))
        // A single dimension counts as all at the same price.
        assertTrue(sizes(10.0, 10.0).isDimensionPriceSame(1) && sizes(10.0).isDimensionPriceSame(1))
        // A different price anywhere, whether last or in the middle, makes the list show "from".
        assertFalse(sizes(10.0, 10.0, 20.0).isDimensionPriceSame(1) || sizes(10.0, 20.0, 20.0).isDimensionPriceSame(1))

        // Booking: a coupon takes a fixed amount off per currency, never below 0
        val service = BookingService(prices = pricesOf(50.0, 8.0, 0.0, 30.0),
                couponDiscounts = listOf(Discount(1, 10.0), Discount(2, 20.0)))
        // Coupons alone make the service count as discounted.
        assertTrue(service.isDiscounted)
        // Currency 1 goes from 50 − 10 to 40. Currency 2 would be 8 − 20 = −12, so it stops at 0.
        // Currencies 3 and 4 have no coupon and keep 0 and 30.
        assertEquals(pricesOf(40.0, 0.0, 0.0, 30.0), service.calculateFinalPrices())
        val percents = service.calculateDiscountPercent()
        // Percents are looked up by currency id. Taking 10 off 50 is 20%, and currency 2 loses its
        // whole 8, which is 100%.
        assertEquals(20.0, percents[1], 1e-9)
        assertEquals(100.0, percents[2], 1e-9)
        // A price of 0 gives no percent at all, while a price with no coupon gives 0%.
        assertNull(percents[3])
        assertEquals(0.0, percents[4], 1e-9)
        // copy keeps the prices and drops the coupons, so the final prices equal the original
        // ones.
        val noCoupon = service.copy(couponDiscounts = emptyList())
        assertFalse(noCoupon.isDiscounted)
        assertEquals(noCoupon.prices, noCoupon.calculateFinalPrices())
    }

    @Test
    fun stockCountsWhatIsAlreadyInTheCart() {
        val plain = ProductModel(quantity = 3, quantityInCart = 2)
        // Two of three units are in the cart, which still leaves stock. availableQuantity returns
        // the full stock of 3, not the remaining 1.
        assertFalse(plain.isOutOfStock())
        assertEquals(3, plain.availableQuantity())
        plain.quantityInCart = 3
        // The product is out of stock once the cart holds as many units as the stock.
        assertTrue(plain.isOutOfStock())

        val small = Dimension(id = 1, quantity = 1).apply { quantityInCart = 1 }
        val large = Dimension(id = 2, quantity = 5)
        val withDimensions = ProductModel(quantity = 0, quantityInCart = 7).apply {
            hasAnyDimension = true
            dimensions = arrayListOf(small, large)
        }
        // With dimensions, the product's own quantity of 0 does not decide stock; large still has
        // units.
        assertFalse(withDimensions.isOutOfStock())
        // small is full, with 1 of 1 in the cart, so the first available dimension is large.
        assertSame(large, withDimensions.firstAvailableDimension())
        // No dimension picked: the product's stock, but never below the units the entry holds
        assertEquals(7, withDimensions.availableQuantity())
        withDimensions.pickedDimension = large
        withDimensions.quantityInCart = 1
        // Once a dimension is picked, its stock of 5 counts.
        assertEquals(5, withDimensions.availableQuantity())
        large.quantityInCart = 5
        assertTrue(withDimensions.isOutOfStock())
        // Both dimensions are now full, so none is available.
        assertNull(withDimensions.firstAvailableDimension())

        // The cart keeps one entry per product and dimension; a product shown counts what it holds
        fun tee() = ProductModel(id = 9).apply { hasAnyDimension = true; dimensions = arrayListOf(Dimension(1, quantity = 2), Dimension(2, quantity = 1)) }
        val cart = ProductCartManager()
        val picked = tee()
        picked.pickedDimension = picked.dimensions!![0]
        // The second add of the same dimension goes into the same entry.
        cart.addProduct(picked)
        cart.addProduct(picked)
        picked.pickedDimension = picked.dimensions!![1]
        cart.addProduct(picked)
        // The first dimension's entry holds 2 and the second's holds 1: one entry per dimension,
        // not one per add.
        assertEquals(listOf(2, 1), cart.cart().map { it.quantityInCart })
        val shown = tee()
        cart.synchronizeProductWithCart(shown)
        // Syncing adds up the entries for product 9, 2 + 1 = 3, and also fills each dimension's
        // count, which leaves both dimensions full.
        assertEquals(3, shown.quantityInCart)
        assertTrue(shown.isOutOfStock())
        // Takes the second dimension's single unit out of the cart, while the first dimension
        // stays full.
        cart.decrementProductQuantity(cart.cart()[1])
        cart.synchronizeProductWithCart(shown)
        assertSame(shown.dimensions!![1], shown.firstAvailableDimension())
    }

    @Test
    fun optionsOfferOnlyCombinationsStillInStock() {
        // The dimensions are S/red with 2 in stock, M/red with none, and M/blue with 1.
        val small = Option("Size", "S"); val medium = Option("Size", "M"); val red = Option("Color", "red"); val blue = Option("Color", "blue")
        val table = OptionsTable(arrayListOf(Dimension(1, listOf(small, red), quantity = 2),
                Dimension(2, listOf(medium, red), quantity = 0), Dimension(3, listOf(medium, blue), quantity = 1)))
        // Values are grouped under their option name in the order first seen.
        assertEquals(listOf(small, medium), table.optionsByName["Size"])
        table.toggleOption(red)
        // With red picked, S/red is in stock but M/red is not, so medium is disabled.
        assertEquals(listOf(SELECTED, ENABLED, DISABLED), listOf(red, small, medium).map(table::getOptionState))
        // Picking blue replaces red, because only one value per name is picked. Only M/blue
        // exists, so small becomes disabled and medium enabled.
        table.toggleOption(blue)
        assertEquals(listOf(DISABLED, ENABLED), listOf(small, medium).map(table::getOptionState))
        // Size is still unpicked.
        assertTrue(table.hasUnselectedOption)
        table.toggleOption(medium)
        assertFalse(table.hasUnselectedOption)
        // Medium together with blue matches dimension 3.
        assertEquals(3, table.selectedRow.id)
        // Toggling a picked option again unpicks it.
        table.toggleOption(medium)
        assertTrue(table.hasUnselectedOption)
    }

    @Test
    fun freeComponentsAreCountedAndOnlyPaidUnitsCost() {
        val cheese = Component(productId = 1, prices = listOf(Price(1, 1.5)))
        val salt = Component(productId = 2, prices = listOf(Price(1, 0.0)))
        val pizza = ProductModel(numberOfFreeComponents = 2, components = listOf(cheese, salt), quantityInCart = 1)
            .apply { prices = listOf(Price(1, 10.0)) }
        // A leftover paid count, so the test can see the setup clear it.
        cheese.selectedNotFreeCount = 4
        // With numberOfFreeComponents at 2, the setup marks both components free and resets their
        // paid counts.
        pizza.setupComponentFreeStatus()
        assertTrue(cheese.isFree && salt.isFree)
        assertEquals(0, cheese.selectedNotFreeCount)
        // No free picks have been made yet, so both free places remain.
        assertEquals(2, pizza.availableFreeComponents())

        // Nothing to waive on a component priced 0 in the currency
        pizza.components.forEach { it.setIsFree(true, 1) }
        assertTrue(cheese.isFree)
        assertFalse(salt.isFree)
        // A free component costs 0.
        assertEquals(0.0, cheese.price(1), 1e-9)

        cheese.selectedFreeCount = 2
        cheese.selectedNotFreeCount = 3
        salt.selectedFreeCount = 1
        // Three free picks against two allowed leave 0, not a negative count.
        assertEquals(0, pizza.availableFreeComponents())
        pizza.fillPickedSubProducts()
        // The picked list holds two entries: a paid one first, then a free one.
        assertEquals(2, pizza.pickedComponents.size)
        assertFalse(pizza.pickedComponents[0].isFree)
        assertTrue(pizza.pickedComponents[1].isFree)
        // 10.0 + 3 paid units of 1.5
        assertEquals(14.5, pizza.totalPrice(1), 1e-9)
    }

    @Test
    fun shopIsOpenOnlyWithinTodaysFirstPeriodOnTheShopsClock() {
        // An offset that puts the shop's clock between 12:00 and 13:00, whatever the time now
        val gmtNow = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        // Moves the shop's clock into the 12 o'clock hour. For example, at 17:40 GMT the offset is
        // −5, which gives 12:40.
        val offset = 12 - gmtNow.get(Calendar.HOUR_OF_DAY)
        gmtNow.add(Calendar.HOUR_OF_DAY, offset)
        // DAY_OF_WEEK starts at Sunday = 1, so today runs from 0 (Sunday) to 6 on the shop's
        // clock.
        val today = gmtNow.get(Calendar.DAY_OF_WEEK) - 1
        // Period bounds are milliseconds from midnight.
        val hour = 3600_000L
        // Builds a schedule with one day's periods and checks it with the same offset.
        fun openAt(day: Int, vararg periods: TimePeriod) =
                ShopSchedule(offset, listOf(DailySchedule(day, periods.toList()))).isOpenNow(offset)

        assertTrue(openAt(today, TimePeriod(10 * hour, 14 * hour)))
        // Tomorrow's schedule opens nothing today, and the modulo wraps Saturday's 6 around to 0.
        assertFalse(openAt((today + 1) % 7, TimePeriod(10 * hour, 14 * hour)))
        // The shop opens later today.
        assertFalse(openAt(today, TimePeriod(14 * hour, 18 * hour)))
        // The shop closed at 11.
        assertFalse(openAt(today, TimePeriod(8 * hour, 11 * hour)))
        // A period that ends before it starts runs past midnight
        assertTrue(openAt(today, TimePeriod(11 * hour, 2 * hour)))
        // A day whose periods are null counts as closed.
        assertFalse(ShopSchedule(offset, listOf(DailySchedule(today, null))).isOpenNow(offset))
    }

    @Test
    fun configWithoutBrandOrSettingsIsRefusedAndNamesLeaveOutMissingParts() {
        // Each check looks only at its own part: a brand alone passes the brand check, and
        // settings alone pass the settings check.
        assertTrue(isBrandValid(AppConfig(brand = AppBrand())) && isSettingsValid(AppConfig(settings = AppSettings())))
        assertFalse(isBrandValid(AppConfig(settings = AppSettings())))
        assertFalse(isSettingsValid(AppConfig(brand = AppBrand())))

        // The names are joined with one space.
        assertEquals("Ann Lee", Account(firstName = "Ann", lastName = "Lee").userName())
        // The first name is trimmed, and a null last name leaves no trailing space.
        assertEquals("Ann", Account(firstName = " Ann ", lastName = null).userName())
        // An empty first name leaves no leading space.
        assertEquals("Lee", AppProfile(firstName = "", lastName = "Lee").fullName)
    }
}
