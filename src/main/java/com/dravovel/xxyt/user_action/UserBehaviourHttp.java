/*
 * Each method posts one kind of listening event to its own path under /behaviour through
 * UploadUserAction.post, sending its arguments as form fields; the reply is ignored. The public
 * static fields are shared by every caller and start as empty strings.
 */
package com.dravovel.xxyt.user_action;

import android.content.Context;

/**
 * Reports listening behaviour to the server: what is played, for how long, how often.
 * The fields hold the item playing now.
 */
public class UserBehaviourHttp {

	/**
	 * Shared across the app, so any code can overwrite it.
	 */
	public static String type = "";
	public static String id = "";
	public static String name = "";
	public static String songId = "";
	public static String startTime = "";
	public static String modulesId = "";
	public static String modulesName = "";

	public static void User_App(String action, Context context) {
		UploadUserAction.post("/behaviour/app", "action", action);
	}

	public static void User_Album(String action, String albumId, String albumName) {
		UploadUserAction.post("/behaviour/album", "action", action, "albumId", albumId, "albumName", albumName);
	}

	public static void User_Single(String action, String albumId, String albumName, String songId, String songName) {
		UploadUserAction.post("/behaviour/single", "action", action, "albumId", albumId, "albumName", albumName,
				"songId", songId, "songName", songName);
	}

	/**
	 * The parameters type, id, songId and startTime hide the static fields of the same names, so
	 * this method sends only what is passed in, never the stored values.
	 */
	public static void User_Duration(String type, String id, String songId, String startTime, String endTime) {
		UploadUserAction.post("/behaviour/duration", "type", type, "id", id, "songId", songId, "startTime",
				startTime, "endTime", endTime);
	}

	public static void User_Freq(String action, String id, String name) {
		UploadUserAction.post("/behaviour/freq", "action", action, "id", id, "name", name);
	}

	public static void User_Modules(String action, String id, String name) {
		UploadUserAction.post("/behaviour/modules", "action", action, "id", id, "name", name);
	}
}
