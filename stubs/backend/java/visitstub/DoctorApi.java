// Backend stand-in for the app's server: doctors as patients find them (famous doctors, a doctor's page, search, all
// doctors, team doctors) and registration booking (time slots, diseases, submission, progress).
package visitstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import visitstub.Backend.Fail;

class DoctorApi {
	static final String MFM = "/pub/sylla/mfm/";
	static final String[] STEPS = {"提交预约", "医生确认", "到院就诊"};

	static void install(Backend b) {
		Store s = b.store;
		b.on(MFM + "fdoc/get/fp", false, c -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject f : s.famous) if (f.get("recommend").getAsBoolean()) out.add(card(s, f));
			return out;
		});
		b.on(MFM + "fdoc/get/all", false, c -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject f : s.famous) out.add(card(s, f));
			return c.page(out);
		});
		b.on(MFM + "fdoc/search/result", false, c -> {
			String key = c.need("key");
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject f : s.famous) {
				Store.User d = doctor(s, f);
				if ((d.name + " " + d.hosname + " " + d.depname + " " + d.disname).contains(key)) out.add(card(s, f));
			}
			return out;
		});
		// the diseases the famous doctors treat, once each
		b.on(MFM + "fdoc/dis/list", false, c -> {
			Map<String, JsonObject> out = new LinkedHashMap<>();
			for (JsonObject f : s.famous)
				for (Store.Favorite d : doctor(s, f).favorite) out.put(d.diskey, Store.find(s.diseases, "diskey", d.diskey, "疾病"));
			return out.values();
		});
		b.on(MFM + "fdoc/signal", false, c -> {
			JsonObject f = Store.find(s.famous, "docuid", c.need("docuid"), "医生");
			Store.User d = doctor(s, f);
			JsonObject o = f.deepCopy();
			o.remove("recommend");
			o.add("adapts", Backend.GSON.toJsonTree(d.favorite));
			o.addProperty("docname", d.name);
			o.addProperty("docposition", d.docposition);
			o.addProperty("hosname", d.hosname);
			o.addProperty("hoslevel", level(s, d));
			o.addProperty("depname", d.depname);
			o.addProperty("introduce", d.intro);
			o.addProperty("realpath", d.realpath);
			o.addProperty("ghtcount", count(s, d.uid, 0));
			o.addProperty("ghscount", count(s, d.uid, 1));
			boolean mine = false;
			for (Store.Registration r : s.registrations.values()) mine |= c.user.uid.equals(r.patuid) && d.uid.equals(r.docuid) && r.status < 2;
			o.addProperty("ghuflag", mine);
			return o;
		});
		b.on(MFM + "doctor/list", false, c -> {
			List<Store.User> out = new ArrayList<>();
			for (Store.User u : s.users.values()) if ("doc".equals(u.type)) out.add(u);
			return c.page(out);
		});
		b.on(MFM + "doctor/team/list", false, c -> {
			Store.User me = s.users.get(c.need("uid"));
			List<Store.User> out = new ArrayList<>();
			if (me != null && me.teamkey != null)
				for (Store.User u : s.users.values()) if (me.teamkey.equals(u.teamkey) && u != me) out.add(u);
			return c.page(out);
		});
		// time slots of a doctor that still have room
		b.on(MFM + "registration/doc/disgh/list", false, c -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject t : s.ghtimes) {
				int remain = t.get("total").getAsInt() - t.get("count").getAsInt();
				if (!is(t, "docuid", c.need("docuid")) || remain <= 0) continue;
				JsonObject o = t.deepCopy();
				o.addProperty("remain", remain);
				out.add(o);
			}
			return out;
		});
		b.on(MFM + "user/doctor/adaptdis", false, c -> doctor(s, Store.find(s.famous, "docuid", c.need("docuid"), "医生")).favorite);
		b.on(MFM + "registration/user/mcase/add", false, c -> {
			if (!"pat".equals(c.user.type)) throw new Fail(1, "只有患者可以预约挂号");
			JsonObject f = Store.find(s.famous, "docuid", c.need("docuid"), "医生");
			if (!f.get("ghdflag").getAsBoolean()) throw new Fail(1, "该医生暂不接受预约");
			String diskey = c.need("diskey"), disname = Store.name(s.diseases, "diskey", diskey, "disname", "疾病");
			if (!doctor(s, f).disname.contains(disname))
				throw new Fail(1, "该医生不诊治此疾病");
			JsonObject t = Store.find(s.ghtimes, "id", c.need("reg_time_id"), "预约时间");
			if (!is(t, "docuid", c.param("docuid"))) throw new Fail(1, "预约时间不存在");
			if (t.get("count").getAsInt() >= t.get("total").getAsInt()) throw new Fail(1, "该时间已约满");
			Store.Registration r = new Store.Registration();
			r.id = s.newId();
			r.patuid = c.user.uid;
			r.docuid = c.param("docuid");
			r.diskey = diskey;
			r.disname = disname;
			r.regtimeid = t.get("id").getAsInt();
			r.ghtime = t.get("ghtime").getAsString();
			r.oid = c.param("oid");
			r.descs = c.need("descs");
			r.ctime = System.currentTimeMillis();
			s.registrations.put(r.id, r);
			t.addProperty("count", t.get("count").getAsInt() + 1);
			return r.id;
		});
		// the progress of the caller's latest registration, one step a row
		b.on(MFM + "registration/process/info", false, c -> {
			Store.Registration r = null;
			for (Store.Registration x : s.registrations.values())
				if (c.user.uid.equals(x.patuid) && (r == null || x.ctime > r.ctime)) r = x;
			if (r == null) throw new Fail(1, "暂无挂号记录");
			String what = s.users.get(r.docuid).name + "医生 " + (r.ghtime == null ? "" : r.ghtime + "，") + r.disname;
			JsonArray out = new JsonArray();
			for (int i = 0; i < STEPS.length; i++) {
				JsonObject step = new JsonObject();
				step.addProperty("title", STEPS[i]);
				step.addProperty("content", i == 0 ? what : "");
				step.addProperty("flag", r.status >= i ? 1 : 0);
				if (i == 0) step.addProperty("ctime", r.ctime);
				out.add(step);
			}
			return out;
		});
	}

	static Store.User doctor(Store s, JsonObject famous) {
		return s.users.get(famous.get("docuid").getAsString());
	}

	static boolean is(JsonObject o, String field, String value) {
		return o.get(field).getAsString().equals(value);
	}

	static String level(Store s, Store.User d) {
		return Store.find(s.hospitals, "hkey", d.hoskey, "医院").get("hoslevel").getAsString();
	}

	/** The doctor's registrations with at least the given status (0 all, 1 confirmed). */
	static int count(Store s, String docuid, int status) {
		int n = 0;
		for (Store.Registration r : s.registrations.values()) if (docuid.equals(r.docuid) && r.status >= status) n++;
		return n;
	}

	/** A famous doctor as the lists show one (recommended, all, search). */
	static JsonObject card(Store s, JsonObject f) {
		Store.User d = doctor(s, f);
		JsonObject o = new JsonObject();
		o.addProperty("docuid", d.uid);
		o.addProperty("docname", d.name);
		o.addProperty("docpostion", d.docposition);
		o.addProperty("hosname", d.hosname);
		o.addProperty("hoslevel", level(s, d));
		o.addProperty("hosdep", d.depname);
		o.addProperty("realpath", d.realpath);
		o.add("slogan", f.get("slogan"));
		if (d.favorite.size() > 0) o.addProperty("fdis", d.favorite.get(0).disname);
		if (d.favorite.size() > 1) o.addProperty("sdis", d.favorite.get(1).disname);
		o.addProperty("totalnumber", count(s, d.uid, 0));
		o.addProperty("succnumber", count(s, d.uid, 1));
		return o;
	}
}
