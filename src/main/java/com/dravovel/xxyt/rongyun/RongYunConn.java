/*
 * Runs a RongCloud session in two steps. GetUserRongYunToken fetches a token through
 * GetRongYunToken and relays it through setToken; the caller then passes that token to connect,
 * whose outcome arrives through setRYConn. Both steps report to the one listener, which must be
 * set first.
 */
package com.dravovel.xxyt.rongyun;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 登录用户的融云连接：先 GetUserRongYunToken 取 token（setToken），再 connect（setRYConn：1 已连接，-1 连接出错，0 token 无效）。
 */
public class RongYunConn {

	public interface RongYunConnLinstener {
		void setToken(String userid, String direct_userid, String token);

		void setRYConn(int type, RongIMClient.ErrorCode errorCode);
	}

	private RongYunConnLinstener linstener;

	public void setRongYunConnLinstener(RongYunConnLinstener linstener) {
		this.linstener = linstener;
	}

	public void GetUserRongYunToken(String nickName, String phone, String icon, String columnId, String type) {
		// A new GetRongYunToken for each call, so overlapping requests each relay their own
		// answer.
		GetRongYunToken getRongYunToken = new GetRongYunToken();
		getRongYunToken.setGetRongYunTokenListener(new GetRongYunToken.GetRongYunTokenListener() {
			@Override
			public void setToken(String userid, String direct_userid, String token) {
				linstener.setToken(userid, direct_userid, token);
			}
		});
		getRongYunToken.SendGetRongYunToken(nickName, phone, icon, columnId, type);
	}

	public void connect(Context context, String token, String direct_userid) {
		// Each of the three RongIM callbacks maps to one setRYConn code. Only onError passes an
		// ErrorCode; the other two pass null.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				linstener.setRYConn(1, null);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				linstener.setRYConn(-1, errorCode);
			}

			@Override
			public void onTokenIncorrect() {
				linstener.setRYConn(0, null);
			}
		});
	}
}
