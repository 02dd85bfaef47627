// Part of the server replacement (StubServer): favourite albums and songs of each user.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class FavouriteRoutes {

    static void register(final StubServer s) {
        s.route("/collect/albumList", p -> StubServer.ok(StubServer.where(s.list("favouriteAlbums"), "mobileId", StubServer.arg(p, "mobileId"))));
        s.route("/collect/addAlbum", p -> add(s, "favouriteAlbums", p, "columnId",
                "mobileId", "providerCode", "columnId", "columnName", "pic"));
        s.route("/collect/deleteAlbum", p -> remove(s.list("favouriteAlbums"), p, "columnId"));
        s.route("/collect/editList", p -> removeIds(s.list("favouriteAlbums"), p));
        s.route("/collect/songList", p -> StubServer.ok(StubServer.where(s.list("favouriteSongs"), "mobileId", StubServer.arg(p, "mobileId"))));
        s.route("/collect/add", p -> add(s, "favouriteSongs", p, "songId",
                "mobileId", "providerCode", "providerName", "albumId", "albumName", "songId", "songName", "playUrl", "logo"));
        s.route("/collect/remove", p -> p.containsKey("ids") ? removeIds(s.list("favouriteSongs"), p) : remove(s.list("favouriteSongs"), p, "songId"));
        s.route("/collect/check", p -> mine(s.list("favouriteSongs"), p, "songId") == null ? StubServer.refuse("未收藏") : StubServer.ok());
    }

    /** The user's favourite with this providerCode and item id. */
    private static JsonObject mine(JsonArray list, Map<String, String> p, String idKey) {
        for (JsonElement e : StubServer.where(list, "mobileId", StubServer.arg(p, "mobileId"))) {
            JsonObject o = e.getAsJsonObject();
            if (StubServer.arg(p, "providerCode").equals(StubServer.str(o, "providerCode"))
                    && StubServer.arg(p, idKey).equals(StubServer.str(o, idKey))) {
                return o;
            }
        }
        return null;
    }

    private static JsonElement add(StubServer s, String name, Map<String, String> p, String idKey, String... keys) {
        if (StubServer.arg(p, "mobileId").isEmpty()) {
            return StubServer.refuse("请先登录");
        }
        if (mine(s.list(name), p, idKey) != null) {
            return StubServer.refuse("已收藏");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", s.nextId());
        for (String key : keys) {
            o.addProperty(key, StubServer.arg(p, key));
        }
        s.list(name).add(o);
        return StubServer.ok();
    }

    private static JsonElement remove(JsonArray list, Map<String, String> p, String idKey) {
        JsonObject o = mine(list, p, idKey);
        if (o == null) {
            return StubServer.refuse("未收藏");
        }
        list.remove(o);
        return StubServer.ok();
    }

    /** ids: the favourites' own ids, comma separated */
    private static JsonElement removeIds(JsonArray list, Map<String, String> p) {
        List<String> ids = Arrays.asList(StubServer.arg(p, "ids").split(","));
        boolean removed = false;
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext();) {
            if (ids.contains(StubServer.str(it.next().getAsJsonObject(), "id"))) {
                it.remove();
                removed = true;
            }
        }
        return removed ? StubServer.ok() : StubServer.refuse("未收藏");
    }
}
