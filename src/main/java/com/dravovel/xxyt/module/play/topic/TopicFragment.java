/*
 * Shows the interaction card of one program, which is a vote or a host topic fetched together by
 * getTopic. When neither exists and the user is the program's host, it shows an area for creating
 * one instead. getTopic takes the vote first, then the topic; either goes through initCommonView
 * for text and pictures, then initVoteView or initTopicView for its own controls. A vote not yet
 * cast appears as a tappable option list, and casting it swaps in the results sent back by the
 * server. All pictures sit in one adapter list that getTopic appends to, so each reload path
 * clears it first.
 */
package com.dravovel.xxyt.module.play.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvitor.sdk.net.BaseBean;
import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.util.YToast;
import com.dravovel.xxyt.Api.Comment.CommentApi;
import com.dravovel.xxyt.Api.Comment.PraiseBean;
import com.dravovel.xxyt.Api.ImgListBean;
import com.dravovel.xxyt.Api.topic.TopicApi;
import com.dravovel.xxyt.Api.topic.bean.TopicBean;
import com.dravovel.xxyt.Api.topic.bean.TopicVoteBean;
import com.dravovel.xxyt.Api.topic.bean.VoteInfoBean;
import com.dravovel.xxyt.Api.topic.bean.VoteResultBean;
import com.dravovel.xxyt.R;
import com.dravovel.xxyt.common.CFragment;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.constant.UserInfo;
import com.dravovel.xxyt.events.CommentRefreshEvent;
import com.dravovel.xxyt.events.TopicPublishEvent;
import com.dravovel.xxyt.module.bigimage.BigImageActivity;
import com.dravovel.xxyt.module.play.comment.GridPicAdapter;
import com.dravovel.xxyt.mycloudbox.LoginActivity;
import com.dravovel.xxyt.view.AtMostGridView;
import com.dravovel.xxyt.view.AtMostListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Server answers come back through CallBack subclasses whose onResultOk and onResultError are
 * overridden here, each calling super first.
 */
public class TopicFragment extends CFragment {

    /**
     * These fields are filled when onCreateView calls ButterKnife.bind and nulled by
     * ButterKnife.unbind in onDestroyView, so they may only be used between those two calls.
     */
    @Bind(R.id.add_layout)
    LinearLayout addLayout;
    @Bind(R.id.topic_layout)
    LinearLayout topicLayout;
    @Bind(R.id.comment_txt)
    TextView commentTxt;
    @Bind(R.id.content_txt)
    TextView contentTxt;
    @Bind(R.id.photo_gridview)
    AtMostGridView photoGridview;
    @Bind(R.id.voice_txt)
    TextView voiceTxt;
    @Bind(R.id.time_txt)
    TextView timeTxt;
    @Bind(R.id.delete_txt)
    TextView deleteTxt;
    @Bind(R.id.comment_listView)
    AtMostListView commentListView;
    @Bind(R.id.more_txt)
    TextView moreTxt;
    @Bind(R.id.good_txt)
    TextView goodTxt;
    @Bind(R.id.topic_titme_txt)
    TextView topicTitmeTxt;
    @Bind(R.id.user_layout)
    LinearLayout userLayout;
    @Bind(R.id.vote_layout)
    LinearLayout voteLayout;
    @Bind(R.id.vote_listView)
    AtMostListView voteListView;
    @Bind(R.id.select_listView)
    AtMostListView selectListView;
    @Bind(R.id.time_vote_txt)
    TextView timeVoteTxt;
    @Bind(R.id.delete_vote_txt)
    TextView deleteVoteTxt;
    @Bind(R.id.divider_img)
    ImageView dividerImg;
    private View view;

