/*
 * Shows a paged list of comments for the id and type in its arguments, plays a comment's voice
 * clip on request, and reloads when bus events arrive. onCreateView runs initView before initData
 * because the fetch callback fills the adapter and sends the userId that initView sets up. Paging
 * follows fId: a type 0 CommentRefreshEvent resets it to "0" and clears the list, a type 1 event
 * fetches the next page, and each finished fetch posts a type 2 event, which this fragment's own
 * handler ignores. All plays share one MediaPlayer, which is released when the view is destroyed.
 */
package com.dravovel.xxyt.module.play.comment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YLog;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xxyt.Api.Comment.CommentApi;
import com.dravovel.xxyt.Api.Comment.CommentBean;
import com.dravovel.xxyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xxyt.R;
import com.dravovel.xxyt.common.CFragment;
import com.dravovel.xxyt.constant.UserInfo;
import com.dravovel.xxyt.events.CommentRefreshEvent;
import com.dravovel.xxyt.view.AtMostListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentFragment extends CFragment {
    @Bind(R.id.listView)
    AtMostListView listView;

    private View view;
    private CommentAdapter adapter;
    private List<CommentBean.ConBean> dataList = new ArrayList<>();
    /**
     * Paging cursor sent with each request; "0" asks for the first page, and after each non-empty
     * page it becomes the id of the last loaded comment.
     */
    private String fId = "0";
    private String userId;

    /**
     * The list is cast to Serializable, so a list type that does not implement it fails here with
     * a ClassCastException; the keys must match those read in initView and initData.
     */
    public static final CommentFragment getInstance(String id, String type, List<AnchorpersonListEntity> list) {
        CommentFragment f = new CommentFragment();
        Bundle bundle = new Bundle(2);
        bundle.putString("id", id);
        bundle.putString("type", type);
        bundle.putSerializable("anchorpersonList",  (Serializable) list);
        f.setArguments(bundle);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comment, null);
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here is undone in onDestroyView, so bus events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(CommentRefreshEvent event) {
        YLog.i("接收到事件CommentRefreshEvent");
        // A fragment no longer attached skips the event, since a reload needs getActivity for the
        // request and its callback.
        if (this.getActivity() == null) {
            return;
        }
        if (event.getType() == 0) {
            fId = "0";
            adapter.getList().clear();
            initData();
        } else if (event.getType() == 1) {
            initData();
        }
    }

    /**
     * Created with the fragment and set to null once stopVoice or onDestroyView releases it, which
     * is why play recreates it when needed.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    private void initView() {
        List<AnchorpersonListEntity> list = (List) getArguments().getSerializable("anchorpersonList");
        userId = UserInfo.getAnchorpersonUserId(list);
        adapter = new CommentAdapter(getActivity(), dataList, userId);
        listView.setAdapter(adapter);

        adapter.setiPlayVoice(new CommentAdapter.IPlayVoice() {
            //播放
            @Override
            public void play(String voiceUrl) {
                // 播放音乐
                try {
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }

                    // reset puts a reused player back in the idle state, where setDataSource is
                    // allowed; without it a second clip would fail with an IllegalStateException.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(voiceUrl);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Any failure in these steps is only printed, so a bad URL just plays nothing.
                    // The clip is prepared off the main thread and starts once it is ready.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

    }

    private void initData() {

        String id = getArguments().getString("id");
        String type = getArguments().getString("type");

        new CommentApi().getCommentList(getActivity(), id, String.valueOf(fId), type, userId,
                new CallBack<CommentBean>(getActivity()) {
                    @Override
                    public void onResultOk(CommentBean result) {
                        super.onResultOk(result);
                        // A null page leaves fId unchanged, so the next type 1 event asks for the
                        // same page again.
                        if (result.getCon() != null) {
                            adapter.getList().addAll(result.getCon());
                            // Example: if the list now ends with a comment whose id is "57", the
                            // next request sends "57" as its cursor.
                            fId = adapter.getLastItem().getId();
                        }
                        adapter.notifyDataSetChanged();
                        // The type 2 event marks the load as finished; onEvent here acts only on
                        // types 0 and 1.
                        CommentRefreshEvent event = new CommentRefreshEvent();
                        event.setType(2);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onNull() {
                        super.onNull();
                        CommentRefreshEvent event = new CommentRefreshEvent();
                        event.setType(2);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onResultError(CommentBean result) {
                        super.onResultError(result);
                        YToast.shortToast(getActivity(), result.getDes());
                    }

                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // A playing clip is stopped; the player is released in any state.
        stopVoice();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Only a player that is playing is stopped and released; a paused or still-preparing one is
     * left for onDestroyView, and after a release the next play builds a new player.
     */
    public void stopVoice() {
        if (mediaPlayer != null
                && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
