package com.dravovel.xxyt.Api.favourite;

import android.content.Context;

import com.solvitor.sdk.net.CallBack;

/**
 * 收藏相关
 */
public interface FavouriteDao {
    /**
     * 获取收藏专辑列表
     *
     * @param context
     * @param mobileId
     * @param callBack 回调接口
     */
    public void getFavouriteAlbumList(Context context, String mobileId, final CallBack callBack);

    /**
     * 收藏专辑
     *
     * @param context
     * @param mobileId
     * @param providerCode
     * @param columnId
     * @param albumName
     * @param pic
     * @param callBack     回调接口
     */
    public void favouriteAlbum(Context context, String mobileId, String providerCode, String columnId, String albumName, String pic, final CallBack callBack);

    /**
     * 取消收藏专辑
     *
     * @param context
     * @param mobileId
     * @param providerCode
     * @param columnId
     * @param callBack     回调接口
     */
    public void cancelFavoriteAlbum(Context context, String mobileId, String providerCode, String columnId, final CallBack callBack);

    /**
     * 取消收藏专辑(批量)
     *
     * @param context
     * @param mobileId
     * @param ids
     * @param callBack 回调接口
     */
    public void setFavoriteAlbumList(Context context, String mobileId, String ids, final CallBack callBack);

    /**
     * 获取单曲收藏列表
     *
     * @param context
     * @param mobileId
     * @param deviceId
     * @param callBack 回调接口
     */

    public void getFavouriteSongList(Context context, String mobileId, String deviceId, final CallBack callBack);

    /**
     * 收藏单曲
     *
     * @param context
     * @param mobileId
     * @param providerCode
     * @param providerName
     * @param albumId
     * @param albumName
     * @param songId
     * @param songName
     * @param link
     * @param logo
     * @param callBack     回调接口
     */
    public void favouriteSong(Context context, String mobileId, String providerCode, String providerName, String albumId, String albumName, String songId, String songName, String link, String logo, final CallBack callBack);

    /**
     * 取消收藏单曲
     *
     * @param context
     * @param mobileId
     * @param providerCode
     * @param songId
     * @param callBack     回调接口
     */
    public void cancelFavouriteSong(Context context, String mobileId, String providerCode, String songId, CallBack callBack);

    /**
     * 获取单曲收藏状态
     *
     * @param context
     * @param mobileId
     * @param providerCode
     * @param songId
     * @param callBack     回调接口
     */
    public void getSongFavouriteState(Context context, String mobileId, String providerCode, String songId, final CallBack callBack);

    /**
     * 取消收藏单曲(批量)
     *
     * @param context
     * @param ids
     * @param callBack 回调接口
     */
    public void cancelFavouriteSongs(Context context, String ids, CallBack callBack);

}
