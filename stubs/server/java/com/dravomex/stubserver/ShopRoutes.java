// Stand-in for the app's backend, which cannot be had: the coupon shop's paths. The shop lists
// Taobao affiliate goods kept in folders ("favorites"); folders and goods are read from
// stubserver/seed-shop.json. The shop's banner adverts (imgType "4") are in seed.json's ads.
package com.dravomex.stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ShopRoutes {

    /**
     * A folder of goods. type "0": a tab of the shop's strip, "1": a block of the shop's home.
     * petType "0" dog, "1" cat. The app pairs a pet type's folders with the other's by their order
     * and reads markers in the titles: "_狗" on dog tabs, "@狗" on dog blocks and "@" on cat blocks.
     */
    static class Favorites {
        String favoritesId, favoritesTitle, type, petType;
    }

    /** One item and the folders it sits in. It has a coupon when couponInfo ("满X元减Y元") is set. */
    static class Item {
        String numIid, sellerId, title, nick, pictUrl, clickUrl, reservePrice, zkFinalPrice;
        String couponInfo, couponStartTime, couponEndTime, couponClickUrl;
        int volume;
        List<String> smallImages = new ArrayList<>();
        List<String> favorites = new ArrayList<>();
    }

    /** The shape of seed-shop.json. */
    static class Seed {
        List<Favorites> favorites = new ArrayList<>();
        List<Item> items = new ArrayList<>();
    }

    private ShopRoutes() {
    }

    static void install(StubServer s) {
        Store st = s.store;
        Seed db = Store.seed("seed-shop.json", Seed.class);

        // The folders of one type, in seed order: petType "0" or "1" keeps that pet's, anything
        // else ("-1" for all) keeps every folder.
        s.route("mp/findFavorites", r -> {
            List<Object> out = new ArrayList<>();
            for (Favorites f : r.page(Store.filter(db.favorites, f -> f.type.equals(r.get("type"))
                    && pet(r.get("petType"), f.petType)))) {
                out.add(Store.obj("favoritesId", f.favoritesId, "favoritesTitle", f.favoritesTitle));
            }
            return out;
        });

        // The goods in the folders of favoritesId (one id or a comma list; none: every folder),
        // of the pet type, with the keyword in the title when one is sent. orderBy "" or "0":
        // seed order; "2": most sold first; "3": dearest first; "4": cheapest first.
        s.route("mp/findFavoritesItem", r -> {
            List<String> ids = Arrays.asList(r.get("favoritesId").split(","));
            String keyword = r.get("keyword").toLowerCase();
            List<Item> all = Store.filter(db.items, i -> (r.get("favoritesId").isEmpty()
                    || i.favorites.stream().anyMatch(ids::contains))
                    && i.favorites.stream().anyMatch(id -> pet(r.get("petType"), folder(db, id).petType))
                    && i.title.toLowerCase().contains(keyword));
            Comparator<Item> price = Comparator.comparingDouble(i -> Double.parseDouble(i.zkFinalPrice));
            switch (r.get("orderBy")) {
                case "2":
                    all.sort(Comparator.comparingInt((Item i) -> -i.volume));
                    break;
                case "3":
                    all.sort(price.reversed());
                    break;
                case "4":
                    all.sort(price);
                    break;
                default:
                    break;
            }
            List<Object> out = new ArrayList<>();
            r.page(all).forEach(i -> out.add(itemJson(st, i)));
            return out;
        });
    }

    /** "0" and "1" name a pet type; any other filter matches both. */
    private static boolean pet(String filter, String petType) {
        return !("0".equals(filter) || "1".equals(filter)) || filter.equals(petType);
    }

    private static Favorites folder(Seed db, String id) {
        Favorites f = Store.find(db.favorites, x -> x.favoritesId.equals(id));
        if (f == null) {
            throw new IllegalStateException("seed-shop.json: no folder " + id);
        }
        return f;
    }

    /** couponExist "0" with the coupon's fields when the item has a coupon, "1" without them. */
    private static Map<String, Object> itemJson(Store st, Item i) {
        boolean coupon = i.couponInfo != null && !i.couponInfo.isEmpty();
        Map<String, Object> m = Store.obj("couponExist", coupon ? "0" : "1");
        if (coupon) {
            m.put("couponInfo", i.couponInfo);
            m.put("couponStartTime", i.couponStartTime);
            m.put("couponEndTime", i.couponEndTime);
            m.put("couponClickUrl", i.couponClickUrl);
        }
        List<String> images = new ArrayList<>();
        i.smallImages.forEach(u -> images.add(st.url(u)));
        m.putAll(Store.obj("clickUrl", i.clickUrl, "pictUrl", st.url(i.pictUrl), "title", i.title,
                "reservePrice", i.reservePrice, "zkFinalPrice", i.zkFinalPrice, "nick", i.nick,
                "volume", i.volume, "sellerId", i.sellerId, "numIid", i.numIid,
                "smallImages", String.join(",", images)));
        return m;
    }
}