    /**
     * This list is handed to GridPicAdapter in initView; the code below reaches the pictures only
     * through adapter.getList().
     */
    private List<ImgListBean> picList = new ArrayList<>();
    private GridPicAdapter adapter;
    /**
     * getTopic sets voteBean when the answer has vote info and topicBean otherwise. The delete,
     * vote and praise requests read their ids from whichever was last set.
     */
    private TopicBean topicBean;
    private VoteInfoBean voteBean;
    private String programId;
    /**
     * Set when the option list sends a logged-out user to LoginActivity; onResume reads it to
     * decide whether to reload.
     */
    private boolean isFromLogin = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout's own root layout params are not resolved against the
        // container.
        view = inflater.inflate(R.layout.layout_play_topic, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Keeps the three ids as arguments so they survive the fragment being recreated. programId
     * drives the topic request, and all three are forwarded to the creation screens from onClick.
     */
    public static final TopicFragment getInstance(String id, String columnId, String channelId) {
        TopicFragment f = new TopicFragment();
        // 1 is only the initial capacity; the bundle grows to hold all three keys.
        Bundle bundle = new Bundle(1);
        bundle.putString("programId", id);
        bundle.putString("columnId", columnId);
        bundle.putString("channelId", channelId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView; the two onEvent handlers run only
        // between those points.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(final CommentRefreshEvent event) {
        // Only type 0 reloads, and the getActivity check skips events that arrive while the
        // fragment is detached. The picture list is cleared first because initCommonView appends,
        // so without the clear a reload would show every picture twice.
        if (getActivity() != null && event.getType() == 0) {
            adapter.getList().clear();
            getTopic();
        }
    }

    @Subscribe
    public void onEvent(final TopicPublishEvent event) {
        if (getActivity() != null && event.getType() == 0) {
            adapter.getList().clear();
            getTopic();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after the vote list sent the user to the login screen (isFromLogin) and the
        // user is now logged in, so the item is fetched again for that user.
        if (Constants.userMode != null) {
            if (Constants.isLogin && isFromLogin) {
                adapter.getList().clear();
                getTopic();
            }
        }
    }

    private void initView() {
        // String.valueOf turns a missing argument into the text "null" rather than a null
        // reference, so the requests always get a non-null string.
        programId = String.valueOf(getArguments().getString("programId"));
        // The comment, voice, more and user areas stay hidden in every state of this card. The add
        // area stays hidden until getTopic finds nothing to show for a host.
        addLayout.setVisibility(View.GONE);
        voiceTxt.setVisibility(View.GONE);
        commentListView.setVisibility(View.GONE);
        moreTxt.setVisibility(View.GONE);
        commentTxt.setVisibility(View.GONE);
        userLayout.setVisibility(View.GONE);
        adapter = new GridPicAdapter(getActivity(), picList);
        photoGridview.setAdapter(adapter);
        photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens the full-size viewer at the tapped picture with the whole list; the cast
                // needs the list returned by the adapter to be Serializable.
                startActivity(new Intent(getActivity(), BigImageActivity.class)
                        .putExtra("position", position)
                        .putExtra("list", (Serializable) adapter.getList()));
            }
        });
        getTopic();
    }

