// Part of the server replacement (StubServer): the play pages' topics and votes, flowers, voice
// comments and the login.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Map;

class PlayRoutes {

    static void register(final StubServer s) {
        s.seed("seed-play.json");
        // a programme's votes and topics, as the user sees them (voted? praised?)
        s.route("/interactive/programTopic", p -> {
            String user = StubServer.arg(p, "userId");
            JsonArray votes = new JsonArray();
            for (JsonElement e : StubServer.where(s.list("playVotes"), "programId", StubServer.arg(p, "programId"))) {
                votes.add(voteFor(s, e.getAsJsonObject(), user));
            }
            JsonArray topics = new JsonArray();
            for (JsonElement e : StubServer.where(s.list("playTopics"), "programId", StubServer.arg(p, "programId"))) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                JsonArray praises = StubServer.where(s.list("praises"), "item", "2:" + StubServer.str(t, "id"));
                t.addProperty("praiseNum", praises.size());
                t.addProperty("isPraise", StubServer.where(praises, "userId", user).size() > 0 ? "1" : "0");
                topics.add(t);
            }
            JsonObject o = StubServer.ok();
            o.add("voteInfo", votes);
            o.add("topicInfo", topics);
            return o;
        });
        s.route("/interactive/vote", p -> {
            String user = StubServer.arg(p, "userId");
            JsonObject vote = StubServer.find(s.list("playVotes"), "id", StubServer.arg(p, "voteId"));
            if (user.isEmpty()) {
                return StubServer.refuse("请先登录");
            }
            if (vote == null) {
                return StubServer.refuse("投票不存在");
            }
            if (myVotes(s, vote, user).size() > 0) {
                return StubServer.refuse("已经投过票了");
            }
            JsonObject option = StubServer.find(vote.getAsJsonArray("option"), "id", StubServer.arg(p, "optionId"));
            if (option == null) {
                return StubServer.refuse("选项不存在");
            }
            option.addProperty("num", option.get("num").getAsInt() + 1);
            JsonObject record = new JsonObject();
            record.addProperty("voteId", StubServer.str(vote, "id"));
            record.addProperty("userId", user);
            record.addProperty("optionId", StubServer.str(option, "id"));
            s.list("voteRecords").add(record);
            JsonObject o = StubServer.ok();
            o.add("option", voteFor(s, vote, user).get("option"));
            return o;
        });
        s.route("/interactive/createTopic", p -> create(s, "playTopics", p, StubServer.arg(p, "content").isEmpty() ? "话题内容不能为空" : null,
                "programId", "broadcastId", "columnId", "anchorpersonId", "anchorpersonName", "title", "content"));
        s.route("/interactive/createVote", p -> {
            JsonArray options = new JsonArray();
            for (String name : StubServer.arg(p, "option").split(",")) {
                if (!name.trim().isEmpty()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", s.nextId());
                    o.addProperty("name", name.trim());
                    o.addProperty("num", 0);
                    options.add(o);
                }
            }
            String error = StubServer.arg(p, "title").trim().isEmpty() ? "投票主题不能为空" : options.size() < 2 ? "至少要两个选项" : null;
            JsonObject reply = create(s, "playVotes", p, error,
                    "programId", "broadcastId", "columnId", "anchorpersonId", "anchorpersonName", "title");
            if ("1".equals(StubServer.str(reply, "rt"))) {
                StubServer.find(s.list("playVotes"), "id", StubServer.str(reply, "id")).add("option", options);
            }
            return reply;
        });
        s.route("/interactive/removeTopic", p -> remove(s.list("playTopics"), p, "topicId"));
        s.route("/interactive/removeVote", p -> remove(s.list("playVotes"), p, "voteId"));
        // a voice comment: the mp3 (Base64 in "src") is kept in a file the comment points to
        s.route("/interactive/voiceUpload", p -> {
            JsonObject comment = StubServer.find(s.list("comments"), "id", StubServer.arg(p, "id"));
            if (comment == null || StubServer.arg(p, "src").isEmpty()) {
                return StubServer.refuse(comment == null ? "评论不存在" : "没有语音");
            }
            try {
                File file = File.createTempFile("voice-" + StubServer.arg(p, "id") + "-", ".mp3");
                file.deleteOnExit();
                OutputStream out = new FileOutputStream(file);
                out.write(Base64.getDecoder().decode(StubServer.arg(p, "src")));
                out.close();
                comment.addProperty("voiceUrl", file.toURI().toString());
            } catch (IOException | IllegalArgumentException e) {
                return StubServer.refuse("语音上传失败");
            }
            comment.addProperty("voiceDuration", StubServer.arg(p, "voiceDuration"));
            return StubServer.ok();
        });
        // flowers for a programme: object is how many it has now
        s.route("/interactive/flower", p -> {
            if (StubServer.arg(p, "userId").isEmpty()) {
                return StubServer.refuse("请先登录");
            }
            JsonObject flower = new JsonObject();
            for (String key : new String[] {"correlateId", "type", "userId"}) {
                flower.addProperty(key, StubServer.arg(p, key));
            }
            flower.addProperty("num", StubServer.arg(p, "num").isEmpty() ? 1 : Integer.parseInt(StubServer.arg(p, "num")));
            s.list("flowers").add(flower);
            int sum = 0;
            for (JsonElement e : StubServer.where(s.list("flowers"), "correlateId", StubServer.arg(p, "correlateId"))) {
                sum += e.getAsJsonObject().get("num").getAsInt();
            }
            JsonObject o = StubServer.ok();
            o.addProperty("object", sum);
            return o;
        });
        s.route("/user/login", p -> {
            JsonObject user = StubServer.find(s.list("users"), "phone", StubServer.arg(p, "phone"));
            if (user == null || StubServer.arg(p, "password").isEmpty() || !StubServer.arg(p, "password").equals(StubServer.str(user, "password"))) {
                return StubServer.refuse("手机号或密码错误");
            }
            JsonObject con = user.deepCopy();
            con.remove("password");
            return StubServer.ok(con);
        });
    }

    private static JsonArray myVotes(StubServer s, JsonObject vote, String user) {
        return StubServer.where(StubServer.where(s.list("voteRecords"), "voteId", StubServer.str(vote, "id")), "userId", user);
    }

    /** the vote with isVote (1: the user has voted) and each option's isCheck (1: the user's choice) */
    private static JsonObject voteFor(StubServer s, JsonObject vote, String user) {
        JsonObject v = vote.deepCopy();
        JsonArray mine = user.isEmpty() ? new JsonArray() : myVotes(s, vote, user);
        v.addProperty("isVote", mine.size() > 0 ? 1 : 0);
        String choice = mine.size() > 0 ? StubServer.str(mine.get(0).getAsJsonObject(), "optionId") : "";
        for (JsonElement o : v.getAsJsonArray("option")) {
            o.getAsJsonObject().addProperty("isCheck", choice.equals(StubServer.str(o.getAsJsonObject(), "id")) ? 1 : 0);
        }
        return v;
    }

    /** a host's new topic or vote; error refuses it */
    private static JsonObject create(StubServer s, String list, Map<String, String> p, String error, String... keys) {
        if (StubServer.arg(p, "anchorpersonId").isEmpty()) {
            return StubServer.refuse("只有主播才能发起");
        }
        if (error != null) {
            return StubServer.refuse(error);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", s.nextId());
        for (String key : keys) {
            o.addProperty(key, StubServer.arg(p, key));
        }
        String imgList = StubServer.arg(p, "imgList");
        o.add("imgList", imgList.isEmpty() ? new JsonArray() : new JsonParser().parse(imgList));
        o.addProperty("createTime", StubServer.now());
        s.list(list).add(o);
        JsonObject reply = StubServer.ok();
        reply.addProperty("id", StubServer.str(o, "id"));
        return reply;
    }

    /** only the host who made it removes a topic or vote */
    private static JsonObject remove(JsonArray list, Map<String, String> p, String idKey) {
        JsonObject o = StubServer.find(list, "id", StubServer.arg(p, idKey));
        if (o == null) {
            return StubServer.refuse("已经删除了");
        }
        if (!StubServer.str(o, "anchorpersonId").equals(StubServer.arg(p, "anchorpersonId"))) {
            return StubServer.refuse("只有发起的主播才能删除");
        }
        list.remove(o);
        return StubServer.ok();
    }
}
