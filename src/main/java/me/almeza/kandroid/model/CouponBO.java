package me.almeza.kandroid.model;

/**
 * A coupon, as listed by Api.listNewCoupon. Api has no implementation and no caller, so this type
 * has no members.
 */
public class CouponBO {
}
