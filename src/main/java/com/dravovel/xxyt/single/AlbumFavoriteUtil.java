/*
 * Adds or removes an album favourite through FavouriteApi using the app context. Both requests use
 * one inner CallBack class, whose add flag decides which interface method receives the result.
 */
package com.dravovel.xxyt.single;

import com.dravovel.xxyt.Api.favourite.FavouriteApi;
import com.dravovel.xxyt.CntCenteApp;
import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;

/**
 * 收藏 / 取消收藏专辑（交给 FavouriteApi），结果在主线程告诉 AlbumFavoriteInterface。
 */
public class AlbumFavoriteUtil {

	public interface AlbumFavoriteInterface {
		void favoriteAlbumResult(boolean result);

		void cancelFavoriteAlbumResult(boolean result);
	}

	private AlbumFavoriteInterface albumFavoriteInf;

	public void setAlbumFavoriteInf(AlbumFavoriteInterface albumFavoriteInf) {
		this.albumFavoriteInf = albumFavoriteInf;
	}

	public void favoriteAlbum(String phone, String providerCode, String columnId, String name, String pic) {
		new FavouriteApi().favouriteAlbum(CntCenteApp.getInstance(), phone, providerCode, columnId, name, pic,
				new Result(true));
	}

	public void cancelFavoriteAlbum(String phone, String providerCode, String columnId) {
		new FavouriteApi().cancelFavoriteAlbum(CntCenteApp.getInstance(), phone, providerCode, columnId,
				new Result(false));
	}

	/**
	 * Reduces the three request outcomes to one boolean: onResultOk gives true, while
	 * onResultError and onNull give false.
	 */
	private class Result extends CallBack<BaseBean> {
		private final boolean add;

		Result(boolean add) {
			super(CntCenteApp.getInstance());
			this.add = add;
		}

		@Override
		public void onResultOk(BaseBean result) {
			tell(true);
		}

		@Override
		public void onResultError(BaseBean result) {
			tell(false);
		}

		@Override
		public void onNull() {
			tell(false);
		}

		private void tell(boolean ok) {
			// The listener is read when the answer arrives, not when the request starts. If none
			// is set at that moment, the result is dropped.
			if (albumFavoriteInf == null) {
				return;
			}
			if (add) {
				albumFavoriteInf.favoriteAlbumResult(ok);
			} else {
				albumFavoriteInf.cancelFavoriteAlbumResult(ok);
			}
		}
	}
}
