// Part of the server replacement (StubServer): album pages, box subscriptions and box passwords.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


class AlbumRoutes {

    static final int PAGE = 20;

    static void register(final StubServer s) {
        s.seed("seed-album.json");
        // one page of an album's tracks, with the user's favourites and the box's subscription
        s.route("/album/details", p -> {
            JsonObject album = album(s, StubServer.arg(p, "providerCode"), StubServer.arg(p, "columnId"));
            if (album == null) {
                return StubServer.refuse("专辑不存在");
            }
            String mobileId = StubServer.arg(p, "mobileId");
            String code = StubServer.str(album, "providerCode");
            String columnId = StubServer.str(album, "columnId");
            JsonArray tracks = album.getAsJsonArray("tracks");
            int page = Math.max(0, StubServer.parseInt(StubServer.arg(p, "pageIndex"), 0));
            JsonArray con = new JsonArray();
            for (int i = page * PAGE; i < tracks.size() && i < (page + 1) * PAGE; i++) {
                JsonObject t = tracks.get(i).getAsJsonObject().deepCopy();
                t.addProperty("providerCode", code);
                t.addProperty("providerName", StubServer.str(album, "providerName"));
                t.addProperty("isFavorite", !mobileId.isEmpty() && mine(s.list("favouriteSongs"), "mobileId", mobileId, code, "songId", StubServer.str(t, "songId")) != null);
                con.add(t);
            }
            JsonObject o = StubServer.ok(con);
            for (String key : new String[] {"columnName", "logoUrl", "providerCode", "providerName"}) {
                o.addProperty(key, StubServer.str(album, key));
            }
            o.addProperty("count", String.valueOf(tracks.size()));
            o.addProperty("collect", !mobileId.isEmpty() && mine(s.list("favouriteAlbums"), "mobileId", mobileId, code, "columnId", columnId) != null ? "1" : "0");
            String deviceId = StubServer.arg(p, "deviceId");
            JsonObject sub = mine(s.list("boxSubscriptions"), "deviceId", deviceId, code, "columnId", columnId);
            o.addProperty("isSubscribe", deviceId.isEmpty() ? "-1" : sub == null ? "0" : "1");
            o.addProperty("subscribeId", sub == null ? "" : StubServer.str(sub, "id"));
            return o;
        });
        // subscribe an album on a box
        s.route("/box/subscribe", p -> {
            String deviceId = StubServer.arg(p, "deviceId");
            JsonObject album = album(s, StubServer.arg(p, "providerCode"), StubServer.arg(p, "columnId"));
            if (deviceId.isEmpty() || album == null) {
                return StubServer.refuse("订阅失败");
            }
            if (mine(s.list("boxSubscriptions"), "deviceId", deviceId, StubServer.arg(p, "providerCode"), "columnId", StubServer.arg(p, "columnId")) != null) {
                return StubServer.refuse("已订阅");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", s.nextId());
            for (String key : new String[] {"deviceId", "providerCode", "columnId", "columnName", "playUrl", "phone"}) {
                o.addProperty(key, StubServer.arg(p, key));
            }
            o.addProperty("createTime", StubServer.now());
            s.list("boxSubscriptions").add(o);
            return StubServer.ok();
        });
        // unsubscribe: the app puts deviceId/providerCode/columnId into the path
        s.route("/box/unsubscribe/", p -> {
            String[] key = StubServer.arg(p, "path").split("/", -1);
            JsonObject sub = key.length != 3 ? null : mine(s.list("boxSubscriptions"), "deviceId", key[0], key[1], "columnId", key[2]);
            if (sub == null) {
                return StubServer.refuse("未订阅");
            }
            s.list("boxSubscriptions").remove(sub);
            return StubServer.ok();
        });
        // what the box syncs from the cloud: its subscriptions with their songs (keys as the box reads them)
        s.route("/box/channelList", p -> {
            JsonArray con = new JsonArray();
            for (JsonElement e : StubServer.where(s.list("boxSubscriptions"), "deviceId", StubServer.arg(p, "deviceId"))) {
                JsonObject sub = e.getAsJsonObject();
                JsonObject album = album(s, StubServer.str(sub, "providerCode"), StubServer.str(sub, "columnId"));
                JsonObject songs = new JsonObject();
                songs.add("con", album.getAsJsonArray("tracks"));
                JsonObject c = new JsonObject();
                c.addProperty("subscribeId", StubServer.str(sub, "id"));
                for (String key : new String[] {"providerCode", "providerName", "columnId", "columnName"}) {
                    c.addProperty(key, StubServer.str(album, key));
                }
                c.addProperty("songsJson", songs.toString());
                con.add(c);
            }
            return StubServer.ok(con);
        });
        // the box's password: rt 1 right, 3 the box has none (check off), 0 wrong
        s.route("/box/checkPwd", p -> {
            JsonObject box = StubServer.find(s.list("boxPasswords"), "deviceId", StubServer.arg(p, "deviceId"));
            if (box == null || StubServer.str(box, "pwd").isEmpty()) {
                JsonObject o = StubServer.ok();
                o.addProperty("rt", "3");
                o.addProperty("des", "未设置密码");
                return o;
            }
            return StubServer.str(box, "pwd").equals(StubServer.arg(p, "pwd")) ? StubServer.ok() : StubServer.refuse("密码错误");
        });
        // forgot password: the password is reset and the check turned off
        s.route("/box/cancelPwd", p -> {
            JsonObject box = StubServer.find(s.list("boxPasswords"), "deviceId", StubServer.arg(p, "deviceId"));
            if (box == null) {
                return StubServer.refuse("设备不存在");
            }
            box.addProperty("pwd", "");
            return StubServer.ok();
        });
    }

    private static JsonObject album(StubServer s, String providerCode, String columnId) {
        for (JsonElement e : StubServer.where(s.list("singleAlbums"), "columnId", columnId)) {
            if (providerCode.isEmpty() || providerCode.equals(StubServer.str(e.getAsJsonObject(), "providerCode"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The item of list with owner key = owner, this providerCode and idKey = id. */
    private static JsonObject mine(JsonArray list, String ownerKey, String owner, String providerCode, String idKey, String id) {
        for (JsonElement e : StubServer.where(list, ownerKey, owner)) {
            JsonObject o = e.getAsJsonObject();
            if (providerCode.equals(StubServer.str(o, "providerCode")) && id.equals(StubServer.str(o, idKey))) {
                return o;
            }
        }
        return null;
    }
}
