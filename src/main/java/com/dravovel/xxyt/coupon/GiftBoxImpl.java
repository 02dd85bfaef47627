/*
 * Receives the results of gift-box requests; GiftBoxHttp.SendGetGiftBox calls SetGiftBoxBean once
 * per request.
 */
package com.dravovel.xxyt.coupon;

import java.util.List;

/**
 * 礼盒请求的回调（主线程）。
 */
public interface GiftBoxImpl {

	/** 没有礼盒或请求失败时为 null */
	void SetGiftBoxBean(GiftBoxBean bean);

	void SetGiftBoxIsBinding(boolean isOK);

	void SetCouponBeanList(List<CouponBean> beans, String type);
}
