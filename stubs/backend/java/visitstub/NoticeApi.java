// Backend stand-in for the app's server: the push client id of a user and the user's notices (list, unread count, mark read).
package visitstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import visitstub.Backend.Fail;

class NoticeApi {

	static void install(Backend b) {
		Store s = b.store;
		b.on(DoctorApi.MFM + "android/cid", false, c -> {
			if (!c.need("uid").equals(c.user.uid)) throw new Fail(1, "参数错误");
			c.user.cid = c.need("cid");
			return null;
		});
		b.on(DoctorApi.MFM + "notice/all/list", false, c -> {
			List<JsonObject> mine = mine(s, c.user);
			mine.sort(Comparator.comparingLong((JsonObject n) -> n.get("ctime").getAsLong()).reversed());
			return mine;
		});
		b.on(DoctorApi.MFM + "notice/unread/count", false, c -> mine(s, c.user).stream().filter(n -> n.get("readflag").getAsInt() == 0).count());
		b.on(DoctorApi.MFM + "notice/unread/update", false, c -> {
			for (JsonObject n : mine(s, c.user)) n.addProperty("readflag", 1);
			return null;
		});
	}

	/** The notices addressed to u. */
	static List<JsonObject> mine(Store s, Store.User u) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject n : s.notices) if (u.uid.equals(n.get("uid").getAsString())) list.add(n);
		return list;
	}
}
