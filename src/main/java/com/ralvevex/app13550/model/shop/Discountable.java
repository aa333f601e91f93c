package com.ralvevex.app13550.model.shop;

/**
 * Something that may carry a percentage discount. Declared in Java so that Kotlin callers can read
 * isDiscount() as the property isDiscount on the Kotlin classes that implement it.
 */
public interface Discountable {

    boolean isDiscount();

    /**
     * The discount as a percentage, e.g. 15 for 15 %.
     */
    float discount();

    double discountedPrice(int currencyId);
}
