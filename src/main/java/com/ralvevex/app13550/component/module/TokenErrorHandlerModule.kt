/*
 * Builds one shared TokenErrorHandler from the Retrofit refresh-token API and the AccountManager,
 * so all consumers use the same handler and stored account.
 */
package com.ralvevex.app13550.component.module

import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.component.network.TokenErrorHandler
import com.ralvevex.app13550.component.network.api.RefreshTokenApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class TokenErrorHandlerModule {

    @Provides
    @Singleton
    internal fun providesTokenErrorHandler(api: RefreshTokenApi,
                                           accountManager: AccountManager): TokenErrorHandler {
        return TokenErrorHandler(api, accountManager)
    }
}
