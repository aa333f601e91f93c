/*
 * Binds one ProductCartManager per component, so every injection point receives the same instance.
 */
package com.ralvevex.app13550.component.module

import com.ralvevex.app13550.model.tool.ProductCartManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ProductCartManagerModule {

    @Singleton
    @Provides
    internal fun provideProductCartManager() : ProductCartManager {
        return ProductCartManager()
    }

}
