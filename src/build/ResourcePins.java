/*
 * Collects each type's field names and ids from the committed R.java, finds which of those
 * resources the res folders define, and writes values/public.xml under the output folder. Ids get
 * an item declaration plus a public entry. Other types get a public entry only when a res file
 * defines them. Sorted maps fix the output order, by type and then by field name.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: writes res/values/public.xml under the output folder so that aapt gives every
 * resource present in the given res folders the id that the committed R.java gives it.
 * Every id of R.java is declared as well, since aapt pins only declared ids.
 * Usage: java ResourcePins.java R.java outDir resDir...
 */
public class ResourcePins {
	/**
	 * The class name caught here is the type for every field line that follows it, until the next
	 * class line.
	 */
	static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
	/**
	 * Only int fields whose value is written in decimal match; group 1 is the field name and group
	 * 2 the id.
	 */
	static final Pattern FIELD = Pattern.compile("public static final int (\\w+) = (\\d+);");
	/**
	 * Groups 2 and 4 are the attributes before and after name, so a type attribute is found on
	 * either side of it.
	 */
	static final Pattern VALUE = Pattern.compile("<(string|color|dimen|style|attr|bool|integer|item|drawable)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
	static final Pattern ITEM_TYPE = Pattern.compile("\\btype=\"(\\w+)\"");
	static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

	public static void main(String[] args) throws IOException {
		Map<String, Map<String, Long>> ids = new TreeMap<>();
		String type = null;
		for (String line : Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8)) {
			Matcher c = CLASS.matcher(line);
			if (c.find()) type = c.group(1);
			Matcher f = FIELD.matcher(line);
			// Fields of styleable index attribute arrays rather than naming resources, so they are
			// skipped.
			if (f.find() && !"styleable".equals(type)) ids.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), Long.parseLong(f.group(2)));
		}
		Map<String, Map<String, String>> present = new TreeMap<>();
		for (int i = 2; i < args.length; i++) {
			try (Stream<Path> files = Files.walk(Path.of(args[i]))) {
				// Iterating instead of calling forEach lets the IOException from scan leave main.
				for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) scan(p, present);
			}
		}
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (String name : ids.getOrDefault("id", Map.of()).keySet()) out.append("\t<item type=\"id\" name=\"").append(name).append("\"/>\n");
		ids.forEach((t, names) -> names.forEach((field, id) -> {
			// Ids keep their field name because they were just declared; other types need a res
			// match, e.g. style field Theme_App found as name="Theme.App" is written as Theme.App.
			String name = "id".equals(t) ? field : present.getOrDefault(t, Map.of()).get(field);
			// Example: the id 2130837504 is written as 0x7f020000.
			if (name != null) out.append(String.format("\t<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", t, name, id));
		}));
		Path dir = Path.of(args[1], "values");
		Files.createDirectories(dir);
		Files.writeString(dir.resolve("public.xml"), out.append("</resources>\n"), StandardCharsets.UTF_8);
	}

	/** Records the resources one file defines, keyed by their R.java field name. */
	static void scan(Path file, Map<String, Map<String, String>> present) throws IOException {
		// Qualifiers are cut from the folder name: drawable-hdpi gives drawable, values-zh gives
		// values.
		String folder = file.getParent().getFileName().toString().split("-")[0];
		// Everything from the first dot is dropped: ic_launcher.9.png gives ic_launcher.
		String base = file.getFileName().toString().replaceFirst("\\..*$", "");
		String text = file.toString().endsWith(".xml") ? Files.readString(file, StandardCharsets.UTF_8) : "";
		// Outside values, each file is one resource of its folder's type, named by its base name.
		if (!"values".equals(folder)) present.computeIfAbsent(folder, k -> new TreeMap<>()).put(base, base);
		Matcher m = NEW_ID.matcher(text);
		while (m.find()) present.computeIfAbsent("id", k -> new TreeMap<>()).put(m.group(1), m.group(1));
		if (!"values".equals(folder)) return;
		m = VALUE.matcher(text);
		while (m.find()) {
			String t = m.group(1);
			Matcher it = ITEM_TYPE.matcher(m.group(2) + m.group(4));
			// An item with no type attribute, such as one inside a style, is skipped; item
			// type="id" counts as an id.
			if ("item".equals(t)) {
				if (!it.find()) continue;
				t = it.group(1);
			}
			// Dots become underscores to form the R.java field name, and the res name is kept for
			// output.
			present.computeIfAbsent(t, k -> new TreeMap<>()).put(m.group(3).replace('.', '_'), m.group(3));
		}
	}
}
