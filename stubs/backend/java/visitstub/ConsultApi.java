// Backend stand-in for the app's server: paid picture-and-text consultations (图文咨询): the orders with their
// messages, the consultation sheet (answers, photos), the doctor's tongue mark and plan, ratings, the taboo and
// tongue-kind lists and the doctor's service settings. It settles no payment: an unpaid order stays unpaid.
package visitstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import visitstub.Backend.Fail;

public class ConsultApi {
	static final int UNPAID = 1, FINISHED = 3, RATED = 4;
	static final String[] STATUS = { "", "买家尚未付款，请等待或提醒买家付款", "咨询进行中", "咨询已结束", "已评价" };

	static class Kind {
		String uuid, name, summary;
	}

	static class Message {
		int id, msgtype;
		String oid, sender, reciver, content;
		long ctime;
	}

	static class Sheet {
		String zhusu, pulse;
		List<JsonObject> questions = new ArrayList<>();
		List<String> she = new ArrayList<>(), mian = new ArrayList<>(), hishy = new ArrayList<>();
		int finishflag;
	}

	static class Plan {
		String content, jk;
		long ctime;
	}

	static class Order {
		int id, status;
		String oid, stype, stypename, seller, buyer;
		long ctime;
		List<Message> messages = new ArrayList<>();
		Sheet sheet = new Sheet();
		Plan plan;
		String suuid, tuuid;
		int score;
		String comment;
	}

	static class Service {
		String uid;
		boolean oflag;
		int price;
	}

	static final List<Kind> sheKinds = new ArrayList<>(), taiKinds = new ArrayList<>();
	static final List<String> jk = new ArrayList<>();
	static final Map<String, Order> orders = new LinkedHashMap<>();
	static final Map<String, Service> services = new HashMap<>();
	static int nextMessageId = 1;

