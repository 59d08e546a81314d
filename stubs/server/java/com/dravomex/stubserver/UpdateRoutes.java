// Stand-in for the servers the update module and the version check ask, which cannot be had: the
// update server's status (Base64 of its JSON, as the module reads it; setting
// community.update.server), the banner server's ADMApp/<appid> (setting community.banner.server)
// and the app server's version/info. Banners and versions come from stubserver/seed-update.json;
// the update status is seed.json's appStatus.
package com.dravomex.stubserver;

import com.dravomex.stubserver.StubServer.ApiError;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UpdateRoutes {

    static class Seed {
        /** By app id: active, download_link, images[{banner_url, down_url}]. */
        Map<String, Map<String, Object>> banners = new LinkedHashMap<>();
        /** The app's released versions: versionCode, versionName, androidDownloadUrl, iosDownloadUrl. */
        List<Map<String, Object>> versions = new ArrayList<>();
    }

    private UpdateRoutes() {
    }

    /** The update server's status, as it is served: tests change it as its admin would. */
    public static Map<String, Object> appStatus(StubServer s) {
        return s.store.db.appStatus;
    }

    /** The released versions, as version/info serves them: tests add one as a release would. */
    public static List<Map<String, Object>> versions(StubServer s) {
        return s.store.updates.versions;
    }

    static void install(StubServer s) {
        Store st = s.store;
        Seed seed = st.updates = Store.seed("seed-update.json", Seed.class);
        s.route("back/api.php", r -> {
            Map<String, Object> status = new LinkedHashMap<>(st.db.appStatus);
            status.put("update_url", st.url((String) status.get("update_url")));
            return new StubServer.Raw(Base64.getEncoder().encodeToString(
                    new Gson().toJson(status).getBytes(StandardCharsets.UTF_8)));
        });
        // An app id the banner server does not know is answered with 403.
        s.route("ADMApp/*", r -> {
            Map<String, Object> app = seed.banners.get(r.tail);
            if (app == null) {
                throw new ApiError(403, "unknown app");
            }
            List<Object> images = new ArrayList<>();
            for (Object o : (List<?>) app.get("images")) {
                Map<?, ?> i = (Map<?, ?>) o;
                images.add(Store.obj("banner_url", st.url((String) i.get("banner_url")), "down_url", i.get("down_url")));
            }
            return Store.obj("appid", r.tail, "active", app.get("active"), "download_link", app.get("download_link"),
                    "images", images);
        });
        // The released versions, newest first.
        s.route("version/info", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : seed.versions) {
                Map<String, Object> m = new LinkedHashMap<>(v);
                m.put("androidDownloadUrl", st.url((String) v.get("androidDownloadUrl")));
                out.add(m);
            }
            out.sort(Comparator.comparing((Map<String, Object> v) -> -((Number) v.get("versionCode")).intValue()));
            return out;
        });
    }
}
