/*
 * Picks the play screen from what is playing on the chosen device and starts it. On the phone the
 * local play type decides; on a box, the play info reported for that box decides. The live screen
 * takes its channel, column and name from the static fields in Constants.
 */
package com.dravovel.xxyt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dravovel.xxyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xxyt.R;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.module.play.PlayActivity;
import com.dravovel.xxyt.module.play.PlayOnDemandActivity;
import com.dravovel.xxyt.service.PlayRuntimeVariable;
import com.solvitor.cloudbox.deviceinfo.DeviceInfoListener;
import com.solvitor.cloudbox.model.SoundBoxInfo;

import java.util.ArrayList;

/**
 * 打开播放页：直播打开 PlayActivity，专辑、单曲和本地音乐打开 PlayOnDemandActivity
 */
public class GoToPlayPageUtil {

	public static void gotoPlayPage(Context context) {
		// Type 0 leaves the choice to what is playing.
		gotoPlayPage(context, 0);
	}

	/** type 2：从电台列表进来，一定是直播；音箱上播放时看音箱正在放的（栏目 -1 为直播） */
	public static void gotoPlayPage(Context context, int type) {
		PlayRuntimeVariable.CurrentPlayType playType = PlayRuntimeVariable.currentPlayType;
		String devId = DeviceUtil.getInstance(context).getCurDeviceId();
		boolean live;
		if (Constants.LOCAL_PLAY_FLAG.equals(devId)) {
			live = playType == PlayRuntimeVariable.CurrentPlayType.LIVE
					|| playType == PlayRuntimeVariable.CurrentPlayType.AAC_PLAY;
		} else {
			SoundBoxInfo info = DeviceInfoListener.getCurrentPlayInfo(devId);
			// Null info means nothing is known about the box, so the on-demand page opens.
			live = info != null && "-1".equals(info.getColumnId());
		}
		Intent intent;
		if (type == 2 || live) {
			// Without a current live channel, id and channelId are sent empty.
			String channelId = Constants.curZhiBo == null ? "" : Constants.curZhiBo.getId();
			intent = new Intent(context, PlayActivity.class)
					.putExtra("id", channelId)
					.putExtra("channelId", channelId)
					.putExtra("columnId", Constants.curColumnId)
					.putExtra("radioName", Constants.curColumnName)
					.putExtra("type", "1")
					.putExtra("flowerNum", Constants.flowerNum)
					.putExtra("CHANNEL", 2)
					.putExtra("anchorpersonList", new ArrayList<AnchorpersonListEntity>());
		} else {
			intent = new Intent(context, PlayOnDemandActivity.class).putExtra("CHANNEL", 1002);
		}
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK; the open animation applies only when an Activity starts it.
		if (context instanceof Activity) {
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.activity_open, 0);
		} else {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
