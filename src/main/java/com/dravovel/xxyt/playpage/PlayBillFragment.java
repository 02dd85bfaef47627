/*
 * Shows a playbill list inside a fragment and reports row taps through the PlayBillFragmentBack
 * callback. The host calls setData with a colour type and callback, then pushes data with
 * sendDataReq, which stores the list, position and play state and posts a Handler message. The
 * handler applies these to the adapter, refreshes it, scrolls to the current row and toggles an
 * empty-state message. When the fragment first becomes visible after its view is made, showData
 * reapplies the stored state.
 */
package com.dravovel.xxyt.playpage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.common.CFragment;

import java.util.ArrayList;
import java.util.List;

public class PlayBillFragment extends CFragment {

    private Activity activity;
    private ListView list_view;
    private PlayBillAdapter playBillAdapter;
    /**
     * Shared with the adapter; sendDataReq replaces its contents in place, so the adapter keeps
     * seeing the same list object.
     */
    private List<PlayBillMode> playBill = new ArrayList<>();
    /**
     * Current row index applied to the adapter; -1 means no scrolling on refresh.
     */
    private int position;
    private boolean play_state;
    private TextView no_my_playbill_list;
    private PlayBillFragmentBack playBillFragmentBack;
    /**
     * Colour mode handed to the adapter and returned as the flag on taps; 0 until setData is
     * called.
     */
    private int type = 0;
    /**
     * Cleared by the first row tap, after which refreshes stop scrolling to the current row.
     */
    private boolean isOk = true;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Set each time a view is created and cleared by the first visible showData, so that refresh
     * runs once per view.
     */
    private boolean isInit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_bill_fragment, null);
        isInit = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LoadFram(view);
        super.onViewCreated(view, savedInstanceState);
    }

    protected void LoadFram(View view) {
        no_my_playbill_list = (TextView) view
                .findViewById(R.id.no_my_playbill_list);
        no_my_playbill_list.setTextColor(getActivity().getResources().getColor(
                R.color.white));
        list_view = (ListView) view.findViewById(R.id.list_view_1);
        playBillAdapter = new PlayBillAdapter(getActivity(), playBill);
        list_view.setAdapter(playBillAdapter);
        // Needs the callback from setData or setPlayBillFragmentBack before any tap arrives.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isOk = false;
                playBillFragmentBack.setOnclick(position, type);
            }
        });
        list_view.setSelected(true);
    }

    public void setData(int type, PlayBillFragmentBack playBillFragmentBack) {
        this.type = type;
        this.playBillFragmentBack = playBillFragmentBack;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint arriving before onCreateView finds isInit false and does nothing.
        if (isVisibleToUser)
            showData(null);
    }

    private void showData(List<PlayBillMode> playBill) {
        if (isInit) {
            isInit = false;
            // Passes a null list, so this takes the 1001 path and only reapplies the stored
            // position and play state.
            sendDataReq(playBill, position, play_state);
        }
    }

    /**
     * 展示播出内容
     */
    public void sendDataReq(List<PlayBillMode> playBill, int position, boolean play_state) {
        // The elements are copied into the owned ArrayList before posting, so later changes to the
        // caller's list are not seen.
        if (playBill != null) {
            this.playBill.clear();
            this.playBill.addAll(playBill);
            this.position = position;
            this.play_state = play_state;
            // UI work is posted to the handler so it runs on the thread the handler was created
            // on, not on the caller's.
            handler.sendEmptyMessage(1000);
        } else {
            handler.sendEmptyMessage(1001);
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    if (playBillAdapter != null) {
                        playBillAdapter.setType(type);
                        playBillAdapter.setCurIndex(position);
                        // Scrolls so the current row sits one below the top: position 5 selects
                        // row 4, and 0 or less selects row 0.
                        if (position != -1 && isOk) {
                            if (position <= 0) {
                                list_view.setSelection(0);
                            } else {
                                list_view.setSelection(position - 1);
                            }

                        }
                        playBillAdapter.setPlay_state(play_state);
                        playBillAdapter.notifyDataSetChanged();
                        playBillAdapter.notifyDataSetInvalidated();
                    }
                    // Only this path switches between the list and the empty-state text; 1001
                    // leaves that visibility as it was.
                    if (playBill.size() > 0) {
                        if (no_my_playbill_list != null && list_view != null) {
                            no_my_playbill_list.setVisibility(View.GONE);
                            list_view.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (no_my_playbill_list != null && list_view != null) {
                            no_my_playbill_list.setText("暂无节目单");
                            no_my_playbill_list.setVisibility(View.VISIBLE);
                            list_view.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1001:
                    if (playBillAdapter != null) {
                        playBillAdapter.setType(type);
                        playBillAdapter.setCurIndex(position);
                        if (position != -1 && isOk) {
                            if (position <= 0) {
                                list_view.setSelection(0);
                            } else {
                                list_view.setSelection(position - 1);
                            }

                        }
                        playBillAdapter.setPlay_state(play_state);
                        playBillAdapter.notifyDataSetChanged();
                        playBillAdapter.notifyDataSetInvalidated();
                    }
                    break;
                // Only rescrolls to the stored position, ignoring isOk and leaving the adapter
                // untouched.
                case 1002:
                    if (position != -1) {
                        if (position <= 0) {
                            list_view.setSelection(0);
                        } else {
                            list_view.setSelection(position - 1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public PlayBillFragmentBack getPlayBillFragmentBack() {
        return playBillFragmentBack;
    }

    public void setPlayBillFragmentBack(
            PlayBillFragmentBack playBillFragmentBack) {
        this.playBillFragmentBack = playBillFragmentBack;
    }

    public interface PlayBillFragmentBack {
        public void setOnclick(int position, int flag);
    }

}
