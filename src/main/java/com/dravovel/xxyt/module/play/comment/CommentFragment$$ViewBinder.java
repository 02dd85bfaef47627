/*
 * Binds the fragment's list view to its listView field by id when ButterKnife binds the fragment,
 * and sets that field back to null on unbind, dropping the reference to the view.
 */
package com.dravovel.xxyt.module.play.comment;

import android.view.View;

import butterknife.ButterKnife;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.view.AtMostListView;

public class CommentFragment$$ViewBinder<T extends CommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.<AtMostListView>castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
