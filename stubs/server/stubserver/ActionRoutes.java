// Part of the server replacement (StubServer): the statistics the app reports, kept in "actions".
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

class ActionRoutes {

    static void register(final StubServer s) {
        for (final String path : new String[] {"/action/tracker", "/action/upload", "/action/advertise", "/action/close",
                "/behaviour/app", "/behaviour/album", "/behaviour/single", "/behaviour/duration", "/behaviour/freq",
                "/behaviour/modules"}) {
            s.route(path, p -> {
                JsonObject action = new JsonObject();
                action.addProperty("path", path);
                for (Map.Entry<String, String> e : p.entrySet()) {
                    action.addProperty(e.getKey(), e.getValue());
                }
                s.list("actions").add(action);
                return StubServer.ok();
            });
        }
    }
}