    /**
     * Sets up the not-yet-voted state: the options appear as a tappable list and the results list
     * is hidden.
     */
    private void initRadioGroup() {
        voteListView.setVisibility(View.GONE);
        selectListView.setVisibility(View.VISIBLE);
        // This local adapter shadows the picture adapter field inside this method.
        final SelectAdapter adapter = new SelectAdapter(getActivity(), voteBean.getOption());
        selectListView.setAdapter(adapter);
        selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null or empty user id counts as logged out.
                if (!TextUtils.isEmpty(UserInfo.getUser().getId())) {
                    // The request goes out and the tapped option is marked checked at once, before
                    // the server answers. On an error only a toast is shown, and the mark stays.
                    vote(position);
                    adapter.getList().get(position).setIsCheck(1);
                    adapter.notifyDataSetChanged();

                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    // This makes onResume reload the card once the user comes back logged in.
                    isFromLogin = true;
                }
            }
        });
    }


    /**
     * position indexes voteBean's options, so it must come from the list built from those same
     * options in initRadioGroup.
     */
    private void vote(final int position) {
        String optionId = String.valueOf(voteBean.getOption().get(position).getId());
        new TopicApi().vote(getActivity(), optionId, UserInfo.getUser().getId(), voteBean.getId(),
                new CallBack<VoteResultBean>(getActivity()) {
                    @Override
                    public void onResultOk(VoteResultBean result) {
                        super.onResultOk(result);
                        // On success the option list is swapped for the results list. With a null
                        // result, the results list is shown with whatever adapter it already had.
                        voteListView.setVisibility(View.VISIBLE);
                        selectListView.setVisibility(View.GONE);
                        if (result != null) {
                            VoteAdapter adapter = new VoteAdapter(getActivity(), result.getOption());
                            voteListView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onResultError(VoteResultBean result) {
                        super.onResultError(result);
                        YToast.shortToast(getActivity(), result.getDes());
                    }
                });
    }

    private void getTopic() {
        new TopicApi().getTopic(getActivity(), programId, UserInfo.getUser().getId(), new CallBack<TopicVoteBean>(getActivity()) {
            @Override
            public void onResultOk(TopicVoteBean result) {
                super.onResultOk(result);
                // The card's view may be gone (the next track replaced the card) before the answer.
                if (getView() == null) {
                    return;
                }

                // The vote takes priority: if both lists are non-empty, only the first vote is
                // shown and the topic is ignored. Only the first element of either list is ever
                // used.
                if (result.getVoteInfo() != null && result.getVoteInfo().size() > 0) {
                    voteBean = result.getVoteInfo().get(0);
                    initCommonView(voteBean.getTitle(), voteBean.getImgList());
                    initVoteView();
                } else if (result.getTopicInfo() != null && result.getTopicInfo().size() > 0) {
                    topicBean = result.getTopicInfo().get(0);
                    initCommonView(topicBean.getContent(), topicBean.getImgList());
                    initTopicView();
                } else {
                    // Nothing to show. The host gets the add area in place of the card; for anyone
                    // else only the divider is hidden, and the other areas keep their current
                    // visibility.
                    boolean isHost = UserInfo.isProgramHost(programId);
                    if (isHost) {
                        addLayout.setVisibility(View.VISIBLE);
                        topicLayout.setVisibility(View.GONE);
                        voteLayout.setVisibility(View.GONE);
                        dividerImg.setVisibility(View.VISIBLE);
                    } else {
                        dividerImg.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onResultError(TopicVoteBean result) {
                super.onResultError(result);
                YToast.shortToast(getActivity(), result.getDes());
            }
        });
    }

    private void deleteTopic() {
        // The delete button is made visible only for the host, and topicBean is set only by
        // getTopic, so this runs after a topic was loaded. On success the card is replaced by the
        // add area.
        new TopicApi().removeTopic(getActivity(), UserInfo.getUser().getAnchorpersonId(), String.valueOf(topicBean.getId()), topicBean.getColumnId(), new CallBack<BaseBean>(getActivity()) {
            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                addLayout.setVisibility(View.VISIBLE);
                topicLayout.setVisibility(View.GONE);
                voteLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResultError(BaseBean result) {
                super.onResultError(result);
                YToast.shortToast(getActivity(), result.getDes());
            }
        });
    }


    //删除投票
    private void deleteVote() {
        new TopicApi().removeVote(getActivity(), UserInfo.getUser().getAnchorpersonId(), voteBean.getColumnId(), voteBean.getId(), new CallBack<BaseBean>(getActivity()) {
            @Override
            public void onResultOk(BaseBean result) {
                super.onResultOk(result);
                addLayout.setVisibility(View.VISIBLE);
                topicLayout.setVisibility(View.GONE);
                voteLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResultError(BaseBean result) {
                super.onResultError(result);
                YToast.shortToast(getActivity(), result.getDes());
            }
        });
    }

    private void sendPraise() {
        // The column id comes from the shared HttpClentLinkNet._curColumnId, not from topicBean.
        new CommentApi().sendPraise(getActivity(), String.valueOf(topicBean.getId()), "2", HttpClentLinkNet._curColumnId, new CallBack<PraiseBean>(getActivity()) {
            @Override
            public void onResultOk(PraiseBean result) {
                super.onResultOk(result);
                // Tag 1 shows the selected icon and -1 the plain one. Any other tag leaves the
                // icon as it was, but the count below is updated in every case.
                if (result.getTag() == 1) {
                    goodTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_good_selected, 0, 0, 0);
                } else if (result.getTag() == -1) {
                    goodTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_good, 0, 0, 0);
                }
                goodTxt.setText(String.valueOf(result.getSum()));

            }

            @Override
            public void onResultError(PraiseBean result) {
                super.onResultError(result);
                YToast.shortToast(getActivity(), result.getDes());
            }
        });
    }

    /**
     * Hides the time, delete and praise controls that initVoteView and initTopicView each turn
     * back on for themselves, so it must run before either one. With an empty title, contentTxt
     * keeps its earlier text and visibility.
     */
    private void initCommonView(String title, List<ImgListBean> list) {

        topicLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        timeTxt.setVisibility(View.GONE);
        timeVoteTxt.setVisibility(View.GONE);
        deleteTxt.setVisibility(View.GONE);
        deleteVoteTxt.setVisibility(View.GONE);
        goodTxt.setVisibility(View.GONE);
        dividerImg.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            contentTxt.setVisibility(View.VISIBLE);
            contentTxt.setText(title);
        }
        // A non-null but empty list still shows the grid. New pictures are appended to the
        // existing ones, which is why callers clear the list before reloading.
        if (list != null) {
            photoGridview.setVisibility(View.VISIBLE);
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            photoGridview.setVisibility(View.GONE);
        }
    }

    private void initVoteView() {
        topicTitmeTxt.setText("互动投票");
        voteLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        timeVoteTxt.setVisibility(View.VISIBLE);
        timeVoteTxt.setText(voteBean.getCreateTime());
        // initCommonView hid this button, so only the program's host ever sees it.
        if (UserInfo.isProgramHost(programId)) {
            deleteVoteTxt.setVisibility(View.VISIBLE);
        }
        // An isVote of 1 goes straight to the results list; any other value shows the tappable
        // options through initRadioGroup.
        if (voteBean.getIsVote() == 1) {
            voteListView.setVisibility(View.VISIBLE);
            selectListView.setVisibility(View.GONE);
            VoteAdapter adapter = new VoteAdapter(getActivity(), voteBean.getOption());
            voteListView.setAdapter(adapter);
        } else {
            initRadioGroup();
        }
    }

    private void initTopicView() {

        addLayout.setVisibility(View.GONE);
        voteLayout.setVisibility(View.GONE);
        // The count and icon start from the topic's own fields; later changes come only from
        // sendPraise answers.
        goodTxt.setText(String.valueOf(topicBean.getPraiseNum()));
        goodTxt.setVisibility(View.VISIBLE);
        timeTxt.setVisibility(View.VISIBLE);
        timeTxt.setText(topicBean.getCreateTime());
        if (UserInfo.isProgramHost(programId)) {
            deleteTxt.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(topicBean.getTitle())) {
            topicTitmeTxt.setText("主播话题");
        } else {
            topicTitmeTxt.setText(topicBean.getTitle());
        }
        if (UserInfo.isPraise(topicBean.getIsPraise())) {
            goodTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_good_selected, 0, 0, 0);
        } else {
            goodTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_good, 0, 0, 0);
        }

        // This listener is set again on every load and reads topicBean through sendPraise when
        // clicked, so it acts on the last loaded topic.
        goodTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here only a null id sends the user to log in. No isFromLogin flag is set, so
                // returning from login does not reload the card.
                if (UserInfo.getUser().getId() == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    sendPraise();
                }
            }
        });

    }

    /**
     * Reached through the binder's debounced listeners on these three ids. The branch is chosen by
     * comparing the clicked view with the bound fields.
     */
    @OnClick({R.id.add_layout, R.id.delete_txt, R.id.delete_vote_txt})
    public void onClick(View v) {
        if (v == deleteTxt) {
            deleteTopic();
        } else if (v == deleteVoteTxt) {
            deleteVote();
        } else if (v == addLayout) {
            // The dialog offers either a new topic or a new vote; both choices forward the three
            // ids from getInstance to their creation screen.
            InteractDialog dialog = new InteractDialog(getActivity(), new InteractDialog.InteractListener() {
                @Override
                public void onChoseTopic() {
                    startActivity(new Intent(getActivity(), NewTopicActivity.class)
                            .putExtra("programId", getArguments().getString("programId"))
                            .putExtra("channelId", getArguments().getString("channelId"))
                            .putExtra("columnId",getArguments().getString("columnId")));
                }

                @Override
                public void onChoseVote() {
                    startActivity(new Intent(getActivity(), CreateVoteActivity.class)
                            .putExtra("programId", getArguments().getString("programId"))
                            .putExtra("channelId", getArguments().getString("channelId"))
                            .putExtra("columnId",getArguments().getString("columnId")));
                }
            });
            dialog.open();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound fields stay null until the next onCreateView binds them again.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
