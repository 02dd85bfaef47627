// Stands in for afinal's request callback (afinal is not served by a package registry).
package net.tsz.afinal.http;

/**
 * Told on the main thread: onStart, then onSuccess with the reply text, or onFailure.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
