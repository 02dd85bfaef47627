/*
 * Shows a dialog offering a topic or a vote; tapping either choice calls the matching
 * InteractListener method and then closes the dialog, and a touch outside closes it without a
 * call.
 */
package com.dravovel.xxyt.module.play.topic;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solvitor.sdk.view.YDialog;
import com.dravovel.xxyt.R;

/**
 * Desc :  互动形式对话框
 */
public class InteractDialog extends YDialog {
    /**
     * Both click handlers call this without a null check, so it must be non-null.
     */
    private InteractListener listener;

    public InteractDialog(Context context, InteractListener listener) {
        super(context, R.layout.layout_dialog_chose_interact);
        this.listener = listener;
    }

    @Override
    public void initSetting(Window window) {
        setCanceledOnTouchOutside(true);
        TextView topicTxt = (TextView) window.findViewById(R.id.topic_txt);
        TextView voteTxt = (TextView) window.findViewById(R.id.vote_txt);
        topicTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before close(), so it can start the next screen while this
                // dialog is still on screen.
                listener.onChoseTopic();
                close();
            }
        });
        voteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChoseVote();
                close();
            }
        });

    }

    public interface InteractListener {
        void onChoseTopic();

        void onChoseVote();
    }
}
