/*
 * Immutable value pairing a nullable product with a nullable component, plus a fluent builder that
 * collects either or both before construction.
 */
package com.ralvevex.app13550.model.eventbus.shop

import com.ralvevex.app13550.model.shop.productdetails.component.Component
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel

data class CartComponentRemovedEvent(
    val product: ProductModel?,
    val component: Component?
) {
    class Builder {
        private var product: ProductModel? = null
        private var component: Component? = null

        fun setProduct(product: ProductModel): Builder {
            this.product = product
            return this
        }

        fun setSubProduct(component: Component): Builder {
            this.component = component
            return this
        }

        /**
         * Fields that were never set stay null, so calling build() straight away yields an event
         * with both values null.
         */
        fun build(): CartComponentRemovedEvent {
            return CartComponentRemovedEvent(
                product,
                component
            )
        }
    }
}
