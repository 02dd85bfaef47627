/*
 * Binds each section of a home-style recommendation screen from a list of ChoicenessTypeMode
 * entries. Each row shows a title and either a grid or a list of AlbumMode items, depending on the
 * section's layout flag. Row 2 may instead show an ad banner or an ad image, and row 0's list may
 * gain an appended ad placeholder from feed or advertise1. Taps on the "more" area, grid cells and
 * list items send tracking uploads and then open an activity chosen by the section type string.
 * Play requests from the child adapters are forwarded to the MZhuanJiPaly set through
 * setZhuanJiPlay.
 */
package com.dravovel.xxyt.choiceness;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.xxyt.R;
import com.dravovel.xxyt.advertise.Advertise;
import com.dravovel.xxyt.advertise.AdvertiseBean;
import com.dravovel.xxyt.advertise.GetAdvertiseHttp;
import com.dravovel.xxyt.classifycontent.AlbumMode;
import com.dravovel.xxyt.classifycontent.ClassifyContentActivity;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.customLog.MyLog;
import com.dravovel.xxyt.eventlist.EventListActivity;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.jincai.MyGridView;
import com.dravovel.xxyt.musichtml.MusicHtmlActivity;
import com.dravovel.xxyt.photonews.PhotoNewsActivity;
import com.dravovel.xxyt.single.SingleActivity;
import com.dravovel.xxyt.user_action.UploadUserAction;
import com.dravovel.xxyt.user_action.UserBehaviourHttp;
import com.dravovel.xxyt.util.ImageUtil;
import com.dravovel.xxyt.zhuanji.ZhuanJiActivity;
import com.taobao.munion.view.banner.MunionBannerView;
import com.taobao.munion.view.webview.windvane.mraid.MraidWebView;
import com.taobao.newxp.view.feed.Feed;

import java.util.List;

/**
 * Each item is one section, and getView builds its header, its ad slot and its child grid or list.
 */
