package com.dravovel.xxyt.jincai;

import com.dravovel.xxyt.musiclist.MusicListActivity;

/**
 * The "精彩" partner's page (providerCode 200): its albums, as any partner's page shows them.
 */
public class JingCaiActivity extends MusicListActivity {
}
