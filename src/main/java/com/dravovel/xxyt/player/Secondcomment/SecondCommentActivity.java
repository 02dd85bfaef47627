/*
 * Shows one entry of MyPlayerActivity.clists, picked by the "pos" intent extra, with the replies
 * to it, and lets the user reply to that entry or to one of its replies. LoadFram fills the header
 * from the entry and wires the input box, the praise button and the content view. It then calls
 * getSecondComment, which posts to the server and rebuilds the static secondCommentList that
 * SecondCommentAdapter reads. Tapping a reply sets secondComment through replyComment, so the next
 * send goes to that reply; a taller layout or a successful send clears it back to a reply on the
 * entry itself. bChange records a successful praise or send, and leaving through the back button
 * or the back key then sets result 1.
 */
package com.dravovel.xxyt.player.Secondcomment;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.about.HelpActivity;
import com.dravovel.xxyt.comment.PraiseCommentUtil;
import com.dravovel.xxyt.comment.SendOrReplyCommentUtil;
import com.dravovel.xxyt.common.CActivity;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.face.EmojiEditText;
import com.dravovel.xxyt.face.EmojiTextView;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.mode.SingleSong;
import com.dravovel.xxyt.mycloudbox.LoginActivity;
import com.dravovel.xxyt.myplayer.MyPlayer;
import com.dravovel.xxyt.player.MyPlayerActivity;
import com.dravovel.xxyt.player.ResizeLayout;
import com.dravovel.xxyt.service.PlayRuntimeVariable;
import com.dravovel.xxyt.util.DialogUtils;
import com.dravovel.xxyt.util.ImageUtil;
import com.dravovel.xxyt.util.RelativeDateFormatUtil;
import com.dravovel.xxyt.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondCommentActivity extends CActivity{

    /**
     * 话题评论item集合
     */
    public static List<SecondCommentItem> secondCommentList = new ArrayList<SecondCommentItem>();
    EmojiEditText second_comment_edit_txt;
    /**
     * The reply that the next send answers. When it is null, the send answers the entry at
     * commentPos itself; the editor handler checks this to choose the isComment argument.
     */
    SecondCommentItem secondComment;
    TextView comment_count;
    SecondCommentAdapter secondCommentAdapter;
    String now_song_id;
    String title_name;
    /**
     * Index into MyPlayerActivity.clists of the entry shown. LoadFram copies it from the "pos"
     * extra, and later callbacks (back, resize, send, reload) use it after LoadFram has returned.
     */
    int commentPos = 0;
    /**
     * Name sent as the reply target when answering a reply. replyComment sets it from the tapped
     * reply, and the resize listener sets it back to the entry author.
     */
    private String replyUserName = "";
    /**
     * Set only after a successful praise or a successful send. Together with an audio entry, it
     * decides whether leaving the screen sets result 1.
     */
    Boolean bChange = false;
    /**
     * Replaced by the "type" extra in LoadFram and sent as the type field of the reply-list
     * request. The send path passes its own fixed value instead. getStringExtra returns null when
     * the extra is absent, so the initial value does not survive then.
     */
    private String type = "4";



    @Override
    protected void LoadFram() {
        setContentView(R.layout.second_comment_layout);
        // The list is static and shared with the adapter, so it is emptied first. Replies left
        // from an entry opened earlier do not show while the new request runs.
        secondCommentList.clear();
        // 返回按钮
        findViewById(R.id.second_comment_back_img).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Result 1 is set when this screen changed something, and also for any
                        // audio entry (content type "0") regardless of bChange.
                        if (bChange || MyPlayerActivity.clists.get(commentPos).getContentType().equals("0")) {
                            setResult(1);
                        }
                        finish();
                    }
                });

        ImageView userImg = (ImageView) findViewById(R.id.user_photo_img);
        EmojiTextView userNameTxt = (EmojiTextView) findViewById(R.id.user_name_txt);
        ImageView host_img = (ImageView) findViewById(R.id.user_mark_host);
        TextView sendTimeTxt = (TextView) findViewById(R.id.user_send_time_txt);
        EmojiTextView secondcomment_content_txt = (EmojiTextView) findViewById(R.id.secondcomment_content_txt);
        final ImageView secondcomment_content_image = (ImageView) findViewById(R.id.secondcomment_content_image);
        final ImageView secondcomment_content_mp3 = (ImageView) findViewById(R.id.secondcomment_content_mp3);
        View secondcomment_content_url = findViewById(R.id.secondcomment_content_url);
        final ImageView praise_love = (ImageView) findViewById(R.id.praise_love);
        LinearLayout praise_love_layout = (LinearLayout) findViewById(R.id.praise_love_layout);
        final TextView praiseTxt = (TextView) findViewById(R.id.praise_num);
        comment_count = (TextView) findViewById(R.id.comment_count);
        second_comment_edit_txt = (EmojiEditText) findViewById(R.id.second_comment_edit_txt);
        ResizeLayout second_comment_resize_layout = (ResizeLayout) findViewById(R.id.second_comment_resize_layout);
        second_comment_resize_layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // When the layout grows taller (h > oldh), the box goes back to a plain reply on
                // the entry. The selected reply is dropped and the reply name returns to the entry
                // author, so a later send goes to the entry.
                if (h > oldh) {
                    second_comment_edit_txt.setHint("我也来说两句");
                    secondComment = null;
                    replyUserName = MyPlayerActivity.clists.get(commentPos).getDiscussantName();
                    second_comment_edit_txt.setFocusable(true);
                    second_comment_edit_txt.setFocusableInTouchMode(true);
                    second_comment_edit_txt.requestFocus();
                }
            }
        });


        // 监听点击
        second_comment_edit_txt.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Both the IME send action and a hardware Enter key lead to a send. Returning true
        // consumes the event in those cases even when nothing is sent, so the key is not passed
        // on.
        second_comment_edit_txt.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEND
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            if (StringUtils.isNotEmpty(second_comment_edit_txt.getText()
                                    .toString().trim())) {
                                // When the user is not logged in, the login screen opens and the
                                // typed text stays in the box; the box is cleared only on the
                                // logged-in path below.
                                if (Constants.isLogin && Constants.userMode != null) {
                                    // A selected reply (secondComment non-null) sends with
                                    // isComment false, aimed at that reply's author. Otherwise the
                                    // reply goes to the entry itself.
                                    if (secondComment != null) {
                                        sendTopicComment(false);
                                    } else {
                                        sendTopicComment(true);
                                    }
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(second_comment_edit_txt.getWindowToken(), 0);
                                    second_comment_edit_txt.setHint("我也来说两句");
                                    // sendTopicComment has already read and trimmed the text
                                    // before this point, so clearing the box here does not change
                                    // what was passed to the request.
                                    second_comment_edit_txt.setText("");
                                } else {
                                    loginInfo();
                                }
                            } else {
                                Toast.makeText(SecondCommentActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                        return false;
                    }
                });

        // 获取上页面传过来的值
        int pos = getIntent().getIntExtra("pos", 0);
        now_song_id = getIntent().getStringExtra("now_song_id");
        title_name = getIntent().getStringExtra("title_name");
        type = getIntent().getStringExtra("type");
        // Every later lookup of the shown entry goes through commentPos. The remaining lines of
        // LoadFram use the local pos, which holds the same value.
        commentPos = pos;
        // The adapter reads secondCommentList directly. The list starts empty after the clear
        // above and shows rows once getSecondComment fills it and calls notifyDataSetChanged.
        secondCommentAdapter = new SecondCommentAdapter(this,
                MyPlayerActivity.clists.get(pos)
                        .getDiscussantName());
        // 评论 数据填充
        ListView comment_listview = (ListView) findViewById(R.id.comment_listview);
        comment_listview.setAdapter(secondCommentAdapter);

        //评论列表点击事件
        comment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View itemView,
                                    int position, long id) {
                // The row position indexes secondCommentList directly, because the adapter draws
                // the rows from that same list and this list view has no header rows added.
                replyComment(position);
            }
        });

        // Only a non-empty author name loads an avatar. An empty name shows the anonymous label
        // and leaves the image view as it is in the layout.
        if (StringUtils.isNotEmpty(MyPlayerActivity.clists.get(pos).getDiscussantName())) {
            userNameTxt.setText(MyPlayerActivity.clists.get(pos)
                    .getDiscussantName());
            // A null or empty icon URL falls back to the bundled default head image. Any other
            // value is loaded as a round image.
            if (MyPlayerActivity.clists.get(pos).getDiscussantIcon() == null || "".equals(MyPlayerActivity.clists.get(pos).getDiscussantIcon())) {
                userImg.setImageResource(R.drawable.headbig);
            } else {
                ImageUtil.setRoundImageView(MyPlayerActivity.clists.get(pos).getDiscussantIcon(), userImg);
            }

        } else {
            userNameTxt.setText("匿名用户");
        }

        // An isPraise value of "1" means the entry is already praised. The literal is compared
        // first, so a null value shows the unpraised icon.
        if ("1".equals(MyPlayerActivity.clists.get(pos).getIsPraise())) {
            praise_love
                    .setBackgroundResource(R.drawable.praise_comment);
        } else {
            praise_love
                    .setBackgroundResource(R.drawable.no_praise_comment);
        }
        if (MyPlayerActivity.clists.get(pos).getIsPresenter().equals("1")) {
            host_img.setVisibility(View.VISIBLE);
        } else {
            host_img.setVisibility(View.GONE);
        }

        // Each tap builds a new PraiseCommentUtil for the entry id. In the callback, tag tells
        // which action was attempted: "1" for a praise, anything else for removing one. On
        // failure, the icon is set back to the state before that attempt: a failed praise shows
        // unpraised, and a failed removal shows praised.
        praise_love_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                PraiseCommentUtil praiseUtil = new PraiseCommentUtil();
                praiseUtil.setPraiseCommentListener(new PraiseCommentUtil.PraiseCommentListener() {
                    @Override
                    public void praiseComment(boolean isSuccess, String tag, String sum) {
                        if (isSuccess == true) {
                            if ("1".equals(tag)) {
                                Toast.makeText(SecondCommentActivity.this,
                                        "点赞成功", Toast.LENGTH_SHORT)
                                        .show();
                                praise_love
                                        .setBackgroundResource(R.drawable.praise_comment);
                            } else {
                                Toast.makeText(SecondCommentActivity.this,
                                        "取消点赞成功", Toast.LENGTH_SHORT)
                                        .show();
                                praise_love
                                        .setBackgroundResource(R.drawable.no_praise_comment);
                            }
                            bChange = true;
                        } else {
                            if ("1".equals(tag)) {
                                Toast.makeText(SecondCommentActivity.this, "点赞失败",
                                        Toast.LENGTH_SHORT).show();
                                praise_love
                                        .setBackgroundResource(R.drawable.no_praise_comment);
                            } else {
                                Toast.makeText(SecondCommentActivity.this,
                                        "取消点赞失败", Toast.LENGTH_SHORT)
                                        .show();
                                praise_love
                                        .setBackgroundResource(R.drawable.praise_comment);
                            }
                        }
                        // The praise count is replaced with sum whether or not the call succeeded.
                        praiseTxt.setText(sum);
                    }
                });
                praiseUtil.sendSomePraise(MyPlayerActivity.clists.get(pos)
                        .getId(), "0", "");
            }
        });
        String date = MyPlayerActivity.clists.get(pos).getCreateTime();
        // The entry's raw createTime is turned into a relative display string before it is shown.
        String sendTime_str = RelativeDateFormatUtil.format(date);
        sendTimeTxt.setText(sendTime_str);
        // The header count starts from the entry's own detail count. Once getSecondComment
        // succeeds, it is replaced with the size of the loaded list.
        comment_count.setText(MyPlayerActivity.clists.get(pos)
                .getDetailsCount());
        praiseTxt.setText(MyPlayerActivity.clists.get(pos)
                .getPraiseCount());

        // The content type picks one of four views: "0" audio, "2" image, "3" text and "4" link.
        // Any other value hides all four views.
        if (MyPlayerActivity.clists.get(pos).getContentType()
                .equals("0")) {
            secondcomment_content_txt.setVisibility(View.GONE);
            secondcomment_content_image.setVisibility(View.GONE);
            secondcomment_content_mp3.setVisibility(View.VISIBLE);
            secondcomment_content_url.setVisibility(View.GONE);

            final ImageView comment_content_mp3 = secondcomment_content_mp3;

            // The play button's tag holds its state: "1" means playing and "0" means stopped. It
            // starts as playing only when this entry's URL is the sound box's current URL and its
            // state is "PLAYING".
            if (MyPlayerActivity.clists.get(pos).getContent().equals(Constants.soundBoxInfo.getCurrUrl()) &&
                    "PLAYING".equals(Constants.soundBoxInfo.getState())) {
                comment_content_mp3.setTag("1");
                comment_content_mp3.setImageResource(R.drawable.comment_content_mp3_pause);
            } else {
                comment_content_mp3.setTag("0");
                comment_content_mp3.setImageResource(R.drawable.comment_content_mp3_play);
            }

            comment_content_mp3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With tag "0", this entry's audio becomes the current song and playback
                    // starts. With tag "1", the player is paused. The tag and the icon flip before
                    // the player is called.
                    if (comment_content_mp3.getTag().equals("0")) {
                        comment_content_mp3.setTag("1");
                        comment_content_mp3.setImageResource(R.drawable.comment_content_mp3_pause);
                        // A fresh SingleSong carrying only the play URL, together with curSongUrl,
                        // is stored in the shared Constants fields before mPlay is called.
                        Constants.curSong = new SingleSong();
                        Constants.curSong.setPlayUrl(MyPlayerActivity.clists.get(pos).getContent());
                        Constants.curSongUrl = MyPlayerActivity.clists.get(pos).getContent();

                        MyPlayer.getInstance(SecondCommentActivity.this).mPlay(50, PlayRuntimeVariable.CurrentPlayType.ON_DEMAND, "", 1);
                    } else {
                        comment_content_mp3.setTag("0");
                        comment_content_mp3.setImageResource(R.drawable.comment_content_mp3_play);
                        MyPlayer.getInstance(SecondCommentActivity.this).mPause();
                    }
                }
            });
        } else if (MyPlayerActivity.clists.get(pos)
                .getContentType().equals("2")) {
            secondcomment_content_txt.setVisibility(View.GONE);
            secondcomment_content_image.setVisibility(View.VISIBLE);
            secondcomment_content_mp3.setVisibility(View.GONE);
            secondcomment_content_url.setVisibility(View.GONE);
            ImageUtil.setImageView(MyPlayerActivity.clists.get(pos).getContent(), secondcomment_content_image);
        } else if (MyPlayerActivity.clists.get(pos).getContentType()
                .equals("3")) {
            secondcomment_content_txt.setVisibility(View.VISIBLE);
            secondcomment_content_image.setVisibility(View.GONE);
            secondcomment_content_mp3.setVisibility(View.GONE);
            secondcomment_content_url.setVisibility(View.GONE);
            secondcomment_content_txt.setText(MyPlayerActivity.clists.get(pos).getContent());
        } else if (MyPlayerActivity.clists.get(pos).getContentType().equals("4")) {
            secondcomment_content_txt.setVisibility(View.GONE);
            secondcomment_content_image.setVisibility(View.GONE);
            secondcomment_content_mp3.setVisibility(View.GONE);
            secondcomment_content_url.setVisibility(View.VISIBLE);

            secondcomment_content_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Link entries open HelpActivity, passing the entry content as the "url" extra
                    // and a fixed title.
                    Intent intent = new Intent(SecondCommentActivity.this, HelpActivity.class);
                    intent.putExtra("url", MyPlayerActivity.clists.get(pos)
                            .getContent());
                    intent.putExtra("title", "云里资源");
                    startActivity(intent);

                }
            });
        } else {
            secondcomment_content_txt.setVisibility(View.GONE);
            secondcomment_content_image.setVisibility(View.GONE);
            secondcomment_content_mp3.setVisibility(View.GONE);
            secondcomment_content_url.setVisibility(View.GONE);
        }
        // The reply list loads only after the header and all the listeners are set up.
        getSecondComment(pos);
    }

    @Override
    protected void InitView() {

    }

    @Override
    protected void setId() {

    }

    //按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Applies the same result rule as the back button. super.onKeyDown then lets the default
        // key handling go on.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {
            if (bChange || MyPlayerActivity.clists.get(commentPos).getContentType().equals("0")) {
                setResult(1);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    //回复评论
    public class SecondCommentItem {

        /**
         * One reply, parsed from the server's "con" array. The replyUserId, replyUserName and
         * replyCommentId fields are empty strings when the server omits them, because they are
         * read with optString.
         */
        private String id;
        private String content;
        private String discussantId;
        private String discussantName;
        private String replyUserId;
        private String replyUserName;
        private String createTime;
        private String replyCommentId;

        public String getid() {
            return id;
        }

        public void setid(String id) {
            this.id = id;
        }

        public String getcontent() {
            return content;
        }

        public void setcontent(String content) {
            this.content = content;
        }

        public String getdiscussantId() {
            return discussantId;
        }

        public void setdiscussantId(String discussantId) {
            this.discussantId = discussantId;
        }

        public String getdiscussantName() {
            return discussantName;
        }

        public void setdiscussantName(String discussantName) {
            this.discussantName = discussantName;
        }

        public String getreplyUserId() {
            return replyUserId;
        }

        public void setreplyUserId(String replyUserId) {
            this.replyUserId = replyUserId;
        }

        public String getreplyUserName() {
            return replyUserName;
        }

        public void setreplyUserName(String replyUserName) {
            this.replyUserName = replyUserName;
        }

        public String getcreateTime() {
            return createTime;
        }

        public void setcreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getreplyCommentId() {
            return replyCommentId;
        }

        public void setreplyCommentId(String replyCommentId) {
            this.replyCommentId = replyCommentId;
        }
    }

    /**
     * Makes the reply at position the target of the next send. It stores that reply, takes its
     * author as the reply name, and puts the name into the hint, or an anonymous label when the
     * name is empty. It then focuses the box and asks for the soft keyboard.
     */
    public void replyComment(int position) {

        secondComment = secondCommentList.get(position);
        replyUserName = secondComment.getdiscussantName();
        if (StringUtils.isNotEmpty(replyUserName)) {
            second_comment_edit_txt.setHint("回复  " + replyUserName + ":");
        } else {
            second_comment_edit_txt.setHint("回复  匿名用户:");
        }

        second_comment_edit_txt.setFocusable(true);
        second_comment_edit_txt.setFocusableInTouchMode(true);
        second_comment_edit_txt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) second_comment_edit_txt
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(second_comment_edit_txt, 0);
    }

    //发表评论
    public void sendTopicComment(boolean isComment) {
        // When isComment is true, the reply answers the entry at commentPos; when it is false, it
        // answers secondComment, which the caller sets non-null in that case. After trimming, text
        // must be 1 to 500 characters long to be sent; other input shows a toast and nothing is
        // sent.
        if (second_comment_edit_txt != null) {
            String content = second_comment_edit_txt.getText().toString().trim();
            if (StringUtils.isNotEmpty(content) && content.length() <= 500) {
                SendOrReplyCommentUtil sendComment = new SendOrReplyCommentUtil();
                // On success, the box is reset to a reply on the entry, the list is fetched again
                // from the server, and bChange is set so that leaving returns result 1. On
                // failure, only a toast shows.
                sendComment.setSendCommentListenernew(new SendOrReplyCommentUtil.SendCommentListenerNew() {

                    @Override
                    public void sendComment(boolean isSuccess, String des) {
                        if (isSuccess == true) {
                            second_comment_edit_txt.setText("");
                            second_comment_edit_txt.setHint("我也来说两句");
                            secondComment = null;
                            Toast.makeText(SecondCommentActivity.this, "评论成功！",
                                    Toast.LENGTH_LONG).show();

                            getSecondComment(commentPos);
                            bChange = true;
                        } else {
                            Toast.makeText(SecondCommentActivity.this, "评论失败！",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // A logged-in user sends phone and nickname as identity. Otherwise the local user
                // id is sent with an empty name.
                String discussantId = "";
                String discussantName = "";
                if (Constants.isLogin && Constants.userMode != null) {
                    discussantId = Constants.userMode.getPhone();
                    discussantName = Constants.userMode.getNickName();
                } else {
                    discussantId = Constants.LocalUserId;
                }
                // Both calls send the same song id, content, title and entry id. They differ only
                // in the target: the entry author with a null reply name, or the selected reply's
                // author with replyUserName.
                if (isComment) {
                    sendComment.sendSeCommentnew(now_song_id, content, "4",
                            "5010", discussantId, title_name, MyPlayerActivity.clists.get(commentPos).getDiscussantId()
                            , MyPlayerActivity.clists.get(commentPos).getId(), null, discussantName);

                } else {
                    sendComment.sendSeCommentnew(now_song_id, content, "4",
                            "5010", discussantId, title_name, secondComment.getdiscussantId()
                            , MyPlayerActivity.clists.get(commentPos).getId(), replyUserName, discussantName);
                }
            } else {
                Toast.makeText(SecondCommentActivity.this, "评论不能超过500字",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Posts mobileId (the phone number when logged in, else the local id), type and the id of the
     * entry at curPos. A wait dialog shows unless one is already up. Every path that ends the
     * callback (empty body, parsed response, exception or failure) dismisses the dialog.
     */
    public void getSecondComment(int curPos) {

        String reqUrl = HttpClentLinkNet.getInstants().getSecondCommentURL();
        AjaxParams ajaxParams = new AjaxParams();
        if (Constants.isLogin && Constants.userMode != null) {
            ajaxParams.put("mobileId", Constants.userMode.getPhone());
        } else {
            ajaxParams.put("mobileId", Constants.LocalUserId);
        }
        ajaxParams.put("type", type);
        ajaxParams.put("id", MyPlayerActivity.clists.get(curPos).getId());

        if (!DialogUtils.isShowWaitDialog()) {
            DialogUtils.showWaitDialog(SecondCommentActivity.this, "加载中...", -1L);
        }

        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(reqUrl, ajaxParams, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                // A null or empty body changes nothing on screen apart from closing the dialog.
                if (t == null || !StringUtils.isNotEmpty(t.toString())) {
                    if (DialogUtils.isShowWaitDialog()) DialogUtils.dismissDialog();
                    return;
                }
                String js = t.toString();

                try {
                    JSONObject cp = new JSONObject(js);
                    // The list is cleared only after rt is "1". Any other rt value keeps the rows
                    // and the count that are currently shown.
                    if (cp.getString("rt").equals("1")) {
                        secondCommentList.clear();
                        JSONArray commentArray = cp.getJSONArray("con");

                        for (int i = 0; i < commentArray.length(); i++) {
                            JSONObject replyJson = commentArray.getJSONObject(i);
                            //评论内容
                            SecondCommentItem seconditem = new SecondCommentItem();
                            // getString throws when id, content, discussantId, discussantName or
                            // createTime is missing. The catch below then only dismisses the
                            // dialog, and notifyDataSetChanged is not called.
                            seconditem.setid(replyJson.getString("id"));
                            seconditem.setcontent(replyJson.getString("content"));
                            seconditem.setdiscussantId(replyJson.getString("discussantId"));
                            seconditem.setdiscussantName(replyJson.getString("discussantName"));
                            // A reply to the comment itself may carry no reply target.
                            seconditem.setreplyUserId(replyJson.optString("replyUserId"));
                            seconditem.setreplyUserName(replyJson.optString("replyUserName"));
                            seconditem.setcreateTime(replyJson.getString("createTime"));
                            seconditem.setreplyCommentId(replyJson.optString("replyCommentId"));
                            secondCommentList.add(seconditem);
                        }
                        // The header count becomes the number of replies received, replacing the
                        // detail count that LoadFram showed.
                        comment_count.setText(secondCommentList.size()+"");
                        secondCommentAdapter.notifyDataSetChanged();
                    }
                    if (DialogUtils.isShowWaitDialog()) DialogUtils.dismissDialog();
                } catch (Exception e) {
                    if (DialogUtils.isShowWaitDialog()) DialogUtils.dismissDialog();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (DialogUtils.isShowWaitDialog()) DialogUtils.dismissDialog();
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Called from the send handler when the user is not logged in. It only opens the login screen,
     * and the typed text stays in the box.
     */
    private void loginInfo() {
        Intent intent = new Intent(SecondCommentActivity.this, LoginActivity.class);
        startActivity(intent);
    }
}
