/*
 * Search screen. onCreateView inflates the layout, binds a grid of hot words and a result list to
 * two in-memory lists, and requests the hot words from /home/searchHot. Tapping a hot word copies
 * it into the edit box and runs the same search as the button. search posts the keyword to
 * /home/search through AlbumListUtil, replaces the results and shows the empty view when nothing
 * matched. The hot words are fetched again after each successful search, and tapping a result
 * opens that album.
 */
package com.dravovel.xxyt.searchhot;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.choiceness.ChoicenessListViewAdapter;
import com.dravovel.xxyt.classifycontent.AlbumListActivity;
import com.dravovel.xxyt.classifycontent.AlbumListUtil;
import com.dravovel.xxyt.classifycontent.AlbumMode;
import com.dravovel.xxyt.common.CFragment;
import com.dravovel.xxyt.http.HttpClentLinkNet;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：热门搜索词（点一个就搜它）、输入框；搜到的专辑点开专辑页。
 */
public class SearchHotFragment extends CFragment {

	/**
	 * Set by the one-argument constructor. When the fragment is created through the empty
	 * constructor, onCreateView fills it from getActivity.
	 */
	private Activity activity;
	private EditText searchEdit;
	private GridView hotGrid;
	private ListView resultList;
	private View emptyView;
	/**
	 * These lists are the adapters' backing data. They are cleared and refilled in place, followed
	 * by notifyDataSetChanged, and never replaced, so the adapters keep seeing the same objects.
	 */
	private final List<String> hotWords = new ArrayList<String>();
	private final List<AlbumMode> results = new ArrayList<AlbumMode>();
	private ArrayAdapter<String> hotAdapter;
	private ChoicenessListViewAdapter resultAdapter;

	public SearchHotFragment() {
	}

	public SearchHotFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fragment created through the no-argument constructor has no activity until this point.
		if (activity == null) {
			activity = getActivity();
		}
		View view = inflater.inflate(R.layout.search_hot_fragment, container, false);
		searchEdit = (EditText) view.findViewById(R.id.search_edit);
		hotGrid = (GridView) view.findViewById(R.id.search_hot_grid);
		resultList = (ListView) view.findViewById(R.id.search_result_list);
		emptyView = view.findViewById(R.id.search_empty);
		hotAdapter = new ArrayAdapter<String>(activity, R.layout.search_hot_item, R.id.search_hot_word, hotWords);
		hotGrid.setAdapter(hotAdapter);
		hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Putting the word in the box first lets search read it exactly as if the user had
				// typed it.
				searchEdit.setText(hotWords.get(position));
				search();
			}
		});
		resultAdapter = new ChoicenessListViewAdapter(activity, results, "0", null, "");
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				AlbumListActivity.openAlbum(activity, results.get(position));
			}
		});
		view.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		loadHotWords();
		return view;
	}

	private void loadHotWords() {
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(HttpClentLinkNet.BaseAddr + "/home/searchHot", new AjaxParams(),
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						try {
							// con is read before clear, so a missing or malformed con leaves the
							// previous words in place.
							JSONArray con = new JSONObject(String.valueOf(t)).getJSONArray("con");
							hotWords.clear();
							for (int i = 0; i < con.length(); i++) {
								hotWords.add(con.getString(i));
							}
							hotAdapter.notifyDataSetChanged();
						} catch (Exception e) {
						}
					}
				});
	}

	private void search() {
		String keyword = searchEdit.getText().toString().trim();
		// Input that is only whitespace trims to empty and is rejected with a toast; no request is
		// sent.
		if (keyword.length() == 0) {
			Toast.makeText(activity, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("keyword", keyword);
		AlbumListUtil.getAlbumList("/home/search", params, new AlbumListUtil.AlbumListListener() {
			@Override
			public void setAlbumList(List<AlbumMode> list) {
				// null marks a failed request. results still hold the previous search, so the list
				// does not change.
				if (list == null) {
					Toast.makeText(activity, "搜索失败，请重试", Toast.LENGTH_SHORT).show();
					return;
				}
				results.clear();
				results.addAll(list);
				resultAdapter.notifyDataSetChanged();
				resultList.setVisibility(View.VISIBLE);
				// The list is shown in either case. The empty view appears only when this search
				// returned no albums and is hidden otherwise.
				emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				// 之后搜过的词也进了热门
				loadHotWords();
			}
		});
	}
}
