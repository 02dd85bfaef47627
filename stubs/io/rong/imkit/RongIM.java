// 代替融云 IM 的 RongIM（这里没有 IM 服务器）：连接总是经回调报失败，私聊不打开
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;

public class RongIM {

	private static final RongIM instance = new RongIM();

	public static RongIM getInstance() {
		return instance;
	}

	/** 在主线程上回调 onError，和真的连接一样是异步的。 */
	public static void connect(String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
			}
		});
	}

	/**
	 * Does nothing here, whereas RongIM opens the private conversation screen with the target
	 * user.
	 */
	public void startPrivateChat(Context context, String targetUserId, String title) {
	}
}
