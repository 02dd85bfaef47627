/*
 * Binds the reply text, the delete action and the row layout of a reply-list holder to their
 * fields by id, throwing if any id is missing, and sets all three to null on unbind.
 */
package com.dravovel.xxyt.module.play.comment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xxyt.R;

public class ReplyAdapter$ViewHolder$$ViewBinder<T extends ReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reply_txt, "field 'replyTxt'");
    target.replyTxt = finder.<TextView>castView(view, R.id.reply_txt, "field 'replyTxt'");
    view = finder.findRequiredView(source, R.id.delete_txt, "field 'deleteTxt'");
    target.deleteTxt = finder.<TextView>castView(view, R.id.delete_txt, "field 'deleteTxt'");
    // The row layout is bound as well because the adapter attaches the row's click handler to it.
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.<LinearLayout>castView(view, R.id.layout, "field 'layout'");
  }

  @Override
  public void unbind(T target) {
    target.replyTxt = null;
    target.deleteTxt = null;
    target.layout = null;
  }
}
