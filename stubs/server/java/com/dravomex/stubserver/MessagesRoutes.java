// Stand-in for the app's backend, which cannot be had: letters (the message centre, its four
// notice rooms and the chats between users) and the block list, seeded from
// stubserver/seed-messages.json. Other routes add letters with MessagesRoutes.letter(...).
package com.dravomex.stubserver;

import com.dravomex.stubserver.StubServer.ApiError;
import com.dravomex.stubserver.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class MessagesRoutes {

    /** The other member of each notice room, by what its letters tell of. */
    static final String SYSTEM = "100003", LIKES = "100004", COMMENTS = "100101", AT_ME = "100102";

    /** msgTypes by room: likes 1 post, 2 question, 3 answer, 13 comment on a post. */
    private static final List<String> LIKE_TYPES = Arrays.asList("1", "2", "3", "13");
    /** 4 comment on my post, 5 answer to my question, 6 on my lost-pet notice, 7/8/9 reply to my comment/answer. */
    private static final List<String> COMMENT_TYPES = Arrays.asList("4", "5", "6", "7", "8", "9");
    /** 1001/1010 @ in a post (with / without its picture), 1002/1011 @ in a question. */
    private static final List<String> AT_TYPES = Arrays.asList("1001", "1002", "1010", "1011");
    private static final List<String> SYSTEM_TYPES = Arrays.asList("10", "11", "12", "14", "15", "16", "101");
    /** The object a letter carries, by msgType: the post, the question or the answer it is about. */
    private static final List<String> ON_POST = Arrays.asList("1", "13", "4", "1001", "1010");
    private static final List<String> ON_QUESTION = Arrays.asList("2", "3", "5", "1002", "1011");
    private static final List<String> ON_ANSWER = Arrays.asList("7", "8", "9");

    /** A letter; msgType "0" is a chat message. targetId: see ON_POST, ON_QUESTION, ON_ANSWER. */
    static class Letter {
        String id, roomId, from, to, msgType, targetId, content, createDate;
        boolean read;
        /** Further objects the letter carries as they are, e.g. "seekPet" for msgType 6. */
        Map<String, Object> attach = new LinkedHashMap<>();
    }

    static class Room {
        String id;
        List<String> members = new ArrayList<>();
    }

    /** The members of the notice rooms, who are no users. */
    static class Sender {
        String userId, userName, avatar;
    }

    /** The shape of seed-messages.json. */
    static class Seed {
        List<Sender> senders = new ArrayList<>();
        List<Letter> letters = new ArrayList<>();
        /** "userId>blockedUserId". */
        List<String> shields = new ArrayList<>();
    }

    /** One store's letters, rooms and blocks. */
    private static class Box {
        final List<Sender> senders;
        final List<Room> rooms = new ArrayList<>();
        final List<Letter> letters = new ArrayList<>();
        final Set<String> shields;

        Box(Seed seed) {
            senders = seed.senders;
            shields = new HashSet<>(seed.shields);
        }
    }

    private static final Map<Store, Box> BOXES = Collections.synchronizedMap(new WeakHashMap<>());

    private MessagesRoutes() {
    }

    private static Box box(Store st) {
        Box b = BOXES.get(st);
        if (b == null) {
            Seed seed = Store.seed("seed-messages.json", Seed.class);
            b = new Box(seed);
            BOXES.put(st, b);
            for (Letter l : seed.letters) {
                l.roomId = room(st, b, l.to, roomOther(l)).id;
                b.letters.add(l);
            }
        }
        return b;
    }

    /**
     * Adds a letter for toUserId from fromUserId (a like, a comment, an @mention; the room follows
     * from msgType, see the lists above) and returns it, or null when both are the same user.
     * targetId is the post (msgType 1, 13, 4, 1001, 1010), the question (2, 3, 5, 1002, 1011) or
     * the answer or comment (7, 8, 9) the letter is about; content is the text it shows.
     */
    static Letter letter(Store st, String toUserId, String fromUserId, String msgType, String targetId, String content) {
        if (toUserId == null || toUserId.equals(fromUserId)) {
            return null;
        }
        Box b = box(st);
        Letter l = new Letter();
        l.id = st.newId();
        l.from = fromUserId;
        l.to = toUserId;
        l.msgType = msgType;
        l.targetId = targetId;
        l.content = content;
        l.createDate = Store.now();
        l.roomId = room(st, b, toUserId, roomOther(l)).id;
        b.letters.add(l);
        return l;
    }

    /**
     * An @ letter to each user the content names (<a id="uid">@name</a>): 1001 for a post, 1002 for
     * a question, 1010 and 1011 when it has no picture.
     */
    static void mentionLetters(Store st, String fromUserId, String content, boolean post, String targetId, boolean picture) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<a[^>]*id=\"(\\d+)\"").matcher(content == null ? "" : content);
        while (m.find()) {
            String type = post ? (picture ? "1001" : "1010") : (picture ? "1002" : "1011");
            letter(st, m.group(1), fromUserId, type, targetId, content);
        }
    }

    /** The like route's letter to the owner of what was liked (kind as in Store.likes). */
    static void likeLetter(Store st, String kind, String id, String fromUserId) {
        if ("dynamic".equals(kind)) {
            letter(st, st.post(id).userId, fromUserId, "1", id, "赞了你的动态");
        } else if ("question".equals(kind)) {
            letter(st, st.question(id).userId, fromUserId, "2", id, "赞了你的问题");
        } else {
            Store.Answer a = st.answer(id);
            boolean comment = a.dynamicId != null && !a.dynamicId.isEmpty();
            letter(st, a.userId, fromUserId, comment ? "13" : "3", comment ? a.dynamicId : a.questionId,
                    comment ? "赞了你的评论" : "赞了你的回答");
        }
    }

    /** The member other than the recipient: a notice room's sender, or the chat partner. */
    private static String roomOther(Letter l) {
        return LIKE_TYPES.contains(l.msgType) ? LIKES : COMMENT_TYPES.contains(l.msgType) ? COMMENTS
                : AT_TYPES.contains(l.msgType) ? AT_ME : SYSTEM_TYPES.contains(l.msgType) ? SYSTEM : l.from;
    }

    /** The room of the two members, made when there is none. */
    private static Room room(Store st, Box b, String a, String c) {
        for (Room r : b.rooms) {
            if (r.members.contains(a) && r.members.contains(c)) {
                return r;
            }
        }
        Room r = new Room();
        r.id = st.newId();
        r.members.add(a);
        r.members.add(c);
        b.rooms.add(r);
        return r;
    }

    /** The room's letters, newest first (same second: the later added first). */
    private static List<Letter> lettersOf(Box b, Room r) {
        List<Letter> out = Store.filter(b.letters, l -> r.id.equals(l.roomId));
        out.sort(Comparator.comparing((Letter l) -> l.createDate));
        Collections.reverse(out);
        return out;
    }

    private static int unread(Box b, String userId, String roomId) {
        return Store.filter(b.letters, l -> !l.read && userId.equals(l.to)
                && (roomId == null || roomId.equals(l.roomId))).size();
    }

    private static Map<String, Object> memberJson(Store st, Box b, String id) {
        User u = st.user(id);
        if (u != null) {
            return st.userJson(u);
        }
        Sender s = Store.find(b.senders, x -> x.userId.equals(id));
        return Store.obj("userId", id, "userName", s == null ? "" : s.userName, "avatar", st.url(s == null ? "" : s.avatar));
    }

    private static Map<String, Object> letterJson(Store st, Box b, Letter l, User asker) {
        Map<String, Object> m = Store.obj("id", l.id, "roomId", l.roomId, "msgType", l.msgType,
                "content", l.content, "createDate", l.createDate, "isRead", l.read ? 1 : 0,
                "user", memberJson(st, b, l.from));
        if (ON_POST.contains(l.msgType) && st.post(l.targetId) != null) {
            m.put("dynamic", st.postJson(st.post(l.targetId), asker));
        } else if (ON_QUESTION.contains(l.msgType) && st.question(l.targetId) != null) {
            m.put("question", st.questionJson(st.question(l.targetId), asker));
        } else if (ON_ANSWER.contains(l.msgType) && st.answer(l.targetId) != null) {
            Store.Answer a = st.answer(l.targetId);
            // A comment on a post keeps its post's id where an answer keeps its question's.
            m.put("answer", Store.obj("id", a.id, "questionId", a.questionId != null ? a.questionId : a.dynamicId,
                    "content", a.content, "resources", st.resJson(a.resources)));
        }
        m.putAll(l.attach);
        return m;
    }

    static void install(StubServer s) {
        Store st = s.store;
        box(st);
        // The asker's rooms: the four notice rooms always, chats once they hold a letter; the
        // room with the newest letter first.
        s.route("mp/getLetterList", r -> {
            User me = r.login();
            Box b = box(st);
            for (String sender : new String[]{SYSTEM, LIKES, COMMENTS, AT_ME}) {
                room(st, b, me.userId, sender);
            }
            List<Object[]> rows = new ArrayList<>();
            for (Room room : b.rooms) {
                if (room.members.contains(me.userId)) {
                    List<Letter> letters = lettersOf(b, room);
                    boolean notice = b.senders.stream().anyMatch(x -> room.members.contains(x.userId));
                    if (notice || !letters.isEmpty()) {
                        rows.add(new Object[]{room, letters.isEmpty() ? null : letters.get(0)});
                    }
                }
            }
            rows.sort(Comparator.comparing((Object[] row) -> row[1] == null ? "" : ((Letter) row[1]).createDate).reversed());
            List<Object> out = new ArrayList<>();
            for (Object[] row : r.page(rows)) {
                Room room = (Room) row[0];
                Letter last = (Letter) row[1];
                List<Object> members = new ArrayList<>();
                room.members.forEach(id -> members.add(memberJson(st, b, id)));
                out.add(Store.obj("id", room.id, "noReadCount", unread(b, me.userId, room.id),
                        "letters", last == null ? new ArrayList<>() : Collections.singletonList(
                                Store.obj("id", last.id, "content", last.content, "createDate", last.createDate,
                                        "roomId", room.id, "msgType", last.msgType)),
                        "roomMember", members));
            }
            return out;
        });
        // One page of a room's letters, newest first; only its members may read it.
        s.route("mp/v2/getLetterListHistory", r -> {
            User me = r.login();
            Box b = box(st);
            Room room = Store.find(b.rooms, x -> x.id.equals(r.get("roomId")));
            if (room == null || !room.members.contains(me.userId)) {
                throw new ApiError(500, "会话不存在");
            }
            List<Object> out = new ArrayList<>();
            r.page(lettersOf(b, room)).forEach(l -> out.add(letterJson(st, b, l, me)));
            return out;
        });
        // Marks the listed letters read, those sent to the asker only.
        s.route("mp/editSetRead", r -> {
            User me = r.login();
            List<String> ids = Arrays.asList(r.get("resourcesList").split(","));
            box(st).letters.stream().filter(l -> me.userId.equals(l.to) && ids.contains(l.id)).forEach(l -> l.read = true);
            r.msg = "设置成功";
            return null;
        });
        s.route("mp/v2/findNoReadletterCount", r -> {
            User me = r.login();
            Box b = box(st);
            Room system = Store.find(b.rooms, x -> x.members.contains(me.userId) && x.members.contains(SYSTEM));
            return Store.obj("systemMsgNoReadCount", system == null ? 0 : unread(b, me.userId, system.id),
                    "noReadTotal", unread(b, me.userId, null));
        });
        // A chat message to msgTo, refused when msgTo has blocked the asker.
        s.route("mp/sendletter", r -> {
            User me = r.login();
            User to = st.user(r.need("msgTo", "请选择收信人"));
            String content = r.need("content", "请输入内容");
            if (to == null) {
                throw new ApiError(500, "用户不存在");
            }
            if (to.userId.equals(me.userId)) {
                throw new ApiError(500, "不能给自己发私信");
            }
            if (box(st).shields.contains(to.userId + ">" + me.userId)) {
                throw new ApiError(500, "对方已屏蔽你的消息");
            }
            Letter l = letter(st, to.userId, me.userId, "0", "", content);
            r.msg = "发送成功";
            return Store.obj("id", l.id, "roomId", l.roomId);
        });
        // The asker's chat room with userId, made when there is none.
        s.route("mp/getRoomIdByUserId", r -> {
            User me = r.login();
            User other = st.user(r.need("userId", "用户不存在"));
            if (other == null) {
                throw new ApiError(500, "用户不存在");
            }
            if (other.userId.equals(me.userId)) {
                throw new ApiError(500, "不能给自己发私信");
            }
            return Store.obj("id", room(st, box(st), me.userId, other.userId).id);
        });
        s.route("mp/shield/list", r -> {
            User me = r.login();
            List<Object> out = new ArrayList<>();
            for (String key : box(st).shields) {
                if (key.startsWith(me.userId + ">")) {
                    out.add(Store.obj("userId", me.userId, "shieldUser", key.substring(me.userId.length() + 1)));
                }
            }
            return out;
        });
        s.route("mp/shield/add", r -> {
            User me = r.login();
            User other = st.user(r.need("userId", "用户不存在"));
            if (other == null) {
                throw new ApiError(500, "用户不存在");
            }
            if (other.userId.equals(me.userId)) {
                throw new ApiError(500, "不能屏蔽自己");
            }
            box(st).shields.add(me.userId + ">" + other.userId);
            r.msg = "屏蔽成功";
            return null;
        });
        s.route("mp/shield/del", r -> {
            User me = r.login();
            box(st).shields.remove(me.userId + ">" + r.need("userId", "用户不存在"));
            r.msg = "取消屏蔽成功";
            return null;
        });
    }
}
