// Backend stand-in for the app's server: public keys, login, SMS codes, registration, password reset and user info.
package visitstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.HexFormat;

import visitstub.Backend.Fail;

class AccountApi {
	static final String MAPI = "/pub/sylla/mapi/";
	static final SecureRandom RANDOM = new SecureRandom();

	static void install(Backend b) {
		Store s = b.store;
		b.on(MAPI + "pubkey", true, c -> b.publicKey());
		b.on("/pub/sylla/tij/pubkey", true, c -> {
			c.json("detail");
			// the protocol's own encoding of the SMS-flow key: 'z' is sent as "[a]", 'Z' as "[A]"
			return b.publicKey().replace("z", "[a]").replace("Z", "[A]");
		});
		b.on("/pub/sylla/api/dx/nval/send", true, c -> {
			JsonObject d = b.decrypt(c.need("detail"));
			String phone = str(d, "mobile");
			if (phone == null || !phone.matches("1\\d{10}") || str(d, "platform") == null) throw new Fail(1, "参数错误");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			s.smsCodes.put(phone, code);
			System.out.println("[backend] SMS code for " + phone + ": " + code);
			return null;
		});
		b.on("/pub/sylla/api/dx/validate", true, c -> {
			String uid = c.need("uid");
			if (!c.need("val").equals(s.smsCodes.get(uid))) throw new Fail(1, "验证码错误");
			s.verified.put(uid, System.currentTimeMillis());
			return null;
		});
		b.on(MAPI + "validate", true, c -> {
			if (s.users.containsKey(c.need("uid"))) throw new Fail(1, "该手机号已注册");
			return null;
		});
		b.on(MAPI + "doc/login", true, c -> {
			Store.User u = s.users.get(c.need("uid"));
			JsonObject p = b.decrypt(c.need("pwd"));
			if (u == null || !u.password.equals(str(p, "pwd"))) throw new Fail(1, "用户名或密码错误");
			return session(u, p);
		});
		b.on(MAPI + "doctor/register", true, c -> register(c, s, b, "doc"));
		b.on(MAPI + "patient/register", true, c -> register(c, s, b, "pat"));
		b.on(MAPI + "pwd/reset", true, c -> {
			String uid = c.need("uid");
			Store.User u = s.users.get(uid);
			if (u == null) throw new Fail(1, "该手机号未注册");
			Long at = s.verified.get(uid);
			if (at == null || System.currentTimeMillis() - at > 10 * 60 * 1000) throw new Fail(1, "请先验证手机号");
			String pwd = str(b.decrypt(c.need("pwd")), "pwd");
			if (pwd == null) throw new Fail(1, "密码不能为空");
			u.password = pwd;
			u.session = null;
			s.verified.remove(uid);
			return null;
		});
		b.on("/pub/sylla/mfm/user/info", false, c -> asked(c, s));
	}

	/** The user named by uid, or the caller without one. */
	static Store.User asked(Backend.Call c, Store s) {
		return c.param("uid") == null ? c.user : s.user(c.param("uid"), null, "用户");
	}

	/** Doctor and patient registration: pwd as at login, attribute = Base64 of the profile JSON. */
	static String register(Backend.Call c, Store s, Backend b, String type) {
		String uid = c.need("uid");
		if (!uid.matches("1\\d{10}")) throw new Fail(1, "请输入合法手机号");
		if (s.users.containsKey(uid)) throw new Fail(1, "该手机号已注册");
		JsonObject p = b.decrypt(c.need("pwd"));
		JsonObject a = c.json("attribute");
		Store.User u = new Store.User();
		u.uid = uid;
		u.type = type;
		u.password = str(p, "pwd");
		u.name = str(a, "name");
		if (u.password == null || u.name == null) throw new Fail(1, "参数错误");
		u.identifyid = str(a, "identifyid");
		u.regisid = str(a, "regisid");
		u.sex = str(a, "sex");
		u.hoskey = str(a, "hoskey");
		u.depkey = str(a, "depkey");
		u.positionkey = str(a, "positionkey");
		try {
			u.borntime = str(a, "borntime") == null ? 0 : Long.parseLong(str(a, "borntime"));
		} catch (NumberFormatException e) {
			throw new Fail(1, "出生日期有误");
		}
		String diseases = str(a, type.equals("doc") ? "favorite" : "diskey");
		if (diseases != null) for (String key : diseases.split(",")) {
			Store.Favorite f = new Store.Favorite();
			f.diskey = key.trim();
			u.favorite.add(f);
		}
		return session(s.add(u), p);
	}

	/** A new session: keeps the device id the app sent inside pwd and answers a fresh token. */
	static String session(Store.User u, JsonObject pwd) {
		byte[] t = new byte[16];
		RANDOM.nextBytes(t);
		JsonElement sn = pwd.get("sn");
		// as the app hashes it: a null device id is written as "null" both in pwd and in the token text
		u.sn = sn == null || sn.isJsonNull() ? "null" : sn.getAsString();
		u.session = HexFormat.of().formatHex(t);
		return u.session;
	}

	static JsonObject json(String text) {
		try {
			return JsonParser.parseString(text).getAsJsonObject();
		} catch (Exception e) {
			throw new Fail(1, "参数错误");
		}
	}

	/** A text field; missing, empty and the "null" that String.format writes for a null value all count as absent. */
	static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		String v = e == null || e.isJsonNull() ? null : e.getAsString().trim();
		return v == null || v.isEmpty() || v.equals("null") ? null : v;
	}
}
