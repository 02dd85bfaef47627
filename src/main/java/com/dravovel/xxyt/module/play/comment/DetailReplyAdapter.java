/*
 * Lists second-level replies, one row per bean, with name, text, time, a circular avatar, a
 * presenter badge, and either a delete or a reply action depending on whether UserInfo.canDelete
 * allows the reply's author. Reply clicks hand the bean to the Listener; delete clicks call
 * removeReply and, on success, notify the Listener, drop the bean and redraw. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.dravovel.xxyt.module.play.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xxyt.Api.Comment.CommentApi;
import com.dravovel.xxyt.Api.Comment.SecondCommentBean;
import com.dravovel.xxyt.R;
import com.dravovel.xxyt.constant.UserInfo;

import java.util.List;

public class DetailReplyAdapter extends YAdapter<SecondCommentBean.ConBean> {

    private Listener mListener;

    public DetailReplyAdapter(Context context, List<SecondCommentBean.ConBean> dataList, final Listener listener) {
        super(context, dataList, R.layout.item_detail_reply, null);
        mListener = listener;
        setBinder(new ViewBind() {
            @Override
            public void bindData(final int position, View view, ViewGroup parent, boolean viewIsNull) {
                final ViewHolder holder;
                // A new row gets a holder stored in its tag; a recycled row reuses the one already
                // there, and the cast below depends on the tag holding that holder.
                if (viewIsNull) {
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                final SecondCommentBean.ConBean bean = getList().get(position);

                holder.nameTxt.setText(bean.getDiscussantName());
                holder.contentTxt.setText(bean.getContent());
                holder.timeTxt.setText(bean.getCreateTime());
                YPic.with(context)
                        .into(holder.headImg)
                        .shape(YPic.Shape.CIRCLE)
                        .placeHolder(R.drawable.defaults)
                        .load(bean.getDiscussantIcon());

                // Visibility is set in both branches because a recycled row may still show the
                // badge of the reply it held before.
                if (UserInfo.isPresenter(bean.getIsPresenter())) {
                    holder.logoImg.setVisibility(View.VISIBLE);
                } else {
                    holder.logoImg.setVisibility(View.GONE);
                }

                // Delete and reply are exclusive: each bind shows one, hides the other, and
                // replaces the shown one's click listener so it acts on this row's bean.
                if (UserInfo.canDelete(bean.getDiscussantId())) {
                    holder.delTxt.setVisibility(View.VISIBLE);
                    holder.replyTxt.setVisibility(View.GONE);
                    holder.delTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点击删除
                            deleteComment(context, position, listener);
                        }
                    });
                } else {
                    holder.delTxt.setVisibility(View.GONE);
                    holder.replyTxt.setVisibility(View.VISIBLE);
                    holder.replyTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点击回复
                            listener.onReplyClicked(bean);
                        }
                    });
                }
            }
        });
    }

    // 删除二级评论
    private void deleteComment(Context context, final int position, final Listener listener) {
        // The item is looked up by the position captured at bind time; the answer removes that
        // bean, wherever earlier removals have moved it.
        final SecondCommentBean.ConBean bean = getList().get(position);
        // The reply id is sent as text, and the user id sent is derived from the reply's presenter
        // flag by UserInfo.
        new CommentApi().removeReply(context, String.valueOf(bean.getId()), CommentApi.REPLY_LEVEL_SECOND, UserInfo.getUserIdByIsHost(bean.getIsPresenter()), new CallBack<BaseBean>(context) {
            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                // The Listener is told before the bean leaves the list, so it still sees the old
                // contents if it reads them through this adapter.
                listener.onDelete();
                getList().remove(bean);
                notifyDataSetChanged();
            }

            // A failed removal runs only the base error handling; the row stays in the list.
            @Override
            public void onResultError(BaseBean result) {
                super.onResultError(result);
            }
        });
    }

    static class ViewHolder {
        @Bind(R.id.head_img)
        ImageView headImg;
        @Bind(R.id.name_txt)
        TextView nameTxt;
        @Bind(R.id.logo_img)
        ImageView logoImg;
        @Bind(R.id.content_txt)
        TextView contentTxt;
        @Bind(R.id.time_txt)
        TextView timeTxt;
        @Bind(R.id.reply_txt)
        TextView replyTxt;
        @Bind(R.id.del_txt)
        TextView delTxt;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks to the adapter's creator: onReplyClicked gets the tapped reply, and onDelete is
     * called after the server accepts a deletion.
     */
    public interface Listener {
        void onReplyClicked(SecondCommentBean.ConBean bean);

        void onDelete();
    }

}
