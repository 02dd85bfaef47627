// 代替阿里妈妈广告 SDK 的 ImageCache：调用方只把它当字段类型，从不使用
package com.taobao.newxp.imagecache.utils;

public class ImageCache {
}
