/*
 * Connects the view fields and click handler of a TopicFragment to the views of its inflated
 * layout, and clears those fields again. bind looks up each view by resource id in source through
 * the Finder, casts it to the field's type and stores it on the target. unbind sets the same
 * nineteen fields back to null. Three of the views also pass their clicks to the target's onClick.
 */
package com.dravovel.xxyt.module.play.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.view.AtMostGridView;
import com.dravovel.xxyt.view.AtMostListView;

/**
 * T is the fragment itself and its fields are written directly, so they must not be private. The
 * fragment calls this through ButterKnife.bind in onCreateView and ButterKnife.unbind in
 * onDestroyView.
 */
public class TopicFragment$$ViewBinder<T extends com.dravovel.xxyt.module.play.topic.TopicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One variable serves every lookup and the next lookup overwrites it, so each listener must be
    // attached right after its own view is found.
    View view;
    // findRequiredView throws when the id is absent from source and uses the description to name
    // the field and method. A layout without add_layout therefore fails at bind time instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.add_layout, "field 'addLayout' and method 'onClick'");
    target.addLayout = finder.castView(view, R.id.add_layout, "field 'addLayout'");
    // The debouncing listener ignores a click that comes in quick succession after another, so a
    // double tap on the add area opens the chooser dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topic_layout, "field 'topicLayout'");
    target.topicLayout = finder.castView(view, R.id.topic_layout, "field 'topicLayout'");
    view = finder.findRequiredView(source, R.id.comment_txt, "field 'commentTxt'");
    target.commentTxt = finder.castView(view, R.id.comment_txt, "field 'commentTxt'");
    view = finder.findRequiredView(source, R.id.content_txt, "field 'contentTxt'");
    target.contentTxt = finder.castView(view, R.id.content_txt, "field 'contentTxt'");
    view = finder.findRequiredView(source, R.id.photo_gridview, "field 'photoGridview'");
    target.photoGridview = finder.castView(view, R.id.photo_gridview, "field 'photoGridview'");
    view = finder.findRequiredView(source, R.id.voice_txt, "field 'voiceTxt'");
    target.voiceTxt = finder.castView(view, R.id.voice_txt, "field 'voiceTxt'");
    view = finder.findRequiredView(source, R.id.time_txt, "field 'timeTxt'");
    target.timeTxt = finder.castView(view, R.id.time_txt, "field 'timeTxt'");
    // The fragment has a single onClick, and it tells this view from the other two clickable ones
    // by comparing the View it receives with deleteTxt.
    view = finder.findRequiredView(source, R.id.delete_txt, "field 'deleteTxt' and method 'onClick'");
    target.deleteTxt = finder.castView(view, R.id.delete_txt, "field 'deleteTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_listView, "field 'commentListView'");
    target.commentListView = finder.castView(view, R.id.comment_listView, "field 'commentListView'");
    view = finder.findRequiredView(source, R.id.more_txt, "field 'moreTxt'");
    target.moreTxt = finder.castView(view, R.id.more_txt, "field 'moreTxt'");
    view = finder.findRequiredView(source, R.id.good_txt, "field 'goodTxt'");
    target.goodTxt = finder.castView(view, R.id.good_txt, "field 'goodTxt'");
    view = finder.findRequiredView(source, R.id.topic_titme_txt, "field 'topicTitmeTxt'");
    target.topicTitmeTxt = finder.castView(view, R.id.topic_titme_txt, "field 'topicTitmeTxt'");
    view = finder.findRequiredView(source, R.id.user_layout, "field 'userLayout'");
    target.userLayout = finder.castView(view, R.id.user_layout, "field 'userLayout'");
    view = finder.findRequiredView(source, R.id.vote_layout, "field 'voteLayout'");
    target.voteLayout = finder.castView(view, R.id.vote_layout, "field 'voteLayout'");
    view = finder.findRequiredView(source, R.id.vote_listView, "field 'voteListView'");
    target.voteListView = finder.castView(view, R.id.vote_listView, "field 'voteListView'");
    view = finder.findRequiredView(source, R.id.select_listView, "field 'selectListView'");
    target.selectListView = finder.castView(view, R.id.select_listView, "field 'selectListView'");
    view = finder.findRequiredView(source, R.id.time_vote_txt, "field 'timeVoteTxt'");
    target.timeVoteTxt = finder.castView(view, R.id.time_vote_txt, "field 'timeVoteTxt'");
    // This is the last of the three clickable views, and its listener is attached before view is
    // reused for divider_img.
    view = finder.findRequiredView(source, R.id.delete_vote_txt, "field 'deleteVoteTxt' and method 'onClick'");
    target.deleteVoteTxt = finder.castView(view, R.id.delete_vote_txt, "field 'deleteVoteTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.divider_img, "field 'dividerImg'");
    target.dividerImg = finder.castView(view, R.id.divider_img, "field 'dividerImg'");
  }

  @Override
  public void unbind(T target) {
    target.addLayout = null;
    target.topicLayout = null;
    target.commentTxt = null;
    target.contentTxt = null;
    target.photoGridview = null;
    target.voiceTxt = null;
    target.timeTxt = null;
    target.deleteTxt = null;
    target.commentListView = null;
    target.moreTxt = null;
    target.goodTxt = null;
    target.topicTitmeTxt = null;
    target.userLayout = null;
    target.voteLayout = null;
    target.voteListView = null;
    target.selectListView = null;
    target.timeVoteTxt = null;
    target.deleteVoteTxt = null;
    target.dividerImg = null;
  }
}
