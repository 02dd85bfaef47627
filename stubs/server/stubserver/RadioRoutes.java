// Part of the server replacement (StubServer): live stations and their programmes, DJs, the switch
// list, RongCloud tokens, games and the shop.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class RadioRoutes {

    static final int PAGE = 20;

    static void register(final StubServer s) {
        s.seed("seed-radio.json");
        // every station with today's programmes and its plays (seed count + plays reported to /action/upload)
        s.route("/radio/list", p -> {
            JsonArray live = new JsonArray();
            for (JsonElement e : s.list("stations")) {
                JsonObject st = e.getAsJsonObject().deepCopy();
                String id = StubServer.str(st, "id");
                int plays = 0;
                for (JsonElement a : StubServer.where(StubServer.where(s.list("actions"), "path", "/action/upload"), "id", id)) {
                    plays += "4".equals(StubServer.str(a.getAsJsonObject(), "contentType")) ? 1 : 0;
                }
                st.addProperty("clicks", st.get("clicks").getAsInt() + plays);
                st.add("con", StubServer.where(s.list("programs"), "channelId", id));
                live.add(st);
            }
            JsonObject con = new JsonObject();
            con.add("liveList", live);
            JsonArray list = new JsonArray();
            list.add(con);
            return StubServer.ok(list);
        });
        s.route("/radio/programList", p -> StubServer.find(s.list("stations"), "id", StubServer.arg(p, "channelId")) == null
                ? StubServer.refuse("频道不存在")
                : StubServer.ok(StubServer.where(s.list("programs"), "channelId", StubServer.arg(p, "channelId"))));
        s.route("/radio/dj", p -> {
            JsonObject dj = StubServer.find(s.list("djs"), "userId", StubServer.arg(p, "userId"));
            return dj == null ? StubServer.refuse("主播不存在") : StubServer.ok(dj);
        });
        s.route("/app/switchList", p -> {
            JsonArray all = s.list("switches");
            JsonArray page = new JsonArray();
            int from = Integer.parseInt(StubServer.arg(p, "pageIndex").isEmpty() ? "0" : StubServer.arg(p, "pageIndex")) * PAGE;
            for (int i = from; i < all.size() && i < from + PAGE; i++) {
                page.add(all.get(i));
            }
            return StubServer.ok(page);
        });
        // a user's (or a station's) token: type "0" the one already given, "1" a new one
        s.route("/rongyun/getToken", p -> {
            String user = StubServer.arg(p, "userId");
            if (user.isEmpty()) {
                return StubServer.refuse("缺少用户");
            }
            JsonArray given = StubServer.where(s.list("rongTokens"), "userId", user);
            JsonObject token;
            if ("1".equals(StubServer.arg(p, "type")) || given.size() == 0) {
                token = new JsonObject();
                token.addProperty("userId", user);
                token.addProperty("userName", StubServer.arg(p, "userName"));
                token.addProperty("portraitUri", StubServer.arg(p, "portraitUri"));
                token.addProperty("token", "rc-" + user + "-" + s.nextId());
                s.list("rongTokens").add(token);
            } else {
                token = given.get(given.size() - 1).getAsJsonObject();
            }
            JsonObject station = StubServer.find(s.list("stations"), "id", user);
            JsonObject con = new JsonObject();
            con.addProperty("userid", user);
            con.addProperty("direct_userid", station == null ? "" : StubServer.str(station, "directUserId"));
            con.addProperty("token", StubServer.str(token, "token"));
            return StubServer.ok(con);
        });
        s.route("/game/list", p -> StubServer.ok(s.list("games")));
        s.route("/game/play", p -> {
            JsonObject game = StubServer.find(s.list("games"), "id", StubServer.arg(p, "id"));
            return game == null ? StubServer.refuse("游戏不存在") : StubServer.ok(game);
        });
        s.route("/shop/index", p -> StubServer.ok(s.list("goods")));
    }
}
