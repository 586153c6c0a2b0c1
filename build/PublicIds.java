/*
 * Builds a copy of a resource tree whose resource ids match those in a given R.java. First it
 * scans R.java line by line into a map of type to field name to hex id. Then it clears the output
 * tree, copies the source tree into it, and records every resource name each file defines. Finally
 * it writes ids_r.xml, which declares every id field, and public.xml, which gives each recorded
 * resource its R.java id. The defined map is keyed by type, then by the R.java spelling (dots
 * turned into underscores), and holds the spelling res/ uses.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Build step: copies res/ and pins every resource it defines to the id R.java gives it
 * (values/public.xml), declaring R.java's ids first (values/ids_r.xml).
 * Usage: java build/PublicIds.java R.java srcRes outRes
 */
public class PublicIds {
    public static void main(String[] args) throws Exception {
        // Maps type to field name to hex literal; TreeMap keeps both levels sorted, so the
        // generated XML comes out in the same order every run.
        Map<String, Map<String, String>> rIds = new TreeMap<>();
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static final int (\\w+) = (0x[0-9a-fA-F]+);");
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            Matcher c = cls.matcher(line);
            // type remembers the latest nested class header, so each field is filed under the
            // class it follows; fields before any class header are dropped. Int array fields have
            // no "= 0x" literal and never match.
            if (c.find()) type = c.group(1);
            Matcher f = field.matcher(line);
            if (f.find() && type != null) rIds.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), f.group(2));
        }
        Path src = Paths.get(args[1]), out = Paths.get(args[2]);
        if (Files.exists(out)) try (Stream<Path> s = Files.walk(out)) {
            // Reverse path order puts children before their parent, so each directory is already
            // empty when it is deleted; failed deletes are ignored.
            s.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
        Map<String, Map<String, String>> defined = new TreeMap<>();
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path target = out.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) { Files.createDirectories(target); continue; }
                // Files.copy without a replace option throws if the target exists, so the wipe
                // above must run first.
                Files.copy(p, target);
                // The qualifier is cut at the first dash: "drawable-hdpi" gives "drawable" and
                // "values-zh" gives "values".
                String dir = p.getParent().getFileName().toString().split("-")[0];
                String name = p.getFileName().toString();
                // Other files are named by the text before the first dot: "icon.9.png" gives
                // drawable "icon". Such a file must contain a dot, or substring(0, -1) throws.
                if (dir.equals("values")) readValues(p, defined);
                else define(defined, dir, name.substring(0, name.indexOf('.')));
                if (name.endsWith(".xml")) {
                    // Any XML file can declare ids inline, values files included, so every
                    // "@+id/name" found in the UTF-8 text is recorded as an id.
                    Matcher m = Pattern.compile("@\\+id/(\\w+)").matcher(new String(Files.readAllBytes(p), "UTF-8"));
                    while (m.find()) define(defined, "id", m.group(1));
                }
            }
        }
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Every id field in R.java is declared and also recorded as defined, so ids that exist
        // only in R.java still get a public entry.
        for (String id : rIds.getOrDefault("id", new TreeMap<>()).keySet()) {
            ids.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
            define(defined, "id", id);
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Map<String, String>> t : defined.entrySet()) {
            Map<String, String> known = rIds.getOrDefault(t.getKey(), new TreeMap<>());
            for (Map.Entry<String, String> n : t.getValue().entrySet()) {
                // The lookup uses the underscore spelling while the output uses the res/ spelling.
                // For example, style "Theme.App" finds R.style.Theme_App. A resource with no
                // R.java field stops the build.
                String id = known.get(n.getKey());
                if (id == null) throw new IllegalStateException("not in R.java: " + t.getKey() + "/" + n.getValue());
                pub.append("  <public type=\"").append(t.getKey()).append("\" name=\"").append(n.getValue())
                   .append("\" id=\"").append(id).append("\"/>\n");
            }
        }
        // values/ may be absent when the source tree has no plain values folder.
        Files.createDirectories(out.resolve("values"));
        Files.write(out.resolve("values/ids_r.xml"), (ids + "</resources>\n").getBytes("UTF-8"));
        Files.write(out.resolve("values/public.xml"), (pub + "</resources>\n").getBytes("UTF-8"));
    }

    /** Records a resource under R.java's spelling, keeping the spelling res/ uses. */
    static void define(Map<String, Map<String, String>> defined, String type, String name) {
        // Example: "Theme.App" is stored under key "Theme_App". Recording the same name again only
        // rewrites the same entry.
        defined.computeIfAbsent(type, k -> new TreeMap<>()).put(name.replace('.', '_'), name);
    }

    static void readValues(Path file, Map<String, Map<String, String>> defined) throws Exception {
        // "*" returns every descendant element in document order, including those nested in style,
        // attr or declare-styleable.
        NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile())
                .getDocumentElement().getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            String tag = e.getTagName(), name = e.getAttribute("name");
            // Unnamed elements and framework attribute references such as "android:textColor" are
            // never resources of this app.
            if (name.isEmpty() || name.startsWith("android:")) continue;
            switch (tag) {
                // Only items directly under resources are resources, and they take their type from
                // the type attribute; items inside a style or array are values.
                case "item": if (e.getParentNode().getNodeName().equals("resources")) define(defined, e.getAttribute("type"), name); break;
                // All three array tags share the one R.array class.
                case "string-array": case "integer-array": case "array": define(defined, "array", name); break;
                // Each enum or flag value of an attr becomes an id resource.
                case "enum": case "flag": define(defined, "id", name); break;
                // declare-styleable adds no int field, but its nested attr elements are still
                // reached through the default case.
                case "declare-styleable": case "skip": case "eat-comment": break;
                // The tag name is the type, as with string, color, dimen, style or attr.
                default: define(defined, tag, name);
            }
        }
    }
}
