/*
 * Runs a reply screen where the user types text with a live count of characters left from 300,
 * attaches up to three images from an album picker or the camera, records one voice clip by
 * holding a button, and then publishes. A background RecordTask writes microphone audio to a PCM
 * file in the yuntingtemp directory on external storage and encodes it to 1.mp3 there; later code
 * treats the existence of that file as "a recording exists". The reply_record tag and mediaState
 * together decide whether the button records, plays or pauses. Publishing posts the text and image
 * list first and, only if 1.mp3 exists, then uploads the voice against the comment id the server
 * returns.
 */
package com.dravovel.xxyt.module.play.reply;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.util.YLog;
import com.dravovel.hfyt.pugc.wavtomp3;
import com.dravovel.xxyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xxyt.R;
import com.dravovel.xxyt.common.CActivity;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.constant.UserInfo;
import com.dravovel.xxyt.events.CommentRefreshEvent;
import com.dravovel.xxyt.myplayer.MyPlayer;
import com.dravovel.xxyt.util.DialogUtils;
import com.dravovel.xxyt.util.Util;
import com.dravovel.xxyt.customLog.MyLog;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/*
 * 参数说明：
 *      startType=1  表示从选择图片界面开始
 *      startType=2  表示从选择录音界面开始
 *
 * */
public class ReplyActivity extends CActivity implements View.OnClickListener {
    ImageView reply_record, reply_record_delete;
    View reply_layout_record, reply_layout_image;
    MyRectangleView reply_image_gallery, reply_image_camera;
    RecyclerView recycler_view;
    EditText reply_edittext;
    TextView reply_photo_count, reply_record_length, reply_record_count, reply_text_remains;
    RecyclerViewAdapter rcAdapter;
    /**
     * The same list instance is handed to the adapter, so picker and camera results added here and
     * deletions made in the adapter share one list.
     */
    List<Image> curImages = new ArrayList<>();
    MediaPlayer mediaPlayer;
    /**
     * Set once in LoadFram; RecordTask uses it as the length of its short buffer.
     */
    int recBufSize;
    AudioRecord audioRecord;
    private wavtomp3 mp3Encoder;
    /**
     * Written on the UI thread by the touch handler and the timer, and read in RecordTask's loop
     * on its own thread, so every change must be seen across threads.
     */
    volatile boolean isRecording = false;
    boolean bSendToServer = false;
    int startType = 0, mediaState = 0;//start：0-无，1-图片，2-录音；mediastate：0-stop、1-start，2-pause；
    /**
     * Both come from the launching intent and are sent with the comment; type also feeds the
     * anchorperson check.
     */
    String correlateId, type;
    List<AnchorpersonListEntity> anchorpersonList;

    private final int PHOTO_REQUEST_CAMERA = 120, PHOTO_REQUEST_GALLERY = 121;
    /**
     * Names the next camera file, so photos taken in one session land in 0.jpg, 1.jpg and so on
     * and do not overwrite each other.
     */
    int curPhotoIndex = 0;
    /**
     * Counts timer ticks during a recording; it is shown as the length, sent as voiceDuration, and
     * reset to 0 only by the delete button.
     */
    int curRecordSecond = 0;

