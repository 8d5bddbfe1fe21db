// Backend stand-in for the app's server: a patient's health history (allergies, past illnesses, living habits).
package visitstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class HealthApi {
	static final String PATIENT = "/pub/sylla/patient/";

	static void install(Backend b) {
		Store s = b.store;
		b.on(PATIENT + "allergy/detail", false, c -> c.user.allergy);
		b.on(PATIENT + "allergy/add", false, c -> {
			c.user.allergy = c.param("allergy") == null ? "" : c.param("allergy");
			return null;
		});
		b.on(PATIENT + "hisdis/detail", false, c -> c.user.hisdis);
		b.on(PATIENT + "hisdis/add", false, c -> {
			c.user.hisdis = c.param("hisdis") == null ? "" : c.param("hisdis");
			return null;
		});
		// the habit list, each marked isChecked when the user has it
		b.on(AccountApi.MAPI + "lhabit/list", false, c -> {
			Store.User u = AccountApi.asked(c, s);
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject h : s.lhabitList) {
				JsonObject o = h.deepCopy();
				boolean has = false;
				for (JsonObject mine : u.lhabits) has |= mine.get("lhkey").equals(h.get("lhkey"));
				o.addProperty("isChecked", has);
				out.add(o);
			}
			return out;
		});
		// replaces the user's habits by those whose keys are given, comma-separated
		b.on(PATIENT + "lhabit/add", false, c -> {
			List<String> keys = c.param("lhkeys") == null ? List.of() : Arrays.asList(c.param("lhkeys").split(","));
			List<JsonObject> habits = new ArrayList<>();
			for (String k : keys) {
				JsonObject h = Store.find(s.lhabitList, "lhkey", k.trim(), "生活习惯").deepCopy();
				h.addProperty("uid", c.user.uid);
				h.addProperty("isChecked", true);
				habits.add(h);
			}
			c.user.lhabits = habits;
			return null;
		});
	}
}
