/*
 * Tab fragment that shows a set of tappable tiles; the fragment itself is the click listener for
 * all of them and dispatches on view id. One tile opens a store activity with preset extras, one
 * opens GameListActivity, and most open a web page in MusicHtmlActivity and then report a
 * user-action event. Three tiles only show a toast. The static flags isOpenSC and isOpenYX are
 * read only in onCreateView, so they must be set before the view is built to decide whether the
 * first two tiles and their divider lines appear.
 */
package com.dravovel.xxyt.main1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.common.CFragment;
import com.dravovel.xxyt.customLog.MyLog;
import com.dravovel.xxyt.game.GameListActivity;
import com.dravovel.xxyt.musichtml.MusicHtmlActivity;
import com.dravovel.xxyt.user_action.UploadUserAction;
import com.dravovel.xxyt.youzan.YouzanActivity;

public class Tab3Fragment extends CFragment
implements View.OnClickListener {
	/**
	 * Public static flags shared by every instance; changing them after onCreateView has no effect
	 * until the view is recreated.
	 */
	public static boolean isOpenSC=false;	//是否开启商城
	public static boolean isOpenYX=false;	//是否开启亿讯
	/**
	 * These three statics feed the yz_image intent as the "url", "htmltitle" and "user_name"
	 * extras.
	 */
	public static String url = "http://kdt.im/mEpgh66QE";
	public static String name = "商城";
	public static String APP_YOUZAN_UA = "YOUR_YOUZAN_UA";
	
	private RelativeLayout yz_image;
	private RelativeLayout yt_image;
	private RelativeLayout yym_image;
	private RelativeLayout zgz_image;
	private RelativeLayout tes_image;
	private RelativeLayout esc_image;
	private RelativeLayout zfz_image;
	private RelativeLayout zbj_image;
	private RelativeLayout bj_image;
	private RelativeLayout mfz_image;
	private RelativeLayout bdf_image;
	
	private LinearLayout pp_image;
	private LinearLayout yx_image;
	private LinearLayout zc_image;
	private View line_sc;
	private View line_yx;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; every tile found below gets this fragment as its click
		// listener.
		View view = inflater.inflate(R.layout.tab3fragment, null);
		yz_image = (RelativeLayout)view.findViewById(R.id.yz_image);
		yz_image.setOnClickListener(this);
		yt_image = (RelativeLayout)view.findViewById(R.id.yt_image);
		yt_image.setOnClickListener(this);
		yym_image = (RelativeLayout)view.findViewById(R.id.yym_image);
		yym_image.setOnClickListener(this);
		zgz_image = (RelativeLayout)view.findViewById(R.id.zgz_image);
		zgz_image.setOnClickListener(this);
		tes_image = (RelativeLayout)view.findViewById(R.id.tes_image);
		tes_image.setOnClickListener(this);
		esc_image = (RelativeLayout)view.findViewById(R.id.esc_image);
		esc_image.setOnClickListener(this);
		zfz_image = (RelativeLayout)view.findViewById(R.id.zfz_image);
		zfz_image.setOnClickListener(this);
		zbj_image = (RelativeLayout)view.findViewById(R.id.zbj_image);
		zbj_image.setOnClickListener(this);
		bj_image = (RelativeLayout)view.findViewById(R.id.bj_image);
		bj_image.setOnClickListener(this);
		mfz_image = (RelativeLayout)view.findViewById(R.id.mfz_image);
		mfz_image.setOnClickListener(this);
		bdf_image = (RelativeLayout)view.findViewById(R.id.bdf_image);
		bdf_image.setOnClickListener(this);
		
		pp_image = (LinearLayout)view.findViewById(R.id.pp_image);
		pp_image.setOnClickListener(this);
		yx_image = (LinearLayout)view.findViewById(R.id.yx_image);
		yx_image.setOnClickListener(this);
		zc_image = (LinearLayout)view.findViewById(R.id.zc_image);
		zc_image.setOnClickListener(this);

		line_sc= view.findViewById(R.id.line_sc);
		line_yx= view.findViewById(R.id.line_yx);
		/**
		 * 控制开启模块
		 */
		
		if(isOpenSC)
		{
			yz_image.setVisibility(View.VISIBLE);
			line_sc.setVisibility(View.VISIBLE);
		}else
		{
			yz_image.setVisibility(View.GONE);
			line_sc.setVisibility(View.GONE);
		}
		if (isOpenYX) {
			yt_image.setVisibility(View.VISIBLE);
			line_yx.setVisibility(View.VISIBLE);
		} else {
			yt_image.setVisibility(View.GONE);
			line_yx.setVisibility(View.GONE);
		}
		return view;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yz_image:
			//有赞商城
			Intent intent = new Intent();
			intent.setClass(getActivity(), YouzanActivity.class);
			intent.putExtra("htmltitle", name);
			intent.putExtra("user_name", APP_YOUZAN_UA);
			intent.putExtra("url", url);
			getActivity().startActivity(intent);
			break;
		case R.id.yt_image:
			//亿迅游戏
			Intent gameIntent = new Intent();
			gameIntent.setClass(getActivity(), GameListActivity.class);
			getActivity().startActivity(gameIntent);
			break;
		case R.id.yym_image:
			//演艺门票
			openUrlMobileTrace("演艺门票",	"http://m.damai.cn/damaiapi/gotodamai.aspx?_action=GoURL&type=h5&uid=concert1&api_key=YOUR_API_KEY&sorce=1&gourl=http://m.damai.cn/");
			break;
		case R.id.zgz_image:
			//找工作
			openUrlMobileTrace("找工作","http://jump.luna.58.com/i/271c");
			break;
		case R.id.tes_image:
			//淘二手
			openUrlMobileTrace("淘二手",	"http://jump.luna.58.com/i/271g");
			break;
		case R.id.esc_image:
			//二手车
			openUrlMobileTrace("二手车", "http://jump.luna.58.com/i/271f");
			break;
		case R.id.zfz_image:
			//找房子	
			openUrlMobileTrace("找房子","http://jump.luna.58.com/i/271b");
			break;
		case R.id.zbj_image:
			//找搬家	
			openUrlMobileTrace("找搬家",	"http://jump.luna.58.com/i/271m");
			break;
		case R.id.bj_image:
			//保洁	
			openUrlMobileTrace("保洁",	"http://jump.luna.58.com/i/271n");
			break;
		case R.id.mfz_image:
			//买房子	
			openUrlMobileTrace("买房子",	"http://jump.luna.58.com/i/271k");
			break;
		case R.id.bdf_image:
			//本地服务	
			openUrlMobileTrace("本地服务","http://jump.luna.58.com/i/271e");
			break;

		case R.id.pp_image:	//品牌专区
			// These three tiles have no destination yet and only show a short toast.
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.yx_image:	//游戏大厅
			Toast.makeText( getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.zc_image:	//周边专场
			Toast.makeText( getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts the page first and then reports the title under the "发现" category with an empty
	 * second argument, and writes the title to the log.
	 */
	private void openUrlMobileTrace(String title,String Url){
		OpenUrl(title, Url);
		UploadUserAction.MobileAppTracker(title, "", "发现", getActivity());
		MyLog.e("MobileAppTracker",title);
	}
	
	/**
	 * MusicHtmlActivity receives the page in "htmlurl", its title in "htmltitle" and the fixed
	 * "type" value "4".
	 */
	private void OpenUrl(String name,String url){
		Intent intent = new Intent(getActivity(), MusicHtmlActivity.class);
		intent.putExtra("htmlurl", url);
		intent.putExtra("htmltitle", name);
		intent.putExtra("type", "4");
		startActivity(intent);
	}
	
}
