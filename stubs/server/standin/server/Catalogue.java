/*
 * Stand-in for the app's back end (part of standin.server.HolaServer): the card catalogue,
 * people and decorations read from the seed files in stubs/server/seed, template JSON and
 * template zips built from them, and the placeholder images and melodies it serves.
 */
package standin.server;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Catalogue {
	static final int CARD_W = 320, CARD_H = 416, PANEL_FRAME = 18;

	final JSONArray people, categories, templates, melodies, patterns, panels, messages, galleryCards;
	final String indexHtml;
	/** Each person's birthday as month and day, fixed from the seed's day offsets at start. */
	final MonthDay[] birthdays;

	Catalogue(File seedDir) throws IOException, JSONException {
		people = read(seedDir, "people.json").getJSONArray("people");
		JSONObject catalogue = read(seedDir, "catalogue.json");
		categories = catalogue.getJSONArray("categories");
		templates = catalogue.getJSONArray("templates");
		JSONObject extras = read(seedDir, "extras.json");
		melodies = extras.getJSONArray("melodies");
		patterns = extras.getJSONArray("patterns");
		panels = extras.getJSONArray("panels");
		messages = extras.getJSONArray("messages");
		galleryCards = extras.getJSONArray("galleryCards");
		indexHtml = new String(Files.readAllBytes(new File(seedDir, "index.html").toPath()), StandardCharsets.UTF_8);
		LocalDate start = LocalDate.now();
		birthdays = new MonthDay[people.length()];
		for (int i = 0; i < people.length(); i++) {
			birthdays[i] = MonthDay.from(start.plusDays(people.getJSONObject(i).getInt("birthdayInDays")));
		}
	}

	private static JSONObject read(File dir, String name) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
	}

	static String slug(String s) {
		return s.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
	}

	// ---- people

	int personIndex(String key, String value) {
		for (int i = 0; i < people.length(); i++) {
			if (value != null && value.equalsIgnoreCase(people.optJSONObject(i).optString(key))) {
				return i;
			}
		}
		return -1;
	}

	String birthDate(int i) {
		int born = people.optJSONObject(i).optInt("born");
		LocalDate d = birthdays[i].atYear(born);
		return String.format("%02d/%02d/%04d", d.getMonthValue(), d.getDayOfMonth(), d.getYear());
	}

	/** Days from today to the person's next birthday, 0 when it is today. */
	long daysToBirthday(int i, LocalDate today) {
		LocalDate next = birthdays[i].atYear(today.getYear());
		if (next.isBefore(today)) {
			next = birthdays[i].atYear(today.getYear() + 1);
		}
		return next.toEpochDay() - today.toEpochDay();
	}

	int age(int i, LocalDate on) {
		int born = people.optJSONObject(i).optInt("born");
		return on.getYear() - born - (MonthDay.from(on).isBefore(birthdays[i]) ? 1 : 0);
	}

	// ---- categories and templates

	String categoryName(String categoryId) {
		for (int i = 0; i < categories.length(); i++) {
			JSONArray subs = categories.optJSONObject(i).optJSONArray("subcategories");
			for (int j = 0; j < subs.length(); j++) {
				if (subs.optJSONObject(j).optString("categoryId").equals(categoryId)) {
					return "3".equals(categoryId) ? categories.optJSONObject(i).optString("parentname")
							: subs.optJSONObject(j).optString("categoryName");
				}
			}
		}
		return "greeting";
	}

	static boolean relationMatches(JSONObject template, String relation) {
		return relation != null && !relation.isEmpty()
				&& template.optString("relation").toLowerCase().contains(relation.toLowerCase());
	}

	/** The templates of a category; for the birthday category with a name, those for that relation. */
	List<JSONObject> templatesOf(String categoryId, String relation) {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < templates.length(); i++) {
			JSONObject t = templates.optJSONObject(i);
			if (t.optString("categoryId").equals(categoryId)
					&& (relation == null || relation.isEmpty() || relationMatches(t, relation))) {
				list.add(t);
			}
		}
		return list;
	}

	JSONObject template(String templateId) {
		for (int i = 0; i < templates.length(); i++) {
			if (templates.optJSONObject(i).optString("templateId").equals(templateId)) {
				return templates.optJSONObject(i);
			}
		}
		return null;
	}

	/** A subcategory as the app reads it, with its template count and image. */
	JSONObject subcategory(JSONObject sub, String base) throws JSONException {
		String id = sub.getString("categoryId"), name = sub.getString("categoryName");
		String url = base + "images/category/" + slug(name) + ".png";
		return new JSONObject().put("categoryId", id).put("categoryName", name)
				.put("categoryUrl", url).put("thumbUrl", url)
				.put("templateCount", templatesOf(id, "3".equals(id) ? name : null).size());
	}

	/** The text entries of one page, laid out down the card; a seed entry may be a string or an object. */
	JSONArray texts(JSONObject page) throws JSONException {
		JSONArray seed = page.optJSONArray("texts"), out = new JSONArray();
		for (int i = 0; seed != null && i < seed.length(); i++) {
			JSONObject o = seed.optJSONObject(i);
			String value = o != null ? o.optString("value") : seed.getString(i);
			int y = i == 0 ? 24 : CARD_H - 40 - 44 * (seed.length() - 1 - i);
			JSONObject t = new JSONObject().put("type", value.contains("Receiver Name") ? "receiver"
					: value.contains("Sender Name") ? "sender" : "message")
					.put("value", value).put("text", value).put("color", i == 0 ? "#8B1A4A" : "#333333")
					.put("fontWeight", i == 0 ? "bold" : "normal").put("fontStyle", "normal")
					.put("fontFamily", "Arial").put("fontSize", i == 0 ? "22" : "16")
					.put("length", "40").put("isCustomText", "false")
					.put("coOrdinates", "16," + y + ",288,36").put("textAlign", "center")
					.put("textAlignment", "center").put("visibility", "visible");
			if (o != null) {
				for (Iterator<String> k = o.keys(); k.hasNext();) {
					String key = k.next();
					t.put(key, o.get(key));
				}
			}
			out.put(t);
		}
		return out;
	}

	/** A template as getPersonalizedTemplate hands it out; every URL points at base. */
	JSONObject templateJson(JSONObject t, String base) throws JSONException {
		String id = t.getString("templateId"), dir = base + "templates/" + id + "/";
		JSONArray pages = t.getJSONArray("pages"), details = new JSONArray();
		for (int i = 0; i < pages.length(); i++) {
			JSONObject p = pages.getJSONObject(i);
			JSONArray masks = new JSONArray();
			if (!p.optString("mask").isEmpty()) {
				masks.put(new JSONObject().put("coOrdinates", p.getString("mask")));
			}
			details.put(new JSONObject().put("pageNo", String.valueOf(i + 1))
					.put("overLayUrl", dir + "overlay" + (i + 1) + ".png")
					.put("transparentUrl", dir + "transparent" + (i + 1) + ".png")
					.put("maskImages", masks).put("textMessages", texts(p)));
		}
		return new JSONObject().put("categoryId", t.getString("categoryId")).put("templateId", id)
				.put("templateName", t.getString("templateName")).put("relation", t.optString("relation"))
				.put("zipUrl", base + "templates/" + id + ".zip").put("thumbUrl", dir + "thumb.png")
				.put("panelUrl", base + "images/panel/" + slug(t.optString("panel", "Gold")) + ".png")
				.put("patternUrl", base + "images/pattern/" + slug(t.optString("pattern", "Dots")) + ".png")
				.put("melodyUrl", melodyUrl(t.optString("melody", "Chimes"), base))
				.put("pageCount", String.valueOf(pages.length())).put("pageDetails", details);
	}

	String melodyUrl(String name, String base) {
		return base + "melodies/" + slug(name) + ".wav";
	}

	/** The template zip: one folder named by the templateId with index.html, cardDetails.json and assets/. */
	byte[] zip(String templateId, String base) throws IOException, JSONException {
		JSONObject t = template(templateId);
		if (t == null) {
			return null;
		}
		JSONObject json = templateJson(t, base);
		JSONArray details = json.getJSONArray("pageDetails"), pageDetail = new JSONArray();
		StringBuilder html = new StringBuilder();
		for (int i = 0; i < details.length(); i++) {
			JSONArray texts = details.getJSONObject(i).getJSONArray("textMessages");
			pageDetail.put(new JSONObject().put("textMessages", texts));
			html.append("<div class=\"page\"><img src=\"custom/panel.png\"><img src=\"assets/page").append(i + 1).append(".png\">\n");
			for (int j = 0; j < texts.length(); j++) {
				JSONObject x = texts.getJSONObject(j);
				String[] c = x.getString("coOrdinates").split(",");
				html.append(String.format("<p style=\"left:%spx;top:%spx;width:%spx;text-align:%s;color:%s;font-size:%spx;font-weight:%s\">%s</p>\n",
						c[0], c[1], c[2], x.getString("textAlign"), x.getString("color"),
						x.getString("fontSize"), x.getString("fontWeight"), x.getString("value")));
			}
			html.append("</div>\n");
		}
		JSONObject cardDetails = new JSONObject().put("cardDetails", new JSONObject()
				.put("templateId", templateId).put("pageDetail", pageDetail).put("melodyUrl", json.getString("melodyUrl")))
				.put("pageCount", json.getString("pageCount")).put("pageDetails", details);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			String dir = templateId + "/";
			entry(zip, dir + "index.html", indexHtml.replace("{{title}}", t.getString("templateName"))
					.replace("{{pages}}", html).getBytes(StandardCharsets.UTF_8));
			entry(zip, dir + "cardDetails.json", cardDetails.toString(2).getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry(dir + "assets/"));
			zip.closeEntry();
			entry(zip, dir + "assets/thumb.png", templateImage(templateId, "thumb"));
			for (int i = 1; i <= details.length(); i++) {
				entry(zip, dir + "assets/page" + i + ".png", templateImage(templateId, "overlay" + i));
			}
		}
		return bytes.toByteArray();
	}

	private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}

	// ---- generated images and sound

	static Color colour(String key, float brightness) {
		return Color.getHSBColor((key.hashCode() & 0xffff) / 65536f, 0.45f, brightness);
	}

	/** A PNG filled with bg (transparent when null), framed in fg, with an optional see-through hole. */
	static byte[] png(int w, int h, Color bg, Color fg, int frame, int[] hole) {
		return png(w, h, 0, bg, fg, frame, hole);
	}

	/** The same drawn inside a transparent band of the given width round the edge; the hole is placed on the whole image. */
	static byte[] png(int w, int h, int band, Color bg, Color fg, int frame, int[] hole) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		int iw = w - 2 * band, ih = h - 2 * band;
		if (bg != null) {
			g.setColor(bg);
			g.fillRect(band, band, iw, ih);
		}
		if (fg != null) {
			g.setColor(fg);
			g.fillRect(band, band, iw, frame);
			g.fillRect(band, h - band - frame, iw, frame);
			g.fillRect(band, band, frame, ih);
			g.fillRect(w - band - frame, band, frame, ih);
		}
		if (hole != null) {
			g.setComposite(AlphaComposite.Clear);
			g.fillRect(hole[0], hole[1], hole[2], hole[3]);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/**
	 * thumb, overlayN (the page with a hole at its photo mask, inside a transparent band wider than a panel's
	 * frame and on a see-through background, so the chosen border and pattern show) or transparentN (a frame only).
	 */
	byte[] templateImage(String templateId, String name) throws JSONException {
		JSONObject t = template(templateId);
		if (t == null) {
			return null;
		}
		Color bg = colour(templateId, 0.95f), fg = colour(templateId, 0.6f);
		if (name.equals("thumb")) {
			return png(CARD_W / 2, CARD_H / 2, bg, fg, 6, null);
		}
		JSONArray pages = t.getJSONArray("pages");
		int page = name.matches("(overlay|transparent)\\d") ? name.charAt(name.length() - 1) - '0' : 0;
		if (page < 1 || page > pages.length()) {
			return null;
		}
		if (name.startsWith("transparent")) {
			return png(CARD_W, CARD_H, null, new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), 120), 10, null);
		}
		String mask = pages.getJSONObject(page - 1).optString("mask");
		int[] hole = null;
		if (!mask.isEmpty()) {
			String[] m = mask.split(",");
			hole = new int[] { Integer.parseInt(m[0]), Integer.parseInt(m[1]), Integer.parseInt(m[2]), Integer.parseInt(m[3]) };
		}
		Color paper = colour(templateId + page, 0.95f);
		return png(CARD_W, CARD_H, PANEL_FRAME + 2, new Color(paper.getRed(), paper.getGreen(), paper.getBlue(), 96), fg, 14, hole);
	}

	/** Images under images/KIND/NAME.png: category, panel (a frame), pattern (a tile) or any other placeholder. */
	static byte[] image(String kind, String name) {
		switch (kind) {
		case "panel":
			return png(CARD_W, CARD_H, null, colour(name, 0.8f), PANEL_FRAME, null);
		case "pattern":
			return png(48, 48, colour(name, 0.95f), colour(name, 0.7f), 6, null);
		case "category":
			return png(200, 200, colour(name, 0.9f), colour(name, 0.6f), 10, null);
		default:
			return png(100, 100, colour(name, 0.9f), colour(name, 0.6f), 4, null);
		}
	}

	/** A short mono 8 kHz WAV tone whose pitch comes from the name. */
	static byte[] wav(String name) {
		int rate = 8000, n = rate / 2;
		double freq = 330 + (name.hashCode() & 0xff) * 2;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
				.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1)
				.putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
		for (int i = 0; i < n; i++) {
			b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * freq * i / rate)));
		}
		return b.array();
	}
}