    @Override
    protected void LoadFram() {
        setContentView(R.layout.reply_layout);

        reply_layout_record = findViewById(R.id.reply_layout_record);
        reply_layout_image = findViewById(R.id.reply_layout_image);
        reply_record_delete = (ImageView) findViewById(R.id.reply_record_delete);
        reply_record_delete.setOnClickListener(this);
        reply_record_length = (TextView) findViewById(R.id.reply_record_length);
        reply_record_count = (TextView) findViewById(R.id.reply_record_count);
        reply_photo_count = (TextView) findViewById(R.id.reply_photo_count);

        reply_edittext = (EditText) findViewById(R.id.reply_edittext);
        reply_text_remains = (TextView) findViewById(R.id.reply_text_remains);
        reply_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left out of 300; for example, 12 typed characters display
                // 288, and the value goes negative if the text is longer than 300.
                int count = reply_edittext.getText().length();
                reply_text_remains.setText(String.valueOf(300 - count));
            }
        });
        reply_record = (ImageView) findViewById(R.id.reply_record);
        // The tag holds the button's mode: "0" means nothing is recorded and holding records, "1"
        // means a take exists and a tap plays it, "2" means it is playing and a tap pauses it.
        reply_record.setTag("0");
        reply_record.setOnClickListener(this);
        reply_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean bTouch = false;
                if (reply_record.getTag().equals("0")) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Pauses the app's shared player before recording starts, then starts the
                        // capture thread and the one-second timer.
                        MyPlayer.getInstance(ReplyActivity.this).mPause();
                        isRecording = true;
                        new Thread(new RecordTask()).start();
                        handler.post(runnable);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        isRecording = false;
                        // Stops capture after clearing the flag; RecordTask then leaves its read
                        // loop, closes the PCM file and encodes 1.mp3.
                        audioRecord.stop();
                        // Moving to "1" makes later holds no-ops until the delete button resets
                        // the tag, so only one take exists at a time.
                        reply_record.setTag("1");
                        reply_record.setImageResource(R.drawable.reply_record_play);
                        reply_record_count.setVisibility(View.VISIBLE);
                        reply_record_count.setText("1");
                    }
                    bTouch = true;
                }
                // Returning true while in mode "0" consumes the gesture, so onClick does not also
                // fire; in modes "1" and "2" it returns false and the tap reaches onClick to
                // toggle playback.
                return bTouch;
            }
        });

        findViewById(R.id.reply_choose_record).setOnClickListener(this);
        findViewById(R.id.reply_choose_image).setOnClickListener(this);
        findViewById(R.id.reply_cancel).setOnClickListener(this);
        findViewById(R.id.reply_publish).setOnClickListener(this);
        findViewById(R.id.reply_layout_top).setOnClickListener(this);
        findViewById(R.id.reply_image_gallery).setOnClickListener(this);
        findViewById(R.id.reply_image_camera).setOnClickListener(this);

        reply_image_gallery = (MyRectangleView) findViewById(R.id.reply_image_gallery);
        reply_image_gallery.settextStr("\u56fe\u7247");
        reply_image_gallery.setOnClickListener(this);
        reply_image_camera = (MyRectangleView) findViewById(R.id.reply_image_camera);
        reply_image_camera.settextStr("\u62cd\u7167");
        reply_image_camera.setOnClickListener(this);

        recycler_view = (RecyclerView) findViewById(R.id.reply_image_preview);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcAdapter = new RecyclerViewAdapter(this, curImages);
        recycler_view.setAdapter(rcAdapter);
        rcAdapter.setIdeleteImage(new RecyclerViewAdapter.IdeleteImage() {
            @Override
            public void deleteImage() {
                // Called by the adapter after a thumbnail is removed; the badge is hidden when the
                // last image goes.
                if (curImages.isEmpty()) {
                    reply_photo_count.setVisibility(View.GONE);
                } else {
                    reply_photo_count.setVisibility(View.VISIBLE);
                    reply_photo_count.setText("" + curImages.size());
                }
            }
        });

        // A value of 1 opens on the image panel; see the layout listener below.
        startType = getIntent().getIntExtra("startType", 0);
        correlateId = getIntent().getStringExtra("correlateId");
        type = getIntent().getStringExtra("type");
        anchorpersonList = (ArrayList<AnchorpersonListEntity>) getIntent().getSerializableExtra("anchorpersonList");

        // Mono 16-bit PCM at 44100 Hz, with twice the minimum buffer the platform reports for that
        // format.
        recBufSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2;
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recBufSize);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        mediaPlayer = new MediaPlayer();

        mp3Encoder = new wavtomp3();
        mp3Encoder.initEncoder(1, 44100, 128, 1, 7);

        File yuntingTemp = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp");
        // Clears files left by an earlier session, so a stale 1.mp3 cannot count as a recording or
        // be uploaded.
        Util.deleteDir(yuntingTemp);

        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The listener runs on every layout pass, not just the first.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (startType == 1) {
                            reply_layout_record.setVisibility(View.GONE);
                            reply_layout_image.setVisibility(View.VISIBLE);
                            // Resetting startType makes the image panel switch happen on one
                            // layout pass only, so later layouts cannot override the panel the
                            // user picks.
                            startType = -1;
                        } else if (startType == 2) {

                        }
                    }
                });
    }

    @Override
    protected void InitView() {

    }

    Handler handler = new Handler();
    /**
     * The first run comes right after the press and shows "1s", then one run follows each second;
     * a hold of about 2.5 seconds ends at "3s". At the 91st tick it clears isRecording without
     * updating the text, so the display stays at "90s" and RecordTask stops writing.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                curRecordSecond++;
                if (curRecordSecond <= 90) {
                    reply_record_length.setText(curRecordSecond + "s");
                    handler.postDelayed(this, 1000);
                } else {
                    isRecording = false;
                }
            }
        }
    };

    class RecordTask implements Runnable {
        public void run() {
            File tempDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            // Both files use fixed names, so later code finds the take by path alone.
            File curPcmFile = new File(tempDir + "/1.pcm");
            File curMp3File = new File(tempDir + "/1.mp3");
            short[] buffer = new short[recBufSize];
            // Capture starts on this worker thread, so blocking reads stay off the UI thread.
            audioRecord.startRecording();
            try {
                // Opened in append mode; the file is new for each take because the temp directory
                // is deleted at startup and the delete button removes 1.pcm.
                DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(curPcmFile, true)));
                while (isRecording) {
                    int readSize = audioRecord.read(buffer, 0, buffer.length);
                    // A negative read result (an error code) skips the loop body, so nothing is
                    // written for that pass.
                    for (int i = 0; i < readSize; i++) {
                        // DataOutputStream writes each sample big-endian, high byte first.
                        output.writeShort(buffer[i]);
                    }
                }
                output.flush();
                output.close();
                // Encoding runs only after the PCM stream is flushed and closed; any exception is
                // swallowed, and then 1.mp3 may not exist.
                mp3Encoder.encodeFile(curPcmFile.getAbsolutePath(), curMp3File.getAbsolutePath());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reply_cancel:
                finish();
                break;
            case R.id.reply_layout_top:
                finish();
                break;
            case R.id.reply_choose_record:
                reply_layout_record.setVisibility(View.VISIBLE);
                reply_layout_image.setVisibility(View.GONE);
                break;
            case R.id.reply_choose_image:
                reply_layout_record.setVisibility(View.GONE);
                reply_layout_image.setVisibility(View.VISIBLE);
                break;
            case R.id.reply_publish:
                // Publishing needs at least one of: text, an image, or an encoded 1.mp3 in the
                // temp directory.
                if (reply_edittext.getText().length() == 0 && curImages.size() == 0 && !new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp/1.mp3").exists()) {
                    Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Ignores repeat taps while a publish is in flight; the flag is cleared only
                    // when the comment request or the voice upload fails.
                    if (!bSendToServer)
                        publishToServer();
                }
                break;
            case R.id.reply_image_gallery:
                // At three images both the album and the camera are refused.
                if (curImages.size() == 3) {
                    Toast.makeText(this, "最多只能选择3张图片", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentgallery = new Intent(this, AlbumSelectActivity.class);
                    // The picker is told how many more it may return; with one image already
                    // chosen, maxpic is 2.
                    intentgallery.putExtra("maxpic", 3 - curImages.size());
                    startActivityForResult(intentgallery, PHOTO_REQUEST_GALLERY);
                }
                break;
            case R.id.reply_image_camera:
                if (curImages.size() == 3) {
                    Toast.makeText(this, "最多只能选择3张图片", Toast.LENGTH_SHORT).show();
                } else {
                    File tempDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp");
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes directly to the file named by curPhotoIndex;
                    // onActivityResult looks for the same name.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempDir + "/" + curPhotoIndex + ".jpg")));
                    startActivityForResult(cameraIntent, PHOTO_REQUEST_CAMERA);
                }
                break;
            case R.id.reply_record_delete:
                reply_record_count.setVisibility(View.GONE);
                // Deleting both files makes the publish check and publishToServer treat the reply
                // as having no voice.
                new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp/1.mp3").delete();
                new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp/1.pcm").delete();
                // Stops a playing or paused take, so its completion cannot mark the button
                // recorded again.
                mediaPlayer.reset();
                mediaState = 0;
                // Back to mode "0", so the next hold records a new take.
                reply_record.setTag("0");
                reply_record.setImageResource(R.drawable.reply_record_image);
                curRecordSecond = 0;
                reply_record_length.setText("长按开始录音");
                break;
            case R.id.reply_record:
                if (reply_record.getTag().equals("1")) {
                    // In mode "1", mediaState 2 means a paused take, which resumes where it
                    // stopped; mediaState 0 means the take must be loaded again.
                    if (mediaState == 2) {
                        mediaPlayer.start();
                        reply_record.setTag("2");
                        reply_record.setImageResource(R.drawable.reply_record_pause);
                    } else if (mediaState == 0) {
                        try {
                            // Reset returns the player to its idle state so a data source can be
                            // set; prepare is synchronous and loads the file before start.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp/1.mp3");
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            mediaState = 1;
                            reply_record.setTag("2");
                            reply_record.setImageResource(R.drawable.reply_record_pause);

                            // When playback ends the button returns to "play" and mediaState 0, so
                            // the next tap reloads the file from the start.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mediaState = 0;
                                    reply_record.setTag("1");
                                    reply_record.setImageResource(R.drawable.reply_record_play);
                                }
                            });
                        } catch (Exception exx) {

                        }
                    }
                } else if (reply_record.getTag().equals("2")) {
                    // Pausing keeps the position; mediaState 2 makes the next tap resume rather
                    // than reload.
                    mediaPlayer.pause();
                    mediaState = 2;
                    reply_record.setTag("1");
                    reply_record.setImageResource(R.drawable.reply_record_play);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
            // The album picker returns the chosen images under the "images" extra; they are
            // appended after any images already chosen.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            curImages.addAll(images);
            rcAdapter.notifyDataSetChanged();
            reply_photo_count.setVisibility(View.VISIBLE);
            reply_photo_count.setText("" + curImages.size());
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
            File tempDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp");
            File tempFile = new File(tempDir + "/" + curPhotoIndex + ".jpg");
            // A cancelled or failed capture leaves no file, so nothing is added and curPhotoIndex
            // stays the same, letting the next photo reuse that name.
            if (tempFile.exists()) {
                Image tempImage = new Image(0, tempFile.getName(), tempFile.getAbsolutePath(), true);
                curImages.add(tempImage);
                rcAdapter.notifyDataSetChanged();
                reply_photo_count.setVisibility(View.VISIBLE);
                reply_photo_count.setText("" + curImages.size());
                curPhotoIndex++;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Every exit path goes through here: cancel, tapping the top area, and a successful
        // publish. It frees the encoder, player and recorder and removes the temp directory with
        // any recordings and photos.
        super.finish();
        overridePendingTransition(0, R.anim.activity_closes);
        mp3Encoder.destroyEncoder();
        mediaPlayer.release();
        audioRecord.release();
        File yuntingTemp = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp");
        Util.deleteDir(yuntingTemp);
    }

    public void publishToServer() {
        // The wait dialog stays up through the voice upload as well; publishRecord dismisses it
        // when a voice is attached.
        DialogUtils.showWaitDialog(this, "加载中..");

        // Blocks repeat taps on the publish button in onClick until a failure clears it.
        bSendToServer = true;

        String url = HttpClentLinkNet.BaseAddr + "/interactive/commentsMultiMediaReply";
        AjaxParams params = new AjaxParams();
        params.put("appType", Constants.APP_NAME);
        params.put("content", reply_edittext.getText().toString());
        params.put("correlateId", correlateId);
        params.put("discussantId", UserInfo.getAnchorpersonUserId(anchorpersonList));
        params.put("discussantName", Constants.userMode.getNickName());
        // Only the image list built from curImages is sent here; the voice is uploaded separately
        // after the comment is created.
        params.put("imgList", Util.getStringByImageList(curImages));
        params.put("isAnchorperson", Util.getisAnchorperson(type, correlateId));
        params.put("songName", "song name");
        params.put("supplierId", HttpClentLinkNet._curColumnId);
        params.put("type", type);

        YLog.i(">>>" + params.toString());

        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                if (t != null) {
                    String jsStr = String.valueOf(t);
                    try {
                        JSONObject jsObj = new JSONObject(jsStr);
                        // An rt value of "1" means the comment was accepted; its id is needed to
                        // attach the voice.
                        if (jsObj.getString("rt").equals("1")) {
                            File voice = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp/1.mp3");
                            if (voice.exists()) {
                                // Passes the new comment id with type "0" and empty voice text;
                                // the activity stays open until the upload replies.
                                publishRecord(jsObj.getString("id"), "0", "");
                            } else {
                                // With no voice to upload, this reports the new comment through
                                // EventBus with type 0 and closes the screen.
                                CommentRefreshEvent commentRefreshEvent = new CommentRefreshEvent();
                                commentRefreshEvent.setType(0);
                                EventBus.getDefault().post(commentRefreshEvent);
                                DialogUtils.dismissDialog();
                                finish();

                            }
                        } else {
                            DialogUtils.dismissDialog();
                            bSendToServer = false;
                        }
                    } catch (Exception ex) {
                        DialogUtils.dismissDialog();
                        bSendToServer = false;
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtils.dismissDialog();
                // allow the user to publish again after a failed request
                bSendToServer = false;
                MyLog.i("server_port", "发送失败 === " + strMsg);
            }
        });
    }

    /**
     * Uploads 1.mp3 as the src file for the comment with the given id. The type parameter hides
     * the activity's type field, so within this method type is the value passed in.
     */
    public void publishRecord(String id, String type, String voiceContent) {
        String url = HttpClentLinkNet.BaseAddr + "/interactive/voiceUpload";
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        try {
            params.put("src", new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp/1.mp3"));
        } catch (Exception ex) {

        }
        params.put("type", type);
        params.put("voiceContent", voiceContent);
        // Sends the tick count from the timer, so the duration is in whole seconds rounded up.
        params.put("voiceDuration", "" + curRecordSecond);


        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                if (t != null) {
                    String jsStr = String.valueOf(t);
                    try {
                        JSONObject jsObj = new JSONObject(jsStr);
                        // On success this posts the same refresh event as a text-only reply and
                        // closes the screen, which deletes the temp files.
                        if (jsObj.getString("rt").equals("1")) {

                            CommentRefreshEvent commentRefreshEvent = new CommentRefreshEvent();
                            commentRefreshEvent.setType(0);
                            EventBus.getDefault().post(commentRefreshEvent);
                            DialogUtils.dismissDialog();
                            finish();

                        } else {
                            DialogUtils.dismissDialog();
                            // Clears the flag so the user can publish again after the voice upload
                            // is rejected.
                            bSendToServer = false;
                            Toast.makeText(ReplyActivity.this, "语音发布失败..", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {

                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtils.dismissDialog();
                bSendToServer = false;
                MyLog.i("server_port", "发送失败 === " + strMsg);
            }
        });
    }
}
