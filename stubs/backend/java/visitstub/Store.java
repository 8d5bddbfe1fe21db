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
import java.util.HexFormat;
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
		/** Of the size the server's ids have, beyond an int's range. */
		public long id;
		public int teamid, verify = 1;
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

	/** A case record (病历) of a patient, kept by a doctor: its photos by section, the symptom description and an attached file. */
	public static class Case {
		public int id, number;
		public String patuid, docuid;
		public long ctime;
		/** section ("bl" case, "she" tongue, "yf" prescription, "his" the patient's own) -> its photos */
		public Map<String, List<Img>> imgs = new HashMap<>();
		public String zhusu;
		public long zhusutime;
		public boolean sheyqflag;
		/** the attached file: its name and the id of its stored upload */
		public String fname, fileid;
	}

	/** A stored photo of a case, as the app's CaseDetailResponseBean.YFImgs reads it; stype is who added it ("doc" or "pat"). */
	public static class Img {
		public int id, mdetailid, delflag;
		public long ctime;
		public String realpath, stype;
	}

	/**
	 * A registration case (挂号病例) of a patient with a doctor; mai is the doctor's pulse reading. A booking also has its
	 * time slot (regtimeid, ghtime), its order id and a status (0 booked, 1 confirmed by the doctor, 2 visited).
	 */
	public static class Registration {
		public int id, regtimeid, status;
		public String patuid, docuid, diskey, disname, descs, mai, ghtime, oid;
		public long ctime;
	}

	public final Map<String, User> users = new LinkedHashMap<>();
	/** A patient's doctor for one disease, added when the patient scans the doctor's code. */
	public static class PatientDoctor {
		public String patuid, docuid, diskey;
		public long ctime;
	}

	public final Map<Integer, Case> cases = new LinkedHashMap<>();
	public final Map<Integer, Registration> registrations = new LinkedHashMap<>();
	public final List<JsonObject> hospitals = new ArrayList<>(), departments = new ArrayList<>(),
			diseases = new ArrayList<>(), docpositions = new ArrayList<>(), teams = new ArrayList<>();
	/** Notices, each with its receiver's uid and its readflag (0 unread, 1 read), as NotificationBean has them. */
	public final List<JsonObject> notices = new ArrayList<>();
	public final List<PatientDoctor> patientDoctors = new ArrayList<>();
	/**
	 * The patient side: famous doctors (a doctor's uid with slogan, announcement and services), registration time
	 * slots (with their count of bookings), knowledge articles (with the uids that read and praised each), the
	 * living-habit list, recommended prescriptions and essays.
	 */
	public final List<JsonObject> famous = new ArrayList<>(), ghtimes = new ArrayList<>(), knowledge = new ArrayList<>(),
			lhabitList = new ArrayList<>(), prescriptions = new ArrayList<>(), essays = new ArrayList<>();
	public final List<Patient> patients = new ArrayList<>();
	public final Map<String, String> smsCodes = new HashMap<>();
	/** phone -> time (millis) it passed the SMS code check */
	public final Map<String, Long> verified = new HashMap<>();
	/** Uploaded images and case files by id (the realpath the app asks the img path for) */
	public final Map<String, byte[]> images = new HashMap<>();
	/** Feedback as sent (uid, mtp, version, descs, ctime); app versions per apptype (seed) */
	public final List<JsonObject> feedbacks = new ArrayList<>(), versions = new ArrayList<>();
	/** Pages the stand-in serves by name: title and body (seed) */
	public final Map<String, JsonObject> pages = new LinkedHashMap<>();
	/** The seed as read, for the sections the *Api classes keep themselves (team, visit, consult). */
	private final JsonObject seed;
	private int nextId = 1001;

	Store(String seedFile) throws Exception {
		seed = JsonParser.parseString(Files.readString(Path.of(seedFile))).getAsJsonObject();
		read(seed.getAsJsonArray("hospitals"), hospitals);
		read(seed.getAsJsonArray("departments"), departments);
		read(seed.getAsJsonArray("diseases"), diseases);
		read(seed.getAsJsonArray("docpositions"), docpositions);
		read(seed.getAsJsonArray("notices"), notices);
		read(seed.getAsJsonArray("teams"), teams);
		read(seed.getAsJsonArray("famous"), famous);
		read(seed.getAsJsonArray("ghtimes"), ghtimes);
		read(seed.getAsJsonArray("knowledge"), knowledge);
		read(seed.getAsJsonArray("lhabits"), lhabitList);
		read(seed.getAsJsonArray("prescriptions"), prescriptions);
		read(seed.getAsJsonArray("essays"), essays);
		read(seed.getAsJsonArray("versions"), versions);
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet())
			pages.put(e.getKey(), e.getValue().getAsJsonObject());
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
		for (JsonElement e : seed.getAsJsonArray("cases")) {
			Case c = Backend.GSON.fromJson(e, Case.class);
			JsonObject file = e.getAsJsonObject().getAsJsonObject("file");
			if (file != null) {
				c.fname = file.get("fname").getAsString();
				c.fileid = keep(c.fname, file.get("text").getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
			}
			cases.put(c.id, c);
		}
		for (JsonElement e : seed.getAsJsonArray("registrations")) {
			Registration r = Backend.GSON.fromJson(e, Registration.class);
			r.disname = name(diseases, "diskey", r.diskey, "disname", "疾病");
			registrations.put(r.id, r);
		}
		for (int id : cases.keySet()) nextId = Math.max(nextId, id + 1);
		for (int id : registrations.keySet()) nextId = Math.max(nextId, id + 1);
	}

	/** A section of the seed. */
	public JsonObject seed(String key) {
		return seed.getAsJsonObject(key);
	}

	public int newId() {
		return nextId++;
	}

	/** Keeps an uploaded file and answers its realpath: a new id with the file name's extension, by which MAP_URL serves it. */
	public String keep(String name, byte[] data) {
		byte[] id = new byte[12];
		AccountApi.RANDOM.nextBytes(id);
		String realpath = HexFormat.of().formatHex(id) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
		images.put(realpath, data);
		return realpath;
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
		u.id = 86812041091300L + newId();
		users.put(u.uid, u);
		return u;
	}

	/** The user uid of the given type (of any type for null); an unknown one is an error. */
	public User user(String uid, String type, String what) {
		User u = users.get(uid);
		if (u == null || type != null && !type.equals(u.type)) throw new Backend.Fail(1, what + "不存在");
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
