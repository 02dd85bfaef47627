/*
 * Runs a screen for publishing a vote: a title with a 150-character countdown, two to four option
 * rows inflated into llVoteOptions, and up to three images picked from an album screen or taken
 * with the camera. The count field tracks how many option rows exist, and collectVoteNames walks
 * those rows to renumber their hints and rebuild voteOptNames, which publishing, the exit check
 * and addVoteOption rely on. checkOption walks the same rows to set the clear, delete, add and
 * limit views, and it runs again after every option edit. A successful publish posts a
 * TopicPublishEvent and finishes, and finish also deletes the camera temp folder.
 */
package com.dravovel.xxyt.module.play.topic;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitor.sdk.util.YToast;
import com.dravovel.xxyt.R;
import com.dravovel.xxyt.common.CActivity;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.constant.UserInfo;
import com.dravovel.xxyt.events.TopicPublishEvent;
import com.dravovel.xxyt.module.play.reply.AlbumSelectActivity;
import com.dravovel.xxyt.module.play.reply.Image;
import com.dravovel.xxyt.util.DialogUtils;
import com.dravovel.xxyt.util.Util;
import com.dravovel.xxyt.customLog.MyLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 发表投票
 */
public class CreateVoteActivity extends CActivity implements
        View.OnClickListener {
    private LinearLayout llAddVote;
    private ImageView ivVoteBack;
    private TextView tvVotePublish;
    private EditText etVoteTitle;
    private TextView tvVoteRemains;
    //图片框1
    private ImageView voteAddImage1;
    private RelativeLayout rlVoteLayout1;
    private ImageView voteImage1;
    private ImageView voteDelete1;
    //图片框2
    private ImageView voteAddImage2;
    private RelativeLayout rlVoteLayout2;
    private ImageView voteImage2;
    private ImageView voteDelete2;
    //图片框3
    private ImageView voteAddImage3;
    private RelativeLayout rlVoteLayout3;
    private ImageView voteImage3;
    private ImageView voteDelete3;
    private LinearLayout llVoteOptions;
    private RelativeLayout rlAddVote;
    private TextView tvMostOption;
    private String et_content;
    private boolean clicked;
    private boolean showClean;
    /**
     * Number of option rows attached to llVoteOptions, kept in step by addVoteOption and the row
     * delete handler; it starts at 2 and the add button stops at 4.
     */
    private int count;
    private AlertDialog exitDialog;
    private AlertDialog picDialog;

    private final int PHOTO_REQUEST_CAMERA = 130;// 拍照
    private final int PHOTO_REQUEST_GALLERY = 131;// 从相册中选择
    /**
     * Number used to name the next camera file; it rises only after a captured file is found, so a
     * cancelled capture reuses the same name.
     */
    private int curPhotoIndex = 0;
    /**
     * Selected images in slot order: index 0 to 2 map to the three image frames in reDrawImage,
     * and the delete buttons remove by that index.
     */
    private List<Image> curImages = new ArrayList<>();
    /**
     * 栏目Id
     */
    private String columnId;
    /**
     * 频道Id
     */
    private String channelId;
    /**
     * 节目Id
     */
    private String programId;

    /**
     * Rebuilt from scratch by collectVoteNames with only trimmed, non-empty option texts in row
     * order, so blank rows are skipped; rows "A", "", "C" give [A, C].
     */
    private List<String> voteOptNames = new ArrayList<>();

    @Override
    protected void LoadFram() {
        setContentView(R.layout.activity_create_vote);
        // getStringExtra returns null for a missing extra, and these values are sent unchanged as
        // request parameters when publishing.
        programId = getIntent().getStringExtra("programId");
        channelId = getIntent().getStringExtra("channelId");
        columnId = getIntent().getStringExtra("columnId");
    }

    @Override
    protected void InitView() {
        ivVoteBack = (ImageView) findViewById(R.id.iv_vote_back);
        tvVotePublish = (TextView) findViewById(R.id.tv_vote_publish);

        etVoteTitle = (EditText) findViewById(R.id.et_vote_title);
        tvVoteRemains = (TextView) findViewById(R.id.tv_vote_remains);

        rlVoteLayout1 = (RelativeLayout) findViewById(R.id.rl_vote_layout1);
        voteImage1 = (ImageView) findViewById(R.id.vote_image1);
        voteDelete1 = (ImageView) findViewById(R.id.vote_delete1);
        voteAddImage1 = (ImageView) findViewById(R.id.vote_add_image1);

        rlVoteLayout2 = (RelativeLayout) findViewById(R.id.rl_vote_layout2);
        voteImage2 = (ImageView) findViewById(R.id.vote_image2);
        voteDelete2 = (ImageView) findViewById(R.id.vote_delete2);
        voteAddImage2 = (ImageView) findViewById(R.id.vote_add_image2);

        rlVoteLayout3 = (RelativeLayout) findViewById(R.id.rl_vote_layout3);
        voteImage3 = (ImageView) findViewById(R.id.vote_image3);
        voteDelete3 = (ImageView) findViewById(R.id.vote_delete3);
        voteAddImage3 = (ImageView) findViewById(R.id.vote_add_image3);
        llVoteOptions = (LinearLayout) findViewById(R.id.ll_vote_options);
        rlAddVote = (RelativeLayout) findViewById(R.id.rl_add_vote);
        llAddVote = (LinearLayout) findViewById(R.id.ll_add_vote);

        tvMostOption = (TextView) findViewById(R.id.tv_most_option);

        // Two rows start the form so the two required options are present; count becomes 2, so the
        // following checkOption hides the delete buttons and only wires the clear buttons and text
        // watchers.
        addVoteOption();
        addVoteOption();
        checkOption(llVoteOptions);

        ivVoteBack.setOnClickListener(this);
        tvVotePublish.setOnClickListener(this);
        rlAddVote.setOnClickListener(this);

        voteAddImage1.setOnClickListener(this);
        voteAddImage2.setOnClickListener(this);
        voteAddImage3.setOnClickListener(this);

        voteDelete1.setOnClickListener(this);
        voteDelete2.setOnClickListener(this);
        voteDelete3.setOnClickListener(this);

        etVoteTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Remaining characters are 150 minus the current length; a 12-character title
                // shows 138.
                int count = etVoteTitle.getText().length();
                tvVoteRemains.setText(String.valueOf(150 - count));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_vote_back:
                showExitDialog();
                break;
            case R.id.tv_vote_publish:
                publishVote();
                break;
            // After removal the remaining images shift down one index and reDrawImage redraws
            // them; deleting slot 1 of [a, b, c] leaves b in slot 1 and c in slot 2.
            case R.id.vote_delete1:
                curImages.remove(0);
                reDrawImage();
                break;
            // All three add buttons open the same picker, which decides the room left from
            // curImages size rather than from which slot was tapped.
            case R.id.vote_add_image1:
                showSelectPicDialog();
                break;
            case R.id.vote_delete2:
                curImages.remove(1);
                reDrawImage();
                break;
            case R.id.vote_add_image2:
                showSelectPicDialog();
                break;
            case R.id.vote_delete3:
                curImages.remove(2);
                reDrawImage();
                break;
            case R.id.vote_add_image3:
                showSelectPicDialog();
                break;
            case R.id.rl_add_vote:
                // Caps the form at four rows; checkOption also hides the add row once count
                // reaches 4.
                if (count < 4) {
                    addVoteOption();
                    checkOption(llVoteOptions);
                }
                break;
        }
    }

    public void publishVote() {
        // Collecting first makes voteOptNames match the current text. Any two filled rows pass the
        // option check, not just the first two, and the title check uses the untrimmed text, so a
        // title of spaces passes.
        collectVoteNames();
        MyLog.i("server_port", "==== 选项名称" + voteOptNames.toString());
        if (TextUtils.isEmpty(etVoteTitle.getText().toString())) {
            YToast.shortToast(this, "投票主题不能为空");
        } else if (voteOptNames.size() < 2) {
            YToast.shortToast(this, "选项一和选项二内容不能为空");
        }
        //标题，选项名称都不为空时
        else {
            // The wait dialog is dismissed in both onSuccess and onFailure.
            DialogUtils.showWaitDialog(this, "加载中...");
            String url = HttpClentLinkNet.BaseAddr + "/interactive/createVote";
            AjaxParams params = new AjaxParams();
            params.put("anchorpersonId", UserInfo.getUser().getAnchorpersonId());
            params.put("anchorpersonName", UserInfo.getUser().getNickName());
            params.put("appType", Constants.APP_NAME);
            params.put("broadcastId", channelId);
            params.put("columnId", columnId);
            params.put("imgList", Util.getStringByImageList(curImages));
            params.put("option", Util.list2String(voteOptNames));
            MyLog.i("server_port", "==== 提交选项名称" + Util.list2String(voteOptNames));
            params.put("programId", programId);
            params.put("recommend", "");
            params.put("title", etVoteTitle.getText().toString());
            params.put("type", "0");
            MyLog.i("server_port", "==== url >>> " + url);
            MyLog.i("server_port", "==== 提交参数: " + params.toString());
            HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                }

                @Override
                public void onSuccess(Object t) {
                    String jsStr = "";
                    if (t != null) {
                        jsStr = String.valueOf(t);
                        MyLog.i("server_port", "==== 投票成功 >>> " + jsStr);
                    }
                    // Success is an rt of "1". A refusal shows the server's reason and a reply
                    // that does not parse shows the failure; either way no event is posted and
                    // the page stays open.
                    try {
                        JSONObject json = new JSONObject(jsStr);
                        // optString returns an empty string for a missing rt, which counts as a
                        // refusal.
                        if (!"1".equals(json.optString("rt"))) {
                            YToast.shortToast(CreateVoteActivity.this, json.optString("des"));
                        } else {
                            TopicPublishEvent event = new TopicPublishEvent();
                            event.setType(0);
                            EventBus.getDefault().post(event);

                            YToast.shortToast(CreateVoteActivity.this, "投票发布成功");
                            finish();
                        }
                    } catch (Exception e) {
                        YToast.shortToast(CreateVoteActivity.this, "投票发布失败");
                    }
                    // Placed after the try/catch so the wait dialog is closed on success, on
                    // refusal and on a parse failure alike.
                    DialogUtils.dismissDialog();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A transport failure posts a type 1 event, while success posts type 0, so
                    // subscribers can tell the outcomes apart; the page stays open for another
                    // attempt.
                    TopicPublishEvent event = new TopicPublishEvent();
                    event.setType(1);
                    EventBus.getDefault().post(event);
                    YToast.shortToast(CreateVoteActivity.this, "投票发布失败");
                    DialogUtils.dismissDialog();
                }
            });
        }
    }

    /**
     * 重新设置投票图片
     */
    public void reDrawImage() {
        // Slot k shows an image when k is below the list size, the add button appears only at the
        // slot whose index equals the size, and later slots are hidden; with two images, slots 1
        // and 2 show pictures and the third add button is visible. A size above three matches no
        // branch and leaves the views unchanged.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();
        // 第0张：1张都没选中
        if (curImages.size() == 0) {
            voteAddImage1.setVisibility(View.VISIBLE);
            rlVoteLayout1.setVisibility(View.INVISIBLE);

            voteAddImage2.setVisibility(View.INVISIBLE);
            rlVoteLayout2.setVisibility(View.INVISIBLE);

            voteAddImage3.setVisibility(View.INVISIBLE);
            rlVoteLayout3.setVisibility(View.INVISIBLE);
        }
        // 第1张：显示第1张
        else if (curImages.size() == 1) {
            ImageLoader.getInstance().displayImage("file://" + curImages.get(0).path, voteImage1, options);
            voteAddImage1.setVisibility(View.INVISIBLE);
            rlVoteLayout1.setVisibility(View.VISIBLE);

            voteAddImage2.setVisibility(View.VISIBLE);
            rlVoteLayout2.setVisibility(View.INVISIBLE);

            voteAddImage3.setVisibility(View.INVISIBLE);
            rlVoteLayout3.setVisibility(View.INVISIBLE);
        }
        // 第2张：显示第1、2张
        else if (curImages.size() == 2) {
            ImageLoader.getInstance().displayImage("file://" + curImages.get(0).path, voteImage1, options);
            ImageLoader.getInstance().displayImage("file://" + curImages.get(1).path, voteImage2, options);
            voteAddImage1.setVisibility(View.INVISIBLE);
            rlVoteLayout1.setVisibility(View.VISIBLE);

            voteAddImage2.setVisibility(View.INVISIBLE);
            rlVoteLayout2.setVisibility(View.VISIBLE);

            voteAddImage3.setVisibility(View.VISIBLE);
            rlVoteLayout3.setVisibility(View.INVISIBLE);

        }
        // 第3张：显示第1、2、3张
        else if (curImages.size() == 3) {
            ImageLoader.getInstance().displayImage("file://" + curImages.get(0).path, voteImage1, options);
            ImageLoader.getInstance().displayImage("file://" + curImages.get(1).path, voteImage2, options);
            ImageLoader.getInstance().displayImage("file://" + curImages.get(2).path, voteImage3, options);
            voteAddImage1.setVisibility(View.INVISIBLE);
            rlVoteLayout1.setVisibility(View.VISIBLE);

            voteAddImage2.setVisibility(View.INVISIBLE);
            rlVoteLayout2.setVisibility(View.VISIBLE);

            voteAddImage3.setVisibility(View.INVISIBLE);
            rlVoteLayout3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹出退出对话框
     */
    private void showExitDialog() {
        // Collecting first makes the emptiness check see the current option text; the page closes
        // without asking only when there are no filled options, the title is empty and no images
        // are chosen.
        collectVoteNames();

        if (voteOptNames.size() == 0 && TextUtils.isEmpty(etVoteTitle.getText().toString()) && curImages.size() == 0) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View view = View.inflate(getApplicationContext(), R.layout.dialog_exit, null);
            view.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    finish();
                }
            });
            view.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
            // exitDialog is assigned before show(), so the yes and no listeners that refer to the
            // field find it set when tapped.
            exitDialog = builder.create();
            exitDialog.setView(view, 0, 0, 0, 0);
            exitDialog.show();
            // The window attributes are changed after show(), and the 300 dp width is converted to
            // pixels through dip2px.
            WindowManager.LayoutParams params = exitDialog.getWindow()
                    .getAttributes();
            params.width = Util.dip2px(this, 300);
            params.gravity = Gravity.CLIP_VERTICAL;
            exitDialog.getWindow().setAttributes(params);
        }

    }

    /**
     * 点击所选图片时实现选择图库或相机
     */
    private void showSelectPicDialog() {
        // Each call builds a new dialog and replaces picDialog, which the cancel, gallery and
        // camera listeners dismiss through the field.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(getApplicationContext(),
                R.layout.dialog_select_pic, null);

        view.findViewById(R.id.vote_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picDialog.dismiss();
            }
        });
        view.findViewById(R.id.vote_gallery).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With three images the toast shows and nothing opens. Otherwise the album screen
                // is told how many more it may return: with one image chosen, maxpic is 2.
                if (curImages.size() == 3) {
                    YToast.shortToast(CreateVoteActivity.this, "最多只能选择3张图片");
                } else {
                    Intent intentgallery = new Intent(CreateVoteActivity.this, AlbumSelectActivity.class);
                    intentgallery.putExtra("maxpic", 3 - curImages.size());
                    startActivityForResult(intentgallery, PHOTO_REQUEST_GALLERY);
                }
                // Dismissed whether or not the album screen was opened.
                picDialog.dismiss();
            }
        });

        view.findViewById(R.id.vote_camera).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (curImages.size() == 3) {
                    YToast.shortToast(CreateVoteActivity.this, "最多只能选择3张图片");
                } else {
                    // The camera writes to <external storage>/yuntingtemp/<curPhotoIndex>.jpg, and
                    // onActivityResult rebuilds the same path, so curPhotoIndex must not change
                    // between launch and result. The folder is recreated here because finish
                    // deletes it.
                    File tempDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + ("/yuntingtemp"));
                    if (!tempDir.exists())
                        tempDir.mkdirs();
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempDir + "/" + curPhotoIndex + ".jpg")));
                    startActivityForResult(cameraIntent, PHOTO_REQUEST_CAMERA);
                }
                picDialog.dismiss();
            }
        });

        picDialog = builder.create();
        picDialog.setView(view, 0, 0, 0, 0);
        picDialog.show();
        WindowManager.LayoutParams params = picDialog.getWindow().getAttributes();
        // Shown full width at the bottom of the screen.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        picDialog.getWindow().setAttributes(params);
    }

    /**
     * 添加投票选项
     */
    private void addVoteOption() {
        // count is raised after the row is attached, and collectVoteNames then gives the new row its
        // positional hint.
        View optionItem = View.inflate(this, R.layout.vote_item, null);
        llVoteOptions.addView(optionItem);
        count++;
        // This does not wire the new row's clear and delete buttons or its text watcher; both
        // callers follow it with checkOption.
        collectVoteNames();
    }

    /**
     * 设置选项提示文字并收集非空的选项名称
     */
    private void collectVoteNames() {
        voteOptNames.clear();
        for (int i = 0; i < llVoteOptions.getChildCount(); i++) {
            // Depends on the vote_item layout: each row's root is a LinearLayout whose first child
            // is a RelativeLayout holding the option EditText as its third child; reordering that
            // layout breaks these casts.
            EditText editText = (EditText) ((RelativeLayout) ((LinearLayout) llVoteOptions
                    .getChildAt(i)).getChildAt(0)).getChildAt(2);
            // Hints are set by position, so after the second row is deleted the former third row
            // reads as option two.
            switch (i) {
                case 0:
                    editText.setHint("选项一 （最多15个字）");
                    break;
                case 1:
                    editText.setHint("选项二 （最多15个字）");
                    break;
                case 2:
                    editText.setHint("选项三 （最多15个字）");
                    break;
                case 3:
                    editText.setHint("选项四 （最多15个字）");
                    break;
            }
            // Trimmed text is used, so an option of only spaces is not collected.
            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                voteOptNames.add(editText.getText().toString().trim());
            }
        }
    }

    /**
     * 添加投票后检查按钮
     *
     * @param v 要检查的选项容器
     */
    private void checkOption(ViewGroup v) {
        // Recursively descends every nested ViewGroup; each EditText it reaches has its parent
        // RelativeLayout and grandparent row looked up to find that row's clear and delete
        // buttons.
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof ViewGroup) {
                checkOption((ViewGroup) v.getChildAt(i));
            } else if (v.getChildAt(i) instanceof EditText) {
                final LinearLayout llOpt = (LinearLayout) v.getChildAt(i).getParent().getParent();
                RelativeLayout rlOpt = (RelativeLayout) v.getChildAt(i).getParent();
                ImageView ivClean = (ImageView) rlOpt.findViewById(R.id.iv_clean);
                ImageView ivDelete = (ImageView) rlOpt.findViewById(R.id.iv_delete_option);
                final EditText editText = (EditText) rlOpt.findViewById(R.id.et_vote_option_title);
                // The clear button shows only while the box has text; because the text watcher
                // reruns this method after each edit, clearing the text hides it again.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    ivClean.setVisibility(View.VISIBLE);
                    ivClean.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editText.setText("");
                        }
                    });
                } else {
                    ivClean.setVisibility(View.GONE);
                }
                // Delete buttons appear only with more than two rows, so the form never drops
                // below two; at three rows every row gets one. When count falls back to 2 this
                // branch is skipped, so the add row keeps the visible state it got at three rows.
                if (count > 2) {
                    ivDelete.setVisibility(View.VISIBLE);
                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing a row lowers count, renumbers the hints of the rows that
                            // remain and rewalks them so delete and add visibility match the new
                            // count.
                            llVoteOptions.removeView(llOpt);
                            count--;
                            collectVoteNames();
                            checkOption(llVoteOptions);
                        }
                    });
                    if (count == 4) {
                        tvMostOption.setVisibility(View.VISIBLE);
                        llAddVote.setVisibility(View.GONE);
                    } else {
                        llAddVote.setVisibility(View.VISIBLE);
                        tvMostOption.setVisibility(View.GONE);
                    }
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
                // 每个输入框只注册一次监听
                if (editText.getTag() == null) {
                    // The tag marks a box that already has a watcher; without it every pass would
                    // add another watcher and each edit would trigger checkOption once per stacked
                    // watcher.
                    editText.setTag(Boolean.TRUE);
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Every keystroke in any option rewalks all rows to refresh their
                            // clear, delete and add views.
                            checkOption(llVoteOptions);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
            // Album results are appended after any images already chosen.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            curImages.addAll(images);
            reDrawImage();
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
            File tempDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsoluteFile() + ("/yuntingtemp"));
            File tempFile = new File(tempDir + "/" + curPhotoIndex + ".jpg");
            if (tempFile.exists()) {
                //拍照成功后添加图片到list列表中
                Image tempImage = new Image(0, tempFile.getName(), tempFile.getAbsolutePath(), true);
                curImages.add(tempImage);
                reDrawImage();
                // Advanced only after a file is found, so the next capture gets a new name: 0.jpg,
                // then 1.jpg.
                curPhotoIndex++;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Every exit, including a successful publish, deletes the temp folder and any photos taken
        // during this screen.
        super.finish();
        File yuntingTemp = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp");
        Util.deleteDir(yuntingTemp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //捕获back事件，弹出退出对话框
        boolean flag = false;
        // A back key press goes to the exit check and is consumed; every other key goes to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && KeyEvent.KEYCODE_BACK == keyCode) { //捕获返回键按下的事件
            showExitDialog();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
