// Backend stand-in for the app's server: its state, held in memory and seeded from stubs/backend/seed.json.
package visitstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	/** A user record; the field names are those of the app's UserInfoResponseBean.UserInfoInternBean. */
	public static class User {
		public String address = "", allergy = "", code, depkey, depname, disname, docposition, hisdis = "", hoskey, hosname,
				identifyid, intro = "", name, positionname, realpath, regisid, sex, teamkey, teamname, type, uid;
		public boolean assisflag, zleaderflag;
		public long borntime, ctime;
		public int id, teamid, verify = 1;
		public String positionkey;
		public List<JsonObject> shakepoint = new ArrayList<>(), teamList = new ArrayList<>(), lhabits = new ArrayList<>();
		public List<Favorite> favorite = new ArrayList<>();
		/** Server-side only: password, and the device id and session token of the last login or registration. */
		public transient String password, sn, session;
		/** Server-side only: the push client id the app sent (CID_UPDATE). */
		public transient String cid;
	}

	public static class Favorite {
		public String uid, diskey, disname;
		public long ctime;
	}

	/** A doctor's patient: the doctor's symptom tags for the patient and the star mark. */
	public static class Patient {
		public String docuid, patuid;
		public boolean starflag;
		public long ctime;
		public List<Symptom> patsymptoms = new ArrayList<>();
	}

	/** A symptom tag, as the app's PatientListInternalResponseBean1 reads it. */
	public static class Symptom {
		public String uid, docuid, disname;
		public long ctime;
	}

	public final Map<String, User> users = new LinkedHashMap<>();
	/** A patient's doctor for one disease, added when the patient scans the doctor's code. */
	public static class PatientDoctor {
		public String patuid, docuid, diskey;
		public long ctime;
	}

	public final List<JsonObject> hospitals = new ArrayList<>(), departments = new ArrayList<>(),
			diseases = new ArrayList<>(), docpositions = new ArrayList<>(), teams = new ArrayList<>();
	/** Notices, each with its receiver's uid and its readflag (0 unread, 1 read), as NotificationBean has them. */
	public final List<JsonObject> notices = new ArrayList<>();
	public final List<PatientDoctor> patientDoctors = new ArrayList<>();
	public final List<Patient> patients = new ArrayList<>();
	public final Map<String, String> smsCodes = new HashMap<>();
	/** phone -> time (millis) it passed the SMS code check */
	public final Map<String, Long> verified = new HashMap<>();
	private int nextId = 1001;

	Store(String seedFile) throws Exception {
		JsonObject seed = JsonParser.parseString(Files.readString(Path.of(seedFile))).getAsJsonObject();
		read(seed.getAsJsonArray("hospitals"), hospitals);
		read(seed.getAsJsonArray("departments"), departments);
		read(seed.getAsJsonArray("diseases"), diseases);
		read(seed.getAsJsonArray("docpositions"), docpositions);
		read(seed.getAsJsonArray("notices"), notices);
		read(seed.getAsJsonArray("teams"), teams);
		for (JsonElement e : seed.getAsJsonArray("users")) {
			User u = Backend.GSON.fromJson(e, User.class);
			u.password = e.getAsJsonObject().get("password").getAsString();
			add(u);
		}
		for (JsonElement e : seed.getAsJsonArray("patients")) {
			Patient p = Backend.GSON.fromJson(e, Patient.class);
			for (Symptom t : p.patsymptoms) {
				t.uid = p.patuid;
				t.docuid = p.docuid;
				t.ctime = p.ctime;
			}
			patients.add(p);
		}
	}

	private static void read(JsonArray from, List<JsonObject> into) {
		for (JsonElement e : from) into.add(e.getAsJsonObject());
	}

	/** Gives the user an id and creation time, fills the names behind its keys, and keeps it. */
	public User add(User u) {
		if (u.ctime == 0) u.ctime = System.currentTimeMillis();
		u.hosname = name(hospitals, "hkey", u.hoskey, "hname", "医院");
		u.depname = name(departments, "dkey", u.depkey, "dname", "科室");
		u.docposition = name(docpositions, "positionkey", u.positionkey, "positionname", "职称");
		List<String> names = new ArrayList<>();
		for (Favorite f : u.favorite) {
			f.uid = u.uid;
			f.disname = name(diseases, "diskey", f.diskey, "disname", "疾病");
			if (f.ctime == 0) f.ctime = u.ctime;
			names.add(f.disname);
		}
		if (!names.isEmpty()) u.disname = String.join(" ", names);
		u.id = nextId++;
		users.put(u.uid, u);
		return u;
	}

	/** The name field of the item whose key field is key; null for no key; an unknown key is an error. */
	public static String name(List<JsonObject> list, String keyField, String key, String nameField, String what) {
		return key == null ? null : find(list, keyField, key, what).get(nameField).getAsString();
	}

	/** The item whose key field is key; an unknown key is an error. */
	public static JsonObject find(List<JsonObject> list, String keyField, String key, String what) {
		for (JsonObject o : list)
			if (key.equals(o.get(keyField).getAsString())) return o;
		throw new Backend.Fail(1, what + "不存在");
	}
}
