/*
 * Shows a DJ's profile in two passes: LoadFram first fills the name and synopsis from the intent
 * extras, then requests the DJ by userId. When the reply's rt is "1", showDJ overwrites the texts
 * with the server's values and loads the avatar. Only non-empty server fields replace the intent
 * text, so a partial reply keeps what the caller passed. Replies with any other rt, or that fail
 * to parse, leave the intent values on screen.
 */
package com.dravovel.xxyt.dj;

import android.widget.ImageView;
import android.widget.TextView;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.common.CActivity;
import com.dravovel.xxyt.dj.bean.DJBean;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.util.ImageUtil;
import com.dravovel.xxyt.util.StringUtils;
import com.dravovel.xxyt.view.SettingTopView;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播页：先显示调用方给的 "names"、"synopsiss"，再按 "userId" 向服务器取主播的头像、名字和介绍。
 */
public class DJDetailsActivity extends CActivity {

	private ImageView dj_avatar;
	private TextView dj_name;
	private TextView dj_synopsis;

	@Override
	protected void setId() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.dj_details_activity);
		SettingTopView topView = (SettingTopView) findViewById(R.id.top_view);
		topView.setBackTitle(this, "主播");
		dj_avatar = (ImageView) findViewById(R.id.dj_avatar);
		dj_name = (TextView) findViewById(R.id.dj_name);
		dj_synopsis = (TextView) findViewById(R.id.dj_synopsis);
		dj_name.setText(getIntent().getStringExtra("names"));
		dj_synopsis.setText(getIntent().getStringExtra("synopsiss"));
		// Appended to the query string as is; a missing extra becomes the text "null".
		String userId = getIntent().getStringExtra("userId");
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(HttpClentLinkNet.BaseAddr + "/radio/dj?userId=" + userId,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						try {
							JSONObject json = new JSONObject(String.valueOf(t));
							if ("1".equals(json.optString("rt"))) {
								showDJ(new Gson().fromJson(json.getString("con"), DJBean.class));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void InitView() {
	}

	private void showDJ(DJBean dj) {
		// The avatar can only come from the server reply, as the intent carries none.
		ImageUtil.setImageView(dj.getAvatarUrl(), dj_avatar);
		// An empty or missing name keeps the one from the intent.
		if (StringUtils.isNotEmpty(dj.getUserName())) {
			dj_name.setText(dj.getUserName());
		}
		if (StringUtils.isNotEmpty(dj.getDownDes())) {
			dj_synopsis.setText(dj.getDownDes());
		}
	}
}
