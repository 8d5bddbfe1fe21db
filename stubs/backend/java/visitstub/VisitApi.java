// Backend stand-in for the app's server: the doctor's follow-ups (随访): templates, sending a template to patients,
// the members with their finished flags, reminders (notice and SMS) recorded per member, and a patient's open follow-ups.
package visitstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import visitstub.Backend.Fail;

public class VisitApi {
	static final String FM = "/pub/sylla/mfm/doctor/fm/";
	static final long DAY = 24L * 3600 * 1000;

	static class Temp {
		int id, days;
		String docuid, tname, content;
	}

	static class Member {
		String uid;
		boolean finished;
		/** reminders sent to this member: notices in the app, SMS */
		int notices, sms;
	}

	static class Followup {
		int id, tempid, daysago;
		String docuid;
		long ctime, etime;
		List<Member> members = new ArrayList<>();
	}

	static final List<Temp> temps = new ArrayList<>();
	static final Map<Integer, Followup> followups = new LinkedHashMap<>();

	static void install(Backend b) {
		Store s = b.store;
		JsonObject seed = s.seed("visit");
		seed.getAsJsonArray("templates").forEach(e -> temps.add(Backend.GSON.fromJson(e, Temp.class)));
		seed.getAsJsonArray("followups").forEach(e -> {
			Followup f = Backend.GSON.fromJson(e, Followup.class);
			f.ctime = System.currentTimeMillis() - f.daysago * DAY;
			f.etime = f.ctime + temp(f.docuid, f.tempid).days * DAY;
			followups.put(f.id, f);
		});

		b.on(FM + "list", false, c -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Followup f : followups.values()) {
				if (!f.docuid.equals(c.user.uid)) continue;
				int finish = (int) f.members.stream().filter(m -> m.finished).count();
				Map<String, Object> o = new LinkedHashMap<>();
				o.put("id", f.id);
				o.put("tname", temp(f.docuid, f.tempid).tname);
				o.put("ctime", f.ctime);
				o.put("etime", f.etime);
				o.put("total", f.members.size());
				o.put("finish", finish);
				o.put("unfinish", f.members.size() - finish);
				o.put("timeup", System.currentTimeMillis() > f.etime);
				list.add(0, o);
			}
			return list;
		});
		// a patient's follow-ups still to be done (the badge of the "me" tab)
		b.on("/pub/sylla/mfm/fm/new/check", false, c -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Followup f : followups.values()) {
				if (System.currentTimeMillis() > f.etime || f.members.stream().noneMatch(m -> m.uid.equals(c.user.uid) && !m.finished)) continue;
				Map<String, Object> o = new LinkedHashMap<>();
				o.put("id", f.id);
				o.put("tname", temp(f.docuid, f.tempid).tname);
				list.add(o);
			}
			return list;
		});
		b.on(FM + "temp/list", false, c -> temps.stream().filter(t -> t.docuid.equals(c.user.uid)).toList());
		b.on(FM + "temp/send", false, c -> {
			Temp t = temp(c.user.uid, c.number("tempid"));
			Followup f = new Followup();
			for (String uid : c.need("uids").split(",")) {
				Store.User u = s.user(uid.trim(), "pat", "病友");
				if (f.members.stream().anyMatch(m -> m.uid.equals(u.uid))) continue;
				Member m = new Member();
				m.uid = u.uid;
				f.members.add(m);
			}
			f.id = followups.keySet().stream().max(Integer::compare).orElse(0) + 1;
			f.docuid = c.user.uid;
			f.tempid = t.id;
			f.ctime = System.currentTimeMillis();
			f.etime = f.ctime + t.days * DAY;
			followups.put(f.id, f);
			return f.id;
		});
		b.on(FM + "pat/total/list", false, c -> members(s, mine(c), null));
		b.on(FM + "pat/finish/list", false, c -> members(s, mine(c), true));
		b.on(FM + "pat/undo/list", false, c -> members(s, mine(c), false));
		b.on(FM + "notice/send", false, c -> remind(s, mine(c), false));
		b.on(FM + "dx/send", false, c -> remind(s, mine(c), true));
		// the doctor's own patients, to whom a follow-up can be sent
		b.on(FM + "user/list", false, c -> {
			if (!c.need("uid").equals(c.user.uid)) throw new Fail(1, "参数错误");
			List<Map<String, Object>> list = new ArrayList<>();
			for (Store.Patient p : s.patients) {
				if (!p.docuid.equals(c.user.uid)) continue;
				Store.User u = s.users.get(p.patuid);
				Map<String, Object> o = new LinkedHashMap<>();
				o.put("id", u.id);
				o.put("uid", u.uid);
				o.put("name", u.name);
				o.put("sex", u.sex);
				o.put("disname", u.disname);
				o.put("realpath", u.realpath);
				list.add(o);
			}
			return list;
		});
	}

	static Temp temp(String docuid, int id) {
		for (Temp t : temps)
			if (t.id == id && t.docuid.equals(docuid)) return t;
		throw new Fail(1, "模板不存在");
	}

	/** The caller's follow-up named by fdid. */
	static Followup mine(Backend.Call c) {
		Followup f;
		try {
			f = followups.get(Integer.parseInt(c.need("fdid")));
		} catch (NumberFormatException e) {
			f = null;
		}
		if (f == null || !f.docuid.equals(c.user.uid)) throw new Fail(1, "随访不存在");
		return f;
	}

	/** Members as VisitMemberListInternalResponseBean (status 1 = finished), all or those with the given flag. */
	static List<Map<String, Object>> members(Store s, Followup f, Boolean finished) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Member m : f.members) {
			if (finished != null && m.finished != finished) continue;
			Store.User u = s.users.get(m.uid);
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("uid", m.uid);
			o.put("name", u.name);
			o.put("status", m.finished ? 1 : 0);
			o.put("realpath", u.realpath);
			o.put("notices", m.notices);
			o.put("sms", m.sms);
			list.add(o);
		}
		return list;
	}

	/** Reminds every member who has not finished: a notice in the member's notice list, or an SMS written to the log. */
	static Object remind(Store s, Followup f, boolean sms) {
		if (System.currentTimeMillis() > f.etime) throw new Fail(1, "此随访已经结束");
		String text = s.users.get(f.docuid).name + "医生提醒您完成随访「" + temp(f.docuid, f.tempid).tname + "」";
		int n = 0;
		for (Member m : f.members) {
			if (m.finished) continue;
			if (sms) {
				m.sms++;
				System.out.println("[backend] SMS to " + m.uid + ": " + text);
			} else {
				m.notices++;
				JsonObject notice = new JsonObject();
				notice.addProperty("id", s.notices.size() + 1);
				notice.addProperty("uid", m.uid);
				notice.addProperty("sname", "随访提醒");
				notice.addProperty("descs", text);
				notice.addProperty("ctime", System.currentTimeMillis());
				notice.addProperty("readflag", 0);
				s.notices.add(notice);
			}
			n++;
		}
		if (n == 0) throw new Fail(1, "没有未完成随访的病友");
		return n;
	}
}
