// 代替融云 IM 的 RongIMClient（这里没有 IM 服务器）：错误码和连接回调
package io.rong.imlib;

public class RongIMClient {

	public enum ErrorCode {
		RC_NET_UNAVAILABLE // 连不上 IM 服务器
	}

	public static abstract class ConnectCallback {

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}
}
