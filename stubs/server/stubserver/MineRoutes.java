// Part of the server replacement (StubServer): the app's version and its download, messages, the
// custom boards, the password change and the partner page.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class MineRoutes {

    static final int PAGE = 10;

    static void register(final StubServer s) {
        s.seed("seed-mine.json");
        // the newest version (the last listed) with where to download it, and the about text
        s.route("/app/version", p -> {
            JsonArray versions = s.list("appVersions");
            JsonArray con = new JsonArray();
            if (versions.size() > 0) {
                JsonObject v = versions.get(versions.size() - 1).getAsJsonObject().deepCopy();
                v.addProperty("downUrl", "/app/download?versionNo=" + StubServer.str(v, "versionNo"));
                con.add(v);
            }
            JsonObject o = StubServer.ok(con);
            o.addProperty("about", StubServer.str(s.data, "about"));
            return o;
        });
        // a version's package: a zip holding its version and notes (no real build can be had here)
        s.file("/app/download", p -> {
            JsonObject v = StubServer.find(s.list("appVersions"), "versionNo", StubServer.arg(p, "versionNo"));
            if (v == null) {
                return null;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(buf)) {
                zip.putNextEntry(new ZipEntry("release.txt"));
                zip.write(("xxyt " + StubServer.str(v, "versionNo") + "\n" + StubServer.str(v, "content")).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return buf.toByteArray();
        });
        // type "0": everybody's messages; "1": the user's (userId is the phone); newest first, a page
        // of 10 per pageIndex, count is how many there are in all
        s.route("/message/list", p -> {
            String type = StubServer.arg(p, "type");
            String userId = StubServer.arg(p, "userId");
            JsonArray all = new JsonArray();
            for (JsonElement e : s.list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (type.equals(StubServer.str(m, "type"))
                        && ("0".equals(type) || !userId.isEmpty() && userId.equals(StubServer.str(m, "userId")))) {
                    all.add(m);
                }
            }
            JsonArray page = new JsonArray();
            for (int i = all.size() - 1 - Math.max(0, StubServer.parseInt(StubServer.arg(p, "pageIndex"), 0)) * PAGE; i >= 0 && page.size() < PAGE; i--) {
                page.add(all.get(i));
            }
            JsonObject o = StubServer.ok(page);
            o.addProperty("count", String.valueOf(all.size()));
            return o;
        });
        // the boards are the home's sections; all of them, and the ids the user chose (none: never chosen)
        s.route("/board/list", p -> {
            JsonObject o = StubServer.ok(s.list("homeSections"));
            JsonArray ids = new JsonArray();
            String mobileId = StubServer.arg(p, "mobileId");
            JsonObject saved = mobileId.isEmpty() ? null : StubServer.find(s.list("userBoards"), "mobileId", mobileId);
            if (saved != null) {
                for (String id : StubServer.str(saved, "colimns").split(",")) {
                    ids.add(Integer.parseInt(id));
                }
            }
            o.add("selectIds", ids);
            return o;
        });
        s.route("/board/save", p -> {
            String mobileId = StubServer.arg(p, "mobileId");
            if (mobileId.isEmpty()) {
                return StubServer.refuse("请先登录");
            }
            String[] ids = StubServer.arg(p, "colimns").split(",");
            for (String id : ids) {
                if (StubServer.find(s.list("homeSections"), "id", id) == null) {
                    return StubServer.refuse("没有这个板块");
                }
            }
            if (ids.length < 4) {
                return StubServer.refuse("栏目选择不能少于4个");
            }
            JsonObject saved = StubServer.find(s.list("userBoards"), "mobileId", mobileId);
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("mobileId", mobileId);
                s.list("userBoards").add(saved);
            }
            saved.addProperty("colimns", StubServer.arg(p, "colimns"));
            return StubServer.ok();
        });
        // the users are those the login knows ("users": phone, password)
        s.route("/user/updatePassword", p -> {
            JsonObject user = StubServer.find(s.list("users"), "phone", StubServer.arg(p, "mobileId"));
            if (user == null) {
                return StubServer.refuse("用户不存在");
            }
            if (!StubServer.arg(p, "oldPassword").equals(StubServer.str(user, "password"))) {
                return StubServer.refuse("原密码错误");
            }
            if (StubServer.arg(p, "newPassword").length() < 6) {
                return StubServer.refuse("新密码不能少于6位");
            }
            user.addProperty("password", StubServer.arg(p, "newPassword"));
            return StubServer.ok();
        });
        // the partner page: its banner ads and its partners
        s.route("/partner/home", p -> {
            JsonObject o = StubServer.ok(s.list("partners"));
            o.add("adList", s.list("partnerAds"));
            return o;
        });
        // a partner's albums
        s.route("/partner/albums", p -> StubServer.ok(StubServer.where(s.list("partnerAlbums"), "partnerCode",
                StubServer.arg(p, "providerCode"))));
    }
}
