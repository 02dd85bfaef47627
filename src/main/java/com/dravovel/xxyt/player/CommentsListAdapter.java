/*
 * Binds a list of topic comments to list rows. Each row shows the commenter's avatar, name, host
 * mark, praise state and count, and relative send time. It also shows a body chosen by content
 * type (voice, image, text or link), up to two nested replies and a "more comments" label. Every
 * getView call rebuilds the row from the list item. Taps on praise, replies and the more label go
 * to a TopicPraiseClicks listener set through setTopicPraiseClick. Voice taps drive MyPlayer and
 * write shared static state in Constants and MyPlayerActivity, so the hosting context must be a
 * MyPlayerActivity.
 */
package com.dravovel.xxyt.player;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.about.HelpActivity;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.customLog.MyLog;
import com.dravovel.xxyt.face.EmojiTextView;
import com.dravovel.xxyt.mode.SingleSong;
import com.dravovel.xxyt.myplayer.MyPlayer;
import com.dravovel.xxyt.service.XlPlayerService;
import com.dravovel.xxyt.topic.TopicCommentObject;
import com.dravovel.xxyt.util.ImageUtil;
import com.dravovel.xxyt.util.RelativeDateFormatUtil;
import com.dravovel.xxyt.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "unchecked"})
public class CommentsListAdapter extends BaseAdapter implements
        AbsListView.RecyclerListener {

    private LayoutInflater inflater;
    private Context context;
    private TopicPraiseClicks praiseClick;
    private final ArrayList<View> mActiveImages = new ArrayList<View>();
    // The constructor replaces this empty list with the caller's list object, so items the caller
    // later adds or removes show up once the list view is told the data changed.
    private List<TopicCommentObject> tlist = new ArrayList<TopicCommentObject>();
    // Snapshot of Constants.curSongUrl taken once at construction; later voice taps overwrite
    // Constants.curSongUrl but never this final field.
    public final String latPlayUrl;

    public CommentsListAdapter(Context cxt, List<TopicCommentObject> tlist) {
        this.context = cxt;
        this.tlist = tlist;

        inflater = LayoutInflater.from(context);
        latPlayUrl = Constants.curSongUrl;
        MyLog.i("server_port", "latPlayUrl---" + latPlayUrl);
    }

    @Override
    public int getCount() {
        return tlist.size();
    }

    @Override
    public Object getItem(int postion) {
        return tlist.get(postion);
    }

    @Override
    public long getItemId(int postion) {
        // Positions double as item ids.
        return postion;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        // Only a null view is inflated; passing false attaches the parent's layout params without
        // adding the row to the parent, which the list view does itself.
        if (view == null) {
            view = inflater.inflate(R.layout.comments_list, parent, false);
        }

        // A recycled row's holder is reused, but all its view references are looked up again below
        // on every call. The holder is stored back as the tag so onMovedToScrapHeap can read it.
        ViewHolderComment holderComment = (ViewHolderComment) view.getTag();
        if (holderComment == null) {
            holderComment = new ViewHolderComment();
        }
        holderComment.userImg = (ImageView) view.findViewById(R.id.user_photo_img);
        holderComment.userNameTxt = (EmojiTextView) view
                .findViewById(R.id.user_name_txt);

        holderComment.host_img = (ImageView) view.findViewById(R.id.user_mark_host);
        holderComment.sendTimeTxt = (TextView) view
                .findViewById(R.id.user_send_time_txt);
        holderComment.comment_content_txt = (EmojiTextView) view
                .findViewById(R.id.comment_content_txt);
        holderComment.comment_content_image = (ImageView) view
                .findViewById(R.id.comment_content_image);
        holderComment.comment_content_mp3 = (ImageView) view
                .findViewById(R.id.comment_content_mp3);
        holderComment.praiseLly = (ImageView) view
                .findViewById(R.id.praiseLly);
        holderComment.praise_love_layout = (LinearLayout) view.findViewById(R.id.praise_love_layout);
        holderComment.praiseTxt = (TextView) view.findViewById(R.id.praise_num);
        holderComment.comment_read_more = (TextView) view.findViewById(R.id.comment_read_more);

        holderComment.comment_count = (TextView) view.findViewById(R.id.comment_count);
        holderComment.comment_content_url = (LinearLayout) view.findViewById(R.id.comment_content_url);
        holderComment.comment_content1 = view.findViewById(R.id.comment_content1);
        holderComment.comment_content2 = view.findViewById(R.id.comment_content2);

        view.setTag(holderComment);

        // With no name, the row shows the anonymous name and the default avatar.
        if (StringUtils.isNotEmpty(tlist.get(pos).getDiscussantName())) {
            holderComment.userNameTxt.setText(tlist.get(pos).getDiscussantName()); //插入表情

            if (tlist.get(pos).getDiscussantIcon() == null || "".equals(tlist.get(pos).getDiscussantIcon())) {
                holderComment.userImg.setImageResource(R.drawable.headbig);//默认的
            } else {
                ImageUtil.setRoundImageView(tlist.get(pos)
                        .getDiscussantIcon(), holderComment.userImg);
            }
        } else {
            holderComment.userNameTxt.setText("匿名用户");
            holderComment.userImg.setImageResource(R.drawable.headbig);
        }
        // Only an isPraise of "1" shows the filled praise background; any other value, null
        // included, shows the empty one.
        if ("1".equals(tlist.get(pos).getIsPraise())) {
            holderComment.praiseLly.setBackgroundResource(R.drawable.praise_comment);
        } else {
            holderComment.praiseLly.setBackgroundResource(R.drawable.no_praise_comment);
        }

        // The host mark is shown only when isPresenter is "1" and set to GONE otherwise, so a
        // recycled row never keeps the mark of a previous item.
        if (tlist.get(pos).getIsPresenter().equals("1")) {
            holderComment.host_img.setVisibility(View.VISIBLE);
        } else {
            holderComment.host_img.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind so the captured pos always matches the item now
        // shown in this row.
        holderComment.praise_love_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                praiseClick.onPraiseClick(pos);
            }
        });
        String time = RelativeDateFormatUtil.format(tlist.get(pos).getCreateTime());
        holderComment.sendTimeTxt.setText(time);

        // Every branch sets the visibility of all four body views, so a recycled row never keeps
        // the body of its previous content type. "0" is voice, "2" image, "3" text and "4" link;
        // any other value hides all four.
        if (tlist.get(pos).getContentType().equals("0")) {//声音
            holderComment.comment_content_txt.setVisibility(View.GONE);
            holderComment.comment_content_image.setVisibility(View.GONE);
            holderComment.comment_content_url.setVisibility(View.GONE);
            holderComment.comment_content_mp3.setVisibility(View.VISIBLE);
            // The button's tag carries its state: "1" means playing with the pause icon, "0"
            // stopped with the play icon. It starts as "1" only when the sound box has a non-null
            // current URL and reports PLAYING, and the service's voice URL equals this comment's
            // content.
            final ImageView comment_content_mp3 = holderComment.comment_content_mp3;
            //设置对应的播放暂停状态

            if ((Constants.soundBoxInfo != null && Constants.soundBoxInfo.getCurrUrl() != null)
                    && (XlPlayerService.play_voice_url.equals(tlist.get(pos).getContent()) && Constants.soundBoxInfo.getState().equals("PLAYING"))) {
                comment_content_mp3.setTag("1");
                comment_content_mp3.setImageResource(R.drawable.comment_content_mp3_pause);
            } else {
                comment_content_mp3.setTag("0");
                comment_content_mp3.setImageResource(R.drawable.comment_content_mp3_play);
            }

            comment_content_mp3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //将其他的音频还原，点击播放音频时
                    ((MyPlayerActivity) context).reSetOther(pos, comment_content_mp3.getTag().toString());
                    ((MyPlayerActivity) context).closeMp3 = true;
                    // reSetOther, just above, receives the tag before it flips here, so the
                    // activity sees the state the button had when tapped. A tag of "0" starts
                    // playback and a tag of "1" stops it.
                    if (comment_content_mp3.getTag().equals("0")) {
                        comment_content_mp3.setTag("1");
                        comment_content_mp3.setImageResource(R.drawable.comment_content_mp3_pause);
                        //将当前播放的环境保存起来
                        Constants.curSong = new SingleSong();
                        // The comment's voice URL becomes the shared current song and current URL
                        // before playYY starts it with true. onPlay(false) then notifies the
                        // listener, and the row position is recorded for the activity.
                        Constants.curSong.setPlayUrl(tlist.get(pos).getContent());
                        Constants.curSongUrl = tlist.get(pos).getContent();
                        MyPlayer.getInstance(context).playYY(tlist.get(pos).getContent(), true);
                        praiseClick.onPlay(false);
                        MyPlayerActivity.player_voice_postion = pos;
                    } else {
                        // Stopping calls playYY on the same URL with false; the tapped position is
                        // recorded in both branches.
                        comment_content_mp3.setTag("0");
                        comment_content_mp3.setImageResource(R.drawable.comment_content_mp3_play);
                        MyPlayer.getInstance(context).playYY(tlist.get(pos).getContent(), false);
                        MyPlayerActivity.player_voice_postion = pos;
                    }
                }
            });
        } else if (tlist.get(pos).getContentType().equals("2")) {//图片
            holderComment.comment_content_txt.setVisibility(View.GONE);
            holderComment.comment_content_image.setVisibility(View.VISIBLE);
            holderComment.comment_content_url.setVisibility(View.GONE);
            holderComment.comment_content_mp3.setVisibility(View.GONE);
            // For an image comment the content field is the image address loaded by ImageUtil.
            ImageUtil.setImageView(tlist.get(pos).getContent(), holderComment.comment_content_image);

        } else if (tlist.get(pos).getContentType().equals("3")) {//文字
            holderComment.comment_content_txt.setVisibility(View.VISIBLE);
            holderComment.comment_content_image.setVisibility(View.GONE);
            holderComment.comment_content_url.setVisibility(View.GONE);
            holderComment.comment_content_mp3.setVisibility(View.GONE);
            holderComment.comment_content_txt.setText(tlist.get(pos).getContent());
        } else if (tlist.get(pos).getContentType().equals("4")) {//链接
            holderComment.comment_content_txt.setVisibility(View.GONE);
            holderComment.comment_content_image.setVisibility(View.GONE);
            holderComment.comment_content_url.setVisibility(View.VISIBLE);
            holderComment.comment_content_mp3.setVisibility(View.GONE);
            // For a link comment the content is the URL. It passes through url2uft8 before
            // HelpActivity opens it under a fixed title.
            holderComment.comment_content_url.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HelpActivity.class);
                    String url = tlist.get(pos).getContent();
                    intent.putExtra("url", url2uft8(url));
                    intent.putExtra("title", "云里资源");
                    context.startActivity(intent);
                }
            });
        } else {//其他类型
            holderComment.comment_content_txt.setVisibility(View.GONE);
            holderComment.comment_content_image.setVisibility(View.GONE);
            holderComment.comment_content_url.setVisibility(View.GONE);
            holderComment.comment_content_mp3.setVisibility(View.GONE);
        }

        // The detail count is shown as text here and parsed as an int below, so it must be a
        // decimal integer string or the parse throws NumberFormatException.
        holderComment.comment_count.setText(tlist.get(pos).getDetailsCount());
        // A praise count of "-1" skips setting the text.
        if (!tlist.get(pos).getPraiseCount().equals("-1")) {
            holderComment.praiseTxt.setText(tlist.get(pos).getPraiseCount());
        }

        // Zero replies hide both reply slots, one reply shows the first slot only, and two or more
        // fill both slots from indices 0 and 1. Replies beyond that are counted in the more label
        // instead.
        if (tlist.get(pos).getSecondCommentList().size() == 0) {
            holderComment.comment_content1.setVisibility(View.GONE);
            holderComment.comment_content2.setVisibility(View.GONE);
        } else if (tlist.get(pos).getSecondCommentList().size() == 1) {
            holderComment.comment_content1.setVisibility(View.VISIBLE);
            EmojiTextView comment_content_txt1 = (EmojiTextView) holderComment.comment_content1.findViewById(R.id.comment_content_txt1);

            String username = "";
            // With no reply target, the line reads the discussant name and ": " in green, then the
            // content. With a target, it reads the name in green, then "回复", the target name and
            // ": " in green, then the content. For example, A replying to B with "hi" renders as A
            // 回复 B: hi.
            if (StringUtils.isNotEmpty(tlist.get(pos).getSecondCommentList().get(0).getreplyUserName())) {
                username = new StringBuilder().append("回复<font color= '#30c17b'>")
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(0).getreplyUserName()))
                        .append(": ").append("</font>").toString();
            }

            String content1 = "";
            if (username.equals("")) {
                content1 = new StringBuilder().append("<font color= '#30c17b'>")
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(0).getdiscussantName()))
                        .append(": ").append("</font>").append(username)
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(0).getcontent())).toString();
            } else {
                content1 = new StringBuilder().append("<font color= '#30c17b'>")
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(0).getdiscussantName()))
                        .append("</font>").append(username)
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(0).getcontent())).toString();
            }
            // Html.fromHtml is what turns the font tags into colored spans; names and content are
            // escaped into the markup, so they show as typed.
            comment_content_txt1.setText(Html.fromHtml(content1));
            String time1 = RelativeDateFormatUtil.format(tlist.get(pos).getSecondCommentList().get(0).getcreateTime());
            TextView comment_time1 = (TextView) holderComment.comment_content1.findViewById(R.id.comment_content_time1);
            comment_time1.setText(time1);
            // Tapping the first reply slot reports reply index 0 for this row.
            holderComment.comment_content1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    praiseClick.onReply(pos, 0);
                }
            });

            holderComment.comment_content2.setVisibility(View.GONE);
        } else {
            // The first slot is built exactly as in the one-reply case, then the same markup rules
            // fill the second slot from index 1.
            holderComment.comment_content1.setVisibility(View.VISIBLE);
            EmojiTextView comment_content_txt1 = (EmojiTextView) holderComment.comment_content1.findViewById(R.id.comment_content_txt1);

            String username = "";
            if (StringUtils.isNotEmpty(tlist.get(pos).getSecondCommentList().get(0).getreplyUserName())) {
                username = new StringBuilder().append("回复<font color= '#30c17b'>")
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(0).getreplyUserName()))
                        .append(": ").append("</font>").toString();
            }

            String content1 = "";
            if (username.equals("")) {
                content1 = new StringBuilder().append("<font color= '#30c17b'>")
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(0).getdiscussantName()))
                        .append(": ").append("</font>").append(username)
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(0).getcontent())).toString();
            } else {
                content1 = new StringBuilder().append("<font color= '#30c17b'>")
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(0).getdiscussantName()))
                        .append("</font>").append(username)
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(0).getcontent())).toString();
            }
            comment_content_txt1.setText(Html.fromHtml(content1));
            String time1 = RelativeDateFormatUtil.format(tlist.get(pos).getSecondCommentList().get(0).getcreateTime());
            TextView comment_time1 = (TextView) holderComment.comment_content1.findViewById(R.id.comment_content_time1);
            comment_time1.setText(time1);
            holderComment.comment_content1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    praiseClick.onReply(pos, 0);
                }
            });

            holderComment.comment_content2.setVisibility(View.VISIBLE);
            EmojiTextView comment_content_txt2 = (EmojiTextView) holderComment.comment_content2.findViewById(R.id.comment_content_txt2);

            String username2 = "";
            if (StringUtils.isNotEmpty(tlist.get(pos).getSecondCommentList().get(1).getreplyUserName())) {
                username2 = new StringBuilder().append("回复<font color= '#30c17b'>")
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(1).getreplyUserName()))
                        .append(": ").append("</font>").toString();
            }

            String content2 = "";
            if (username2.equals("")) {
                content2 = new StringBuilder().append("<font color= '#30c17b'>")
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(1).getdiscussantName()))
                        .append(": ").append("</font>").append(username2)
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(1).getcontent())).toString();
            } else {
                content2 = new StringBuilder().append("<font color= '#30c17b'>")
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(1).getdiscussantName()))
                        .append("</font>").append(username2)
                        .append(TextUtils.htmlEncode(tlist.get(pos).getSecondCommentList().get(1).getcontent())).toString();
            }
            comment_content_txt2.setText(Html.fromHtml(content2));
            String time2 = RelativeDateFormatUtil.format(tlist.get(pos).getSecondCommentList().get(1).getcreateTime());
            TextView comment_time2 = (TextView) holderComment.comment_content2.findViewById(R.id.comment_content_time2);
            comment_time2.setText(time2);
            holderComment.comment_content2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the second reply slot reports reply index 1.
                    praiseClick.onReply(pos, 1);
                }
            });
        }

        // At most two replies are shown inline, so they are subtracted from the total. For
        // example, a detail count of "5" with 3 replies gives 5 - 2 = 3 and the label 更多3条评论. A
        // count of "1" with 1 reply gives 0, and any result of zero or less hides the label.
        int more_count = Integer.parseInt(tlist.get(pos).getDetailsCount()) - Math.min(2, tlist.get(pos).getSecondCommentList().size());

        if (more_count > 0) {
            holderComment.comment_read_more.setVisibility(View.VISIBLE);
            holderComment.comment_read_more.setText("更多" + more_count + "条评论");
            holderComment.comment_read_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    praiseClick.onClickReadMore(pos);
                }
            });
        } else {
            holderComment.comment_read_more.setVisibility(View.GONE);
        }

        return view;
    }

    // Holds one row's view references; the instance lives in that row's tag between binds.
    public final class ViewHolderComment {
        public ImageView userImg;
        public EmojiTextView userNameTxt;
        public ImageView host_img;
        public TextView sendTimeTxt;
        public ImageView praiseLly;
        public LinearLayout praise_love_layout;    //点赞
        public TextView praiseTxt;
        public EmojiTextView comment_content_txt;
        public ImageView comment_content_image;
        public ImageView comment_content_mp3;
        public TextView comment_read_more;      //更多评论数
        public TextView comment_count;      //所有的评论数
        public LinearLayout comment_content_url;
        public View comment_content1;			//二级评论1
        public View comment_content2;           //二级评论2
    }

    // Builds the result one char at a time. Only chars with a code above 255 are URL-encoded as
    // UTF-8, each becoming %XX groups (a CJK char gives three). Chars up to 255, including space,
    // '%', '/', '?' and ':', are copied unchanged, so existing escapes and the URL's structure
    // survive. An UnsupportedEncodingException makes the whole result an empty string.
    public String url2uft8(String url) {
        String uft8 = "";
        String key = "";
        try {
            for (int i = 0; i < url.length(); i++) {
                key = "" + url.charAt(i);
                if (url.charAt(i) > 255) {
                    uft8 += URLEncoder.encode(key, "utf-8");
                } else {
                    uft8 += url.charAt(i);
                }
            }
        } catch (UnsupportedEncodingException e) {
            uft8 = "";
        }
        return uft8;
    }

    public TopicPraiseClicks getPraiseClick() {
        return praiseClick;
    }

    // Must be called before any row is tapped, since praise, play, reply and read-more taps all
    // call this listener.
    public void setTopicPraiseClick(TopicPraiseClicks click) {
        this.praiseClick = click;
    }

    // Praise, reply and read-more taps pass the row position. onPlay is called with false right
    // after a voice comment starts playing.
    public interface TopicPraiseClicks {
        public void onPraiseClick(int postion);

        public void onPlay(boolean cancel);

        public void onClickReadMore(int postion);

        /**
         * 回复
         *
         * @param index: 0表示第一条回复  1表示第二条回复
         */
        public void onReply(int postion, int index);
    }

    // The list view calls this when a row moves to its recycle heap. It reads the holder that
    // getView stored in the row's tag and drops that row's avatar view from mActiveImages.
    @Override
    public void onMovedToScrapHeap(View view) {
        ViewHolderComment holder = (ViewHolderComment) view.getTag();
        mActiveImages.remove(holder.userImg);
    }


}
