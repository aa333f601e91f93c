/*
 * Presenter that forwards detail requests to the app config repository and share events to the
 * marketing popup config, keeping no state of its own.
 */
package com.ralvevex.app13550.fragment.about.aboutus

import com.ralvevex.app13550.component.network.repository.AppConfigRepository
import com.ralvevex.app13550.component.stat.MarketingPopupConfig

class BaseAboutUsPresenter(private val view: BaseAboutUsContract.View,
                           private val appConfigRepository: AppConfigRepository,
                           private val marketingPopupConfig: MarketingPopupConfig)
    : BaseAboutUsContract.Presenter() {

    override fun requestAppDetails(appId: Int) {
        // Bound view references let the repository call the matching view callback directly, using
        // the inherited coroutineContext.
        appConfigRepository.getAppDetails(appId, coroutineContext, view::onRequestAppDetailsSuccess, view::onRequestAppDetailsError)
    }

    override fun setAppSharedTrue() {
        marketingPopupConfig.setIsSharedTrue()
    }
}
