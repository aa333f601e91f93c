/*
 * Provides one shared MenuConfigStorage that keeps a menu config and its navigation items as JSON
 * strings in SharedPreferences, each under its own key. store() serializes both with Gson, saves
 * them, then resets the ResettableLazyManager so the two lazily parsed properties are rebuilt on
 * their next access. The lookup methods read from those cached properties, and disposeCache()
 * drops the cache without touching what is stored. Check isValid() before reading menuConfig,
 * because menuConfig has no fallback when nothing is saved.
 */
package com.ralvevex.app13550.component.module

import android.content.SharedPreferences
import com.ralvevex.app13550.component.MenuConfigStorage
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.model.settings.NavigationItem.MenuType
import com.ralvevex.app13550.model.settings.menu.MenuConfig
import com.ralvevex.app13550.util.ListParameterizedType
import com.ralvevex.app13550.util.ResettableLazyManager
import com.ralvevex.app13550.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MenuConfigStorageModule {

    @Singleton
    @Provides
    internal fun provideMenuConfigStorage(sharedPreferences: SharedPreferences, gson: Gson) : MenuConfigStorage {
        return object : MenuConfigStorage {

            /**
             * Both lazy properties share this manager, so one reset() clears them together.
             */
            private val resettableLazyManager = ResettableLazyManager()

            /**
             * Parsed once per reset. If no config is saved, the !! throws, so isValid() must be
             * true before this is read.
             */
            override val menuConfig by resettableLazy(resettableLazyManager) {
                restoreJsonObject(MENU_CONFIG_PREF, MenuConfig::class.java)!!
            }

            /**
             * The deserialized list is copied into a new ArrayList.
             */
            override val navigationItems by resettableLazy(resettableLazyManager) {
                ArrayList<NavigationItem>().apply {
                    addAll(restoreJsonList(NAVIGATION_ITEMS_PREF, NavigationItem::class.java))
                }
            }

            override fun isValid(): Boolean {
                // Reads the key directly instead of through menuConfig, so a missing config gives
                // false rather than throwing. This call also loads navigationItems.
                return restoreJsonObject(MENU_CONFIG_PREF, MenuConfig::class.java) != null
                        && !navigationItems.isEmpty()
            }

            override fun store(menuConfig: MenuConfig) {
                storeJsonObject(menuConfig, MENU_CONFIG_PREF)
                storeJsonObject(menuConfig.navigationItems, NAVIGATION_ITEMS_PREF)
                // The reset must come after the writes. apply() updates the in-memory preferences
                // at once, so the next lazy read parses the new JSON.
                resettableLazyManager.reset()
            }

            override fun disposeCache() {
                resettableLazyManager.reset()
            }

            override fun findNavigationItemTitleByType(type: MenuType): String {
                // first throws NoSuchElementException when no item has this type. With duplicate
                // types, the earliest item wins.
                return navigationItems.first { it.type == type }.name
            }

            override fun findNavigationItemTitleById(itemId: Int): String {
                return navigationItems.first { it.itemId == itemId }.name
            }

            override fun findNavigationItemId(type: MenuType): Int? {
                // Unlike the two title lookups, this returns null instead of throwing when nothing
                // matches.
                return navigationItems.firstOrNull { it.type == type }?.itemId
            }

            private fun storeJsonObject(src: Any, key: String) {
                val json = gson.toJson(src)
                sharedPreferences.edit().apply {
                    putString(key, json)
                    apply()
                }
            }

            private fun <T> restoreJsonObject(key: String, classOfT: Class<T>) : T? {
                // A missing key gives a null string, and Gson returns null for it.
                val json = sharedPreferences.getString(key, null)
                return gson.fromJson(json, classOfT)
            }

            private fun <T> restoreJsonList(key: String, classOfT: Class<T>) : List<T> {
                val json = sharedPreferences.getString(key, "")
                // Type erasure means a class literal cannot carry T, so the element class is
                // passed in through ListParameterizedType.
                val parametrizedType = ListParameterizedType(classOfT)
                return gson.fromJson(json, parametrizedType)
            }

        }
    }

    companion object {
        private val MENU_CONFIG_PREF = "MENU_CONFIG_PREF"
        private val NAVIGATION_ITEMS_PREF = "NAVIGATION_ITEMS_PREF"
    }

}
