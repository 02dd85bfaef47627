/*
 * Lists the audio files the device's media store knows about, and lets the user play one on the
 * phone, send it to a selected box device, or hide songs from the list. onResume shows a wait
 * dialog and asks the media scanner to rescan external storage. It reloads the hidden songs from
 * CloudBoxDao into Constants.delList and, once the "firstlocal" preference is set, starts a
 * background scan. scannerMusic drops video and hidden entries and posts the sorted result to
 * mHandler, which refills listPlaylist on the main thread. Edit mode reuses Constants.delList for
 * the marked songs, and every play path publishes the tapped song through the static
 * Constants.cur* fields.
 */
package com.dravovel.xxyt.localplay;

import android.app.Dialog;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Audio.Media;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.cloudbox.deviceinfo.DeviceControlImpl;
import com.dravovel.xxyt.R;
import com.dravovel.xxyt.common.CActivity;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.db.CloudBoxDao;
import com.dravovel.xxyt.dialog.FlowRemindDialog;
import com.dravovel.xxyt.mode.SingleSong;
import com.dravovel.xxyt.mode.ZhiBo;
import com.dravovel.xxyt.myplayer.MyPlayer;
import com.dravovel.xxyt.service.PlayRuntimeVariable;
import com.dravovel.xxyt.util.DeviceState;
import com.dravovel.xxyt.util.DeviceUtil;
import com.dravovel.xxyt.view.DialogShow;
import com.dravovel.xxyt.util.DialogUtils;
import com.dravovel.xxyt.util.GoToPlayPageUtil;
import com.dravovel.xxyt.util.SharePreferenceDataUtil;
import com.dravovel.xxyt.util.SongJsonUtil;
import com.dravovel.xxyt.util.SortListUtil;
import com.dravovel.xxyt.util.StringUtils;
import com.dravovel.xxyt.view.PlayButtomView;
import com.dravovel.xxyt.view.TopView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Layout and sizes are set up in LoadFram; data and receivers are refreshed in onResume; all list
 * changes reach the screen through musicAdapter.notifyDataSetChanged on the main thread.
 */
public class LocalPlayActivity extends CActivity implements View.OnClickListener {

    private RelativeLayout localListRly;

    private ListView localListView;

    private MusicAdapter musicAdapter;

    /**
     * The same list object backs musicAdapter and is published as Constants.curSongList when a
     * song plays, so it is only ever changed in place.
     */
    private ArrayList<SingleSong> listPlaylist = new ArrayList<SingleSong>();

    private ImageView musichtml_back_html;

    private Dialog pd;

    /**
     * The song most recently tapped; PlayList and the confirm-dialog callbacks read it after the
     * tap handler has returned, so it must not be overwritten between a tap and its playback.
     */
    private SingleSong music = null;

    /**
     * The start and end coordinates are passed, offset by lew and lwidth, to startAnimation, which
     * does not use them.
     */
    private int startX;

    private int endY;

    private int startY;

    private int endX;

    private PlayButtomView buttomView;

    private RelativeLayout delRly;

    private int moveY;

    private TextView localEditBtn;

    private LinearLayout localSearchLly;

    private Button localSearchBtn;

    /**
     * Read from the "devid" preference on every tap and used by PlayList as the target box for
     * DeviceControlImpl.
     */
    private String deviceId = "";

    private ImageView dj_play;

    /**
     * Built in PlayList.onPreExecute from the tapped song and sent to the box in doInBackground.
     */
    private String songsJson = "";

    /**
     * True from LoadFram until the end of the first onResume.
     */
    private boolean isFirst;

    private TopView topView;

    /**
     * Screen width in pixels, set once in LoadFram; lew is a third of it, e.g. 1080 gives 360.
     */
    private int lwidth = 0;

    private int lew = 0;

    private boolean dj;

    private TextView refreshBtn;

    private TextView localDelBtn;

    private LinearLayout selectAllLly;

    private ImageView selectDelAllImg;

    private View bottom_line;

    private int interval;

