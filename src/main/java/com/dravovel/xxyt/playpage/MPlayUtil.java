/*
 * Static helpers for the play page: UTF-8 URL decoding, and turning a progress pair into a
 * whole-number percentage.
 */
package com.dravovel.xxyt.playpage;

import com.dravovel.xxyt.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MPlayUtil {

    /**
     * URL 解码（utf-8），空串时返回 ""
     */
    public static String urlDecode(String str) {
        String retStr = "";
        if (StringUtils.isNotEmpty(str)) {
            try {
                retStr = URLDecoder.decode(str, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return retStr;
    }

    /**
     * 获取百分比
     */
    public static int getSeekValue(double curentProgress, double maxProgress) {
        // Truncates toward zero, so 1 of 3 gives 33; a zero maximum gives 0 for zero progress and
        // Integer.MAX_VALUE for positive progress.
        return (int) ((curentProgress / maxProgress) * 100);

    }
}
