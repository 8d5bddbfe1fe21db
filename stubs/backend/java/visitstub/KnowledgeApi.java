// Backend stand-in for the app's server: what users read: knowledge articles (with per-user read and praise flags and
// their counts, and each article's page), recommended prescriptions and the search of a user's essays.
package visitstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import visitstub.Backend.Fail;

class KnowledgeApi {
	static final String WEEK = "一二三四五六日";

	static void install(Backend b) {
		Store s = b.store;
		// the seed names an article's pictures; each is kept as a plain picture that MAP_URL serves
		for (JsonObject k : s.knowledge) {
			JsonArray imgs = new JsonArray();
			for (JsonElement name : k.getAsJsonArray("imgs")) imgs.add(s.keep(name.getAsString(), ConsultApi.picture()));
			k.add("imgs", imgs);
		}
		b.on(DoctorApi.MFM + "kownledge/list", false, c -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject k : s.knowledge) {
				JsonObject o = k.deepCopy();
				JsonArray readers = (JsonArray) o.remove("readers"), praisers = (JsonArray) o.remove("praisers"), paths = new JsonArray();
				for (JsonElement img : (JsonArray) o.remove("imgs")) {
					JsonObject p = new JsonObject();
					p.add("kid", k.get("id"));
					p.add("realpath", img);
					paths.add(p);
				}
				o.add("realpath", paths);
				o.addProperty("rnumber", readers.size());
				o.addProperty("pnumber", praisers.size());
				o.addProperty("rflag", readers.contains(new JsonPrimitive(c.user.uid)) ? 1 : 0);
				o.addProperty("pflag", praisers.contains(new JsonPrimitive(c.user.uid)) ? 1 : 0);
				out.add(o);
			}
			return c.page(out);
		});
		b.on(DoctorApi.MFM + "kownledge/read", false, c -> {
			JsonArray readers = Store.find(s.knowledge, "id", c.need("kid"), "知识").getAsJsonArray("readers");
			if (!readers.contains(new JsonPrimitive(c.user.uid))) readers.add(c.user.uid);
			return null;
		});
		b.on(DoctorApi.MFM + "kownledge/praise", false, c -> {
			JsonArray praisers = Store.find(s.knowledge, "id", c.need("kid"), "知识").getAsJsonArray("praisers");
			if (praisers.contains(new JsonPrimitive(c.user.uid))) throw new Fail(1, "已经赞过");
			praisers.add(c.user.uid);
			return null;
		});
		// the page an article's rurl opens
		b.on(AppApi.PAGE + "kownledge.html", true, c -> {
			JsonObject k = Store.find(s.knowledge, "id", c.need("id"), "知识");
			return AppApi.page(k.get("title").getAsString(), k.get("summary").getAsString());
		});
		b.on(DoctorApi.MFM + "yf/tj", false, c -> c.page(s.prescriptions));
		// the caller's essays whose text or place holds the key, newest first
		b.on("/pub/sylla/essays/search", false, c -> {
			String key = c.need("key");
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject e : s.essays) {
				if (!DoctorApi.is(e, "uid", c.user.uid) || !(e.get("content").getAsString() + e.get("location").getAsString()).contains(key)) continue;
				JsonObject o = e.deepCopy();
				ZonedDateTime t = Instant.ofEpochMilli(e.get("ctime").getAsLong()).atZone(ZoneId.of("Asia/Shanghai"));
				o.addProperty("datedd", t.getDayOfMonth());
				o.addProperty("datehm", String.format("%02d:%02d", t.getHour(), t.getMinute()));
				o.addProperty("weekname", "周" + WEEK.charAt(t.getDayOfWeek().getValue() - 1));
				out.add(0, o);
			}
			return out;
		});
	}
}
