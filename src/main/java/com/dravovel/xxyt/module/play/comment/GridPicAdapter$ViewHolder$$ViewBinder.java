/*
 * Looks up the picture view of a comment-image cell by id and stores it in the holder's picImg
 * field, clearing it on unbind; a missing id throws during binding.
 */
package com.dravovel.xxyt.module.play.comment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dravovel.xxyt.R;

public class GridPicAdapter$ViewHolder$$ViewBinder<T extends GridPicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_img, "field 'picImg'");
    target.picImg = finder.<ImageView>castView(view, R.id.pic_img, "field 'picImg'");
  }

  @Override
  public void unbind(T target) {
    target.picImg = null;
  }
}
