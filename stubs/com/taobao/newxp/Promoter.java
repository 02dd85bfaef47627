// 代替阿里妈妈广告 SDK 的 Promoter：一条推广（这里从不下发广告）
package com.taobao.newxp;

public class Promoter {

	public String img;
}
