/*
 * Sorts songs by name into a new list with a Chinese-locale Collator; the list passed in is not
 * reordered.
 */
package com.dravovel.xxyt.util;

import com.dravovel.xxyt.mode.SingleSong;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 歌曲按歌名排序（中文按拼音）。
 */
public class SortListUtil {

    public static List<SingleSong> sortArrayList(List<SingleSong> list) {
        final Collator collator = Collator.getInstance(Locale.CHINA);
        List<SingleSong> sorted = new ArrayList<SingleSong>(list);
        Collections.sort(sorted, new Comparator<SingleSong>() {
            @Override
            public int compare(SingleSong a, SingleSong b) {
                // A null name compares as an empty string, and Collections.sort is stable, so
                // songs with equal names keep their input order.
                return collator.compare(a.getSongName() == null ? "" : a.getSongName(),
                        b.getSongName() == null ? "" : b.getSongName());
            }
        });
        return sorted;
    }
}
