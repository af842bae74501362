/*
 * Declares the calls the HTTP layer offers, each returning its parsed result wrapped in an
 * ApiResponse; LIST_COUPON names the server method behind listNewCoupon.
 */
package me.almeza.kandroid.api;

import java.util.List;
import java.util.Map;

import me.almeza.kandroid.model.CouponBO;
import me.almeza.kandroid.model.LoginMsg;

/**
 * HTTP API
 *
 */
public interface Api {

    ApiResponse<Void> httpRequest(Map<String, String> params);
    /**
     * 获取优惠券
     * @param begin         数据开始点
     * @param pageSize      每页大小
     * @return              优惠券列表
     */
    String LIST_COUPON = "issue.listNewCoupon";
    ApiResponse<List<CouponBO>> listNewCoupon(int begin, int pageSize);

    ApiResponse<String> getRealGoldPrice();
    ApiResponse<List<LoginMsg>> httpRequestL(Map<String, String> params);

}
