// Backend stand-in for the app's server: the base data lists (hospitals, departments by hospital, diseases by department, doctor positions).
package visitstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class BaseDataApi {
	static void install(Backend b) {
		Store s = b.store;
		// open: the registration screens pick from these lists before there is a login
		b.on(AccountApi.MAPI + "hospital/list", true, c -> s.hospitals);
		b.on(AccountApi.MAPI + "department/list", true, c -> where(s.departments, "hkey", c.param("hkey")));
		b.on(AccountApi.MAPI + "disease/list", true, c -> {
			if (c.param("dkey") != null) return where(s.diseases, "depkey", c.param("dkey"));
			// no department: the diseases of all departments of the hospital (of all, without a hospital)
			List<JsonObject> deps = where(s.departments, "hkey", c.param("hkey")), out = new ArrayList<>();
			for (JsonObject d : deps) out.addAll(where(s.diseases, "depkey", d.get("dkey").getAsString()));
			return out;
		});
		b.on(AccountApi.MAPI + "docposition/list", true, c -> s.docpositions);
	}

	/** The items whose field equals value; all items for no value. */
	static List<JsonObject> where(List<JsonObject> list, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : list)
			if (value == null || value.equals(o.get(field).getAsString())) out.add(o);
		return out;
	}
}
