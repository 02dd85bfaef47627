package com.dravovel.xxyt.player;

import com.dravovel.xxyt.module.topic.TopicObject;

/**
 * 直播频道的一个话题：与专题是同一个服务器对象。
 */
public class LiveObject extends TopicObject {
}
