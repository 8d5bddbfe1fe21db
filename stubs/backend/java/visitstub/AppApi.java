// Backend stand-in for the app's server: avatar upload and images, feedback, the about-us pages and the version check.
package visitstub;

import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import visitstub.Backend.Fail;

class AppApi {
	static final String PAGE = "/pub/sylla/page/";

	static void install(Backend b) {
		Store s = b.store;
		// multipart: the image is the part named "file"; it becomes the caller's avatar (realpath)
		b.on("/pub/sylla/mfm/user/portrait/upload", false, c -> {
			if (c.files.isEmpty()) throw new Fail(1, "请选择图片");
			Map.Entry<String, byte[]> f = c.files.entrySet().iterator().next();
			String realpath = s.keep(f.getKey(), f.getValue());
			c.user.realpath = realpath;
			return realpath;
		});
		// the stored image itself (the app adds s, w and h for a thumbnail; the stand-in sends it whole)
		b.on("/pub/sylla/mapi/img", true, c -> {
			byte[] image = s.images.get(c.need("id"));
			if (image == null) throw new Fail(1, "图片不存在");
			String type = URLConnection.guessContentTypeFromName(c.need("id"));
			return new Backend.Raw(type == null ? "application/octet-stream" : type, image);
		});
		b.on("/pub/sylla/mfm/feedback/add", false, c -> {
			if (c.param("descs") == null) throw new Fail(1, "反馈内容不能为空");
			JsonObject f = new JsonObject();
			f.addProperty("uid", c.user.uid);
			f.addProperty("mtp", c.param("mtp"));
			f.addProperty("version", c.param("version"));
			f.addProperty("descs", c.param("descs"));
			f.addProperty("ctime", System.currentTimeMillis());
			s.feedbacks.add(f);
			return null;
		});
		// about-us: the address (a path on this server) of the page asked for
		b.on("/pub/sylla/mfm/about/detail", false, c -> {
			if (!s.pages.containsKey(c.need("type"))) throw new Fail(1, "页面不存在");
			return url(PAGE + c.need("type") + ".html");
		});
		b.on("/pub/sylla/mfm/version/function/addr", false, c -> {
			String apptype = c.user.type.toUpperCase(), version = c.need("version");
			if (find(s, apptype, version) == null) throw new Fail(1, "暂无该版本的功能介绍");
			return url(PAGE + "version.html?apptype=" + apptype + "&version=" + version);
		});
		for (Map.Entry<String, JsonObject> p : s.pages.entrySet())
			b.on(PAGE + p.getKey() + ".html", true, c -> page(AccountApi.str(p.getValue(), "title"), AccountApi.str(p.getValue(), "body")));
		b.on(PAGE + "version.html", true, c -> {
			JsonObject v = find(s, c.need("apptype"), c.need("version"));
			if (v == null) throw new Fail(1, "版本不存在");
			return page("版本 " + AccountApi.str(v, "name") + " 功能介绍", AccountApi.str(v, "descs"));
		});
		// utype: 0 up to date, 1 a newer version, 2 a newer version of which one is forced
		b.on("/pub/sylla/mapi/version/check", true, c -> {
			String apptype = c.need("apptype"), sent = c.param("version");
			JsonObject latest = null;
			boolean forced = false;
			for (JsonObject v : s.versions) {
				if (!apptype.equals(AccountApi.str(v, "apptype"))) continue;
				if (latest == null || compare(AccountApi.str(v, "version"), AccountApi.str(latest, "version")) > 0) latest = v;
				forced |= v.get("force").getAsBoolean() && compare(AccountApi.str(v, "version"), sent) > 0;
			}
			if (latest == null) throw new Fail(1, "未知的应用类型");
			JsonObject d = latest.deepCopy();
			d.addProperty("utype", compare(AccountApi.str(latest, "version"), sent) <= 0 ? 0 : forced ? 2 : 1);
			return d;
		});
	}

	static JsonObject find(Store s, String apptype, String version) {
		for (JsonObject v : s.versions)
			if (apptype.equals(AccountApi.str(v, "apptype")) && version.equals(AccountApi.str(v, "version"))) return v;
		return null;
	}

	/** Dotted version numbers compared part by part; a missing or non-numeric part counts as 0. */
	static int compare(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(number(x, i), number(y, i));
			if (d != 0) return d;
		}
		return 0;
	}

	static int number(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonObject url(String url) {
		JsonObject o = new JsonObject();
		o.addProperty("url", url);
		return o;
	}

	static Backend.Raw page(String title, String body) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + body + "</p></body></html>";
		return new Backend.Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