	static void install(Backend b) {
		Store s = b.store;
		JsonObject seed = s.seed("consult");
		seed.getAsJsonArray("shekinds").forEach(e -> sheKinds.add(Backend.GSON.fromJson(e, Kind.class)));
		seed.getAsJsonArray("taikinds").forEach(e -> taiKinds.add(Backend.GSON.fromJson(e, Kind.class)));
		seed.getAsJsonArray("jk").forEach(e -> jk.add(e.getAsString()));
		seed.getAsJsonArray("services").forEach(e -> {
			Service v = Backend.GSON.fromJson(e, Service.class);
			services.put(v.uid, v);
		});
		long now = System.currentTimeMillis();
		byte[] picture = picture();
		for (JsonElement e : seed.getAsJsonArray("orders")) {
			Order o = Backend.GSON.fromJson(e, Order.class);
			o.id = orders.size() + 1;
			o.ctime = now - (4 - o.id) * VisitApi.DAY;
			List<Message> said = o.messages;
			o.messages = new ArrayList<>();
			for (Message m : said) add(o, m.sender, m.content, o.ctime + 60000L * (o.messages.size() + 1));
			if (o.plan != null) o.sheet.finishflag = 1;
			// the seed names the patient's photos; each is kept as a plain picture that MAP_URL serves
			for (List<String> photos : List.of(o.sheet.she, o.sheet.mian, o.sheet.hishy)) photos.replaceAll(name -> s.keep(name, picture));
			orders.put(o.oid, o);
		}

		b.on("/pub/sylla/alipay/order/list/kind", false, c -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Order o : orders.values())
				if (party(c, o)) list.add(0, row(s, o));
			return list;
		});
		// newest first, from start, at most size
		b.on("/pub/sylla/alipay/chat/detail", false, c -> {
			Order o = paid(c);
			int start = c.number("start", 0), size = c.number("size", 20);
			List<Message> list = new ArrayList<>();
			for (int i = o.messages.size() - 1 - start; i >= 0 && list.size() < size; i--) list.add(o.messages.get(i));
			return list;
		});

		// the consultation sheet
		b.on("/pub/sylla/pt/registration/get", false, c -> {
			Order o = paid(c);
			return Map.of("id", o.id, "oid", o.oid, "finishflag", o.sheet.finishflag);
		});
		b.on("/pub/sylla/pt/registration/zhusu/get", false, c -> Map.of("zhusu", paid(c).sheet.zhusu));
		b.on("/pub/sylla/pt/registration/pulse/get", false, c -> Map.of("pulse", paid(c).sheet.pulse));
		b.on("/pub/sylla/pt/registration/common/question/result", false, c -> paid(c).sheet.questions);
		b.on("/pub/sylla/pt/registration/she/img/get", false, c -> photos(paid(c).sheet.she));
		b.on("/pub/sylla/pt/registration/mian/img/get", false, c -> photos(paid(c).sheet.mian));
		b.on("/pub/sylla/pt/registration/hishy/img/get", false, c -> photos(paid(c).sheet.hishy));

		// tongue reading
		b.on("/pub/sylla/mcpi/she/kind/list", false, c -> sheKinds);
		b.on("/pub/sylla/mcpi/tai/kind/list", false, c -> taiKinds);
		b.on("/pub/sylla/pt/registration/jd/she/img/mark/detail", false, c -> {
			Order o = paid(c);
			if (o.suuid == null) return null;
			return Map.of("skind", kind(sheKinds, o.suuid), "tkind", kind(taiKinds, o.tuuid));
		});
		b.on("/pub/sylla/pt/registration/jd/she/img/mark/add", false, c -> {
			Order o = doctors(c);
			kind(sheKinds, c.need("suuid"));
			kind(taiKinds, c.need("tuuid"));
			o.suuid = c.need("suuid");
			o.tuuid = c.need("tuuid");
			return null;
		});

		// the treatment plan and its taboo list
		b.on("/pub/sylla/mcpi/jk/list", false, c -> jk);
		b.on("/pub/sylla/mfm/plan/get", false, c -> paid(c).plan);
		b.on("/pub/sylla/mfm/plan/save", false, c -> {
			Order o = doctors(c);
			if (o.id != c.number("mdetailid", o.id)) throw new Fail(1, "问诊单不存在");
			Plan p = new Plan();
			p.content = c.need("content");
			p.jk = c.param("jk");
			p.ctime = System.currentTimeMillis();
			o.plan = p;
			o.sheet.finishflag = 1;
			return null;
		});

		// comment = Base64 of the rating model's JSON
		b.on("/pub/sylla/mfm/comment/score/add", false, c -> {
			JsonObject r = c.json("comment");
			Order o = order(c, AccountApi.str(r, "oid"));
			if (o.status != FINISHED) throw new Fail(1, o.status == RATED ? "已经评价过了" : "咨询尚未结束");
			int score = r.has("score") ? r.get("score").getAsInt() : 0;
			if (score < 1 || score > 5) throw new Fail(1, "请选择评分");
			o.score = score;
			o.comment = AccountApi.str(r, "comment");
			o.status = RATED;
			return null;
		});

		// the doctor's picture-and-text service
		b.on("/pub/sylla/mfm/doctor/service/pt/detail", false, c -> {
			Service v = service(c);
			return Map.of("sname", "图文咨询", "oflag", v.oflag, "price", v.price);
		});
		b.on("/pub/sylla/mfm/doctor/service/pt/open", false, c -> {
			Service v = service(c);
			int price = c.number("price", 0);
			if (price < 0) throw new Fail(1, "价格有误");
			v.price = price;
			v.oflag = true;
			return null;
		});
		b.on("/pub/sylla/mfm/doctor/service/pt/close", false, c -> {
			service(c).oflag = false;
			return null;
		});
	}

	/** A message in a consultation from one party to the other, as the patient's or doctor's app would send it. */
	public static void say(String oid, String sender, String content) {
		synchronized (Backend.start()) {
			add(orders.get(oid), sender, content, System.currentTimeMillis());
		}
	}

	static void add(Order o, String sender, String content, long ctime) {
		Message m = new Message();
		m.id = nextMessageId++;
		m.oid = o.oid;
		m.sender = sender;
		m.reciver = sender.equals(o.seller) ? o.buyer : o.seller;
		m.content = content;
		m.ctime = ctime;
		o.messages.add(m);
	}

	/** An order as CurrentServiceListInternalResponseBean, with its last message in content. */
	static Map<String, Object> row(Store s, Order o) {
		Store.User seller = s.users.get(o.seller), buyer = s.users.get(o.buyer);
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("id", o.id);
		r.put("oid", o.oid);
		r.put("stype", o.stype);
		r.put("stypename", o.stypename);
		r.put("ctime", o.ctime);
		r.put("seller", o.seller);
		r.put("sellername", seller.name);
		r.put("sellerhos", seller.hoskey);
		r.put("sellerdep", seller.depkey);
		r.put("sellerrealpath", seller.realpath);
		r.put("buyer", o.buyer);
		r.put("buyername", buyer.name);
		r.put("buyerhos", buyer.hoskey);
		r.put("buyerdep", buyer.depkey);
		r.put("buyerrealpath", buyer.realpath);
		r.put("buyerdis", buyer.disname);
		r.put("status", o.status);
		r.put("statusdescs", STATUS[o.status]);
		if (!o.messages.isEmpty()) r.put("content", o.messages.get(o.messages.size() - 1).content);
		return r;
	}

	/** Whether the caller is the order's doctor (seller) or patient (buyer). */
	static boolean party(Backend.Call c, Order o) {
		return c.user.uid.equals(o.seller) || c.user.uid.equals(o.buyer);
	}

	/** The caller's order oid. */
	static Order order(Backend.Call c, String oid) {
		Order o = orders.get(oid);
		if (o == null || !party(c, o)) throw new Fail(1, "订单不存在");
		return o;
	}

	/** The caller's order named by oid; an unpaid one is answered as unpaid. */
	static Order paid(Backend.Call c) {
		Order o = order(c, c.need("oid"));
		if (o.status == UNPAID) throw new Fail(1, "订单尚未付款");
		return o;
	}

	/** As paid(), for what only the consulted doctor may do. */
	static Order doctors(Backend.Call c) {
		Order o = paid(c);
		if (!c.user.uid.equals(o.seller)) throw new Fail(1, "只有接诊医生可以操作");
		return o;
	}

	static Service service(Backend.Call c) {
		if (!"doc".equals(c.user.type)) throw new Fail(1, "只有医生可以设置服务");
		return services.computeIfAbsent(c.user.uid, uid -> {
			Service v = new Service();
			v.uid = uid;
			return v;
		});
	}

	static Kind kind(List<Kind> kinds, String uuid) {
		for (Kind k : kinds)
			if (k.uuid.equals(uuid)) return k;
		throw new Fail(1, "舌象类型不存在");
	}

	static List<Map<String, String>> photos(List<String> ids) {
		List<Map<String, String>> list = new ArrayList<>();
		for (String id : ids) list.add(Map.of("realpath", id));
		return list;
	}

	/** A small one-colour PNG standing in for a photo the patient took. */
	static byte[] picture() {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++) image.setRGB(x, y, 0xD98C8C);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
