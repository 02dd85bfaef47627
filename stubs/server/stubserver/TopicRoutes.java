// Part of the server replacement (StubServer): topics, and the old player page's comment paths
// (the comments and praises are the same data CommentRoutes keeps).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class TopicRoutes {

    static void register(final StubServer s) {
        s.seed("seed-topic.json");
        for (JsonElement e : s.data.remove("topicComments").getAsJsonArray()) {
            s.list("comments").add(e);
        }
        // a topic (the channel's newest when topicId is empty), the channel's other topics, its comments
        s.route("/topic/detail", p -> {
            String topicId = StubServer.arg(p, "topicId");
            JsonArray channel = StubServer.newestFirst(StubServer.where(s.list("topics"), "channelId", StubServer.arg(p, "channelId")));
            JsonObject cur = !topicId.isEmpty() ? StubServer.find(s.list("topics"), "id", topicId)
                    : channel.size() > 0 ? channel.get(0).getAsJsonObject() : null;
            if (cur == null) {
                return StubServer.refuse("专题不存在");
            }
            JsonArray relevant = new JsonArray();
            for (JsonElement e : StubServer.newestFirst(StubServer.where(s.list("topics"), "channelId", StubServer.str(cur, "channelId")))) {
                if (!StubServer.str(cur, "id").equals(StubServer.str(e.getAsJsonObject(), "id"))) {
                    relevant.add(e);
                }
            }
            JsonArray comments = new JsonArray();
            for (JsonElement e : StubServer.where(StubServer.where(s.list("comments"), "type", "0"), "correlateId", StubServer.str(cur, "id"))) {
                JsonObject c = comment(s, e.getAsJsonObject(), StubServer.arg(p, "userId"));
                JsonObject target = StubServer.find(s.list("comments"), "id", StubServer.str(e.getAsJsonObject(), "replyCommentId"));
                if (StubServer.str(c, "replyUserName").isEmpty() && target != null) {
                    c.addProperty("replyUserName", StubServer.str(target, "discussantName"));
                }
                comments.add(c);
            }
            JsonObject con = new JsonObject();
            con.add("currentTopic", cur);
            con.add("relevantCon", relevant);
            con.add("commentCon", comments);
            return StubServer.ok(con);
        });
        // a channel's topics, newest first
        s.route("/topic/list", p -> StubServer.ok(StubServer.newestFirst(StubServer.where(s.list("topics"), "channelId", StubServer.arg(p, "channelId")))));
        // a live channel's topics, newest first, at most sum
        s.route("/comment/liveList", p -> {
            JsonArray all = StubServer.newestFirst(StubServer.where(s.list("topics"), "channelId", StubServer.arg(p, "channelId")));
            JsonArray con = new JsonArray();
            for (int i = 0; i < all.size() && i < StubServer.parseInt(StubServer.arg(p, "sum"), all.size()); i++) {
                con.add(all.get(i));
            }
            return StubServer.ok(con);
        });
        // first-level comments of a programme, newest first, each with its first two replies
        s.route("/comment/list", p -> {
            JsonArray con = new JsonArray();
            for (JsonElement e : StubServer.newestFirst(StubServer.where(StubServer.where(StubServer.where(s.list("comments"), "parentId", ""),
                    "type", StubServer.arg(p, "type")), "correlateId", StubServer.arg(p, "correlateId")))) {
                con.add(comment(s, e.getAsJsonObject(), StubServer.arg(p, "userId")));
            }
            return StubServer.ok(con);
        });
        // all replies of one comment, oldest first
        s.route("/comment/secondList", p -> {
            JsonArray con = new JsonArray();
            for (JsonElement e : StubServer.where(s.list("comments"), "parentId", StubServer.arg(p, "id"))) {
                con.add(reply(e.getAsJsonObject()));
            }
            return StubServer.ok(con);
        });
        // the avatars of those who praised an item, at most sum
        s.route("/user/headPortrait", p -> {
            JsonArray praises = StubServer.where(s.list("praises"), "item", StubServer.arg(p, "type") + ":" + StubServer.arg(p, "commentReplyId"));
            JsonArray con = new JsonArray();
            for (int i = 0; i < praises.size() && i < StubServer.parseInt(StubServer.arg(p, "sum"), praises.size()); i++) {
                JsonObject user = StubServer.find(s.list("users"), "id", StubServer.str(praises.get(i).getAsJsonObject(), "userId"));
                con.add(user == null ? "" : StubServer.str(user, "icon"));
            }
            return StubServer.ok(con);
        });
    }

    /** A comment as the old pages read it: content type, praise of userId, reply count and the first two replies. */
    static JsonObject comment(StubServer s, JsonObject c, String userId) {
        JsonObject o = new JsonObject();
        String id = StubServer.str(c, "id");
        for (String key : new String[] {"id", "content", "discussantId", "discussantName", "discussantIcon", "createTime", "replyUserName"}) {
            o.addProperty(key, StubServer.str(c, key));
        }
        String type = StubServer.str(c, "contentType");
        o.addProperty("contentType", type.isEmpty() ? "3" : type);
        o.addProperty("isPresenter", "1".equals(StubServer.str(c, "isPresenter")) ? "1" : "0");
        JsonArray praises = StubServer.where(s.list("praises"), "item", "0:" + id);
        o.addProperty("isPraise", !userId.isEmpty() && StubServer.find(praises, "userId", userId) != null ? "1" : "0");
        o.addProperty("praiseCount", String.valueOf(praises.size()));
        JsonArray replies = StubServer.where(s.list("comments"), "parentId", id);
        o.addProperty("detailsCount", String.valueOf(replies.size()));
        JsonArray first = new JsonArray();
        for (int i = 0; i < replies.size() && i < 2; i++) {
            first.add(reply(replies.get(i).getAsJsonObject()));
        }
        o.add("secondCommentList", first);
        return o;
    }

    static JsonObject reply(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String key : new String[] {"id", "content", "discussantId", "discussantName", "replyUserId", "replyUserName",
                "createTime", "replyCommentId"}) {
            o.addProperty(key, StubServer.str(c, key));
        }
        return o;
    }
}
