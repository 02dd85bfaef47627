/*
 * Result callback that carries a success flag and an optional payload; showTipDialog passes (true,
 * null).
 */
package com.dravovel.xxyt.view;

public interface ICallBack {
	boolean OnCallBackDispath(boolean bSucceed, Object obj);
}
