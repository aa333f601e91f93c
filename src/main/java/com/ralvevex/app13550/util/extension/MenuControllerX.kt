package com.ralvevex.app13550.util.extension

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.settings.Currency

/**
 * The currency prices are shown in: the account's choice, or the app's default currency.
 */
fun MenuController.currentCurrency(): Currency = currency

@JvmName("currentCurrencyOf")
fun currentCurrency(menuController: MenuController): Currency = menuController.currentCurrency()
