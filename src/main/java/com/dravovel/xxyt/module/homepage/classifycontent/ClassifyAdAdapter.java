/*
 * Adapter for an endlessly scrolling banner carousel. It reports a huge item count and maps each
 * position back onto the banner list by modulo, so the list repeats without end. getView loads
 * each banner's image through YPic and attaches a click listener. The listener records the click,
 * then branches on the banner's linkType to open a web page, album, detail or shop screen, report
 * an ad click, or start live playback. Live playback goes through playZhibo: it either plays on
 * the phone through MyPlayer, filling the shared "current play" fields in Constants first, or
 * hands the stream URL to the ZhiBoPlay background task, which sends it to the stored remote
 * device. Login state, the user's phone and id, and other settings are read from static Constants
 * fields.
 */
package com.dravovel.xxyt.module.homepage.classifycontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.solvitor.sdk.pic.YPic;
import com.dravovel.xxyt.classifycontent.BannerMode;
import com.dravovel.xxyt.R;
import com.dravovel.xxyt.advertise.Advertise;
import com.dravovel.xxyt.advertise.GetAdvertiseHttp;
import com.dravovel.xxyt.components.service.FrameService;
import com.dravovel.xxyt.service.PlayRuntimeVariable;
import com.dravovel.xxyt.user_action.UploadUserAction;
import com.dravovel.xxyt.youzan.YouzanActivity;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.mode.DeviceDisplay;
import com.dravovel.xxyt.mode.ZhiBo;
import com.dravovel.xxyt.dj.DJDetailsActivity;
import com.dravovel.xxyt.musichtml.MusicHtmlActivity;
import com.dravovel.xxyt.myplayer.MyPlayer;
import com.dravovel.xxyt.player.MD5Util;
import com.dravovel.xxyt.single.SingleActivity;
import com.dravovel.xxyt.mycloudbox.LoginActivity;
import com.dravovel.xxyt.util.CryptUtil;
import com.dravovel.xxyt.util.DateUtil;
import com.dravovel.xxyt.util.DeviceState;
import com.dravovel.xxyt.util.DeviceUtil;
import com.dravovel.xxyt.util.DialogUtils;
import com.dravovel.xxyt.util.GoToPlayPageUtil;
import com.dravovel.xxyt.util.SharePreferenceDataUtil;
import com.dravovel.xxyt.util.StringUtils;
import com.dravovel.xxyt.customLog.MyLog;
import com.dravovel.xxyt.view.DialogShow;
import com.dravovel.xxyt.view.PlayButtomView;
import com.taobao.newxp.Promoter;
import com.taobao.newxp.view.largeimage.LargeImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Each view shows one BannerMode image; the ad objects (largeImage, promoter, slotId) are only
 * used when a banner has linkType "11".
 */
