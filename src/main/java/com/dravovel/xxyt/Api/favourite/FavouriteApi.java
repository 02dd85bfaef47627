/*
 * Sends favourite (collect) requests for albums and single songs. Each method builds its request
 * map inside an HttpMap.Action given to HttpMap.getMap, then posts it through the shared YRequest
 * instance to a path under the base address. The two list queries name a dedicated reply bean
 * (FavouriteAlbumListBean, FavouriteSongListBean). Every add, remove, edit and state check is
 * parsed as the generic BaseBean. No state is kept between calls, and results reach the caller
 * only through the CallBack it passes.
 */
package com.dravovel.xxyt.Api.favourite;

import android.content.Context;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.HttpMap;
import com.solvitor.sdk.net.YRequest;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.http.HttpClentLinkNet;

import java.util.HashMap;

/**
 * 收藏相关
 */
public class FavouriteApi implements FavouriteDao {

    /**
     * This is the same base address CommentApi uses, and each endpoint path below is appended to
     * it.
     */
    private static final String favouriteUrl = HttpClentLinkNet.BaseAddr;

    /**
     * 获取收藏专辑列表
     *
     * @param context
     * @param mobileId
     * @param callBack 回调接口
     */
    @Override
    public void getFavouriteAlbumList(Context context, final String mobileId, CallBack callBack) {
        // The album list is requested by mobileId alone.
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> params) {
                params.put("mobileId", mobileId);
            }
        });
        YRequest.getInstance().post(context, favouriteUrl + "/collect/albumList", FavouriteAlbumListBean.class, params, callBack);
    }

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
    @Override
    public void favouriteAlbum(Context context, final String mobileId, final String providerCode, final String columnId, final String albumName, final String pic, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> params) {
                params.put("mobileId", mobileId);
                params.put("providerCode", providerCode);
                params.put("columnId", columnId);
                // The album title goes out under the key columnName, not albumName. The album is
                // identified by columnId together with providerCode, and cancelFavoriteAlbum sends
                // the same pair to remove it.
                params.put("columnName", albumName);
                params.put("pic", pic);
            }
        });
        YRequest.getInstance().post(context, favouriteUrl + "/collect/addAlbum", BaseBean.class, params, callBack);
    }

    /**
     * 取消收藏专辑
     *
     * @param context
     * @param mobileId
     * @param providerCode
     * @param columnId
     * @param callBack     回调接口
     */
    @Override
    public void cancelFavoriteAlbum(Context context, final String mobileId, final String providerCode, final String columnId, CallBack callBack) {

        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> params) {
                params.put("mobileId", mobileId);
                params.put("providerCode", providerCode);
                params.put("columnId", columnId);
            }
        });
        YRequest.getInstance().post(context, favouriteUrl + "/collect/deleteAlbum", BaseBean.class, params, callBack);
    }

    /**
     * 取消收藏专辑(批量)
     *
     * @param context
     * @param mobileId
     * @param ids
     * @param callBack 回调接口
     */
    @Override
    public void setFavoriteAlbumList(Context context, final String mobileId, final String ids, CallBack callBack) {

        // Posts mobileId plus one ids string to /collect/editList. The string is neither split nor
        // checked here, so the caller must format several ids the way the server expects.
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> params) {
                params.put("mobileId", mobileId);
                params.put("ids", ids);
            }
        });

        YRequest.getInstance().post(context, favouriteUrl + "/collect/editList", BaseBean.class, params, callBack);
    }

    /**
     * 获取单曲收藏列表
     *
     * @param context
     * @param mobileId
     * @param deviceId
     * @param callBack 回调接口
     */
    @Override
    public void getFavouriteSongList(Context context, final String mobileId, final String deviceId, CallBack callBack) {

        // Songs are listed by both mobileId and deviceId, unlike the album list, which sends
        // mobileId alone.
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> params) {
                params.put("mobileId", mobileId);
                params.put("deviceId", deviceId);
            }
        });

        YRequest.getInstance().post(context, favouriteUrl + "/collect/songList", FavouriteSongListBean.class, params, callBack);
    }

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
    @Override
    public void favouriteSong(Context context, final String mobileId, final String providerCode, final String providerName, final String albumId, final String albumName, final String songId, final String songName, final String link, final String logo, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> params) {
                params.put("mobileId", Constants.userMode.getPhone());//使用当前用户手机号，不用 mobileId 参数
                params.put("providerCode", providerCode);
                params.put("providerName", providerName);
                params.put("albumId", albumId);
                params.put("albumName", albumName);
                params.put("songId", songId);
                params.put("songName", songName);
                // The link argument goes out under the key playUrl, while the other keys match
                // their argument names.
                params.put("playUrl", link);
                params.put("logo", logo);
            }
        });

        final String url = favouriteUrl + "/collect/add";
        YRequest.getInstance().post(context, url, BaseBean.class, params, callBack);
    }

    /**
     * 取消收藏单曲
     *
     * @param context
     * @param mobileId
     * @param providerCode
     * @param songId
     * @param callBack     回调接口
     */
    @Override
    public void cancelFavouriteSong(Context context, final String mobileId, final String providerCode, final String songId, CallBack callBack) {
        // A single song is identified by mobileId, providerCode and songId, and
        // getSongFavouriteState sends the same three keys to check it.
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> params) {
                params.put("mobileId", mobileId);
                params.put("providerCode", providerCode);
                params.put("songId", songId);
            }
        });

        YRequest.getInstance().post(context, favouriteUrl + "/collect/remove", BaseBean.class, params, callBack);
    }

    /**
     * 获取单曲收藏状态
     *
     * @param context
     * @param mobileId
     * @param providerCode
     * @param songId
     * @param callBack     回调接口
     */
    @Override
    public void getSongFavouriteState(Context context, final String mobileId, final String providerCode, final String songId, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> params) {
                params.put("mobileId", mobileId);
                params.put("providerCode", providerCode);
                params.put("songId", songId);
            }
        });

        // The state check's reply is parsed as the generic BaseBean with no dedicated bean, so the
        // result is whatever BaseBean carries.
        YRequest.getInstance().post(context, favouriteUrl + "/collect/check", BaseBean.class, params, callBack);
    }

    /**
     * 取消收藏单曲(批量)
     *
     * @param context
     * @param ids
     * @param callBack 回调接口
     */
    @Override
    public void cancelFavouriteSongs(Context context, final String ids, CallBack callBack) {
        HashMap<String, String> params = HttpMap.getMap(new HttpMap.Action() {
            @Override
            public void addParams(HashMap<String, String> params) {
                params.put("ids", ids);
            }
        });

        // This posts to the same /collect/remove path as cancelFavouriteSong but sends only the
        // ids string, with no mobileId, providerCode or songId. The two calls differ only in the
        // keys they send.
        YRequest.getInstance().post(context, favouriteUrl + "/collect/remove", BaseBean.class, params, callBack);
    }
}
