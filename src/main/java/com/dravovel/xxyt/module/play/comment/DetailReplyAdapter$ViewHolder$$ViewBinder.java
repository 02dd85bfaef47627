/*
 * Fills the seven view fields of a detail-reply row holder by looking each id up in the row view,
 * and sets all seven back to null on unbind. findRequiredView throws if an id is absent from the
 * layout, naming the quoted field in its message, and castView checks the found view against the
 * field's declared type. The holder's constructor calls ButterKnife.bind, which runs this binding,
 * so the fields are filled before the adapter reads them.
 */
package com.dravovel.xxyt.module.play.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xxyt.R;

public class DetailReplyAdapter$ViewHolder$$ViewBinder<T extends DetailReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
    target.headImg = finder.<ImageView>castView(view, R.id.head_img, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.name_txt, "field 'nameTxt'");
    target.nameTxt = finder.<TextView>castView(view, R.id.name_txt, "field 'nameTxt'");
    view = finder.findRequiredView(source, R.id.logo_img, "field 'logoImg'");
    target.logoImg = finder.<ImageView>castView(view, R.id.logo_img, "field 'logoImg'");
    view = finder.findRequiredView(source, R.id.content_txt, "field 'contentTxt'");
    target.contentTxt = finder.<TextView>castView(view, R.id.content_txt, "field 'contentTxt'");
    view = finder.findRequiredView(source, R.id.time_txt, "field 'timeTxt'");
    target.timeTxt = finder.<TextView>castView(view, R.id.time_txt, "field 'timeTxt'");
    view = finder.findRequiredView(source, R.id.reply_txt, "field 'replyTxt'");
    target.replyTxt = finder.<TextView>castView(view, R.id.reply_txt, "field 'replyTxt'");
    view = finder.findRequiredView(source, R.id.del_txt, "field 'delTxt'");
    target.delTxt = finder.<TextView>castView(view, R.id.del_txt, "field 'delTxt'");
  }

  @Override
  public void unbind(T target) {
    target.headImg = null;
    target.nameTxt = null;
    target.logoImg = null;
    target.contentTxt = null;
    target.timeTxt = null;
    target.replyTxt = null;
    target.delTxt = null;
  }
}