public class ChoicenessTypeAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * Held by reference from the constructor, so getCount and the click handlers read the list as
	 * it is at call time.
	 */
	private List<ChoicenessTypeMode> tyList; 
	private LayoutInflater layoutInflater;
	/**
	 * Both child adapter fields are replaced on every bind, so each points only at the adapter of
	 * the row bound most recently.
	 */
	private ChoicenessListViewAdapter listViewAdapter;
	private ChoicenessGridViewAdapter itemAdapter;
	private MZhuanJiPaly zhuanJiPlay;
	/**
	 * advertise1 supplies the "-11" placeholder at the end of row 0's list, and advertise2
	 * supplies the image ad in row 2.
	 */
	private AdvertiseBean advertise1;
	private AdvertiseBean advertise2;
	/**
	 * Both row-2 ad branches require this to be non-null, and its slot id is what the banner loads
	 * and what its click report sends.
	 */
	private Advertise slotId;
	/**
	 * When non-null, the feed wins over advertise1 at row 0 and is handed to that row's list
	 * adapter.
	 */
	private Feed feed; 
	public ChoicenessTypeAdapter(Activity con, Advertise slotId,Feed feed, List<ChoicenessTypeMode> typeList, AdvertiseBean advertise1,AdvertiseBean advertise2) {
		this.context = con;
		this.slotId=slotId;
		this.feed=feed;
		this.advertise1=advertise1;
		this.advertise2 =advertise2;
		layoutInflater = LayoutInflater.from(context);
		tyList = typeList;
	}

	@Override
	public int getCount() {
		return tyList.size();
	}

	@Override
	public Object getItem(int position) {
		return tyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list is not reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewhoHolder;
		// View lookups happen once per inflated row and are cached in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			viewhoHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.choiceness_type_item,
					null);
			viewhoHolder.no_advertisement = (LinearLayout)convertView.findViewById(R.id.no_advertisement);
			viewhoHolder.choiceName = (TextView) convertView
					.findViewById(R.id.choice_title_txt);
			viewhoHolder.choiceMore = (TextView) convertView
					.findViewById(R.id.choice_con_more);
			viewhoHolder.choice_more=(RelativeLayout)convertView.findViewById(R.id.choice_more);
			viewhoHolder.choiceGridView = (MyGridView) convertView
					.findViewById(R.id.choiceness_content_gridview);
			viewhoHolder.listView = (NewListView) convertView
					.findViewById(R.id.choiceness_content_listview);
			viewhoHolder.bannerParent=(MunionBannerView)convertView.findViewById(R.id.bannerParent);
			viewhoHolder.lhAdver = (ImageView) convertView.findViewById(R.id.lhAdver);
			
			convertView.setTag(viewhoHolder);
		} else {
			viewhoHolder = (ViewHolder) convertView.getTag();
		}

		// The title is rebound on every call because recycled rows still carry the previous
		// section's text.
		viewhoHolder.choiceName.setText(tyList.get(position).getName());
			
			// Row 2 of type "11" shows the banner. In this branch and the "-11" branch only the
			// three ad views' visibility is set, and the grid, list and "more" handler are left as
			// they were.
			if(position == 2 && tyList.get(position).getType().equals("11") && slotId!=null){
				viewhoHolder.no_advertisement.setVisibility(View.GONE);
				viewhoHolder.lhAdver.setVisibility(View.GONE);
				viewhoHolder.bannerParent.setVisibility(View.VISIBLE);
				viewhoHolder.bannerParent.setMunionId(slotId.getSlotId());
				// A banner click reports the slot id with an empty second argument, then logs.
				viewhoHolder.bannerParent.setClickCallBackListener(new MraidWebView.ClickCallBackListener() {
					
					@Override
					public void onClick() {
						UploadUserAction.SendAdvertiseAdd(slotId.getSlotId(),"");
						MyLog.i("server_port", "bannerView状态>>>显示");
					}
				});
			}else if(position == 2 && tyList.get(position).getType().equals("-11") && slotId!=null){
				// Row 2 of type "-11" shows advertise2 as a plain image. A "show" report with the
				// CPM bid is sent on every bind of this row, not once.
				if(advertise2!=null){
					
					GetAdvertiseHttp.SendAD_SLOT_REST(advertise2.getSlot_id(), advertise2.getAd_plan_ID(),"show", advertise2.getCpm_Bid());
					
					viewhoHolder.bannerParent.setVisibility(View.GONE);
					viewhoHolder.lhAdver.setVisibility(View.VISIBLE);
					viewhoHolder.no_advertisement.setVisibility(View.GONE);
					// A click sends a "click" report with the CPC bid before opening the ad URL in
					// MusicHtmlActivity with type "4".
					viewhoHolder.lhAdver.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							GetAdvertiseHttp.SendAD_SLOT_REST(advertise2.getSlot_id(), advertise2.getAd_plan_ID(),"click", advertise2.getCpc_Bid());
							Intent intent = new Intent(context, MusicHtmlActivity.class);
							intent.putExtra("htmlurl", advertise2.getAd_url());
							intent.putExtra("htmltitle", advertise2.getAd_plan_name());
							intent.putExtra("providerLogo", "-2");
							intent.putExtra("imgurl", advertise2.getAd_pic_url());
							intent.putExtra("type", "4");
							context.startActivity(intent);
						}
					});
					
					if (advertise2 != null && advertise2.getAd_pic_url() != null) {
						ImageUtil.setImageView(advertise2.getAd_pic_url(), viewhoHolder.lhAdver);
					}
				}else{
					// Without advertise2, all three ad views are hidden, so the ad row shows only
					// its title.
					viewhoHolder.bannerParent.setVisibility(View.GONE);
					viewhoHolder.lhAdver.setVisibility(View.GONE);
					viewhoHolder.no_advertisement.setVisibility(View.GONE);
				}
			}else{
				viewhoHolder.bannerParent.setVisibility(View.GONE);
				viewhoHolder.lhAdver.setVisibility(View.GONE);
				// Ordinary sections show the no_advertisement block, which holds the "more" link
				// and the content area.
				viewhoHolder.no_advertisement.setVisibility(View.VISIBLE);
			// The handler captures position, so a recycled row gets a new listener on each bind
			// and never acts for a stale section.
			viewhoHolder.choice_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are read from tyList at click time, so changes made to the model after
				// binding are seen.
				String type = tyList.get(position).getType();
				String name = tyList.get(position).getName();
				tyList.get(position).getChanneled();
				String categoryId = tyList.get(position).getCategoryId();
				// Besides the uploads, the module id and name are written to static fields of
				// UserBehaviourHttp, so they outlive this click.
				UploadUserAction.UploadAction("", tyList.get(position).getId(), "",  "13","ChoicenessTypeAdapter_1");
				//日志上传
				UserBehaviourHttp.User_Modules("2", tyList.get(position).getId(),tyList.get(position).getName());
				UserBehaviourHttp.modulesId=tyList.get(position).getId();
				UserBehaviourHttp.modulesName=tyList.get(position).getName();
				// Types "2" and "6" both open ZhuanJiActivity with the same extras, and "6" adds
				// localCloumn. Any type other than "1" to "6" sends the uploads but opens nothing.
				if ("1".equals(type)) {
					Intent i = new Intent(context, ClassifyContentActivity.class);
					i.putExtra("classifyTitle", name);
					i.putExtra("channelId", categoryId);
					context.startActivity(i);
				} else if ("2".equals(type)) {
					Intent i = new Intent(context, ZhuanJiActivity.class);
					i.putExtra("fromtab",true);
					i.putExtra("atypeId", categoryId);
					i.putExtra("firstin", true);
					i.putExtra("titleName", name);
					i.putExtra("providerType", "");
					i.putExtra("providerCode", "-2");
					i.putExtra("providerLogo", "");
					i.putExtra("noshare",true);
					i.putExtra("ids", tyList.get(position).getId());
					context.startActivity(i);
				} else if ("3".equals(type)) {
					Intent i = new Intent(context, EventListActivity.class);
					i.putExtra("categoryId", categoryId);
					i.putExtra("titleName", name);
					i.putExtra("ids", tyList.get(position).getId());
					context.startActivity(i);
				} else if ("4".equals(type)) {
					Intent i = new Intent(context, PhotoNewsActivity.class);
					i.putExtra("categoryId", categoryId);
					i.putExtra("titleName", name);
					context.startActivity(i);
				} else if ("5".equals(type)) {
					// Type "5" needs a provider id from the first album. If the album list is
					// null, empty, or starts with null, the tap opens nothing.
					if (tyList.get(position).getAlbumlist() != null && tyList.get(position).getAlbumlist().size() > 0 && tyList.get(position).getAlbumlist().get(0) != null) {
						Intent i = new Intent(context,ZhiBoGridViewActivity.class);
						i.putExtra("providerCode", tyList.get(position).getAlbumlist().get(0).getProviderId());
						i.putExtra("titleName", name);
						context.startActivity(i);
					}
				}else if("6".equals(type)){
					Intent i = new Intent(context, ZhuanJiActivity.class);
					i.putExtra("fromtab",true);
					i.putExtra("atypeId", categoryId);
					i.putExtra("firstin", true);
					i.putExtra("titleName", name);
					i.putExtra("providerType", "");
					i.putExtra("providerCode", "-2");
					i.putExtra("providerLogo", "");
					i.putExtra("noshare",true);
					i.putExtra("localCloumn", true);
					i.putExtra("ids", tyList.get(position).getId());
					context.startActivity(i);
				}
			}
		});

		// This is the section's own list object, so items appended below become part of the model
		// and persist across binds.
		final List<AlbumMode> itemlist = tyList.get(position).getAlbumlist();
		final String type = tyList.get(position).getType();
		// A layout of "0" selects the grid, and any other value selects the list. A null layout
		// would throw here.
		if (tyList.get(position).getLatout().equals("0")) {
			viewhoHolder.choiceGridView.setVisibility(View.VISIBLE);
			viewhoHolder.listView.setVisibility(View.GONE);
			// A new grid adapter is built on each bind from the current album list, the type and
			// the section id.
			itemAdapter = new ChoicenessGridViewAdapter(context,
					itemlist, type,tyList.get(position).getId());
			viewhoHolder.choiceGridView.setAdapter(itemAdapter);
			viewhoHolder.choiceGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int pos, long id) {
							// The tapped album is taken from the grid's adapter and stored in the
							// shared jci field before use.
							jci = (AlbumMode) ((ChoicenessGridViewAdapter) parent.getAdapter())
									.getItem(pos);
							UploadUserAction.MobileAppTracker(jci.getAlbumName(), tyList.get(position).getName(), "首页_推荐", context);
							MyLog.e("MobileApptracker",jci.getAlbumName()+" "+ tyList.get(position).getName());
							// Album-type sections ("1", "6", "2") report the album id, while other
							// types report the item's own id.
							if ("1".equals(type)||"6".equals(type)|| "2".equals(type)) {
								UploadUserAction.UploadAction(tyList.get(position).getId(), jci.getAlbumId(), jci.getProviderId(), "13", "ChoicenessTypeAdapter_1");
							} else {
								UploadUserAction.UploadAction(tyList.get(position).getId(), jci.getId(), jci.getProviderId(),"13","ChoicenessTypeAdapter_1");
							}

							// These three types open the album detail in SingleActivity, using the
							// album id as both zjId and clumnId, and send a second upload with
							// action "3".
							if ("1".equals(type) || "6".equals(type)|| "2".equals(type)) {
								jci = (AlbumMode) ((ChoicenessGridViewAdapter) parent
										.getAdapter()).getItem(pos);
								Intent intent = new Intent(context,
										SingleActivity.class);
								intent.putExtra("zjId", jci.getAlbumId());// 专辑ID
								intent.putExtra("zjName", jci.getAlbumName());// 专辑名称
								intent.putExtra("zjPic", "");// 专辑图片
								intent.putExtra("providerCode",
										jci.getProviderId());
								intent.putExtra("titleName", "");
								intent.putExtra("providerType", "");
								intent.putExtra("providerName",
										jci.getProviderName());
								intent.putExtra("providerLogo", "-2");
								intent.putExtra("clumnId", jci.getAlbumId());
								intent.putExtra("isTab", true);
								UploadUserAction.UploadAction("0",jci.getAlbumId(), jci.getProviderId(), "3","ChoicenessTypeAdapter_1","5");
								context.startActivity(intent);
							} else if ("3".equals(type)) {
								jci = (AlbumMode) ((ChoicenessGridViewAdapter) parent
										.getAdapter()).getItem(pos);
								// For a linkUrl of "42" and a logged-in user with phone P, the URL
								// becomes BaseAddr + "/radio/coampaign_detail/42/P". When the user
								// is logged out it ends at "/42".
								String url = HttpClentLinkNet.BaseAddr
										+ "/radio/coampaign_detail/"
										+ jci.getLinkUrl();
								if (Constants.isLogin
										&& Constants.userMode != null) {
									url = HttpClentLinkNet.BaseAddr
											+ "/radio/coampaign_detail/"
											+ jci.getLinkUrl()
											+ "/"
											+ Constants.userMode
													.getPhone();
								}
								Intent intent = new Intent(context,
										MusicHtmlActivity.class);
								intent.putExtra("htmlurl", url);
								intent.putExtra("htmltitle",
										jci.getAlbumName());
								intent.putExtra("providerLogo", "-2");
								intent.putExtra("eventid", jci.getId());
								intent.putExtra("imgurl", jci.getLogo());
								intent.putExtra("time",
										jci.getCreateTime());
								intent.putExtra("type", "2");// 活动
								context.startActivity(intent);
							} else if ("4".equals(type)) {
								jci = (AlbumMode) ((ChoicenessGridViewAdapter) parent
										.getAdapter()).getItem(pos);
								String url = "";
								// An item of type "3" has a relative link prefixed with BaseAddr,
								// and "-3" is used as given. Any other type leaves the URL empty.
								if (jci.getType().equals("3")) {
									url = HttpClentLinkNet.BaseAddr
											+ jci.getLinkUrl();
								} else if (jci.getType().equals("-3")) {
									url = jci.getLinkUrl();
								}
								Intent intent = new Intent(context,
										MusicHtmlActivity.class);
								intent.putExtra("htmlurl", url);
								intent.putExtra("htmltitle",
										jci.getAlbumName());
								intent.putExtra("providerLogo", "-2");
								intent.putExtra("eventid", jci.getId());
								intent.putExtra("imgurl", jci.getLogo());
								intent.putExtra("time",
										jci.getCreateTime());
								intent.putExtra("type", "1");
								context.startActivity(intent);
							}
						}
					});
			itemAdapter.notifyDataSetChanged();
			// Grid play requests go through to zhuanJiPlay, so setZhuanJiPlay must have been
			// called before a grid item asks to play.
			itemAdapter.setZhuanJiPlay(new ChoicenessGridViewAdapter.IZhuanJiPaly() {
				public void play(AlbumMode item, View view) {
						zhuanJiPlay.play(item, view);
						
				}
			});
		} else {
			viewhoHolder.choiceGridView.setVisibility(View.GONE);
			viewhoHolder.listView.setVisibility(View.VISIBLE);
			// Only row 0 gets an ad placeholder, and feed takes precedence over advertise1 when
			// both are present.
			if(position == 0 && feed!=null){
				// The last album decides whether the placeholder is already there, so rebinding
				// the row does not add it twice. An empty list gets the placeholder alone.
				if(itemlist.size() > 0 && itemlist.get(itemlist.size()-1).getType().equals("11")){
					listViewAdapter = new ChoicenessListViewAdapter(context, itemlist, type,feed,tyList.get(position).getId());
				}else{
					AlbumMode mm = new AlbumMode();
					mm.setType("11");
					itemlist.add(mm);
					listViewAdapter = new ChoicenessListViewAdapter(context, itemlist, type,feed,tyList.get(position).getId());
				}
			}else if(position == 0 && advertise1!=null){
				// Same duplicate guard as the feed case. A list of 3 albums gets a 4th of type
				// "-11" on first bind, and later binds see "-11" last and add nothing.
				if(itemlist.size() > 0 && itemlist.get(itemlist.size()-1).getType().equals("-11")){
					listViewAdapter = new ChoicenessListViewAdapter(context, itemlist, type,feed,tyList.get(position).getId());
				}else{
					AlbumMode mm = new AlbumMode();
					mm.setType("-11");
					// The placeholder carries the ad's URL, picture and name, so the list adapter
					// can draw it like an album.
					mm.setLinkUrl(advertise1.getAd_url());
					mm.setLogo(advertise1.getAd_pic_url());
					mm.setAlbumName(advertise1.getAd_plan_name());
					itemlist.add(mm);
					listViewAdapter = new ChoicenessListViewAdapter(context, itemlist, type,feed,tyList.get(position).getId());
				}
				// This "show" report runs on every bind of row 0, including binds where the
				// placeholder already existed.
				GetAdvertiseHttp.SendAD_SLOT_REST(advertise1.getSlot_id(), advertise1.getAd_plan_ID(), "show", advertise1.getCpm_Bid());
			}else{
				// Other rows get a null feed, so their list adapter has no feed to draw.
				listViewAdapter = new ChoicenessListViewAdapter(context, itemlist, type,null,tyList.get(position).getId());
			}
			viewhoHolder.listView.setAdapter(listViewAdapter);
			viewhoHolder.listView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int itemPosition, long id) {
							// itemPosition indexes itemlist directly, and at row 0 that list
							// includes the appended placeholder, so the last index may be the ad.
							UploadUserAction.MobileAppTracker(itemlist.get(itemPosition).getAlbumName(), tyList.get(position).getName(), "首页_推荐", context);
							MyLog.e("MobileApptracker",tyList.get(position).getName()+"==="+itemlist.get(itemPosition).getAlbumName());
							// A "11" placeholder reports the feed's slot id and, when the feed has
							// promoters, opens the first one through the feed itself.
							if(itemlist.get(itemPosition).getType().equals("11")){
								Log.i("Feeds", String.format("推广位[%s]的广告", "111111"));
								UploadUserAction.SendAdvertiseAdd(feed.getSlotId(),"");
								// Opens the first promoter of the feed, when it holds one.
								if (feed.getPromoters().size() > 0) {
									feed.clickOnPromoter(context, feed.getPromoters().get(0));
								}
							}else if(itemlist.get(itemPosition).getType().equals("-11")){
								// A "-11" placeholder sends advertise1's click report with the CPC
								// bid, then opens its URL in MusicHtmlActivity as type "4".
								GetAdvertiseHttp.SendAD_SLOT_REST(advertise1.getSlot_id(), advertise1.getAd_plan_ID(),"click", advertise1.getCpc_Bid());
								Intent intent = new Intent(context, MusicHtmlActivity.class);
								intent.putExtra("htmlurl", advertise1.getAd_url());
								intent.putExtra("htmltitle", advertise1.getAd_plan_name());
								intent.putExtra("providerLogo", "-2");
								intent.putExtra("imgurl", advertise1.getAd_pic_url());
								intent.putExtra("type", "4");
								context.startActivity(intent);								
							}else{
								jci = (AlbumMode) ((ChoicenessListViewAdapter) parent
										.getAdapter()).getItem(itemPosition);
								if ("1".equals(type)||"6".equals(type) || "2".equals(type)) {
									UploadUserAction.UploadAction(tyList.get(position).getId(), jci.getAlbumId(), jci.getProviderId(),	"13","ChoicenessTypeAdapter_1");
								} else {
									UploadUserAction.UploadAction(tyList.get(position).getId(), jci.getId(), jci.getProviderId(),"13","ChoicenessTypeAdapter_1");
								}
								if ("1".equals(type) ||"6".equals(type)|| "2".equals(type)) {
									jci = (AlbumMode) ((ChoicenessListViewAdapter) parent
											.getAdapter()).getItem(itemPosition);
									Intent intent = new Intent(context,
											SingleActivity.class);
									intent.putExtra("zjId", jci.getAlbumId());// 专辑ID
									intent.putExtra("zjName", jci.getAlbumName());// 专辑名称
									intent.putExtra("zjPic", "");// 专辑图片
									intent.putExtra("providerCode",
											jci.getProviderId());
									intent.putExtra("titleName", "");
									intent.putExtra("providerType", "");
									intent.putExtra("providerName", jci.getProviderName());
									intent.putExtra("providerLogo", "-2");
									intent.putExtra("clumnId", jci.getAlbumId());
									intent.putExtra("isTab", true);
									UploadUserAction.UploadAction("0", jci.getAlbumId(), jci.getProviderId(), "3","ChoicenessTypeAdapter_2","5");
									context.startActivity(intent);
								} else if ("3".equals(type)) {
									jci = (AlbumMode) ((ChoicenessListViewAdapter) parent.getAdapter()).getItem(itemPosition);
									// The list builds event URLs as BaseAddr + linkUrl with no
									// "/radio/coampaign_detail/" segment, unlike the grid. The
									// phone is appended the same way when logged in.
									String url = HttpClentLinkNet.BaseAddr
											+ jci.getLinkUrl();
									if (Constants.isLogin && Constants.userMode != null) {
										url = HttpClentLinkNet.BaseAddr
												+ jci.getLinkUrl()
												+ "/"
												+ Constants.userMode
														.getPhone();
									}
									Intent intent = new Intent(context,
											MusicHtmlActivity.class);
									intent.putExtra("htmlurl", url);
									intent.putExtra("htmltitle",
											jci.getAlbumName());
									intent.putExtra("providerLogo", "-2");
									intent.putExtra("eventid", jci.getId());
									intent.putExtra("imgurl", jci.getLogo());
									intent.putExtra("time",
											jci.getCreateTime());
									intent.putExtra("type", "2");// 活动
									context.startActivity(intent);
								} else if ("4".equals(type)) {
									jci = (AlbumMode) ((ChoicenessListViewAdapter) parent
											.getAdapter()).getItem(itemPosition);
									String url = "";
									// Same link rule as the grid: "3" is relative to BaseAddr,
									// "-3" is absolute, and any other type gives an empty URL.
									if (jci.getType().equals("3")) {
										url = HttpClentLinkNet.BaseAddr
												+ jci.getLinkUrl();
									} else if (jci.getType().equals("-3")) {
										url = jci.getLinkUrl();
									}
									Intent intent = new Intent(context,
											MusicHtmlActivity.class);
									intent.putExtra("htmlurl", url);
									intent.putExtra("htmltitle",
											jci.getAlbumName());
									intent.putExtra("providerLogo", "-2");
									intent.putExtra("eventid", jci.getId());
									intent.putExtra("imgurl", jci.getLogo());
									intent.putExtra("time",
											jci.getCreateTime());
									intent.putExtra("type", "1");// 信息页面
									context.startActivity(intent);
								} else if ("5".equals(type)) {
									// Live sections ("5") play the tapped item in place instead of
									// opening a screen. This relies on zhuanJiPlay being set.
									zhuanJiPlay.play(itemlist.get(itemPosition), view);																
								}
							}
						}
					});
			listViewAdapter.notifyDataSetChanged();
			// Play buttons inside list rows are forwarded to the same zhuanJiPlay as item taps.
			listViewAdapter.setZhuanJiPlays(new ChoicenessListViewAdapter.IZhuanJiPalys() {
				public void play(AlbumMode item, View view) {
					zhuanJiPlay.play(item, view);
				}
			});
		}}

		return convertView;
	}

	/**
	 * Caches a row's child views so rebinding only changes their content and visibility.
	 */
	private class ViewHolder {
		private NewListView listView;
		private TextView choiceName;
		private TextView choiceMore;
		private MyGridView choiceGridView;
		private MunionBannerView bannerParent;
		private ImageView lhAdver;
		private LinearLayout no_advertisement;
		private RelativeLayout choice_more;
	}

	/**
	 * Shared by every grid and list click listener of all rows. Each handler assigns it before
	 * reading, so its value only matters within a single tap.
	 */
	private AlbumMode jci;

	public MZhuanJiPaly getZhuanJiPlay() {
		return zhuanJiPlay;
	}

	/**
	 * Must be set before any play request arrives, because the forwarding callbacks call it
	 * without a null check.
	 */
	public void setZhuanJiPlay(MZhuanJiPaly zhuanJiPlay) {
		this.zhuanJiPlay = zhuanJiPlay;
	}

	/**
	 * Implemented by the host, which receives play requests for an album and the tapped view, plus
	 * a refresh hook.
	 */
	public interface MZhuanJiPaly {
		public void play(AlbumMode album, View v);

		public void refresh();
	}
}
