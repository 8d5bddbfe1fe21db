// Backend stand-in for the app's server: case records (病历) with their photos, symptom description, tongue-photo
// invitation and attached file (both served by MAP_URL, see AppApi); registration cases (挂号病例) and their pulse.
package visitstub;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import visitstub.Backend.Call;
import visitstub.Backend.Fail;

class CaseApi {
	static final String BL = "/pub/sylla/team/patient/bl/", REGISTRATION = "/pub/sylla/mfm/doctor/patient/registration/";
	/** the app downloads a case's file from the address it is given, as it comes */
	static final String MAP_URL = "http://data.tcmvisit.example:8080/pub/sylla/mapi/img";

	static void install(Backend b) {
		Store s = b.store;
		b.on(BL + "add", false, c -> {
			String docuid = c.param("bdocuid") == null ? c.user.uid : c.param("bdocuid"), patuid = c.need("patuid");
			Store.User doc = s.users.get(docuid);
			if (!"doc".equals(c.user.type) || doc == null || !"doc".equals(doc.type)) throw new Fail(1, "只有医生可以创建病例");
			Store.User pat = s.user(patuid, "pat", "病人");
			Store.Case k = new Store.Case();
			k.id = s.newId();
			k.patuid = pat.uid;
			k.docuid = docuid;
			k.ctime = System.currentTimeMillis();
			for (Store.Case o : s.cases.values()) if (o.patuid.equals(pat.uid)) k.number = Math.max(k.number, o.number);
			k.number++;
			s.cases.put(k.id, k);
			return k.id;
		});
		b.on(BL + "detail/get", false, c -> {
			Store.Case k = find(c, s, false);
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("blimgs", imgs(k, "bl", null));
			d.put("hisimgs", imgs(k, "his", null));
			d.put("shedocimgs", imgs(k, "she", "doc"));
			d.put("shepatimgs", imgs(k, "she", "pat"));
			d.put("yfimgs", imgs(k, "yf", null));
			d.put("sheyqflag", k.sheyqflag);
			d.put("zhusudetail", zhusu(k));
			if (k.fileid != null)
				d.put("blword", Map.of("fname", k.fname, "fsize", s.images.get(k.fileid).length, "furl", MAP_URL + "?id=" + k.fileid));
			return d;
		});
		b.on(BL + "delete", false, c -> {
			s.cases.remove(find(c, s, true).id);
			return null;
		});
		section(b, s, "bl", BL + "img/get", BL + "img/add", true);
		section(b, s, "she", BL + "she/img/get", BL + "she/add", false);
		section(b, s, "yf", BL + "yf/img/get", BL + "yf/add", true);
		section(b, s, "his", BL + "fj/his/img/get", BL + "fj/add", false);
		b.on(BL + "fj/zhusu/get", false, c -> zhusu(find(c, s, false)));
		b.on("/pub/sylla/team/doctor/invite/she/add", false, c -> {
			find(c, s, true).sheyqflag = true;
			return null;
		});
		b.on(REGISTRATION + "result", false, c -> {
			Store.Registration r = registration(c, s, false);
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("id", r.id);
			d.put("ctime", r.ctime);
			d.put("patname", s.users.get(r.patuid).name);
			d.put("disname", r.disname);
			d.put("descs", r.descs);
			d.put("mai", r.mai);
			return d;
		});
		b.on(REGISTRATION + "mai/add", false, c -> {
			registration(c, s, true).mai = c.need("descs");
			return null;
		});
	}

	/** A section's photos: listed, and saved as the kept ones (realpaths) plus the uploaded files; fj/add also takes zhusu. */
	static void section(Backend b, Store s, String section, String get, String add, boolean doctorOnly) {
		b.on(get, false, c -> imgs(find(c, s, false), section, null));
		b.on(add, false, c -> {
			Store.Case k = find(c, s, doctorOnly);
			Set<String> kept = new HashSet<>(Arrays.asList(c.param("realpaths") == null ? new String[0] : c.param("realpaths").split(",")));
			List<Store.Img> list = new ArrayList<>();
			for (Store.Img i : imgs(k, section, null)) if (kept.contains(i.realpath)) list.add(i);
			for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
				String type = URLConnection.guessContentTypeFromName(f.getKey());
				if (type == null || !type.startsWith("image/")) throw new Fail(1, "只能上传图片");
				Store.Img i = new Store.Img();
				i.id = s.newId();
				i.mdetailid = k.id;
				i.ctime = System.currentTimeMillis();
				i.realpath = s.keep(f.getKey(), f.getValue());
				i.stype = c.user.type;
				list.add(i);
			}
			k.imgs.put(section, list);
			if (c.params.containsKey("zhusu")) {
				k.zhusu = c.params.get("zhusu").trim();
				k.zhusutime = System.currentTimeMillis();
			}
			return null;
		});
	}

	static List<Store.Img> imgs(Store.Case k, String section, String stype) {
		List<Store.Img> list = new ArrayList<>();
		for (Store.Img i : k.imgs.getOrDefault(section, List.of())) if (stype == null || stype.equals(i.stype)) list.add(i);
		return list;
	}

	static Map<String, Object> zhusu(Store.Case k) {
		if (k.zhusu == null) return null;
		Map<String, Object> z = new LinkedHashMap<>();
		z.put("id", k.id);
		z.put("ctime", k.zhusutime);
		z.put("delflag", 0);
		z.put("mdetailid", k.id);
		z.put("zhusu", k.zhusu);
		return z;
	}

	/** Whether the caller is the doctor, or, where the patient may act, the patient. */
	static boolean party(Call c, String docuid, String patuid, boolean doctorOnly) {
		return c.user.uid.equals(docuid) || !doctorOnly && c.user.uid.equals(patuid);
	}

	/** The case the caller asks for; it must be the case's doctor, or, where the patient may act, its patient. */
	static Store.Case find(Call c, Store s, boolean doctorOnly) {
		Store.Case k = s.cases.get(c.number("mdetailid"));
		if (k == null || !party(c, k.docuid, k.patuid, doctorOnly)) throw new Fail(1, "病例不存在");
		return k;
	}

	static Store.Registration registration(Call c, Store s, boolean doctorOnly) {
		Store.Registration r = s.registrations.get(c.number("mdetailid"));
		if (r == null || !party(c, r.docuid, r.patuid, doctorOnly)) throw new Fail(1, "病例不存在");
		return r;
	}
}
