/*
 * Declares an empty class that holds no fields or behavior.
 */
package com.evtabex.abenity.data.entity.network.coupon;

public class OfferResponseHelper {
}