    /**
     * Message codes: 101 refreshes the rows after a box play, 102 carries a scan result, 103
     * reports a scan with no audio, 104 closes edit mode once a delete is done, and 105 closes the
     * wait dialog.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 101:
                    musicAdapter.notifyDataSetChanged();
                    break;
                case 102:

                    // listPlaylist is the adapter's own list and is also shared through
                    // Constants.curSongList, so it is refilled in place rather than replaced,
                    // from the songs this scan's message carries.
                    listPlaylist.clear();
                    listPlaylist.addAll((List<SingleSong>) msg.obj);

                    if (listPlaylist != null && listPlaylist.size() > 0) {
                        // A non-empty result sets "firstlocal", so every later onResume starts a
                        // scan by itself instead of showing the search panel.
                        SharePreferenceDataUtil.setSharedStringData(LocalPlayActivity.this,
                                "firstlocal", "yes");
                        localListRly.setVisibility(View.VISIBLE);
                        localSearchLly.setVisibility(View.GONE);
                        musicAdapter.setEditFlag(false);
                        musicAdapter.notifyDataSetChanged();

                        // The song count is kept both in Constants and under "localnumkey" so it
                        // survives a restart.
                        Constants.localMusicCount = listPlaylist.size();
                        SharePreferenceDataUtil.setSharedIntData(LocalPlayActivity.this,
                                "localnumkey",
                                Constants.localMusicCount);
                    } else {
                        // Also reached when every scanned song is hidden: scannerMusic still sends
                        // 102, only with an empty list.
                        localListRly.setVisibility(View.GONE);
                        localSearchLly.setVisibility(View.VISIBLE);
                        musicAdapter.setEditFlag(false);
                        musicAdapter.notifyDataSetChanged();
                        Constants.localMusicCount = 0;
                        SharePreferenceDataUtil.setSharedIntData(LocalPlayActivity.this,
                                "localnumkey",
                                Constants.localMusicCount);
                    }

                    // The wait dialog is closed a second later through message 105, unless the
                    // media scanner callback in updateGallery has closed it first.
                    mHandler.sendEmptyMessageDelayed(105, 1000);
                    break;
                case 103:
                    // Unlike 102, this case leaves listPlaylist and the panel visibility as they
                    // are and only resets the stored count.
                    Toast.makeText(LocalPlayActivity.this, "本地没有可播放的音频文件", Toast.LENGTH_LONG)
                            .show();
                    if (DialogUtils.isShowWaitDialog()) {
                        DialogUtils.dismissDialog();
                    }
                    Constants.localMusicCount = 0;
                    SharePreferenceDataUtil.setSharedIntData(LocalPlayActivity.this,
                            "localnumkey", Constants.localMusicCount);
                    break;

                case 104:

                    // Undoes what the delete button set up: hides the delete bar, leaves edit
                    // mode, makes the delete button clickable again and closes the wait dialog.
                    delRly.setVisibility(View.GONE);
                    delRly.setVisibility(View.INVISIBLE);
                    bottom_line.setVisibility(View.GONE);
                    musicAdapter.setEditFlag(false);
                    musicAdapter.notifyDataSetChanged();
                    localDelBtn.setClickable(true);
                    if (DialogUtils.isShowWaitDialog()) {
                        DialogUtils.dismissDialog();
                    }
                    // By now asyncInsertDeleteData has already taken the hidden songs out of
                    // listPlaylist, so this size is the count after deletion.
                    Constants.localMusicCount = listPlaylist.size();
                    SharePreferenceDataUtil.setSharedIntData(LocalPlayActivity.this, "localnumkey",
                            Constants.localMusicCount);
                    break;

                case 105:
                    if (DialogUtils.isShowWaitDialog()) {
                        DialogUtils.dismissDialog();
                    }
                    break;

            }

        }
    };

    /**
     * Each call starts its own plain thread; the only way its result reaches the screen is the
     * message scannerMusic posts to mHandler.
     */
    public void asyncScan() {

        new Thread(new Runnable() {

            @Override
            public void run() {

                scannerMusic();

            }
        }).start();
    }

    @Override
    protected void InitView() {

    }

    /**
     * Runs on the main thread from the delete button. A song is matched to a marked one by play
     * URL, not by object, so a row equal by URL is removed even if it is a different SingleSong
     * instance.
     */
    public void asyncInsertDeleteData() {

        for (SingleSong musiceMode : Constants.delList) {
            for (int j = 0; j < listPlaylist.size(); j++) {
                if (musiceMode.getPlayUrl().equals(listPlaylist.get(j).getPlayUrl())) {
                    listPlaylist.remove(j);
                }
            }
        }

        // The marked songs are handed to the DAO with mHandler; onResume later reloads delList
        // from CloudBoxDao.queryAllLocalMusic, and scannerMusic leaves out every song in that
        // list.
        CloudBoxDao.insert_localList(Constants.delList, this, mHandler);

    }