public class ClassifyAdAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Banner entries shown in the carousel; null or empty leaves views without an image or click
     * handler.
     */
    private List<BannerMode> mainAdList;
    private LargeImage largeImage;
    private Promoter promoter;
    private Advertise slotId;
    /**
     * Picks the tracking label sent on click: 1 gives the home video label, 2 gives the "more"
     * label joined with lable, any other value sends an empty label.
     */
    private int type = 0;
    /**
     * Category name appended to the tracking label when type is 2.
     */
    private String lable;

    /**
     * Delegates with type 0, so clicks are tracked with an empty label.
     */
    public ClassifyAdAdapter(Activity mContext, LargeImage largeImage, Promoter promoter, List<BannerMode> mainAdList, Advertise slotId) {
        this(mContext, largeImage, promoter, mainAdList, slotId, 0);
    }

    /**
     * Delegates with an empty label, which only matters when type is 2.
     */
    public ClassifyAdAdapter(Activity mContext, LargeImage largeImage, Promoter promoter, List<BannerMode> mainAdList, Advertise slotId, int type) {
        this(mContext, largeImage, promoter, mainAdList, slotId, type, "");
    }

    /**
     * The inflater comes from the activity, so mContext must already be attached when the adapter
     * is built; the list reference is kept and re-read on every getView call.
     */
    public ClassifyAdAdapter(Activity mContext, LargeImage largeImage, Promoter promoter, List<BannerMode> mainAdList, Advertise slotId, int type, String label) {
        this.mContext = mContext;
        this.largeImage = largeImage;
        this.promoter = promoter;
        this.mainAdList = mainAdList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.slotId = slotId;
        this.type = type;
        this.lable = label;
    }

    /**
     * Makes the carousel effectively endless: getView wraps any position back onto the real list
     * with a modulo, so the count never has to match the list size.
     */
    @Override
    public int getCount() {
        // 设置成最大值。
        return Integer.MAX_VALUE;
    }

    /**
     * Returns the raw carousel position rather than a BannerMode; callers must map it onto the
     * list themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the recycled view through its ViewHolder tag, then rebinds the image and click
     * listener for the banner at position modulo list size.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the parent's layout params are not applied to the item
            // root.
            convertView = mInflater.inflate(R.layout.image_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imgView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With a null or empty list the view is returned untouched, which also avoids a modulo by
        // zero below.
        if (mainAdList != null && mainAdList.size() > 0) {
            // Wraps the endless position onto the list, for example with 3 banners position 7
            // gives index 7 % 3 = 1.
            final BannerMode mainAd = mainAdList.get(position % mainAdList.size());
            mainAd.getUrl();

            DisplayMetrics dm = new DisplayMetrics();
            //获取屏幕信息
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;

            // Prefers the broadcasting logo as the picture and falls back to the banner's own url
            // when the logo is empty.
            String imageUrl = mainAd.getBroadcastingLogo();
            if (StringUtils.isEmpty(imageUrl)) {
                imageUrl = mainAd.getUrl();
            }
            // The override compares the raw position, so it only matches on the first pass through
            // the list: with 3 banners position 2 matches but position 5, which shows the same
            // banner, keeps the logo picked above.
            if (position == mainAdList.size() - 1 && "11".equals(mainAdList.get(mainAdList.size() - 1).getLinkType())) {
                imageUrl = mainAdList.get(position).getUrl();
            }

            // Same first-pass override for a last banner whose linkType is 7, 8, 9 or 10: its url
            // is shown instead of the logo.
            if (position == mainAdList.size() - 1 && ("7".equals(mainAdList.get(mainAdList.size() - 1).getLinkType())
                    || "8".equals(mainAdList.get(mainAdList.size() - 1).getLinkType())
                    || "9".equals(mainAdList.get(mainAdList.size() - 1).getLinkType())
                    || "10".equals(mainAdList.get(mainAdList.size() - 1).getLinkType()))) {
                imageUrl = mainAdList.get(position).getUrl();
            }

            // Image is resized to YPic's screen width and a height of 170, with default_play shown
            // until it loads.
            YPic.with(mContext).into(viewHolder.imageView).placeHolder(R.drawable.default_play).resize(YPic.screenWidth, 170).load(imageUrl);
            //轮播图跳转链接
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Click is recorded before any navigation, so it is logged even if the branch
                    // below opens nothing.
                    UploadUserAction.UploadAction("0", mainAd.getId(), mainAd.getPrividerCode(),
                            "4", "ClassifyAdAdapter");
                    String labelStr = "";
                    if (type == 1) {
                        labelStr = "首页_视频";
                    } else if (type == 2) {
                        labelStr = "更多_" + lable;
                    }
                    UploadUserAction.MobileAppTracker(mainAd.getBroadcastingName(), "大图推荐", labelStr, mContext);
                    // Any linkType not matched below, including 7 and 8, records the click but
                    // opens nothing.
                    String linkType = mainAd.getLinkType(); //1.音频；2.app内部跳转web  ；  3.第三方跳转web；4.app内部跳转活动
                    // Both zjId and clumnId carry the column id; providerLogo "-2" is the same
                    // marker passed by most branches.
                    if ("1".equals(linkType)) {
                        Intent intent = new Intent(mContext, SingleActivity.class);
                        intent.putExtra("zjId", mainAd.getColumnId()); //ColumnId音频专辑id
                        intent.putExtra("zjName", "");
                        intent.putExtra("zjPic", "");
                        intent.putExtra("providerCode",mainAd.getPrividerCode());  //提供商code
                        intent.putExtra("providerName", ""); //提供商name
                        intent.putExtra("titleName","");
                        intent.putExtra("providerType","");
                        intent.putExtra("providerLogo", "-2");  //提供商logo
                        intent.putExtra("clumnId", mainAd.getColumnId()); //专辑id
                        intent.putExtra("isTab", true);
                        mContext.startActivity(intent);
                    } else if ("2".equals(linkType)) {
                        //app跳转
                        boolean hasPhonePlaceholder = StringUtils.isHave(mainAd.getLinkUrl(), "linker2583781229caodan001");
                        // Link URLs containing the placeholder token get the user's phone
                        // substituted. When the link equals the stored psBean URL, the page title
                        // comes from psBean; otherwise it comes from the banner title.
                        if (Constants.psBean != null && Constants.psBean.getUrlInfo() != null && mainAd.getLinkUrl().equals(Constants.psBean.getUrlInfo())) {
                            if (hasPhonePlaceholder) {
                                String url;
                                if (Constants.isLogin && Constants.userMode != null) {
                                    // Without a login the placeholder token stays in the URL as
                                    // is.
                                    url = mainAd.getLinkUrl().replace("linker2583781229caodan001", Constants.userMode.getPhone());
                                } else {
                                    url = mainAd.getLinkUrl();
                                }
                                Intent intent = new Intent(mContext, MusicHtmlActivity.class);
                                intent.putExtra("htmlurl", url);
                                intent.putExtra("htmltitle", Constants.psBean.getUrlName());
                                intent.putExtra("type", "3");
                                intent.putExtra("imgurl", mainAd.getUrl());
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, MusicHtmlActivity.class);
                                intent.putExtra("htmlurl", mainAd.getLinkUrl());
                                intent.putExtra("htmltitle", Constants.psBean.getUrlName());
                                // Only this psBean branch without a placeholder passes linktype
                                // "4".
                                intent.putExtra("linktype", "4");
                                intent.putExtra("type", "3");
                                intent.putExtra("imgurl", mainAd.getUrl());
                                mContext.startActivity(intent);
                            }
                        } else {
                            // Not the psBean URL: the title comes from the banner, and ts_type "1"
                            // is only added when the placeholder was present.
                            if (hasPhonePlaceholder) {
                                Intent intent = new Intent(mContext, MusicHtmlActivity.class);
                                String url;
                                if (Constants.isLogin && Constants.userMode != null) {
                                    url = mainAd.getLinkUrl().replace("linker2583781229caodan001", Constants.userMode.getPhone());
                                } else {
                                    url = mainAd.getLinkUrl();
                                }
                                intent.putExtra("htmlurl", url);
                                intent.putExtra("htmltitle", mainAd.getTitle());
                                intent.putExtra("providerLogo", "-2");
                                intent.putExtra("ts_type", "1");
                                intent.putExtra("imgurl", mainAd.getUrl());
                                mContext.startActivity(intent);
                            } else {

                                Intent intent = new Intent(mContext, MusicHtmlActivity.class);
                                intent.putExtra("htmlurl", mainAd.getLinkUrl());
                                intent.putExtra("htmltitle", mainAd.getTitle());
                                intent.putExtra("providerLogo", "-2");
                                intent.putExtra("imgurl", mainAd.getUrl());
                                mContext.startActivity(intent);
                            }
                        }

                    } else if ("3".equals(linkType)) {
                        //第三方跳转
                        Intent intent = new Intent(mContext, MusicHtmlActivity.class);
                        // Relative link joined to the server base address, for example a linkUrl
                        // of "a/b.html" becomes BaseAddr + "/a/b.html".
                        String url = HttpClentLinkNet.BaseAddr + "/" + mainAd.getLinkUrl();
                        intent.putExtra("htmlurl", url);
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("providerLogo", "-2");
                        intent.putExtra("imgurl", mainAd.getUrl());
                        mContext.startActivity(intent);

                    } else if ("4".equals(linkType)) {
                        // Same base-address join as type 3, but sends the column id as eventid
                        // with type "2" and linktype "4".
                        String url = HttpClentLinkNet.BaseAddr + "/" + mainAd.getLinkUrl();
                        Intent intent = new Intent(mContext, MusicHtmlActivity.class);
                        intent.putExtra("htmlurl", url);
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("providerLogo", "-2");
                        intent.putExtra("eventid", mainAd.getColumnId());
                        intent.putExtra("imgurl", mainAd.getUrl());
                        intent.putExtra("linktype", "4");
                        intent.putExtra("time", "");
                        intent.putExtra("type", "2");
                        mContext.startActivity(intent);

                    } else if ("5".equals(linkType)) {
                        // Differs from type 4 in sending the banner's own id as eventid and type
                        // "1".
                        String url = HttpClentLinkNet.BaseAddr + "/" + mainAd.getLinkUrl();
                        Intent intent = new Intent(mContext, MusicHtmlActivity.class);
                        intent.putExtra("htmlurl", url);
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("providerLogo", "-2");
                        intent.putExtra("eventid", mainAd.getId());
                        intent.putExtra("imgurl", mainAd.getUrl());
                        intent.putExtra("time", "");
                        intent.putExtra("type", "1");
                        mContext.startActivity(intent);

                    } else if ("6".equals(linkType)) {                      //直播
                        // Only the play URL and provider code are set on the shared zhibo object;
                        // playZhibo reads its other fields, which keep whatever they held before.
                        zhibo.setPlayUrl(mainAd.getLinkUrl());
                        zhibo.setProviderCode(mainAd.getPrividerCode());
                        playZhibo();
                    } else if ("-4".equals(linkType)) {  //-4 通知 ，直接显示
                        // Unlike types 3 to 5 the link is used as a full URL, with no base address
                        // added.
                        Intent intent = new Intent(mContext, MusicHtmlActivity.class);
                        intent.putExtra("htmlurl", mainAd.getLinkUrl());  //后台的URL地址
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("providerLogo", "-2");
                        intent.putExtra("eventid", mainAd.getColumnId());
                        intent.putExtra("imgurl", mainAd.getUrl());
                        intent.putExtra("time", "");
                        intent.putExtra("type", "2");
                        mContext.startActivity(intent);

                    } else if ("-5".equals(linkType)) {//同通知  -5
                        // Mirrors -4 but sends the banner id as eventid and type "1".
                        Intent intent = new Intent(mContext, MusicHtmlActivity.class);
                        intent.putExtra("htmlurl", mainAd.getLinkUrl());
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("providerLogo", "-2");
                        intent.putExtra("eventid", mainAd.getId());
                        intent.putExtra("imgurl", mainAd.getUrl());
                        intent.putExtra("time", "");
                        intent.putExtra("type", "1");
                        mContext.startActivity(intent);

                    } else if ("11".equals(linkType)) {
                        //自定义大图广告
                        UploadUserAction.SendAdvertiseAdd(slotId.getSlotId(), "");
                        // Reports the ad slot, then passes the click to the ad library with the
                        // promoter given to the constructor rather than anything from this banner.
                        largeImage.getDataService(mContext).clickOnPromoter(mContext, promoter);
                    } else if ("-11".equals(linkType)) {
                        //统计广告
                        GetAdvertiseHttp.SendAD_SLOT_REST(mainAd.getId(), mainAd.getColumnId(), "click",
                                mainAd.getPrividerCode());
                        // The ad click is reported first, then the link opens directly with type
                        // "4".
                        Intent intent = new Intent(mContext, MusicHtmlActivity.class);
                        intent.putExtra("htmlurl", mainAd.getLinkUrl());  //后台的URL地址
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("providerLogo", "-2");
                        intent.putExtra("imgurl", mainAd.getUrl());
                        intent.putExtra("type", "4");
                        mContext.startActivity(intent);
                    } else if ("9".equals(linkType)) {
                        // Column id is sent as the user id and the link URL as the synopsis text.
                        Intent intent = new Intent(mContext, DJDetailsActivity.class);
                        intent.putExtra("userId", mainAd.getColumnId());
                        intent.putExtra("synopsiss", mainAd.getLinkUrl());
                        intent.putExtra("names", mainAd.getBroadcastingName());
                        mContext.startActivity(intent);

                    } else if ("10".equals(linkType)) {
                        // A null link does nothing. Otherwise any current playback is paused
                        // before the page opens, and the phone placeholder is substituted when
                        // logged in.
                        if (mainAd.getLinkUrl() != null) {

                            if (PlayButtomView.isPlaye) {
                                MyPlayer.getInstance(mContext).mPause();
                            }
                            String url;
                            if (Constants.isLogin && Constants.userMode != null) {
                                url = mainAd.getLinkUrl().replace("linker2583781229caodan001", Constants.userMode.getPhone());
                            } else {
                                url = mainAd.getLinkUrl();
                            }
                            Intent intent = new Intent(mContext, MusicHtmlActivity.class);
                            intent.putExtra("htmlurl", url);
                            intent.putExtra("htmltitle", mainAd.getBroadcastingName());
                            intent.putExtra("type", "3");
                            intent.putExtra("ts_type", "1");
                            intent.putExtra("imgurl", mainAd.getUrl());
                            mContext.startActivity(intent);
                        }
                    } else if ("12".equals(linkType)) {
                        // Opens the shop screen with the banner's link and a fixed user name.
                        Intent intent = new Intent();
                        intent.setClass(mContext, YouzanActivity.class);
                        intent.putExtra("htmltitle", mainAd.getBroadcastingName());
                        intent.putExtra("url", mainAd.getLinkUrl());
                        intent.putExtra("user_name", "demo_shop_user");
                        intent.putExtra("imgurl", mainAd.getUrl());
                        mContext.startActivity(intent);
                    } else if ("13".equals(linkType)) { //微信矩阵

                        Intent intent = new Intent(mContext, MusicHtmlActivity.class);
                        String userid;
                        String username;
                        // Key is the MD5 of today's date as ddMMyyyy, cut to the 16 characters at
                        // index 8 to 23, so it changes daily and the hash must be at least 24
                        // characters long.
                        String key = MD5Util.MD5(DateUtil.getNowDateStr("ddMMyyyy"));
                        if (key != null) {
                            key = key.substring(8, 24);
                        } else {
                            key = "";
                        }
                        // Logged-in users send their id and nickname; others send the device MAC
                        // and an anonymous name.
                        if (Constants.isLogin && Constants.userMode != null) {
                            userid = Constants.userMode.getId();
                            username = Constants.userMode.getNickName();

                        } else {
                            userid = Constants.MAC;
                            username = "匿名用户";
                        }
                        // The user id is AES-encrypted with the date key and Base64-encoded
                        // without line breaks so it fits in one query value.
                        String data = Base64.encodeToString(CryptUtil.aesEncrypt(userid.getBytes(), key.getBytes()), Base64.NO_WRAP);
                        // URL-encoding is needed because Base64 output can contain +, / and = and
                        // the nickname may hold non-ASCII text; if it fails the values go out
                        // unencoded.
                        try {
                            data = URLEncoder.encode(data, "utf-8");
                            username = URLEncoder.encode(String.valueOf(username), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Parameters are appended with "&", so the banner link must already
                        // contain a query string.
                        String url = mainAd.getLinkUrl() + "&app=" + Constants.APP_NAME.toLowerCase() + "&userid=" + data + "&username=" + username;
                        // The encoded id is also kept globally for later use outside this adapter.
                        Constants.WX_JUZHEN_USERID = data;
                        MyLog.i("server_port", "===微信矩阵活动原始url>> " + mainAd.getLinkUrl());
                        intent.putExtra("htmlurl", url);
                        intent.putExtra("htmltitle", mainAd.getTitle());
                        intent.putExtra("type", "2");
                        intent.putExtra("imgurl", mainAd.getUrl());
                        intent.putExtra("isWxType", true);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Opens the login screen.
     */
    private void loginInfo() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Caches the item's ImageView so recycled views skip findViewById.
     */
    static class ViewHolder {

        private ImageView imageView;
    }

    //直播
    private ZhiBo zhibo = new ZhiBo();

    /**
     * Does nothing unless DeviceState.isDeviceState passes. Otherwise it shows one wait dialog and
     * chooses local or remote playback by the current device id, then records the live play.
     */
    private void playZhibo() {
        if (DeviceState.isDeviceState(mContext)) {
            if (!DialogUtils.isShowWaitDialog()) {
                DialogUtils.showWaitDialog(mContext, "加载中...", -1L);
            }

            // Local playback fills the shared current-play fields in Constants from zhibo before
            // MyPlayer starts, since playback is read from those fields; the dialog is closed
            // right away here.
            if (Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil.getInstance(mContext).getCurDeviceId())) {
                Constants.curZhiBo = zhibo;
                Constants.curColumnId = "-1";
                Constants.curColumnName = zhibo.getFm();
                Constants.curProCode = zhibo.getProviderCode();
                Constants.curProName = zhibo.getFm();
                Constants.curPlayLogo = zhibo.getLogoUrl();
                Constants.curSongUrl = zhibo.getPlayUrl();
                Constants.curSongName = zhibo.getName();
                MyPlayer.getInstance(mContext).mPlay(50, PlayRuntimeVariable.CurrentPlayType.LIVE, "", 1);
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }
            } else {
                // Remote playback runs off the UI thread, and the task closes the wait dialog
                // itself.
                new ZhiBoPlay().execute(zhibo.getPlayUrl());
            }

            //上传统计
            UploadUserAction.UploadAction("0", zhibo.getId(), zhibo.getProviderCode(), "1", "ZhiBoGridViewActivity", "4");
        }
    }

    /**
     * Sends the stream URL to the device whose id is stored under "devid". The result is true only
     * when that device is found, is not offline, and accepts the play command.
     */
    public class ZhiBoPlay extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // params[0] is the play URL, so execute must be given at least one argument.
            Log.i("zhibo_play", "直播...." + params[0]);
            boolean result = false;
            String deviceId = SharePreferenceDataUtil.getSharedStringData(mContext, "devid");
            DeviceDisplay deviceDisplay = FrameService.getCurrentDevice(deviceId, false);
            if (deviceDisplay != null && !deviceDisplay.isOffLine()) {
                result = DeviceControlImpl.getInstance(deviceId).play(params[0]);
            } else {
                Log.i("zhibo_play", "没有播放...");
            }

            // The dialog is closed here on both outcomes before the result is returned.
            if (DialogUtils.isShowWaitDialog()) {
                DialogUtils.dismissDialog();
            }
            return result;
        }

        /**
         * Success opens the play page; failure closes any wait dialog still shown and shows a
         * playback-failed message.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                GoToPlayPageUtil.gotoPlayPage(mContext);
            } else {
                if (DialogUtils.isShowWaitDialog()) {
                    DialogUtils.dismissDialog();
                }

                DialogShow.showMessage(mContext, "播放失败");
            }
        }
    }

}
