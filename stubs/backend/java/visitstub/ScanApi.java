// Backend stand-in for the app's server: what a scanned code leads to (a doctor joins a team, a patient adds a doctor).
package visitstub;

import com.google.gson.JsonObject;

import visitstub.Backend.Fail;

class ScanApi {
	static void install(Backend b) {
		Store s = b.store;
		b.on("/pub/sylla/team/invite/join", false, c -> {
			Store.User u = c.user;
			if (!"doc".equals(u.type)) throw new Fail(1, "只有医生可以加入团队");
			JsonObject t = Store.find(s.teams, "tkey", c.need("teamkey"), "团队");
			if (u.teamkey != null) throw new Fail(1, "你目前已有加入的团队，如果想加入新团队，请先退出当前所在团队。");
			u.teamkey = t.get("tkey").getAsString();
			u.teamname = t.get("tname").getAsString();
			u.teamid = t.get("id").getAsInt();
			JsonObject team = new JsonObject();
			team.add("id", t.get("id"));
			team.add("tkey", t.get("tkey"));
			team.add("tname", t.get("tname"));
			u.teamList.add(team);
			return null;
		});
		b.on("/pub/sylla/team/patient/scan/dis/add", false, c -> {
			if (!"pat".equals(c.user.type)) throw new Fail(1, "只有患者可以添加医生");
			Store.User d = s.users.get(c.need("docuid"));
			if (d == null || !"doc".equals(d.type)) throw new Fail(1, "医生不存在");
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
			return null;
		});
	}
}