    @Override
    protected void LoadFram() {

        // Builds the views and listeners once; data is not loaded here but in onResume, which runs
        // afterwards.
        setContentView(R.layout.activity_local);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        lwidth = dm.widthPixels;
        // Horizontal offset handed to startAnimation together with lwidth.
        lew = lwidth / 3;

        isFirst = true;

        localListRly = (RelativeLayout) findViewById(R.id.local_list_rly);
        localListView = (ListView) findViewById(R.id.loacl_listview);
        localListView.setClickable(true);
        // The adapter is given listPlaylist itself, so refilling that list and calling
        // notifyDataSetChanged is enough to redraw the rows.
        musicAdapter = new MusicAdapter(this, listPlaylist);
        // Row play button: does the same as tapping a row outside edit mode.
        musicAdapter.setPlayClick(new MusicAdapter.PlayClickInf() {
            @Override
            public void mClick(final int pos) {
                deviceId = SharePreferenceDataUtil.getSharedStringData(LocalPlayActivity.this,
                        "devid");
                music = listPlaylist.get(pos);
                deviceId = SharePreferenceDataUtil.getSharedStringData(LocalPlayActivity.this,
                        "devid");
                if (null != music) {
                    // A current device id equal to LOCAL_PLAY_FLAG means play on the phone; any
                    // other id sends the song to the box.
                    if (Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil.getInstance(LocalPlayActivity.this).getCurDeviceId())) {
                        // 播放手机
                        new ZhiBo();
                        // The first mPlay call only returns a code. With 0 the song plays at once,
                        // with 1 a FlowRemindDialog of kind 1 is shown and the song still plays,
                        // and with 2 a confirm dialog is shown and the song plays only if the user
                        // accepts. Other values do nothing.
                        int whatTip = MyPlayer.getInstance(LocalPlayActivity.this).mPlay(
                                51,
                                PlayRuntimeVariable.CurrentPlayType.LOCAL, "local",
                                LocalPlayActivity.this);
                        switch (whatTip) {
                            case 0:
                                // Every play path writes the same values: the tapped song,
                                // listPlaylist as the current list, column id "-2", pro code "-1"
                                // and the "本地音乐" name. They are set before the second mPlay call
                                // starts playback.
                                Constants.curSong = music;
                                Constants.curSongList = listPlaylist;
                                Constants.curColumnId = "-2";
                                Constants.curColumnName = "";
                                Constants.curProCode = "-1";
                                Constants.curProName = "本地音乐";
                                Constants.curPlayLogo = "";
                                Constants.curSongUrl = music.getPlayUrl();
                                Constants.curSongName = music.getSongName();
                                MyPlayer.getInstance(LocalPlayActivity.this).mPlay(
                                        51,
                                        PlayRuntimeVariable.CurrentPlayType.LOCAL,
                                        "local", 1);
                                startAnimation(dj_play, startX - lew, startY, endX + lwidth, endY,
                                        1000);
                                break;
                            case 1:
                                FlowRemindDialog dialog = new FlowRemindDialog(
                                        LocalPlayActivity.this,
                                        R.style.remind_DialogTheme,
                                        1);
                                dialog.show();
                                Constants.curSong = music;
                                Constants.curSongList = listPlaylist;
                                Constants.curColumnId = "-2";
                                Constants.curColumnName = "";
                                Constants.curProCode = "-1";
                                Constants.curProName = "本地音乐";
                                Constants.curPlayLogo = "";
                                Constants.curSongUrl = music.getPlayUrl();
                                Constants.curSongName = music.getSongName();
                                MyPlayer.getInstance(LocalPlayActivity.this).mPlay(
                                        51,
                                        PlayRuntimeVariable.CurrentPlayType.LOCAL,
                                        "local", 1);
                                startAnimation(dj_play, startX - lew, startY, endX + lwidth, endY,
                                        1000);
                                break;
                            case 2:
                                final FlowRemindDialog confirmDialog = new FlowRemindDialog(
                                        LocalPlayActivity.this,
                                        R.style.remind_DialogTheme, 0);
                                confirmDialog.show();
                                confirmDialog.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {

                                    @Override
                                    public void SetClick(boolean isOk) {
                                        // On refusal nothing plays and only a wait dialog, if one
                                        // is showing, is closed; the confirm dialog is cancelled
                                        // in both cases.
                                        if (isOk) {
                                            Constants.curSong = music;
                                            Constants.curSongList = listPlaylist;
                                            Constants.curColumnId = "-2";
                                            Constants.curColumnName = "";
                                            Constants.curProCode = "-1";
                                            Constants.curProName = "本地音乐";
                                            Constants.curPlayLogo = "";
                                            Constants.curSongUrl = music.getPlayUrl();
                                            Constants.curSongName = music.getSongName();
                                            MyPlayer.getInstance(LocalPlayActivity.this).mPlay(
                                                    51,
                                                    PlayRuntimeVariable.CurrentPlayType.LOCAL,
                                                    "local", 1);
                                            startAnimation(dj_play, startX - lew, startY, endX
                                                    + lwidth, endY, 1000);
                                        } else {
                                            if (DialogUtils.isShowWaitDialog()) {
                                                DialogUtils.dismissDialog();
                                            }
                                        }
                                        confirmDialog.cancel();
                                    }
                                });
                                break;
                        }
                    } else {// 播放盒子
                        // Only proceeds when DeviceState reports a device; otherwise the tap does
                        // nothing here.
                        if (DeviceState.isDeviceState(LocalPlayActivity.this)) { //判断是否选择设备
                            Constants.curLocalMusic = "local";
                            Constants.curSong = music;
                            Constants.curSongList = listPlaylist;
                            Constants.curColumnId = "-2";
                            Constants.curColumnName = "";
                            Constants.curProCode = "-1";
                            Constants.curProName = "本地音乐";
                            Constants.curPlayLogo = "";
                            Constants.curSongUrl = music.getPlayUrl();
                            Constants.curSongName = music.getSongName();
                            // PlayList sends just this one song to the box on a background thread,
                            // using the deviceId read above.
                            new PlayList().execute();
                        }
                    }
                }

            }
        });

        localListView.setAdapter(musicAdapter);
        localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

                // In edit mode a tap toggles the row's delete mark instead of playing. The tag on
                // selectAllLly holds the select-all state as "1" or "0".
                if (musicAdapter.isEditFlag()) {
                    String tag = selectAllLly.getTag().toString();
                    String num = "";
                    if (listPlaylist.get(pos).isDelete()) {

                        // Unmarking any row turns select-all off, since not every row is marked
                        // any more.
                        if ("1".equals(tag)) {
                            selectAllLly.setTag("0");
                            selectDelAllImg.setBackgroundResource(R.drawable.local_no_select);
                        }

                        Constants.delList.remove(listPlaylist.get(pos));
                        num = "删除(" + Constants.delList.size() + ")";
                        localDelBtn.setText(num);
                        listPlaylist.get(pos).setDelete(false);
                        musicAdapter.setEditFlag(true);
                        musicAdapter.notifyDataSetChanged();

                    } else {
                        // The song is added only if no marked song has the same play URL, so
                        // marking a row twice never counts it twice.
                        int idx = -1;
                        for (int i = 0; i < Constants.delList.size(); i++) {
                            if (Constants.delList.get(i).getPlayUrl()
                                    .equals(listPlaylist.get(pos).getPlayUrl())) {
                                idx = i;
                            }
                        }
                        if (idx == -1) {
                            Constants.delList.add(listPlaylist.get(pos));
                        }
                        num = "删除(" + Constants.delList.size() + ")";
                        localDelBtn.setText(num);
                        listPlaylist.get(pos).setDelete(true);
                        musicAdapter.setEditFlag(true);
                        musicAdapter.notifyDataSetChanged();
                        // Select-all turns on once every row is marked, e.g. with 3 rows and 2
                        // already marked, marking the third gives 3 == 3.
                        if (Constants.delList.size() == listPlaylist.size()) {
                            selectAllLly.setTag("1");
                            selectDelAllImg.setBackgroundResource(R.drawable.local_selected);
                        }
                    }

                } else {
                    // Outside edit mode a tap plays the song the same way the row play button
                    // does.
                    deviceId = SharePreferenceDataUtil.getSharedStringData(LocalPlayActivity.this,
                            "devid");
                    music = listPlaylist.get(pos);
                    if (null != music) {
                        if (Constants.LOCAL_PLAY_FLAG.equals(DeviceUtil.getInstance(LocalPlayActivity.this).getCurDeviceId())) {
                            // 播放手机
                            new ZhiBo();
                            int whatTip = MyPlayer.getInstance(LocalPlayActivity.this).mPlay(
                                    51,
                                    PlayRuntimeVariable.CurrentPlayType.LOCAL, "local",
                                    LocalPlayActivity.this);
                            switch (whatTip) {
                                case 0:
                                    Constants.curSong = music;
                                    Constants.curSongList = listPlaylist;
                                    Constants.curColumnId = "-2";
                                    Constants.curColumnName = "";
                                    Constants.curProCode = "-1";
                                    Constants.curProName = "本地音乐";
                                    Constants.curPlayLogo = "";
                                    Constants.curSongUrl = music.getPlayUrl();
                                    Constants.curSongName = music.getSongName();
                                    MyPlayer.getInstance(LocalPlayActivity.this).mPlay(
                                            51,
                                            PlayRuntimeVariable.CurrentPlayType.LOCAL,
                                            "local", 1);
                                    startAnimation(dj_play, startX - lew, startY, endX + lwidth,
                                            endY,
                                            1000);
                                    break;
                                case 1:
                                    FlowRemindDialog dialog = new FlowRemindDialog(
                                            LocalPlayActivity.this,
                                            R.style.remind_DialogTheme, 1);
                                    dialog.show();
                                    Constants.curSong = music;
                                    Constants.curSongList = listPlaylist;
                                    Constants.curColumnId = "-2";
                                    Constants.curColumnName = "";
                                    Constants.curProCode = "-1";
                                    Constants.curProName = "本地音乐";
                                    Constants.curPlayLogo = "";
                                    Constants.curSongUrl = music.getPlayUrl();
                                    Constants.curSongName = music.getSongName();
                                    MyPlayer.getInstance(LocalPlayActivity.this).mPlay(
                                            51,
                                            PlayRuntimeVariable.CurrentPlayType.LOCAL,
                                            "local", 1);
                                    startAnimation(dj_play, startX - lew, startY, endX + lwidth,
                                            endY,
                                            1000);
                                    break;
                                case 2:
                                    final FlowRemindDialog confirmDialog = new FlowRemindDialog(
                                            LocalPlayActivity.this,
                                            R.style.remind_DialogTheme, 0);
                                    confirmDialog.show();
                                    confirmDialog.setDialogListener(new FlowRemindDialog.SetFlowRemindDialogListener() {

                                        @Override
                                        public void SetClick(boolean isOk) {
                                            if (isOk) {
                                                Constants.curSong = music;
                                                Constants.curSongList = listPlaylist;
                                                Constants.curColumnId = "-2";
                                                Constants.curColumnName = "";
                                                Constants.curProCode = "-1";
                                                Constants.curProName = "本地音乐";
                                                Constants.curPlayLogo = "";
                                                Constants.curSongUrl = music.getPlayUrl();
                                                Constants.curSongName = music.getSongName();
                                                MyPlayer.getInstance(LocalPlayActivity.this).mPlay(
                                                        51,
                                                        PlayRuntimeVariable.CurrentPlayType.LOCAL,
                                                        "local", 1);
                                                startAnimation(dj_play, startX - lew, startY,
                                                        endX + lwidth,
                                                        endY, 1000);
                                            } else {
                                                if (DialogUtils.isShowWaitDialog()) {
                                                    DialogUtils.dismissDialog();
                                                }
                                            }
                                            confirmDialog.cancel();
                                        }
                                    });
                                    break;
                            }
                        } else {// 播放盒子
                            if (DeviceState.isDeviceState(LocalPlayActivity.this)) {
                                Constants.curLocalMusic = "local";
                                Constants.curSong = music;
                                Constants.curSongList = listPlaylist;
                                Constants.curColumnId = "-2";
                                Constants.curColumnName = "";
                                Constants.curProCode = "-1";
                                Constants.curProName = "本地音乐";
                                Constants.curPlayLogo = "";
                                Constants.curSongUrl = music.getPlayUrl();
                                Constants.curSongName = music.getSongName();
                                new PlayList().execute();
                            }
                        }
                    }
                }
            }
        });

        refreshBtn = (TextView) findViewById(R.id.refresh_local_btn);
        refreshBtn.setOnClickListener(this);

        localSearchLly = (LinearLayout) findViewById(R.id.local_search_lly);
        localSearchBtn = (Button) findViewById(R.id.local_search_btn);
        localSearchBtn.setOnClickListener(this);
        dj_play = (ImageView) findViewById(R.id.local_anim_play);
        topView = (TopView) findViewById(R.id.local_play_top_view);
        localEditBtn = (TextView) findViewById(R.id.local_edit_btn);

        delRly = (RelativeLayout) findViewById(R.id.bottom_del_rly);
        delRly.setWillNotDraw(false);
        bottom_line =  findViewById(R.id.bottom_line);
        selectAllLly = (LinearLayout) findViewById(R.id.select_all_lly);
        selectAllLly.setOnClickListener(this);
        selectDelAllImg = (ImageView) findViewById(R.id.select_del_all_img);
        // Select-all starts off; onClick and onItemClick keep the tag and the icon in step.
        selectAllLly.setTag("0");
        selectDelAllImg.setBackgroundResource(R.drawable.local_no_select);
        localDelBtn = (TextView) findViewById(R.id.local_del_btn);
        localDelBtn.setOnClickListener(this);
        localEditBtn.setOnClickListener(this);
        topView.setCallBack(new TopView.TopCallBack() {
            @Override
            public void onMenueClick() {

            }
        });
        // The top view is tagged with "-2", the same column id the play paths write into
        // Constants.curColumnId.
        topView.setProCode("-2");

        buttomView = (PlayButtomView) findViewById(R.id.bottom_play);

    }

    @Override
    protected void setId() {
    }

    /**
     * Order matters here: delList must be reloaded from the DAO before asyncScan, because the scan
     * thread filters its rows against delList.
     */
    @Override
    public void onResume() {

        boolean isShow = DialogUtils.isShowWaitDialog();

        if (!isShow) {
            // Whichever comes first closes this dialog: the media scanner callback in
            // updateGallery or message 105 after a scan.
            DialogUtils.showWaitDialog(this,
                    "加载中...");
        }

        updateGallery();
        // From here delList holds the hidden songs, not a selection; entering edit mode clears it
        // again.
        Constants.delList.clear();
        Constants.delList.addAll(CloudBoxDao.queryAllLocalMusic(this));

        // Until a scan has found songs once, no scan runs on resume; the search panel is shown and
        // the user starts the first scan with the search button.
        if (StringUtils.isEmpty(SharePreferenceDataUtil.getSharedStringData(this, "firstlocal"))) {
            localListRly.setVisibility(View.GONE);
            localSearchLly.setVisibility(View.VISIBLE);
        } else {
            asyncScan();
            localListRly.setVisibility(View.VISIBLE);
            localSearchLly.setVisibility(View.GONE);
        }

        // Decides visibility again from what listPlaylist holds now; the scan started above has
        // not reported yet, so the list may still show the previous scan's rows.
        if (StringUtils.isEmpty(SharePreferenceDataUtil.getSharedStringData(this, "firstlocal"))) {
            if (listPlaylist != null && listPlaylist.size() > 0) {
                localListRly.setVisibility(View.VISIBLE);
                localSearchLly.setVisibility(View.GONE);
                musicAdapter.notifyDataSetChanged();
            } else {
                localListRly.setVisibility(View.GONE);
                localSearchLly.setVisibility(View.VISIBLE);
            }
        } else {
            if (listPlaylist != null && musicAdapter != null) {
                localListRly.setVisibility(View.VISIBLE);
                localSearchLly.setVisibility(View.GONE);
                musicAdapter.notifyDataSetChanged();
            }
        }
        // Registered here and unregistered in onPause, so the top and bottom views only listen
        // while the screen is in front.
        isFirst = false;
        musichtml_back_html = (ImageView) findViewById(R.id.musichtml_back_html);
        musichtml_back_html.setOnClickListener(this);
        if (topView != null) {
            topView.registerReceiverTopView();
            topView.isShowRedDot();
            topView.setSpecial("本地搜索");
        }

        if (buttomView != null) {
            buttomView.registBrocast();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pairs with setSpecial, which onResume calls each time the screen comes back.
        topView.setSpecialCancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (topView != null) {
            topView.unregisterReceiverTopView();
        }
        if (buttomView != null) {
            buttomView.CancalReceiver();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Hides the bottom player and enters edit mode only once. Clearing delList drops the
            // hidden set loaded in onResume, so a later delete hands the DAO only the songs marked
            // in this session.
            case R.id.local_edit_btn:
                buttomView.setVisibility(View.GONE);
                if(!musicAdapter.isEditFlag()) {
                    musicAdapter.setEditFlag(true);
                    musicAdapter.notifyDataSetChanged();
                    Constants.delList.clear();
                    delRly.setVisibility(View.VISIBLE);
                    bottom_line.setVisibility(View.VISIBLE);
                    String num = "删除(" + Constants.delList.size() + ")";
                    localDelBtn.setText(num);
                }
                break;
            // Clears every stored hidden song and empties the list, then rescans. Every audio file
            // on the device therefore shows up again, and the delete bar is closed.
            case R.id.refresh_local_btn:
                selectDelAllImg.setBackgroundResource(R.drawable.local_no_select);
                delRly.setVisibility(View.GONE);
                buttomView.setVisibility(View.VISIBLE);
                bottom_line.setVisibility(View.GONE);
                Constants.delList.clear();

                List<SingleSong> list = CloudBoxDao.queryAllLocalMusic(this);
                for (int i = 0; i < list.size(); i++) {
                    CloudBoxDao.deleteLocalMusic(this, list.get(i));

                }

                listPlaylist.clear();
                musicAdapter.notifyDataSetChanged();
                if (!DialogUtils.isShowWaitDialog()) {
                    // The "扫描中..." dialog is closed by message 105 a second after the scan result,
                    // or by 103 when nothing was found.
                    DialogUtils.showWaitDialog(this, "扫描中...", -1L);
                }
                asyncScan();

                break;
            case R.id.select_all_lly:

                String tag = selectAllLly.getTag().toString();

                // "0" marks every row and copies all of listPlaylist into delList; "1" unmarks
                // every row and empties delList.
                if ("0".equals(tag)) {
                    Constants.delList.clear();
                    Constants.delList.addAll(listPlaylist);

                    for (int i = 0; i < listPlaylist.size(); i++) {
                        listPlaylist.get(i).setDelete(true);
                    }

                    String num = "删除(" + listPlaylist.size() + ")";
                    localDelBtn.setText(num);
                    selectDelAllImg.setBackgroundResource(R.drawable.local_selected);
                    selectAllLly.setTag("1");
                } else {

                    Constants.delList.clear();

                    for (int i = 0; i < listPlaylist.size(); i++) {
                        listPlaylist.get(i).setDelete(false);
                    }
                    String num = "删除(0)";
                    localDelBtn.setText(num);
                    selectDelAllImg.setBackgroundResource(R.drawable.local_no_select);
                    selectAllLly.setTag("0");
                }
                musicAdapter.notifyDataSetChanged();

                break;
            case R.id.local_del_btn:
                // Disabled until message 104 turns it back on, so a second tap cannot start a
                // second delete of the same songs.
                localDelBtn.setClickable(false);
                buttomView.setVisibility(View.VISIBLE);
                if (!DialogUtils.isShowWaitDialog()) {
                    DialogUtils.showWaitDialog(this, "删除中...", -1L);
                }

                asyncInsertDeleteData();

                break;
            // Does the same as the refresh button except it leaves the edit-mode views as they
            // are; it is how the first scan is started.
            case R.id.local_search_btn:

                Constants.delList.clear();

                List<SingleSong> hiddenSongs = CloudBoxDao.queryAllLocalMusic(this);
                for (int i = 0; i < hiddenSongs.size(); i++) {
                    CloudBoxDao.deleteLocalMusic(this, hiddenSongs.get(i));

                }

                listPlaylist.clear();
                musicAdapter.notifyDataSetChanged();
                if (!DialogUtils.isShowWaitDialog()) {
                    DialogUtils.showWaitDialog(this, "扫描中...", -1L);
                }

                asyncScan();

                break;
            case R.id.musichtml_back_html:
                finish();
                break;
        }
    }

    /**
     * Runs on the worker thread started by asyncScan, so it only reads delList and never touches
     * listPlaylist or any view.
     */
    public void scannerMusic() {

        List<SingleSong> list = new ArrayList<SingleSong>();

        // All columns of every external audio row, ordered by "title_key"; SortListUtil re-sorts
        // the result before it is sent.
        Cursor cursor = this.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, "title_key");

        // Numbering starts above 100 and is incremented before use, so the first kept row gets
        // "101". Skipped video rows still use up a number.
        int index = 100;
        if (cursor != null && cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {
                // Get music from cursor
                int music_id = cursor.getInt(cursor.getColumnIndexOrThrow(Media._ID));
                int music_album_id = cursor.getInt(cursor
                        .getColumnIndexOrThrow(Media.ALBUM_ID));
                String music_title = cursor.getString(cursor
                        .getColumnIndexOrThrow(Media.TITLE));
                String music_album = cursor.getString(cursor.getColumnIndexOrThrow(Media.ALBUM));
                String music_singer = cursor.getString(cursor
                        .getColumnIndexOrThrow(Media.ARTIST));
                String music_url = cursor.getString(cursor
                        .getColumnIndexOrThrow(Media.DATA));
                int music_time = cursor.getInt(cursor
                        .getColumnIndexOrThrow(Media.DURATION));

                Long music_size = cursor.getLong(cursor.getColumnIndexOrThrow(Media.SIZE));
                String music_display_name = cursor.getString(cursor
                        .getColumnIndexOrThrow(Media.DISPLAY_NAME));

                // Create Music bean
                SingleSong music = new SingleSong();
                // The song id is taken from the album id, not from the row's own _ID.
                music.setSongId(music_album_id + "");
                music.setSongName(music_title);
                music.setArtist(music_singer);
                music.setPlayUrl(music_url);
                index++;
                music.setIndex(index + "");

                // skip video files
                if (!music_url.toLowerCase().endsWith(".mp4") && !music_url.toLowerCase().endsWith(".3gp")) {
                    list.add(music);
                }


                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Any row whose play URL is still in Constants.delList is left out; a copy is read, as a
        // refresh may clear delList meanwhile. The scan runs on a worker thread, so its results
        // ride on message 102 and are only moved into listPlaylist on the handler's thread.
        if (list != null && list.size() > 0) {
            if (Constants.delList.size() > 0) {
                for (SingleSong musiceMode : new ArrayList<SingleSong>(Constants.delList)) {
                    for (int j = 0; j < list.size(); j++) {
                        if (musiceMode.getPlayUrl().equals(list.get(j).getPlayUrl())) {
                            list.remove(j);
                        }
                    }
                }
            }
            // Each scan sends its own list, so a refresh during the scan onResume started never
            // mixes the two scans' songs.
            Message msg = new Message();
            msg.what = 102;
            msg.obj = SortListUtil.sortArrayList(list);
            mHandler.sendMessage(msg);
        } else {
            // Sent only when no audio row survives the video filter; a list emptied by hidden
            // songs goes through 102 instead.
            Message msg = new Message();
            msg.what = 103;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the tapped song to the selected box. The JSON is built on the main thread before the
     * network call, and the result is handled back on the main thread.
     */
    public class PlayList extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The payload wraps the single song as {"con":[song]}, built by SongJsonUtil from the
            // song stored in music.
            songsJson = "{\"con\":["
                    + SongJsonUtil
                    .genJsonStr(LocalPlayActivity.this, music)
                    + "]}";
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... arg0) {
            // Both names are the same URL-encoded "本地音乐"; UTF-8 is always available in Java, so
            // the catch leaves them empty only in theory.
            String zN = "";
            String pN = "";
            try {
                zN = URLEncoder.encode("本地音乐", "utf-8");
                pN = URLEncoder.encode("本地音乐", "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // "-1" and "-2" match the pro code and column id written into Constants.cur* before
            // this task started.
            return DeviceControlImpl.getInstance(deviceId)
                            .playSpecial("-1", pN, "-2", zN, songsJson, 1, 0, "1");
        }

        @Override
        protected void onPostExecute(Boolean arg0) {
            if (arg0) {// 播放成功

                // On success the play page is opened, "type" is stored as "4", and the rows are
                // redrawn 1.5 seconds later through message 101.
                startAnimation(dj_play, startX - lew, startY, endX + lwidth, endY, 1000);
                SharePreferenceDataUtil.setSharedStringData(LocalPlayActivity.this, "type", "4");
                mHandler.sendEmptyMessageDelayed(101, 1500);
            } else {
                DialogShow.showMessage(LocalPlayActivity.this, "播放失败");
            }
            super.onPostExecute(arg0);
        }
    }

    /**
     * Every argument is unused; each call simply opens the play page through GoToPlayPageUtil.
     */
    public void startAnimation(View view, int startX, int startY, int endX, int endY,
                               long duration) {

        GoToPlayPageUtil.gotoPlayPage(this);

    }

    /**
     * 更新系统相册 update System Gallery
     */
    private void updateGallery() {
        // Asks the media scanner to scan the external storage root, so newly copied files can
        // reach the media store that scannerMusic queries; when the scan completes, any wait
        // dialog is closed.
        MediaScannerConnection.scanFile(this,
                new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if (DialogUtils.isShowWaitDialog()) {
                            DialogUtils.dismissDialog();
                        }
                    }
                });
    }

}
