/*
 * Build step run by Maven (exec-maven-plugin, generate-sources) with Java's single-file launcher:
 *   java tools/AndroidPrepare.java <basedir> <target> <android-all jar>
 * It unpacks the AARs listed in target/aar-main.txt and target/aar-test.txt, copies their classes
 * into target/classes or target/test-classes, rewrites their res/ for Debian's aapt (v1, API 29
 * framework), runs aapt to make the app's R.java and target/resources.ap_, writes an R class for each
 * library package, puts back the android: styleable entries aapt could not know, and writes the
 * test_config.properties that Robolectric reads.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Holds the whole build step in static methods. main sets base and target before anything else
 * runs, and unpack, fixRes and writeRClasses all rely on target. publicFramework caches the
 * framework's public resource names for the life of the run.
 */
public class AndroidPrepare {
    /**
     * The same framework apk is passed to aapt with -I and is read by framework(), so the names
     * kept by fixRes match what aapt links against.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static Path base, target;
    /**
     * Maps a resource type such as "attr" to its public names. framework() fills it on its first
     * call.
     */
    static final Map<String, Set<String>> publicFramework = new HashMap<>();

    /**
     * args are, in order, the project base directory, the target directory and the android-all
     * jar. The jar is used only to read android.R$attr field values.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        String androidAll = args[2];
        List<Path> resDirs = new ArrayList<>();
        List<Path> libDirs = new ArrayList<>();
        // Shared by both lists. An AAR named in both is unpacked only for the main list, because
        // that list is read first.
        Set<String> seen = new HashSet<>();
        for (String[] kind : new String[][] {{"aar-main.txt", "classes"}, {"aar-test.txt", "test-classes"}}) {
            Path list = target.resolve(kind[0]);
            if (!Files.exists(list)) continue;
            // Each list is one line joined by the platform path separator. An empty file yields
            // one empty entry, which fails the ".aar" test below.
            for (String p : Files.readString(list).trim().split(File.pathSeparator)) {
                if (!p.endsWith(".aar") || !seen.add(p)) continue;
                Path aar = Paths.get(p);
                Path dir = unpack(aar, target.resolve(kind[1]));
                // Only main AARs supply resource directories and library R classes. Test AARs
                // contribute classes only.
                if (kind[1].equals("classes") && !libDirs.contains(dir)) {
                    libDirs.add(dir);
                    if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
                }
            }
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        Path gen = target.resolve("generated-sources/aapt");
        // The inputs for the staleness check include this tool's own source, so editing it reruns
        // aapt. Library res directories are covered only through aar-main.txt.
        List<Path> inputs = new ArrayList<>(List.of(base.resolve("src/main/res"), manifest, base.resolve("src/main/assets"),
                target.resolve("aar-main.txt"), base.resolve("tools/AndroidPrepare.java")));
        // aapt runs only when the apk is missing or some input file is newer. For example, an apk
        // at 1000 ms and a res file at 1200 ms forces a rerun.
        if (!Files.exists(apk) || newest(inputs) > Files.getLastModifiedTime(apk).toMillis()) {
            // -m writes R.java under package directories in gen. With several -S directories, aapt
            // v1 gives the leftmost precedence, so app resources added first win over library
            // ones.
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                    "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString()));
            if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
            for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
            if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
            Files.createDirectories(gen);
            Process proc = new ProcessBuilder(cmd).inheritIO().start();
            // A nonzero exit stops the build before R.java is edited or the test config is
            // written.
            if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed");
            String appPackage = attribute(Files.readString(manifest), "package");
            Path appR = gen.resolve(appPackage.replace('.', '/') + "/R.java");
            // Runs only right after aapt has regenerated R.java. The styleable rewrite expects
            // aapt's own output, not an already edited file.
            writeRClasses(appPackage, appR, libDirs, androidAll, gen);
        }
        // Runs on every build, whether or not aapt ran.
        syncSources(base.resolve("src/main/java"), target.resolve("generated-sources/main-java"), base.resolve("tools/left-out.txt"));
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric reads the manifest and resource apk paths from these two keys.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk + "\n");
    }

    /** Mirrors src/main/java into the source root that is compiled, less the files that tools/left-out.txt lists. */
    static void syncSources(Path from, Path into, Path leftOutList) throws IOException {
        Set<String> leftOut = new HashSet<>();
        // Entries are matched against paths relative to src/main/java, with the platform
        // separator. Lines starting with "#" and blank lines are ignored.
        if (Files.exists(leftOutList))
            for (String line : Files.readAllLines(leftOutList))
                if (!line.isBlank() && !line.startsWith("#")) leftOut.add(line.trim());
        // Collects every output that should exist, for the deletion pass below.
        Set<Path> kept = new HashSet<>();
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String rel = from.relativize(f).toString();
                if (leftOut.contains(rel)) continue;
                Path out = into.resolve(rel);
                kept.add(out);
                // Unchanged files are not rewritten, so their timestamps stay put and they are not
                // needlessly recompiled.
                if (Files.exists(out) && Arrays.equals(Files.readAllBytes(out), Files.readAllBytes(f))) continue;
                Files.createDirectories(out.getParent());
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Removes outputs whose source was deleted or is now left out. Empty directories stay.
        if (Files.isDirectory(into)) try (Stream<Path> s = Files.walk(into)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) if (!kept.contains(f)) Files.delete(f);
        }
    }

    /**
     * Returns the latest modification time of any file or directory under the given paths,
     * including the roots. Missing paths are skipped, and 0 means none existed.
     */
    static long newest(List<Path> paths) throws IOException {
        long t = 0;
        for (Path p : paths) {
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : (Iterable<Path>) s::iterator) t = Math.max(t, Files.getLastModifiedTime(f).toMillis());
            }
        }
        return t;
    }

    /** Unpacks an AAR once, copies its jars' classes into classesDir and rewrites its res/ for aapt v1. */
    static Path unpack(Path aar, Path classesDir) throws IOException, InterruptedException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar/" + name);
        Path done = dir.resolve(".done");
        // The unpack is reused when .done is at least as new as the AAR and this classes directory
        // has its marker. Deleting target/classes therefore forces the jars to be copied again
        // without re-unpacking into a fresh marker check.
        if (Files.exists(done) && Files.getLastModifiedTime(done).compareTo(Files.getLastModifiedTime(aar)) >= 0
                && Files.exists(classesDir.resolve(".aar-" + name))) return dir;
        // Existing files are overwritten but not cleared, so files dropped from a newer AAR stay
        // in the directory.
        unzip(aar, dir);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
            s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
        }
        for (Path jar : jars) unzip(jar, classesDir);
        // Rewrites res/ in place, which is why it happens only on a fresh unpack.
        if (Files.isDirectory(dir.resolve("res"))) fixRes(dir.resolve("res"));
        Files.createDirectories(classesDir);
        // Markers are written last, so a run that fails partway repeats the whole unpack next
        // time.
        Files.writeString(classesDir.resolve(".aar-" + name), "");
        Files.writeString(done, "");
        return dir;
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = into.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the target directory are skipped. So are
                // META-INF signature files, so the merged class tree carries no jar signature
                // files.
                if (!out.startsWith(into) || e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The public resources of the API 29 framework, by type: what aapt v1 accepts as @android:type/name. */
    static Set<String> framework(String type) throws IOException, InterruptedException {
        // The cache counts as filled only if some public entry was found. Otherwise every call
        // runs the dump again.
        if (publicFramework.isEmpty()) {
            // stderr is merged into stdout, so reading one stream drains both and the child cannot
            // block on a full pipe.
            Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
            Pattern spec = Pattern.compile("spec resource 0x\\w+ android:(\\w+)/(\\w+): flags=0x(\\w+)");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    Matcher m = spec.matcher(line);
                    // Parses lines of the form "spec resource 0x… android:attr/name: flags=0x…".
                    // Only entries whose hexadecimal flags have this bit set are cached, under
                    // their type.
                    if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0)
                        publicFramework.computeIfAbsent(m.group(1), k -> new HashSet<>()).add(m.group(2));
                }
            }
            // The exit code is not checked. Whatever was parsed is used.
            p.waitFor();
        }
        // A type with no public entries gives an empty set, so every name of that type is treated
        // as unknown.
        return publicFramework.getOrDefault(type, Set.of());
    }

    /**
     * Works like Matcher.replaceAll but computes each replacement from its match. quoteReplacement
     * keeps "$" and "\" in the result literal.
     */
    static String replaceAll(String text, Pattern pattern, java.util.function.Function<Matcher, String> f) {
        Matcher m = pattern.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * DOTALL lets a macro body span lines. The lazy body stops at the first closing tag.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"(\\w+)\">(.*?)</macro>", Pattern.DOTALL);
    static final Pattern ANDROID_COLOR = Pattern.compile("@android:color/(\\w+)");
    static final Pattern ANDROID_ATTRIBUTE = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");
    static final Pattern ANDROID_ITEM = Pattern.compile("<item name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
    /**
     * The text before and after name= is captured, so the rewrite below can keep the attr's other
     * attributes.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr ([^>]*?)name=\"android:(\\w+)\"([^>]*?)(/>|>.*?</attr>)", Pattern.DOTALL);
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL);
    /**
     * The name may carry the "android:" prefix, so "android:foo" and "foo" count as different
     * names in the duplicate check.
     */
    static final Pattern ATTR = Pattern.compile("<attr [^>]*?name=\"([\\w:]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
    /**
     * Matches a dimen whose value ends in "%".
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen name=\"(\\w+)\">([^<]*%)</dimen>");

    /** Rewrites the aapt2-only and newer-than-API-29 parts of a library's res/ so that aapt v1 accepts it. */
    static void fixRes(Path res) throws IOException, InterruptedException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        // Macros are gathered from every file first, so a reference can use a macro defined in
        // another file. A later definition of the same name replaces an earlier one.
        Map<String, String> macros = new HashMap<>();
        for (Path f : files) {
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Set<String> attrs = framework("attr"), colors = framework("color");
        for (Path f : files) {
            String text = Files.readString(f), old = text;
            // Covers values and its qualified variants such as values-v21, by the parent directory
            // name.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            // Definitions are removed from the file only after all of them have been collected.
            text = MACRO.matcher(text).replaceAll("");
            // Up to five rounds resolve macros that refer to other macros. An unknown macro is
            // left as written, so the loop then simply ends after five rounds.
            for (int i = 0; i < 5 && text.contains("@macro/"); i++)
                text = replaceAll(text, Pattern.compile("@macro/(\\w+)"), m -> macros.getOrDefault(m.group(1), m.group()));
            // A framework color that API 29 does not make public is replaced by a fixed color
            // literal.
            text = replaceAll(text, ANDROID_COLOR, m -> colors.contains(m.group(1)) ? m.group() : "#FF808080");
            if (values) {
                text = text.replaceAll("<id name=", "<item type=\"id\" name=").replaceAll("</id>", "</item>");
                // For example, <dimen name="x">50%</dimen> becomes <item type="dimen"
                // format="fraction" name="x">50%</item>.
                text = PERCENT_DIMEN.matcher(text).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // Style items that set an android: attr unknown to API 29 are dropped whole.
                text = replaceAll(text, ANDROID_ITEM, m -> attrs.contains(m.group(1)) ? m.group() : "");
                // A known android: attr keeps its other attributes and body but loses any format
                // attribute. An unknown one is removed.
                text = replaceAll(text, ANDROID_ATTR, m -> attrs.contains(m.group(2))
                        ? "<attr name=\"android:" + m.group(2) + "\"" + (m.group(1) + m.group(3)).replaceAll("\\s*format=\"[^\"]*\"", "") + m.group(4) : "");
                // Within each declare-styleable block, repeated attr names after the first are
                // removed. The set is fresh for each block.
                text = replaceAll(text, STYLEABLE, block -> {
                    Set<String> seen = new HashSet<>();
                    return replaceAll(block.group(), ATTR, m -> seen.add(m.group(1)) ? m.group() : "");
                });
            } else {
                // Turns each @id reference into @+id, so the id is created where it is referenced
                // instead of needing a prior definition.
                text = text.replace("\"@id/", "\"@+id/");
                text = replaceAll(text, ANDROID_ATTRIBUTE, m -> attrs.contains(m.group(1)) ? m.group() : "");
            }
            // A reference to a framework attr that API 29 lacks: the item or attribute that holds it goes.
            text = replaceAll(text, Pattern.compile("<item name=\"[\\w:]+\"[^>]*>\\?(?:android:attr/|android:)(\\w+)</item>"),
                    m -> attrs.contains(m.group(1)) ? m.group() : "");
            // Removes XML attributes whose value is a ?android: reference to an attr that API 29
            // lacks.
            text = replaceAll(text, Pattern.compile("\\s+[\\w:]+=\"\\?(?:android:attr/|android:)(\\w+)\""),
                    m -> attrs.contains(m.group(1)) ? m.group() : "");
            // Files are written only when changed, which keeps the timestamps of untouched files.
            if (!text.equals(old)) Files.writeString(f, text);
        }
    }

    static String attribute(String xml, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]+)\"").matcher(xml);
        // Takes the first match anywhere in the text and fails the build when there is none.
        if (!m.find()) throw new IllegalStateException("no " + name);
        return m.group(1);
    }

    /**
     * Relies on aapt's layout, where an inner class closes with a brace indented by four spaces on
     * its own line.
     */
    static final Pattern R_CLASS = Pattern.compile("public static final class (\\w+) \\{(.*?)\n    \\}", Pattern.DOTALL);
    static final Pattern R_ARRAY = Pattern.compile("public static final int\\[\\] (\\w+)\\s*=\\s*\\{([^}]*)\\}\\s*;");
    /**
     * Values may be decimal or hexadecimal. They are read with Integer.decode.
     */
    static final Pattern R_INT = Pattern.compile("public static final int (\\w+) *= *(\\w+);");

    /** Makes the app R's inner classes open, restores android: styleable entries and writes each library package's R. */
    static void writeRClasses(String appPackage, Path appR, List<Path> libDirs, String androidAll, Path gen) throws Exception {
        String r = Files.readString(appR);
        // arrays maps each styleable array to its attr ids in aapt's order. indexes maps each
        // index field to its position in that array.
        Map<String, List<Integer>> arrays = new LinkedHashMap<>();
        Map<String, Integer> indexes = new LinkedHashMap<>();
        Matcher sc = R_CLASS.matcher(r);
        Set<String> types = new HashSet<>();
        // Stays null when the app R has no styleable class, and then the styleable rewrite is
        // skipped.
        String styleableBody = null;
        while (sc.find()) {
            // Records every inner class name of the app R. Library R classes may extend only
            // these.
            types.add(sc.group(1));
            if (!sc.group(1).equals("styleable")) continue;
            styleableBody = sc.group(2);
            Matcher a = R_ARRAY.matcher(styleableBody);
            while (a.find()) {
                List<Integer> ids = new ArrayList<>();
                // Blank pieces, as from a trailing comma, are skipped. For example, "{ 0x7f010000,
                // 0x7f010001 }" gives two ids.
                for (String id : a.group(2).split(",")) if (!id.isBlank()) ids.add(Integer.decode(id.trim()).intValue());
                arrays.put(a.group(1), ids);
            }
            Matcher i = R_INT.matcher(styleableBody);
            while (i.find()) indexes.put(i.group(1), Integer.decode(i.group(2)));
        }
        // Each styleable entry as (array, attr id); add the android: attrs that the libraries' R.txt name.
        Map<String, Map<String, Integer>> entries = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : indexes.entrySet()) {
            String array = arrayOf(e.getKey(), arrays.keySet());
            // Pairs each index field with the attr id at its position. Fields that belong to no
            // array are dropped.
            if (array != null) entries.computeIfAbsent(array, k -> new LinkedHashMap<>()).put(e.getKey(), arrays.get(array).get(e.getValue()));
        }
        // The null parent limits lookups to the android-all jar. Passing false to forName avoids
        // initializing the class.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {Paths.get(androidAll).toUri().toURL()}, null)) {
            Class<?> androidAttr = Class.forName("android.R$attr", false, loader);
            for (Path lib : libDirs) {
                Path txt = lib.resolve("R.txt");
                if (!Files.exists(txt)) continue;
                for (String line : Files.readAllLines(txt)) {
                    String[] p = line.split(" ");
                    // Expects R.txt lines like "int styleable Name_android_attr 3". Fields aapt
                    // already produced are skipped.
                    if (p.length != 4 || !p[0].equals("int") || !p[1].equals("styleable") || indexes.containsKey(p[2])) continue;
                    int at = p[2].indexOf("_android_");
                    if (at < 0 || !arrays.containsKey(p[2].substring(0, at))) continue;
                    try {
                        // The offset of 9 skips "_android_" to reach the attr name. getInt(null)
                        // reads the static field.
                        int id = androidAttr.getField(p[2].substring(at + 9)).getInt(null);
                        entries.computeIfAbsent(p[2].substring(0, at), k -> new LinkedHashMap<>()).put(p[2], id);
                    } catch (NoSuchFieldException missing) { /* not an attr of this Android either */ }
                }
            }
        }
        StringBuilder styleable = new StringBuilder("\n");
        for (String array : arrays.keySet()) {
            Map<String, Integer> es = entries.getOrDefault(array, Map.of());
            // The ids are sorted ascending and made distinct. The positions written below are
            // taken in this order.
            List<Integer> ids = new ArrayList<>(new TreeSet<>(es.values()));
            // Fewer distinct ids than aapt's array means nothing was added, so aapt's array is
            // kept. For example, three ids plus two restored give five sorted ids.
            if (ids.size() < arrays.get(array).size()) ids = arrays.get(array); // keeps aapt's own order where nothing was added
            styleable.append("        public static final int[] ").append(array).append(" = {")
                    .append(ids.stream().map(id -> String.format("0x%08x", id)).collect(Collectors.joining(", "))).append("};\n");
            for (Map.Entry<String, Integer> e : es.entrySet())
                styleable.append("        public static final int ").append(e.getKey()).append(" = ").append(ids.indexOf(e.getValue())).append(";\n");
        }
        if (styleableBody != null) r = r.replace(styleableBody, styleable.toString());
        // Inner classes are made non-final so that library R classes can extend them.
        r = r.replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        // Starting with the app package means a library sharing it gets no separate R. A package
        // seen twice is written once.
        Set<String> done = new HashSet<>(Set.of(appPackage));
        for (Path lib : libDirs) {
            Path txt = lib.resolve("R.txt"), manifest = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(txt) || Files.size(txt) == 0 || !Files.exists(manifest)) continue;
            String pkg = attribute(Files.readString(manifest), "package");
            if (!done.add(pkg)) continue;
            Set<String> libTypes = new TreeSet<>();
            for (String line : Files.readAllLines(txt)) {
                String[] p = line.split(" ");
                // Only types that the app R has are used, since extending a missing class would
                // not compile.
                if (p.length > 2 && types.contains(p[1])) libTypes.add(p[1]);
            }
            // Each library R inner class extends the app's and inherits its fields, so library
            // code that names pkg.R.type.name gets the app's ids.
            StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String t : libTypes)
                out.append("    public static final class ").append(t).append(" extends ").append(appPackage).append(".R.").append(t).append(" {}\n");
            Path file = gen.resolve(pkg.replace('.', '/') + "/R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, out.append("}\n"));
        }
    }

    /** The styleable array that an index field belongs to: the longest array name that prefixes it with "_". */
    static String arrayOf(String field, Set<String> arrays) {
        // Scans underscores from right to left, so the first hit is the longest prefix. For
        // "Foo_Bar_baz" with arrays {Foo, Foo_Bar}, it tries "Foo_Bar" first and returns it. at >
        // 0 ignores a leading underscore.
        for (int at = field.lastIndexOf('_'); at > 0; at = field.lastIndexOf('_', at - 1))
            if (arrays.contains(field.substring(0, at))) return field.substring(0, at);
        return null;
    }
}
