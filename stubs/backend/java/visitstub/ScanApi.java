// Backend stand-in for the app's server: what a scanned code leads to (a doctor joins a team, a patient adds a doctor)
// and the addresses the QR codes hold.
package visitstub;

import com.google.gson.JsonObject;

import visitstub.Backend.Fail;

class ScanApi {
	/** Where the QR codes of the stand-in point (host api.visit.example): team?tkey=&uid=, doctor?docuid=&diskey= */
	static final String QR = "/pub/sylla/qrcode/";

	static void install(Backend b) {
		Store s = b.store;
		b.on("/pub/sylla/team/invite/join", false, c -> {
			join(s, c.user, c.need("teamkey"));
			return null;
		});
		// what a team's QR code holds: the team and the doctor who shows the code; the answer tells the scanner whether he has a team
		b.on(QR + "team", false, c -> {
			JsonObject t = Store.find(s.teams, "tkey", c.need("tkey"), "团队");
			Store.User from = s.users.get(c.need("uid"));
			if (from == null || !t.get("tkey").getAsString().equals(from.teamkey)) throw new Fail(1, "该医生不在此团队");
			JsonObject o = new JsonObject();
			o.addProperty("teamkey", t.get("tkey").getAsString());
			o.addProperty("teamname", t.get("tname").getAsString());
			o.addProperty("idocuid", from.uid);
			o.addProperty("idocname", from.name);
			o.addProperty("irealpath", from.realpath);
			o.addProperty("isexist", c.user.teamkey != null);
			return scanned("teaminfo", o);
		});
		// what a doctor's QR code holds: the doctor and one of his diseases, for a patient to add him
		b.on(QR + "doctor", false, c -> {
			Store.User d = s.user(c.need("docuid"), "doc", "医生");
			if (d.favorite.stream().noneMatch(f -> f.diskey.equals(c.param("diskey")))) throw new Fail(1, "该医生不诊治此病");
			JsonObject o = new JsonObject();
			o.addProperty("docuid", d.uid);
			o.addProperty("docname", d.name);
			o.addProperty("drealpath", d.realpath);
			o.addProperty("hoskey", d.hoskey);
			o.addProperty("hosname", d.hosname);
			o.addProperty("depkey", d.depkey);
			o.addProperty("depname", d.depname);
			o.addProperty("diskey", c.need("diskey"));
			o.addProperty("disname", Store.name(s.diseases, "diskey", c.need("diskey"), "disname", "疾病"));
			return scanned("disadd", o);
		});
		b.on("/pub/sylla/team/patient/scan/dis/add", false, c -> {
			if (!"pat".equals(c.user.type)) throw new Fail(1, "只有患者可以添加医生");
			Store.User d = s.user(c.need("docuid"), "doc", "医生");
			String diskey = c.need("diskey");
			Store.find(s.diseases, "diskey", diskey, "疾病");
			for (Store.PatientDoctor p : s.patientDoctors)
				if (p.patuid.equals(c.user.uid) && p.docuid.equals(d.uid) && p.diskey.equals(diskey))
					throw new Fail(1, "您已添加过该医生");
			Store.PatientDoctor p = new Store.PatientDoctor();
			p.patuid = c.user.uid;
			p.docuid = d.uid;
			p.diskey = diskey;
			p.ctime = System.currentTimeMillis();
			s.patientDoctors.add(p);
			// a patient who adds a doctor by the doctor's code is that doctor's patient too
			if (PatientApi.find(s, d.uid, p.patuid) == null) {
				Store.Patient mine = new Store.Patient();
				mine.docuid = d.uid;
				mine.patuid = p.patuid;
				mine.ctime = p.ctime;
				s.patients.add(mine);
			}
			return null;
		});
	}

	/** A doctor joins a team, unless he has one. */
	static void join(Store s, Store.User u, String tkey) {
		if (!"doc".equals(u.type)) throw new Fail(1, "只有医生可以加入团队");
		JsonObject t = Store.find(s.teams, "tkey", tkey, "团队");
		if (u.teamkey != null) throw new Fail(1, "你目前已有加入的团队，如果想加入新团队，请先退出当前所在团队。");
		u.teamkey = t.get("tkey").getAsString();
		u.teamname = t.get("tname").getAsString();
		u.teamid = t.get("id").getAsInt();
		JsonObject team = new JsonObject();
		team.add("id", t.get("id"));
		team.add("tkey", t.get("tkey"));
		team.add("tname", t.get("tname"));
		u.teamList.add(team);
	}

	static JsonObject scanned(String act, JsonObject obj) {
		JsonObject o = new JsonObject();
		o.addProperty("qsact", act);
		o.add("qsobj", obj);
		return o;
	}
}
