/*
 * Lets the user pick up to MAX items from a server-supplied list and save the choice. LoadFram
 * builds the multi-choice list and wires the back, retry and save buttons; InitView then calls
 * load, which fills the index-aligned candidates and names lists and restores the server's checks.
 * save walks the ListView's checked positions against candidates to build a comma-separated id
 * string and posts it. On rt "1" it sends 106 to ChoicenessFragment and closes. load uses the
 * views set in LoadFram, so it has to run after it.
 */
package com.dravovel.xxyt.custom;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovel.xxyt.CntCenteApp;
import com.dravovel.xxyt.R;
import com.dravovel.xxyt.classifycontent.AlbumMode;
import com.dravovel.xxyt.common.CActivity;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 编辑"我的定制"：从可选的专辑和电台里选至多 4 个，保存后首页重新加载。
 */
public class CustomActivity extends CActivity {

	/**
	 * Upper bound on checked rows, enforced in the item click handler.
	 */
	private static final int MAX = 4;
	/**
	 * Index-aligned with names: row i shows names.get(i) and stands for candidates.get(i); save
	 * relies on this to map positions to ids.
	 */
	private final List<AlbumMode> candidates = new ArrayList<AlbumMode>();
	private final List<String> names = new ArrayList<String>();
	/**
	 * Backed by names, so changes to names need notifyDataSetChanged before they show.
	 */
	private ArrayAdapter<String> adapter;
	private ListView listView;
	private TextView failView;

	@Override
	protected void LoadFram() {
		setContentView(R.layout.custom_activity);
		findViewById(R.id.list_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.custom_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ListView has already toggled the row when this runs, so a fifth check makes
				// the count 5, which is over 4, and is undone at once; unchecking never exceeds
				// MAX.
				if (listView.getCheckedItemCount() > MAX) {
					listView.setItemChecked(position, false);
					Toast.makeText(CustomActivity.this, "最多选择" + MAX + "个", Toast.LENGTH_SHORT).show();
				}
			}
		});
		failView = (TextView) findViewById(R.id.custom_fail);
		// Tapping the failure text retries load.
		failView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		findViewById(R.id.custom_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void InitView() {
		load();
	}

	/**
	 * Empty string when logged out or when no user data is held.
	 */
	private static String phone() {
		return Constants.isLogin && Constants.userMode != null ? Constants.userMode.getPhone() : "";
	}

	private void load() {
		AjaxParams params = new AjaxParams();
		params.put("mobileId", phone());
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.BaseAddr + "/home/customList", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						try {
							JSONObject json = new JSONObject(String.valueOf(t));
							List<AlbumMode> list = new Gson().fromJson(json.getJSONArray("con").toString(),
									new TypeToken<List<AlbumMode>>() {
									}.getType());
							// "selected" is a comma-separated id list; for example "3,7" checks
							// the rows whose id is "3" or "7".
							List<String> selected = Arrays.asList(json.optString("selected").split(","));
							// The lists are replaced only after "con" has parsed, so a reply
							// without it keeps the previous rows and checks.
							candidates.clear();
							candidates.addAll(list);
							names.clear();
							for (AlbumMode a : list) {
								names.add(a.getAlbumName());
							}
							adapter.notifyDataSetChanged();
							// Every row is set explicitly, so checks left from an earlier load are
							// cleared as well.
							for (int i = 0; i < list.size(); i++) {
								listView.setItemChecked(i, selected.contains(list.get(i).getId()));
							}
							failView.setVisibility(View.GONE);
						} catch (Exception e) {
							failView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						failView.setVisibility(View.VISIBLE);
					}
				});
	}

	private void save() {
		StringBuilder ids = new StringBuilder();
		// Positions map to candidates by index; for example positions 0 and 2 checked, with ids
		// "a" and "c", give "a,c".
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < candidates.size(); i++) {
			if (checked.get(i)) {
				// The comma is added before every id except the first.
				ids.append(ids.length() > 0 ? "," : "").append(candidates.get(i).getId());
			}
		}
		AjaxParams params = new AjaxParams();
		params.put("mobileId", phone());
		// Sent even when nothing is checked, as an empty string.
		params.put("ids", ids.toString());
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.BaseAddr + "/home/customSave", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						JSONObject json;
						try {
							json = new JSONObject(String.valueOf(t));
						} catch (Exception e) {
							// An unreadable reply becomes an empty object, so the toast falls back
							// to "保存失败" and the rt check below fails.
							json = new JSONObject();
						}
						// The server's "des" text is shown on success and on failure alike.
						Toast.makeText(CustomActivity.this, json.optString("des", "保存失败"), Toast.LENGTH_SHORT).show();
						if ("1".equals(json.optString("rt"))) {
							// 首页重新取数据（它的 106）
							CntCenteApp.getInstance().SendUpdate_UI("ChoicenessFragment", 106, null, null);
							// Closes only on success, so after a failure the user can change the
							// choice and save again.
							finish();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Toast.makeText(CustomActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
