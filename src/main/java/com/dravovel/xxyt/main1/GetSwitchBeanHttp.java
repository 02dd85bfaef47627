/*
 * Fetches the server's feature-switch list and applies it to static flags and data that other
 * screens read. SendGetSwitchBean posts the request, and only the onSuccess callback changes
 * state. That callback parses the JSON reply, stores the whole list in Constants.switchBeans, then
 * maps each entry's type code onto fields of Tab1Fragment, Tab2Fragment, Tab3Fragment and
 * YouzanActivity. A failed request or a bad reply changes nothing, so earlier values stay in
 * place.
 */
package com.dravovel.xxyt.main1;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravovel.xxyt.constant.Constants;
import com.dravovel.xxyt.customLog.MyLog;
import com.dravovel.xxyt.http.HttpClentLinkNet;
import com.dravovel.xxyt.main1.fragment.Tab2Fragment;
import com.dravovel.xxyt.main1.fragment.Tab3Fragment;
import com.dravovel.xxyt.playpage.PlayBillMode;
import com.dravovel.xxyt.util.StringUtils;
import com.dravovel.xxyt.youzan.YouzanActivity;

import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSwitchBeanHttp {

    private GetSwitchBeanHttpListener getSwitchBeanHttpListener;

    public GetSwitchBeanHttpListener getGetSwitchBeanHttpListener() {
        return getSwitchBeanHttpListener;
    }

    public void setGetSwitchBeanHttpListener(GetSwitchBeanHttpListener getSwitchBeanHttpListener) {
        this.getSwitchBeanHttpListener = getSwitchBeanHttpListener;
    }

    /**
     * The call only sends the request; the switch results are applied later, inside onSuccess.
     */
    public void SendGetSwitchBean(){
        String url= HttpClentLinkNet.getInstants().getRADIO_SWITCH_LIST();
        AjaxParams params = new AjaxParams();
        // The page index is fixed at "0", so only the first page of switches is requested.
        params.put("pageIndex", "0");
        MyLog.i("server_port","开关请求>>>>" + url);
        HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object t) {
                // If t is null, result stays empty and the isNotEmpty check skips parsing
                // entirely.
                String result = "";
                if (t != null) {
                    result = t.toString();
                    MyLog.i("server_port", "开关列表>>>>" + result);
                }
                if (StringUtils.isNotEmpty(result)) {
                    JSONObject cp;
                    try {
                        cp = new JSONObject(result);
                        // rt defaults to "" so a reply without "rt" fails the "1" check and
                        // changes nothing, rather than making getString throw.
                        String rt = "";
                        if (cp.has("rt")) {
                            rt = cp.getString("rt");
                        }
                        if (rt.equals("1")) {
                            Gson gson = new Gson();
                            // If "con" is missing, getString throws a JSONException and
                            // Constants.switchBeans is not reassigned.
                            JSONArray con = new JSONArray(cp.getString("con"));
                            // The anonymous TypeToken subclass keeps the LinkedList<SwitchBean>
                            // element type at runtime so Gson can build typed beans.
                            List<SwitchBean> switchBeans = gson.fromJson(con.toString(), new TypeToken<LinkedList<SwitchBean>>() {
                            }.getType());
                            // The list is stored before it is checked, so an empty array replaces
                            // any earlier list.
                            Constants.switchBeans = switchBeans;
                            if(switchBeans!=null&&switchBeans.size()>0){
                                for(int i = 0;i<switchBeans.size();i++){
                                    // Type codes are handled as follows: "0" is the live channel
                                    // list, "1" is isOpenYX, "2" is the shop, "3" is sharing and
                                    // "4" is video; any other code is ignored.
                                    if(switchBeans.get(i).getType().equals("0")){//直播频道
                                        if(switchBeans.get(i).getStatus().equals("1")){//开启
                                            // The live list is replaced only when it is open and
                                            // non-empty; otherwise Tab2Fragment keeps its previous
                                            // entries.
                                            if(switchBeans.get(i).getLiveRadioList()!=null&&switchBeans.get(i).getLiveRadioList().size()>0){
                                                Tab2Fragment.liveRadioBeans.clear();
                                                Tab2Fragment.liveRadioBeans.addAll(switchBeans.get(i).getLiveRadioList());
                                            }
                                        }
                                    }else if(switchBeans.get(i).getType().equals("1")){
                                        if(switchBeans.get(i).getStatus().equals("1")){//开启
                                            // Types "1" and "2" only ever set their flags to true,
                                            // so a closed status leaves an earlier true in place.
                                            // Types "3" and "4" set their flags either way.
                                            Tab3Fragment.isOpenYX = true;
                                        }
                                    }else if(switchBeans.get(i).getType().equals("2")){//商城
                                        if(switchBeans.get(i).getStatus().equals("1")){//开始
                                            Tab3Fragment.isOpenSC=true;
                                            Tab3Fragment.url = switchBeans.get(i).getPlayUrl();
                                            Tab3Fragment.name = switchBeans.get(i).getTitle();
                                            // The shop's user agent is overwritten only by a
                                            // non-null, non-empty userName.
                                            if(switchBeans.get(i).getUserName()!=null&&!switchBeans.get(i).getUserName().equals("")){
                                                Tab3Fragment.APP_YOUZAN_UA = switchBeans.get(i).getUserName();
                                            }
                                        }
                                    }else if(switchBeans.get(i).getType().equals("3")){//分享
                                        if(switchBeans.get(i).getStatus().equals("1")){//开始
                                            YouzanActivity.isShare =true;
                                        }else{
                                            YouzanActivity.isShare =false;
                                        }
                                    }else if(switchBeans.get(i).getType().equals("4")){//视频播放
                                        if(switchBeans.get(i).getStatus().equals("1")){//开始
                                            MyLog.i("server_port","=====显示视频模块====");
                                            Tab1Fragment.isShowVideo =true;
                                        } else{
                                            Tab1Fragment.isShowVideo =false;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Any fields assigned before the parse error keep their new values.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failure only defers to the superclass, so all switch state keeps its previous
                // values.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Callback contract for passing a list of PlayBillMode to whoever is set through the setter.
     */
    public interface GetSwitchBeanHttpListener{
        void setBillList(List<PlayBillMode> billList);
    }
}
