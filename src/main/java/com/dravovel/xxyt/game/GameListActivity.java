/*
 * Lists games from the server and opens the chosen one in MusicHtmlActivity. names and urls are
 * parallel lists filled from the reply's "con" array, so a tapped position picks both the page
 * title and the URL. The request runs once from LoadFram and again whenever the failure text is
 * tapped; the activity itself is the click listener, and only load_fail registers it. On rt "1"
 * the rows are replaced and the failure text hidden; any other rt, a parse error or a network
 * failure shows it.
 */
package com.dravovel.xxyt.game;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.common.CActivity;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.musichtml.MusicHtmlActivity;
import com.dravovel.xxyt.view.SettingTopView;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表（服务器 /game/list）：点一个游戏在应用内网页中打开。
 */
public class GameListActivity extends CActivity implements View.OnClickListener {

	/**
	 * Index-aligned with urls; the adapter shows names, and the click handler reads both lists at
	 * the same position.
	 */
	private final List<String> names = new ArrayList<String>();
	private final List<String> urls = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView load_fail;

	@Override
	protected void setId() {
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.game_list_activity);
		SettingTopView topView = (SettingTopView) findViewById(R.id.top_view);
		topView.setBackTitle(this, "游戏");
		ListView listView = (ListView) findViewById(R.id.game_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Type "4" is a fixed string for every game page.
				Intent intent = new Intent(GameListActivity.this, MusicHtmlActivity.class);
				intent.putExtra("htmlurl", urls.get(position));
				intent.putExtra("htmltitle", names.get(position));
				intent.putExtra("type", "4");
				startActivity(intent);
			}
		});
		load_fail = (TextView) findViewById(R.id.game_load_fail);
		load_fail.setOnClickListener(this);
		sendDataReq();
	}

	@Override
	protected void InitView() {
	}

	private void sendDataReq() {
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(HttpClentLinkNet.BaseAddr + "/game/list",
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						try {
							JSONObject json = new JSONObject(String.valueOf(t));
							if ("1".equals(json.optString("rt"))) {
								JSONArray con = json.getJSONArray("con");
								// Cleared only after "con" is found, so a reply without it keeps
								// the earlier rows.
								names.clear();
								urls.clear();
								for (int i = 0; i < con.length(); i++) {
									// Each entry needs both "name" and "url"; for example
									// {"name":"A","url":"u"} puts "A" and "u" at the same index.
									names.add(con.getJSONObject(i).getString("name"));
									urls.add(con.getJSONObject(i).getString("url"));
								}
								adapter.notifyDataSetChanged();
								load_fail.setVisibility(View.GONE);
								// Returning skips the failure branch below, which every other path
								// reaches.
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						load_fail.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						load_fail.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void onClick(View v) {
		sendDataReq();
	}
}
