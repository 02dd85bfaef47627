package com.dravovel.xxyt.tiantian;

import com.dravovel.xxyt.musiclist.MusicListActivity;

/**
 * The "天天" partner's page (providerCode 260): its albums, as any partner's page shows them.
 */
public class TianTianActivity extends MusicListActivity {
}
