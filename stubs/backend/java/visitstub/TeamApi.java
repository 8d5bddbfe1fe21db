// Backend stand-in for the app's server: team invitations a doctor has received (seeded), accepted or declined.
package visitstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import visitstub.Backend.Fail;

class TeamApi {
	/** An invitation of one doctor (touid) by another (fromuid) into a team; status 0 pending, 1 accepted, 2 declined. */
	static class Invite {
		int id, status;
		String tkey, fromuid, touid;
	}

	static final List<Invite> invites = new ArrayList<>();

	static void install(Backend b) {
		Store s = b.store;
		s.seed("team").getAsJsonArray("invites").forEach(e -> invites.add(Backend.GSON.fromJson(e, Invite.class)));
		// the caller's pending invitations
		b.on("/pub/sylla/team/invite/detail", false, c -> {
			List<JsonObject> list = new ArrayList<>();
			for (Invite i : invites) {
				if (i.status != 0 || !i.touid.equals(c.user.uid)) continue;
				JsonObject o = new JsonObject();
				o.addProperty("id", i.id);
				o.addProperty("teamkey", i.tkey);
				o.addProperty("teamname", Store.name(s.teams, "tkey", i.tkey, "tname", "团队"));
				o.addProperty("idocname", s.users.get(i.fromuid).name);
				list.add(o);
			}
			return list;
		});
		b.on("/pub/sylla/team/invite/audit", false, c -> {
			Invite i = pending(c);
			ScanApi.join(s, c.user, i.tkey);
			i.status = 1;
			return null;
		});
		b.on("/pub/sylla/team/invite/unaudit", false, c -> {
			pending(c).status = 2;
			return null;
		});
	}

	static Invite pending(Backend.Call c) {
		for (Invite i : invites)
			if (String.valueOf(i.id).equals(c.param("id")) && i.touid.equals(c.user.uid) && i.status == 0) return i;
		throw new Fail(1, "邀请不存在或已处理");
	}
}
