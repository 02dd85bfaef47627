package com.dravovel.xxyt.mode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A parsed server reply: its items, its id list and its other values (rt, des, count, ...).
 */
public class JsonResult<T> {

	private ArrayList<T> list = new ArrayList<T>();
	private ArrayList<Integer> intList = new ArrayList<Integer>();
	private HashMap<String, String> retMap = new HashMap<String, String>();
	/** 横幅广告（合作伙伴页） */
	private ArrayList<MainAD> mainAdList = new ArrayList<MainAD>();

	public ArrayList<T> getList() {
		return list;
	}

	public ArrayList<Integer> getIntList() {
		return intList;
	}

	public HashMap<String, String> getRetMap() {
		return retMap;
	}

	public ArrayList<MainAD> getMainAdList() {
		return mainAdList;
	}
}
