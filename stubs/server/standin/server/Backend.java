/*
 * Stand-in for the app's back end (part of standin.server.HolaServer): the state behind the
 * API host (hola/...) and the web host scripts (scripts/*.php), and the replies computed from it.
 * Users, cards, likes, comments and feedback live in memory; uploaded images in dataDir/cards/ID/.
 */
package standin.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Backend {
	/** A missing field or an unknown id: answered as {"statusCode":"false","statusMessage":...}. */
	static class Refusal extends Exception {
		Refusal(String message) {
			super(message);
		}
	}

	static class User {
		String userId, email, name = "", fbId = "", notificationStatus = "yes", deviceId = "", timeZone = "";
	}

	static class Card {
		int id, pageCount;
		String ownerId, ownerFbId, senderName, senderEmail, receiverName, friendId, cardName, categoryId,
				templateId, shareType, mailSubject, created;
		boolean viewed, spam, ownerDeleted, receivedDeleted;
		final Set<String> likes = new LinkedHashSet<>();
		final JSONArray comments = new JSONArray();
		final List<JSONObject> sends = new ArrayList<>();
	}

	final Catalogue cat;
	final File dataDir;
	final Map<String, User> users = new LinkedHashMap<>();
	final List<Card> cards = new ArrayList<>();
	final Map<String, String> gcmKeys = new LinkedHashMap<>();
	final JSONArray feedback = new JSONArray();
	final String startTime = now();
	int nextUserId = 101;

	Backend(Catalogue cat, File dataDir) throws JSONException, IOException {
		this.cat = cat;
		this.dataDir = dataDir;
		for (int i = 0; i < cat.people.length(); i++) {
			if (cat.people.getJSONObject(i).optBoolean("user")) {
				user(cat.people.getJSONObject(i).getString("email"));
			}
		}
		for (int i = 0; i < cat.galleryCards.length(); i++) {
			JSONObject g = cat.galleryCards.getJSONObject(i);
			User owner = user(g.getString("owner"));
			JSONObject t = cat.template(g.getString("templateId"));
			int r = cat.personIndex("id", g.getString("receiver"));
			Card c = newCard(owner, cat.people.getJSONObject(r).getString("first_name"), g.getString("receiver"),
					t.getString("categoryId"), t.getString("templateId"), t.getJSONArray("pages").length(), "public");
			Files.write(new File(cardDir(c.id), "screenshot.png").toPath(), cat.templateImage(c.templateId, "thumb"));
			JSONArray likes = g.getJSONArray("likes"), comments = g.getJSONArray("comments");
			for (int j = 0; j < likes.length(); j++) {
				c.likes.add(likes.getString(j));
			}
			for (int j = 0; j < comments.length(); j++) {
				c.comments.put(comment(c, comments.getJSONObject(j).getString("by"), "", comments.getJSONObject(j).getString("text")));
			}
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String need(JSONObject p, String key) throws Refusal {
		String v = p.optString(key, "").trim();
		if (v.isEmpty() || v.equals("null")) {
			throw new Refusal("Missing " + key);
		}
		return v;
	}

	/** The user with this email, made (with the next userId) the first time it is asked for. */
	User user(String email) {
		User u = users.get(email.toLowerCase());
		if (u == null) {
			u = new User();
			u.userId = String.valueOf(nextUserId++);
			u.email = email;
			int i = cat.personIndex("email", email);
			if (i >= 0) {
				u.fbId = cat.people.optJSONObject(i).optString("id");
				u.name = cat.people.optJSONObject(i).optString("name");
			}
			users.put(email.toLowerCase(), u);
		}
		return u;
	}

	User userById(String userId) throws Refusal {
		for (User u : users.values()) {
			if (u.userId.equals(userId)) {
				return u;
			}
		}
		throw new Refusal("Unknown user " + userId);
	}

	boolean isUser(String fbId) {
		for (User u : users.values()) {
			if (!fbId.isEmpty() && u.fbId.equals(fbId)) {
				return true;
			}
		}
		return false;
	}

	Card card(JSONObject p, String key) throws Refusal {
		String id = need(p, key);
		for (Card c : cards) {
			if (String.valueOf(c.id).equals(id)) {
				return c;
			}
		}
		throw new Refusal("No card " + id);
	}

	File cardDir(int id) {
		File d = new File(dataDir, "cards/" + id);
		d.mkdirs();
		return d;
	}

	Card newCard(User owner, String receiverName, String friendId, String categoryId, String templateId, int pages,
			String shareType) {
		Card c = new Card();
		c.id = cards.size() + 1;
		c.ownerId = owner.userId;
		c.ownerFbId = owner.fbId;
		c.senderName = owner.name;
		c.senderEmail = owner.email;
		c.receiverName = receiverName;
		c.friendId = friendId;
		c.cardName = owner.name.trim() + " To " + receiverName.trim();
		c.categoryId = categoryId;
		c.templateId = templateId;
		c.pageCount = pages;
		c.shareType = shareType;
		c.created = now();
		c.mailSubject = owner.name + " sent you a " + cat.categoryName(categoryId) + " card";
		cards.add(c);
		return c;
	}

	static String picture(String fbId, String base) {
		return base + "graph/" + (fbId == null || fbId.isEmpty() ? "0" : fbId) + "/picture";
	}

	static JSONObject comment(Card c, String by, String email, String text) throws JSONException {
		return new JSONObject().put("collectionId", String.valueOf(c.id)).put("comment", text)
				.put("commentedBy", by).put("email", email).put("commentDateTime", now());
	}

	// ---- API host: hola/NAME

	JSONObject api(String name, JSONObject p, String base) throws Refusal, JSONException {
		JSONObject r = new JSONObject().put("statusCode", "true");
		switch (name) {
		case "getFacebookUserDetails": {
			User u = user(need(p, "email"));
			u.deviceId = p.optString("deviceId");
			u.timeZone = p.optString("timeZone");
			return r.put("userId", u.userId).put("notificationStatus", u.notificationStatus).put("name", u.name);
		}
		case "getFacebookBirthdaysList": {
			User u = userById(need(p, "userId"));
			LocalDate today = LocalDate.now();
			JSONArray t = new JSONArray(), w = new JSONArray(), m = new JSONArray();
			for (int i : friendsOf(u)) {
				long days = cat.daysToBirthday(i, today);
				JSONArray to = days == 0 ? t : days <= 7 ? w : days <= 31 ? m : null;
				if (to != null) {
					JSONObject f = friend(u, i, base);
					f.put("age", String.valueOf(cat.age(i, today.plusDays(days))));
					f.remove("fullName");
					to.put(f);
				}
			}
			return r.put("friendsBirthdayList", new JSONObject().put("today", t).put("week", w).put("month", m));
		}
		case "changeNotificationStatus": {
			User u = userById(need(p, "userId"));
			String s = need(p, "notificationStatus");
			if (!s.equals("yes") && !s.equals("no")) {
				throw new Refusal("notificationStatus must be yes or no");
			}
			u.notificationStatus = s;
			return r.put("notificationStatus", s);
		}
		case "updateFacebookFriends":
		case "getFacebookFriends": {
			User u = userById(need(p, "userId"));
			JSONArray list = new JSONArray();
			for (int i : friendsOf(u)) {
				list.put(friend(u, i, base));
			}
			return r.put("friendsList", list);
		}
		case "getHolaFriendsList": {
			User u = userById(need(p, "userId"));
			JSONArray list = new JSONArray();
			for (int i : friendsOf(u)) {
				JSONObject f = cat.people.getJSONObject(i);
				if (isUser(f.getString("id"))) {
					list.put(new JSONObject().put("name", f.getString("name")).put("facebookId", f.getString("id"))
							.put("picture", picture(f.getString("id"), base)));
				}
			}
			return r.put("holaFriendsList", list);
		}
		case "updateGCMKey":
			gcmKeys.put(p.optString("udid"), need(p, "deviceId"));
			return r;
		case "logout":
			userById(need(p, "userId")).deviceId = "";
			return r.put("statusMessage", "Logged out");
		default:
			return null;
		}
	}

	/** Seed people who are the user's friends: the first person is friends with everyone. */
	List<Integer> friendsOf(User u) {
		List<Integer> list = new ArrayList<>();
		int me = cat.personIndex("id", u.fbId);
		for (int i = 0; me >= 0 && i < cat.people.length(); i++) {
			if (i != me && (me == 0 || i == 0)) {
				list.add(i);
			}
		}
		return list;
	}

	JSONObject friend(User u, int i, String base) throws JSONException {
		JSONObject f = cat.people.getJSONObject(i);
		String relation = cat.personIndex("id", u.fbId) == 0 ? f.getString("relation") : "friend";
		return new JSONObject().put("name", f.getString("first_name")).put("fullName", f.getString("name"))
				.put("birthDate", cat.birthDate(i)).put("facebookId", f.getString("id"))
				.put("picture", picture(f.getString("id"), base)).put("relation", relation)
				.put("age", String.valueOf(cat.age(i, LocalDate.now()))).put("gender", f.getString("gender"));
	}

	// ---- web host: scripts/NAME.php by action

	JSONObject script(String script, String action, JSONObject p, Map<String, byte[]> files, String base)
			throws Refusal, JSONException, IOException {
		JSONObject r = new JSONObject().put("statusCode", "200");
		switch (script + ":" + action) {
		case "mobile_card_master_service:getGallery": {
			String viewer = viewerKey(p);
			JSONArray list = new JSONArray();
			for (int i = cards.size() - 1; i >= 0; i--) {
				Card c = cards.get(i);
				if (c.shareType.equals("public") && !c.spam && !c.ownerDeleted) {
					list.put(new JSONObject().put("galleryId", String.valueOf(c.id)).put("cardName", c.cardName)
							.put("createDateTime", c.created).put("cardURL", base + "cards/" + c.id)
							.put("designedBy", c.senderName).put("likeCount", String.valueOf(c.likes.size()))
							.put("cardOwnerId", c.ownerId).put("likedStatus", c.likes.contains(viewer) ? "yes" : "no")
							.put("templateUrl", screenshot(c, base)).put("coverUrl", base + "cards/" + c.id)
							.put("commentCount", String.valueOf(c.comments.length())).put("mailSubject", c.mailSubject));
				}
			}
			return r.put("galleries", new JSONObject().put("gallery", list));
		}
		case "mobile_card_master_service:getCardBoxList":
			return r.put("cards", cardBox(p, base));
		case "mobile_card_master_service:changeCardStatus": {
			Card c = card(p, "cardId");
			c.shareType = c.shareType.equals("private") ? "public" : "private";
			return r.put("result", new JSONObject().put("status", "true").put("shareType", c.shareType));
		}
		case "mobile_card_master_service:deleteCard": {
			Card c = card(p, "cardId");
			String type = need(p, "type");
			if (type.equals("saved")) {
				c.ownerDeleted = true;
			} else if (type.equals("received")) {
				c.receivedDeleted = true;
			} else {
				throw new Refusal("type must be saved or received");
			}
			return r.put("result", new JSONObject().put("status", "true"));
		}
		case "mobile_card_master_service:addSpamDetails":
			card(p, "collectionId").spam = true;
			return r.put("result", new JSONObject().put("status", "true"));
		case "mobile_card_master_service:getMelodiesList": {
			JSONArray list = new JSONArray();
			for (int i = 0; i < cat.melodies.length(); i++) {
				list.put(new JSONObject().put("id", String.valueOf(i + 1)).put("melodyName", cat.melodies.getString(i))
						.put("melodyUrl", cat.melodyUrl(cat.melodies.getString(i), base)).put("createDateTime", startTime));
			}
			return r.put("melodies", new JSONObject().put("melody", list));
		}
		case "mobile_card_master_service:getPatterns": {
			JSONArray list = new JSONArray();
			for (int i = 0; i < cat.patterns.length(); i++) {
				String n = cat.patterns.getString(i);
				list.put(new JSONObject().put("id", i + 1).put("patternName", n)
						.put("patternUrl", base + "images/pattern/" + Catalogue.slug(n) + ".png").put("createDateTime", startTime));
			}
			return r.put("patterns", new JSONObject().put("pattern", list));
		}
		case "mobile_card_master_service:getPanels": {
			JSONArray list = new JSONArray();
			for (int i = 0; i < cat.panels.length(); i++) {
				String n = cat.panels.getString(i);
				list.put(new JSONObject().put("panelName", n).put("panelUrl", base + "images/panel/" + Catalogue.slug(n) + ".png"));
			}
			return r.put("panels", new JSONObject().put("panel", list));
		}
		case "mobile_card_master_service:getCardMessages": {
			String category = p.optString("categoryId"), relation = p.optString("subCategory").toLowerCase();
			JSONArray list = new JSONArray();
			for (int i = 0; i < cat.messages.length(); i++) {
				JSONObject m = cat.messages.getJSONObject(i);
				if ((category.isEmpty() || m.getString("categoryId").equals(category))
						&& (m.getString("relation").isEmpty() || relation.contains(m.getString("relation")))) {
					list.put(new JSONObject().put("cardMessage", m.getString("text")));
				}
			}
			return r.put("cardMessages", new JSONObject().put("message", list));
		}
		case "mobile_card_master_service:addFeedback": {
			JSONObject f = new JSONObject().put("name", p.optString("name")).put("email", p.optString("email"))
					.put("contactNumber", p.optString("contactNumber")).put("feedback", need(p, "feedback"))
					.put("date", now());
			feedback.put(f);
			Files.write(new File(dataDir, "feedback.txt").toPath(), (f + "\n").getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			return r.put("result", new JSONObject().put("status", "true").put("message", "Thank you for your feedback"));
		}
		case "mobile_card_master_service:getCategoriesList": {
			boolean upcoming = p.optString("eventType").equals("upcoming");
			JSONArray list = new JSONArray();
			for (int i = 0; i < cat.categories.length(); i++) {
				JSONArray subs = cat.categories.getJSONObject(i).getJSONArray("subcategories");
				for (int j = 0; j < subs.length(); j++) {
					if (!upcoming || subs.getJSONObject(j).optBoolean("upcoming")) {
						JSONObject s = cat.subcategory(subs.getJSONObject(j), base);
						s.remove("thumbUrl");
						list.put(s);
					}
				}
			}
			return r.put("categories", new JSONObject().put("category", list));
		}
		case "mobile_card_master_service:explicitPostCard":
			return r.put("result", post(p, files, base));
		case "web_app_services:getCategoryHirarchyList": {
			JSONArray list = new JSONArray();
			for (int i = 0; i < cat.categories.length(); i++) {
				JSONObject parent = cat.categories.getJSONObject(i);
				JSONArray subs = parent.getJSONArray("subcategories"), out = new JSONArray();
				for (int j = 0; j < subs.length(); j++) {
					out.put(cat.subcategory(subs.getJSONObject(j), base));
				}
				list.put(new JSONObject().put("parentname", parent.getString("parentname")).put("subcategories", out));
			}
			return r.put("categories", list);
		}
		case "template_personalization_service:getPersonalizedTemplate": {
			String relation = p.optString("relation");
			List<JSONObject> all = cat.templatesOf(need(p, "categoryId"), null);
			JSONArray list = new JSONArray();
			for (int pass = 0; pass < 2; pass++) {
				for (JSONObject t : all) {
					if (Catalogue.relationMatches(t, relation) == (pass == 0)) {
						list.put(cat.templateJson(t, base));
					}
				}
			}
			return r.put("templates", new JSONObject().put("template", list));
		}
		case "collection_master_service:incrementLikeCount": {
			Card c = card(p, "collectionId");
			String liker = p.optString("email").isEmpty() ? need(p, "likedBy") : p.optString("email");
			String status = c.likes.add(liker) ? "true" : "liked";
			return r.put("result", new JSONObject().put("status", status).put("likeCount", String.valueOf(c.likes.size())));
		}
		case "comment_master_service:getCommentList": {
			Card c = card(p, "collectionId");
			return r.put("count", String.valueOf(c.comments.length())).put("comments", new JSONObject().put("comment", c.comments));
		}
		case "comment_master_service:addComment": {
			Card c = card(p, "collectionId");
			c.comments.put(comment(c, p.optString("commentedBy"), p.optString("email"), need(p, "comment")));
			return r.put("result", new JSONObject().put("status", "YES").put("count", String.valueOf(c.comments.length())));
		}
		case "postbox_master_service:updateStatus":
			card(p, "id").viewed = true;
			return r.put("result", new JSONObject().put("status", "true"));
		case "upload:send":
		case "upload:publishMultiCards": {
			need(p, "collectionId");
			Card c;
			try {
				c = card(p, "collectionId");
			} catch (Refusal e) {
				return r.put("result", new JSONObject().put("status", "NO").put("message", e.getMessage()));
			}
			JSONArray receivers = action.equals("send")
					? new JSONArray().put(new JSONObject().put("receiverName", p.optString("receiverName")).put("fbId", p.optString("fbId")))
					: p.optJSONArray("receivers") != null ? p.getJSONArray("receivers") : new JSONArray(need(p, "receivers"));
			if (receivers.length() == 0) {
				throw new Refusal("No receivers");
			}
			for (int i = 0; i < receivers.length(); i++) {
				JSONObject to = receivers.getJSONObject(i);
				c.sends.add(new JSONObject().put("receiverName", to.optString("receiverName")).put("fbId", to.optString("fbId"))
						.put("sentBy", p.optString("sentBy")).put("postId", p.optString("postId"))
						.put("senderProfilePic", p.optString("senderProfilePic")).put("date", now()));
			}
			return r.put("result", new JSONObject().put("status", "YES")
					.put("message", "Card sent to " + receivers.length() + (receivers.length() == 1 ? " friend" : " friends")));
		}
		default:
			return null;
		}
	}

	/** The key a like is recorded under: the Facebook id the app sends as "email", else the name. */
	String viewerKey(JSONObject p) {
		for (User u : users.values()) {
			if (p.optString("fbId").isEmpty() && u.userId.equals(p.optString("userId"))) {
				return u.fbId;
			}
		}
		return p.optString("fbId");
	}

	String screenshot(Card c, String base) {
		return base + "cards/" + c.id + "/screenshot.png";
	}

	JSONObject post(JSONObject p, Map<String, byte[]> files, String base) throws Refusal, JSONException, IOException {
		User owner = userById(need(p, "userId"));
		byte[] shot = files.get("screenshotImg");
		if (shot == null || shot.length == 0) {
			throw new Refusal("Missing screenshotImg");
		}
		int pages = 0;
		while (files.containsKey("overLay" + (pages + 1))) {
			pages++;
		}
		Card c = newCard(owner, p.optString("receiverName"), p.optString("friendId"), p.optString("categoryId"),
				p.optString("templateId"), pages, p.optString("shareType", "private").equals("public") ? "public" : "private");
		if (!p.optString("senderName").isEmpty()) {
			c.senderName = p.getString("senderName");
			c.mailSubject = c.senderName + " sent you a " + cat.categoryName(c.categoryId) + " card";
		}
		if (!p.optString("cardName").isEmpty()) {
			c.cardName = p.getString("cardName");
		}
		File dir = cardDir(c.id);
		Files.write(new File(dir, "screenshot.png").toPath(), shot);
		for (int i = 1; i <= pages; i++) {
			Files.write(new File(dir, "overLay" + i + ".png").toPath(), files.get("overLay" + i));
		}
		return new JSONObject().put("status", "yes").put("url", base + "cards/" + c.id)
				.put("screenShotUrl", screenshot(c, base)).put("id", c.id).put("mailSubject", c.mailSubject);
	}

	/** savedCards (own), receivedCards (sent to the user's Facebook id) and sentCards (own, sent on). */
	JSONObject cardBox(JSONObject p, String base) throws Refusal, JSONException {
		User u = userById(need(p, "userId"));
		boolean v3 = p.optString("versionNumber").equals("3.0");
		String viewer = p.optString("fbId").isEmpty() ? u.fbId : p.optString("fbId");
		JSONArray saved = new JSONArray(), received = new JSONArray(), sent = new JSONArray();
		for (int i = cards.size() - 1; i >= 0; i--) {
			Card c = cards.get(i);
			Set<String> names = new LinkedHashSet<>();
			boolean toMe = false;
			for (JSONObject s : c.sends) {
				names.add(s.optString("receiverName"));
				toMe |= !u.fbId.isEmpty() && s.optString("fbId").equals(u.fbId);
			}
			if (c.ownerId.equals(u.userId) && !c.ownerDeleted) {
				saved.put(boxEntry(c, viewer, c.friendId, v3, base));
				if (!names.isEmpty()) {
					sent.put(boxEntry(c, viewer, c.friendId, v3, base).put("sendersList", String.join(", ", names)));
				}
			}
			if (toMe && !c.receivedDeleted) {
				received.put(boxEntry(c, viewer, c.ownerFbId, v3, base));
			}
		}
		JSONObject box = new JSONObject().put("savedCards", saved).put("receivedCards", received);
		return v3 ? box.put("sentCards", sent) : box;
	}

	JSONObject boxEntry(Card c, String viewer, String pictureOf, boolean v3, String base) throws JSONException {
		JSONObject e = new JSONObject().put("cardId", String.valueOf(c.id)).put("cardName", c.cardName)
				.put("cardViewedStatus", c.viewed ? "yes" : "no").put("likedStatus", c.likes.contains(viewer) ? "yes" : "no")
				.put("fbProfilePic", picture(pictureOf, base)).put("commentCount", String.valueOf(c.comments.length()))
				.put("likeCount", String.valueOf(c.likes.size())).put("shareType", c.shareType)
				.put("cardURL", base + "cards/" + c.id).put("createDate", c.created).put("coverUrl", base + "cards/" + c.id)
				.put("mailSubject", c.mailSubject).put("cardOwnerId", c.ownerId).put("senderName", c.senderName);
		if (v3) {
			return e.put("templateURL", new JSONArray().put(new JSONObject().put("thumbUrl", "cards/" + c.id + "/screenshot.png")
					.put("templateId", c.templateId).put("categoryId", c.categoryId))).put("screenshotURL", screenshot(c, base));
		}
		return e.put("templateURL", screenshot(c, base));
	}

	/** The page a card URL shows: its screenshot and page images. */
	String cardPage(int id) {
		if (id < 1 || id > cards.size()) {
			return null;
		}
		Card c = cards.get(id - 1);
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=320\"><title>")
				.append(c.cardName).append("</title></head><body style=\"font-family:Arial;text-align:center\"><h3>")
				.append(c.mailSubject).append("</h3><img src=\"").append(id).append("/screenshot.png\" width=\"300\">");
		for (int i = 1; i <= c.pageCount; i++) {
			b.append("<br><img src=\"").append(id).append("/overLay").append(i).append(".png\" width=\"300\">");
		}
		return b.append("<p>").append(c.likes.size()).append(" likes, ").append(c.comments.length())
				.append(" comments</p></body></html>").toString();
	}
}
