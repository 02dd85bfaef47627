// Part of the server replacement (StubServer): comments, replies and praise.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;

class CommentRoutes {

    static final int PAGE = 10;

    static void register(final StubServer s) {
        // first-level comments of a programme, newest first, each with its replies
        s.route("/interactive/commentMultiMediaList", p -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.list("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (StubServer.str(c, "parentId").isEmpty() && StubServer.arg(p, "correlateId").equals(StubServer.str(c, "correlateId"))
                        && StubServer.arg(p, "type").equals(StubServer.str(c, "type"))) {
                    mine.add(c);
                }
            }
            JsonArray page = new JsonArray();
            for (JsonElement e : StubServer.pageAfter(StubServer.newestFirst(mine), StubServer.arg(p, "fId"), PAGE)) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.add("details", StubServer.where(s.list("comments"), "parentId", StubServer.str(c, "id")));
                page.add(c);
            }
            return page.size() == 0 ? StubServer.ok() : StubServer.ok(page); // no more: no "con", as the comment list expects
        });
        // replies of one comment, oldest first
        s.route("/interactive/secondComment_list", p -> StubServer.ok(StubServer.pageAfter(
                StubServer.where(s.list("comments"), "parentId", StubServer.arg(p, "id")), StubServer.arg(p, "fId"), PAGE)));
        // a comment, or a reply when replyCommentId names a comment; a voice comment's clip follows
        // it to /interactive/voiceUpload, so its text may be empty
        s.route("/interactive/commentsMultiMediaReply", p -> {
            String imgList = StubServer.arg(p, "imgList");
            JsonObject c = new JsonObject();
            String replyTo = StubServer.arg(p, "replyCommentId");
            if (!replyTo.isEmpty()) {
                JsonObject target = StubServer.find(s.list("comments"), "id", replyTo);
                if (target == null) {
                    return StubServer.refuse("评论不存在");
                }
                String parent = StubServer.str(target, "parentId");
                c.addProperty("parentId", parent.isEmpty() ? replyTo : parent);
            }
            c.addProperty("id", s.nextId());
            for (String key : new String[] {"correlateId", "type", "discussantId", "discussantName", "content",
                    "replyCommentId", "replyUserId", "replyUserName"}) {
                c.addProperty(key, StubServer.arg(p, key));
            }
            c.addProperty("isPresenter", "1".equals(StubServer.arg(p, "isAnchorperson")) ? "1" : "0");
            c.addProperty("createTime", StubServer.now());
            c.add("imgList", imgList.isEmpty() ? new JsonArray() : new JsonParser().parse(imgList));
            s.list("comments").add(c);
            JsonObject reply = StubServer.ok();
            reply.addProperty("id", StubServer.str(c, "id")); // the composer uploads the voice to this id
            return reply;
        });
        s.route("/interactive/removeReply", p -> {
            JsonObject c = StubServer.find(s.list("comments"), "id", StubServer.arg(p, "replyId"));
            if (c == null) {
                return StubServer.refuse("评论不存在");
            }
            String id = StubServer.str(c, "id");
            for (Iterator<JsonElement> it = s.list("comments").iterator(); it.hasNext();) {
                JsonObject o = it.next().getAsJsonObject();
                if (id.equals(StubServer.str(o, "id")) || id.equals(StubServer.str(o, "parentId"))) {
                    it.remove();
                }
            }
            return StubServer.ok();
        });
        // praise toggles: tag 1 praised, 0 taken back; sum is the count for that item
        s.route("/interactive/praise", p -> {
            String user = StubServer.arg(p, "userId");
            if (user.isEmpty()) {
                return StubServer.refuse("请先登录");
            }
            JsonArray praises = s.list("praises");
            String key = StubServer.arg(p, "type") + ":" + StubServer.arg(p, "correlateId");
            JsonObject mine = null;
            for (JsonElement e : StubServer.where(praises, "item", key)) {
                if (user.equals(StubServer.str(e.getAsJsonObject(), "userId"))) {
                    mine = e.getAsJsonObject();
                }
            }
            JsonObject reply = StubServer.ok();
            if (mine == null) {
                JsonObject praise = new JsonObject();
                praise.addProperty("item", key);
                praise.addProperty("userId", user);
                praises.add(praise);
                reply.addProperty("tag", 1);
            } else {
                praises.remove(mine);
                reply.addProperty("tag", -1);
            }
            reply.addProperty("sum", StubServer.where(praises, "item", key).size());
            return reply;
        });
    }
}
