/*
 * Renders the replies nested under a top-level comment as lines of styled text, either "name 回复
 * target : content" or "name : content". Tapping a row posts a CommentGetSecondEvent carrying its
 * reply on the EventBus. Rows whose author UserInfo.canDelete allows also show a delete action,
 * which removes the reply on the server, then from the list, and reports the new size and the
 * position to the Listener.
 */
package com.dravovel.xxyt.module.play.comment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xxyt.Api.Comment.CommentApi;
import com.dravovel.xxyt.Api.Comment.CommentBean;
import com.dravovel.xxyt.R;
import com.dravovel.xxyt.constant.UserInfo;
import com.dravovel.xxyt.events.CommentGetSecondEvent;
import com.dravovel.xxyt.view.CustomSpannableBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReplyAdapter extends YAdapter<CommentBean.ConBean.DetailsBean> {

    private static final String REPLY_TAG = " 回复 ";

    private Listener listener;

    public ReplyAdapter(Context context, List<CommentBean.ConBean.DetailsBean> dataList, Listener listener) {
        super(context, dataList, R.layout.item_comment_reply, null);
        this.listener = listener;
        setBinder(new ViewBind() {
            @Override
            public void bindData(final int position, View view, ViewGroup parent, boolean viewIsNull) {
                ViewHolder holder;
                if (viewIsNull) {
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                    // Recycled rows hide the delete action first because the branch below only
                    // ever makes it visible; without this, a row could keep the button from a
                    // deletable reply it showed earlier.
                    holder.deleteTxt.setVisibility(View.GONE);
                }
                final CommentBean.ConBean.DetailsBean bean = getList().get(position);
                if (UserInfo.canDelete(bean.getDiscussantId())) {
                    holder.deleteTxt.setVisibility(View.VISIBLE);
                    holder.deleteTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点击删除评论
                            deleteComment(context, position);

                        }
                    });
                }
                holder.replyTxt.setText(getFormatString(context, bean));
                // The click listener is set on every bind, so the event always carries the bean
                // currently shown in this row.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 点击回复项，发送二级评论事件
                        CommentGetSecondEvent event = new CommentGetSecondEvent();
                        event.setSecondComment(bean);
                        EventBus.getDefault().post(event);
                    }
                });
            }
        });
    }

    // 二级评论
    public SpannableStringBuilder getFormatString(Context context, CommentBean.ConBean.DetailsBean bean) {
        // Both name lengths serve as span offsets. For discussant "Tom", target "Ann" and content
        // "hi" the text is "Tom 回复 Ann : hi", and the spans use offsets 0 to 3 (Tom), 4 to 6 (回复,
        // skipping the tag's leading space) and 7 to 10 (Ann).
        int indexEnd = bean.getReplyUserName().length();
        int indexStart = bean.getDiscussantName().length();
        String content = bean.getDiscussantName() + REPLY_TAG + bean.getReplyUserName() + " : " + bean.getContent();
        // With no reply target, the tag and the target name are dropped and only the
        // discussant-name span is applied.
        if (TextUtils.isEmpty(bean.getReplyUserId())) {
            content = bean.getDiscussantName() + " : " + bean.getContent();
        }
        CustomSpannableBuilder builder = new CustomSpannableBuilder(context, content);
        SpannableStringBuilder sb = builder.getSpannableString(0, indexStart, R.color.button_bg_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        // The same builder is reused for each span, and sb holds the result of the last call.
        if (!TextUtils.isEmpty(bean.getReplyUserId())) {
            builder.getSpannableString(indexStart + 1, indexStart + 3, R.color.light_gray, null);
            sb = builder.getSpannableString(indexStart + 4, indexStart + 4 + indexEnd, R.color.button_bg_yes, null);
        }
        return sb;
    }

    private void deleteComment(Context context, final int position) {
        // The position is the one captured at bind time and is used again when the server answers,
        // so both the removal and the Listener callback use that index.
        new CommentApi().removeReply(context, getList().get(position).getId(), CommentApi.REPLY_LEVEL_SECOND, UserInfo.getAnchorpersonUserId(getList().get(position).getIsPresenter()), new CallBack<BaseBean>(context) {
            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                getList().remove(position);
                // The Listener receives the size after removal and the removed index; deleting
                // index 1 of 3 reports (2, 1).
                listener.onDataChanged(getList().size(), position);
                notifyDataSetChanged();
            }
        });
    }

    class ViewHolder {
        @Bind(R.id.reply_txt)
        TextView replyTxt;
        @Bind(R.id.delete_txt)
        TextView deleteTxt;
        @Bind(R.id.layout)
        LinearLayout layout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called after each successful deletion with the remaining count and the removed position.
     */
    public interface Listener {
        void onDataChanged(int size, int position);
    }

}
