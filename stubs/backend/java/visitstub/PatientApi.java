// Backend stand-in for the app's server: a doctor's patients (list, search, add, detail, star mark, symptom tags),
// the symptom suggestions, a patient's case records and registration cases with the doctor (CaseApi's store) and the
// patient's consultations with the doctor (ConsultApi's orders).
package visitstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import visitstub.Backend.Call;
import visitstub.Backend.Fail;

class PatientApi {
	static void install(Backend b) {
		Store s = b.store;
		b.on("/pub/sylla/mfm/doctor/patient", false, c -> {
			if (!c.need("docuid").equals(c.user.uid)) throw new Fail(1, "参数错误");
			List<JsonObject> list = new ArrayList<>();
			for (Store.Patient p : s.patients) if (p.docuid.equals(c.user.uid)) list.add(row(s, p));
			return list;
		});
		b.on("/pub/sylla/mfm/doc/search", false, c -> {
			if (!c.need("docuid").equals(c.user.uid)) throw new Fail(1, "参数错误");
			String key = c.need("skey");
			List<JsonObject> list = new ArrayList<>();
			for (Store.Patient p : s.patients) {
				Store.User u = s.users.get(p.patuid);
				if (p.docuid.equals(c.user.uid) && (u.name.contains(key) || u.uid.contains(key))) list.add(row(s, p));
			}
			return page(c, list);
		});
		b.on("/pub/sylla/team/patient/add", false, c -> {
			if (!"doc".equals(c.user.type)) throw new Fail(1, "只有医生可以添加病人");
			JsonObject d = c.json("patdetail");
			String phone = AccountApi.str(d, "phone"), name = AccountApi.str(d, "name");
			if (name == null) throw new Fail(1, "请输入病人姓名");
			if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(1, "请输入合法手机号");
			Store.User u = s.users.get(phone);
			if (u == null) {
				// the patient gets an account without a password of its own; a password reset by SMS gives one
				u = new Store.User();
				u.uid = phone;
				u.type = "pat";
				u.name = name;
				u.sex = AccountApi.str(d, "sex");
				byte[] pwd = new byte[16];
				AccountApi.RANDOM.nextBytes(pwd);
				u.password = HexFormat.of().formatHex(pwd);
				try {
					String born = AccountApi.str(d, "borntime");
					u.borntime = born == null ? 0 : new SimpleDateFormat("yyyy-M-d").parse(born).getTime();
				} catch (ParseException e) {
					throw new Fail(1, "出生日期有误");
				}
				s.add(u);
			} else if (!"pat".equals(u.type)) {
				throw new Fail(1, "该手机号已注册为医生");
			} else if (find(s, c.user.uid, phone) != null) {
				throw new Fail(1, "该病人已在您的病人列表中");
			}
			Store.Patient p = new Store.Patient();
			p.docuid = c.user.uid;
			p.patuid = phone;
			p.ctime = System.currentTimeMillis();
			s.patients.add(p);
			symptoms(p, d);
			return null;
		});
		b.on("/pub/sylla/team/intelligence/symtom/choose", false, c -> {
			// the doctor's own tags, most used first, then the diseases the doctor has not used yet
			Map<String, Integer> count = new LinkedHashMap<>();
			for (Store.Patient p : s.patients)
				if (p.docuid.equals(c.user.uid)) for (Store.Symptom t : p.patsymptoms) count.merge(t.disname, 1, Integer::sum);
			List<Map<String, Object>> list = new ArrayList<>();
			count.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).forEach(e -> list.add(Map.of("disname", e.getKey(), "dcount", e.getValue())));
			for (JsonObject o : s.diseases) {
				String name = o.get("disname").getAsString();
				if (!count.containsKey(name)) list.add(Map.of("disname", name, "dcount", 0));
			}
			return list;
		});
		b.on("/pub/sylla/team/patient/bl/user/info", false, c -> {
			Store.Patient p = find(s, c.need("bdocuid"), c.need("patuid"));
			if (p == null || !CaseApi.party(c, p.docuid, p.patuid, false)) throw new Fail(1, "病人不存在");
			return row(s, p);
		});
		b.on("/pub/sylla/mfm/doctor/star/patient", false, c -> {
			mine(s, c, c.need("patuid")).starflag = true;
			return null;
		});
		b.on("/pub/sylla/mfm/doctor/unstar/patient", false, c -> {
			mine(s, c, c.need("patuid")).starflag = false;
			return null;
		});
		b.on("/pub/sylla/team/patient/bl/list/get", false, c -> {
			check(c);
			List<Map<String, Object>> list = new ArrayList<>();
			for (Store.Case k : s.cases.values())
				if (k.patuid.equals(c.need("patuid")) && k.docuid.equals(c.need("bdocuid")))
					list.add(0, Map.of("mdetailid", k.id, "blnumber", k.number, "blctime", k.ctime, "wordflag", k.fileid != null));
			return list;
		});
		b.on("/pub/sylla/mfm/doctor/patient/registration/succ/list", false, c -> {
			check(c);
			List<Store.Registration> list = new ArrayList<>();
			for (Store.Registration r : s.registrations.values())
				if (r.patuid.equals(c.need("patuid")) && r.docuid.equals(c.need("bdocuid"))) list.add(0, r);
			return page(c, list);
		});
		b.on("/pub/sylla/alipay/pt/seller/order/list", false, c -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (ConsultApi.Order o : ConsultApi.orders.values())
				if (o.seller.equals(c.user.uid) && o.buyer.equals(c.need("buyer"))) list.add(0, ConsultApi.row(s, o));
			return list;
		});
		b.on("/pub/sylla/team/patient/bl/disease/update", false, c -> {
			JsonObject d = c.json("disease");
			String bdocuid = AccountApi.str(d, "bdocuid"), patuid = AccountApi.str(d, "patuid");
			if (bdocuid != null && !bdocuid.equals(c.user.uid)) throw new Fail(1, "病人不存在");
			Store.Patient p = mine(s, c, patuid);
			List<Store.Symptom> old = p.patsymptoms;
			p.patsymptoms = new ArrayList<>();
			symptoms(p, d);
			if (p.patsymptoms.isEmpty()) {
				p.patsymptoms = old;
				throw new Fail(1, "病人更新病症不能为空");
			}
			return null;
		});
	}

	/** A patient's case records or registration cases with that doctor: the doctor and the patient may list them. */
	static void check(Call c) {
		if (!CaseApi.party(c, c.need("bdocuid"), c.need("patuid"), false)) throw new Fail(1, "病人不存在");
	}

	/** A patient as the app's PatientListInternalResponseBean reads it: the account, its doctor, star and tags. */
	static JsonObject row(Store s, Store.Patient p) {
		JsonObject o = Backend.GSON.toJsonTree(s.users.get(p.patuid)).getAsJsonObject();
		o.addProperty("bdocuid", p.docuid);
		o.addProperty("starflag", p.starflag);
		o.add("patsymptoms", Backend.GSON.toJsonTree(p.patsymptoms));
		return o;
	}

	static Store.Patient find(Store s, String docuid, String patuid) {
		for (Store.Patient p : s.patients) if (p.docuid.equals(docuid) && p.patuid.equals(patuid)) return p;
		return null;
	}

	/** The caller's own patient patuid. */
	static Store.Patient mine(Store s, Call c, String patuid) {
		Store.Patient p = patuid == null ? null : find(s, c.user.uid, patuid);
		if (p == null) throw new Fail(1, "病人不存在");
		return p;
	}

	/** Adds the tags in the "disease" array of d, each name once. */
	static void symptoms(Store.Patient p, JsonObject d) {
		if (d.get("disease") == null || !d.get("disease").isJsonArray()) return;
		for (JsonElement e : d.getAsJsonArray("disease")) {
			String name = e.isJsonNull() ? "" : e.getAsString().trim();
			if (name.isEmpty() || p.patsymptoms.stream().anyMatch(t -> t.disname.equals(name))) continue;
			Store.Symptom t = new Store.Symptom();
			t.uid = p.patuid;
			t.docuid = p.docuid;
			t.disname = name;
			t.ctime = System.currentTimeMillis();
			p.patsymptoms.add(t);
		}
	}

	/** The start/size slice of a list; here both are required, and a negative one counts as 0. */
	static <T> List<T> page(Call c, List<T> all) {
		return Backend.slice(all, Math.max(0, c.number("start")), Math.max(0, c.number("size")));
	}
}
