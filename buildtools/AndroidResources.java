/*
 * Stages the Android resources and library classes for a build in one pass of main: library
 * classes are unpacked, library and app resources are copied and rewritten under the build
 * folder's aapt directory, and aapt runs until it succeeds or gives up. writePublic reads the
 * reference ids through readIds and fills the pinned map, which main later checks against the
 * R.java that aapt generates. When aapt rejects android: attributes, frameworkExtension builds an
 * extra include apk and main runs aapt again. base and target are set at the start of main, and
 * the staged paths hang off them.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by the pom (generate-sources): unpacks the AARs' classes into the class folders, builds the app's and
 * the libraries' resources with Debian's aapt into target/aapt/resources.ap_, and writes the R classes. The ids of the
 * resources that src/main/res defines are pinned to those of the first commit's R.java (through a public.xml), and the
 * build fails when a generated id differs from R.java.
 * Arguments: project folder, build folder, android-all jar.
 */
public class AndroidResources {
    /**
     * Given to every aapt run with -I, always first in the include list, so android: resources
     * resolve against it.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        Path aapt = target.resolve("aapt");
        // Clearing the whole aapt folder means the Files.copy calls below, which do not replace
        // files, never meet leftovers from an earlier run, and a dropped library leaves no
        // resources behind.
        deleteTree(aapt);
        Files.createDirectories(aapt);

        List<Path> main = list(target.resolve("aar/main"));
        Set<String> mainNames = main.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // AARs in aar/main go to the main class folder; an AAR in aar/all with the same file name
        // is not unpacked again into test-classes.
        for (Path aar : main) unpackClasses(aar, target.resolve("classes"));
        for (Path aar : list(target.resolve("aar/all")))
            if (!mainNames.contains(aar.getFileName().toString())) unpackClasses(aar, target.resolve("test-classes"));

        // Library resources, rewritten where aapt v1 does not read newer forms.
        List<Path> libRes = new ArrayList<>();
        // A TreeSet keeps the package list sorted and free of duplicates, so the --extra-packages
        // argument is the same from run to run.
        Set<String> packages = new TreeSet<>();
        for (Path aar : main) {
            Path dir = aapt.resolve("lib").resolve(aar.getFileName().toString().replace(".aar", ""));
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                boolean hasRes = false;
                // The package comes from a plain text match on the manifest, not from XML parsing;
                // the first package attribute wins.
                Matcher pkg = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, zip.getEntry("AndroidManifest.xml")));
                // An AAR with no package attribute or with an android.support package adds neither
                // resources nor an R class, though its classes were already unpacked above.
                if (!pkg.find() || pkg.group(1).startsWith("android.support.")) continue; // support classes only, for SmartRefreshLayout
                packages.add(pkg.group(1));
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory()) continue;
                    if (e.getName().startsWith("res/")) {
                        hasRes = true;
                        Path out = dir.resolve(e.getName());
                        Files.createDirectories(out.getParent());
                        if (e.getName().endsWith(".xml")) {
                            // Every file under a res/values folder, including qualified ones such
                            // as res/values-v21, gets the values rules; other XML gets the @id
                            // rule.
                            Files.writeString(out, rewrite(read(zip, e), e.getName().startsWith("res/values")));
                        } else {
                            try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out); }
                        }
                    }
                }
                // Only AARs that carry res/ entries become -S folders; the others still add their
                // package to the R classes.
                if (hasRes) libRes.add(dir.resolve("res"));
            }
        }
        // The app's own package is taken out, so the extra packages name only libraries.
        packages.remove("com.callatro.ilife");

        // The app's resources with a public.xml that pins the ids of R.java.
        Path appRes = aapt.resolve("app/res");
        Map<String, Integer> pinned = new TreeMap<>();
        Path srcRes = base.resolve("src/main/res");
        if (Files.isDirectory(srcRes)) copyTree(srcRes, appRes);
        // The values folder is created even without src/main/res, because writePublic writes both
        // of its files there.
        Files.createDirectories(appRes.resolve("values"));
        // After this call, pinned holds each type/name whose id was fixed, and exactly that set is
        // checked once aapt is done.
        writePublic(appRes, readIds(base.resolve("buildtools/R.java")), pinned);

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> includes = new ArrayList<>(List.of("-I", FRAMEWORK));
        List<String> missing = new ArrayList<>();
        // Each pass runs aapt with the current includes; on failure it gathers android: attribute
        // names from the output and retries with an extension apk. The build exits when a failure
        // names no new attribute, or on the seventh failed run, since attempt 6 is the first to
        // pass attempt > 5.
        for (int attempt = 0; ; attempt++) {
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                    "-M", base.resolve("src/main/AndroidManifest.xml").toString()));
            cmd.addAll(includes);
            cmd.addAll(List.of("-J", gen.toString(), "-F", aapt.resolve("resources.ap_").toString(), "-S", appRes.toString()));
            for (Path p : libRes) cmd.addAll(List.of("-S", p.toString()));
            if (Files.isDirectory(base.resolve("src/main/assets")))
                cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
            if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            // Output is merged and read to the end before waitFor, so a full pipe cannot stall
            // aapt and the error text is there for the attribute search.
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() == 0) break;
            // android: attrs newer than Debian's framework-res come from a small apk with android-all's ids.
            Matcher m = Pattern.compile("(?:attr '|attribute )android:(\\w+)").matcher(out);
            boolean added = false;
            // missing grows across passes in first-seen order; added stays false when every name
            // in this output is already known, meaning the extension did not help.
            while (m.find()) if (!missing.contains(m.group(1))) { missing.add(m.group(1)); added = true; }
            if (!added || attempt > 5) { System.err.println(out); System.exit(1); }
            // includes is replaced, not extended, so each retry uses one extension apk declaring
            // every missing name found so far.
            includes = List.of("-I", FRAMEWORK, "-I", frameworkExtension(aapt, missing, args[2]));
        }

        // The generated ids must be those of R.java.
        Map<String, Integer> generated = readIds(gen.resolve("com/callatro/ilife/R.java"));
        int bad = 0;
        // Only pinned entries are compared, so aapt picks ids freely for resources absent from the
        // reference R.java. Pinned string/title 0x7f0f0001 against a generated 0x7f0f0002, or
        // against no entry, prints one line and counts as bad.
        for (Map.Entry<String, Integer> e : pinned.entrySet()) {
            Integer g = generated.get(e.getKey());
            if (!e.getValue().equals(g)) {
                System.err.printf("id of %s is %s, R.java has 0x%08x%n", e.getKey(), g == null ? "missing" : String.format("0x%08x", g), e.getValue());
                bad++;
            }
        }
        // Every mismatch is printed before the build stops, so one run shows all shifted ids.
        if (bad > 0) System.exit(1);
        System.out.println("aapt: " + pinned.size() + " resource ids match R.java");
    }

    static String rewrite(String xml, boolean values) {
        // A self-closing <id name="x"/> becomes <item type="id" name="x"/> in any file.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        if (values) {
            // This line and the next drop a format attribute from an <attr> naming an android:
            // attribute; two patterns are needed because format may come after the name or before
            // it.
            xml = xml.replaceAll("(<attr[^>]*name=\"android:[^\"]+\"[^>]*?)\\s+format=\"[^\"]*\"", "$1");
            xml = xml.replaceAll("(<attr[^>]*?)\\s+format=\"[^\"]*\"([^>]*name=\"android:[^\"]+\")", "$1$2");
            // A percent dimen becomes a fraction item: <dimen name="w">50%</dimen> turns into
            // <item name="w" type="fraction">50%</item>; only digits and dots before the % match.
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+)%</dimen>", "<item name=\"$1\" type=\"fraction\">$2%</item>");
        } else {
            // Outside values, each quoted @id/ reference becomes @+id/, so a file naming an id
            // declared elsewhere creates the id itself.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        // Macros are collected from this file only, removed with their leading whitespace, and
        // each @macro/name is then replaced by the macro's raw text.
        Map<String, String> macros = new HashMap<>();
        Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(xml);
        while (m.find()) macros.put(m.group(1), m.group(2));
        xml = xml.replaceAll("\\s*<macro name=\"[^\"]+\">[^<]*</macro>", "");
        for (Map.Entry<String, String> e : macros.entrySet()) xml = xml.replace("@macro/" + e.getKey(), e.getValue());
        return xml;
    }

    /** A small apk of the "android" package declaring the given attrs with android-all's ids. */
    static String frameworkExtension(Path aapt, List<String> attrs, String androidAll) throws Exception {
        Path dir = aapt.resolve("android-ext");
        Files.createDirectories(dir.resolve("res/values"));
        // The manifest's package is android, so the attributes compile into the namespace that
        // android: references use.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        // A null parent makes the loader read android.R$attr from the android-all jar alone;
        // getField throws for a name that is not a public field there, and that ends main.
        Class<?> attr = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null).loadClass("android.R$attr");
        StringBuilder res = new StringBuilder("<resources>\n");
        for (String a : attrs) {
            Field f = attr.getField(a);
            res.append(String.format("  <attr name=\"%s\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>%n", a));
            // Each attribute is pinned to the int value of the same-named field, printed as eight
            // hex digits.
            res.append(String.format("  <public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>%n", a, f.getInt(null)));
        }
        Files.writeString(dir.resolve("res/values/public.xml"), res.append("</resources>\n").toString());
        Path apk = dir.resolve("android-ext.apk");
        Process p = new ProcessBuilder("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()).inheritIO().start();
        // aapt's output goes straight to this process's streams; any failure ends the build at
        // once.
        if (p.waitFor() != 0) System.exit(1);
        return apk.toString();
    }

    /** Writes values/public.xml (and the ids that only layouts declare) for the resources res/ defines. */
    static void writePublic(Path res, Map<String, Integer> ids, Map<String, Integer> pinned) throws IOException {
        Set<String> defined = new TreeSet<>();
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        Pattern valueItem = Pattern.compile("<(string|color|dimen|style|array|string-array|integer-array|bool|integer|drawable|item)\\s[^>]*?name=\"([^\"]+)\"[^>]*>");
        Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
        Set<String> layoutIds = new TreeSet<>();
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String dir = f.getParent().getFileName().toString();
                // The type is the folder name up to the first dash and the name is the file name
                // up to the first dot, so drawable-hdpi/ic.9.png gives drawable/ic.
                String type = dir.split("-")[0];
                String name = f.getFileName().toString().replaceFirst("\\..*$", "");
                // Non-XML files get empty text, so they add only their own type/name and no ids.
                String text = f.toString().endsWith(".xml") ? Files.readString(f) : "";
                if (type.equals("values")) {
                    // Styleable blocks are cut out first, so nothing inside them counts as a
                    // defined value.
                    text = text.replaceAll("(?s)<declare-styleable.*?</declare-styleable>", "");
                    Matcher m = valueItem.matcher(text);
                    while (m.find()) {
                        String t = m.group(1);
                        // An <item> counts only when its opening tag has a type attribute; items
                        // without one, such as those in a style, are skipped.
                        if (t.equals("item")) {
                            Matcher tm = itemType.matcher(m.group(0));
                            if (!tm.find()) continue;
                            t = tm.group(1);
                        }
                        // string-array and integer-array both map to R's array type.
                        if (t.endsWith("-array")) t = "array";
                        defined.add(t + "/" + m.group(2));
                    }
                } else {
                    // A file outside values defines one resource named after the file, plus each
                    // id it declares with @+id/.
                    defined.add(type + "/" + name);
                    Matcher m = newId.matcher(text);
                    while (m.find()) { defined.add("id/" + m.group(1)); layoutIds.add(m.group(1)); }
                }
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder idItems = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String d : defined) {
            String type = d.substring(0, d.indexOf('/')), name = d.substring(d.indexOf('/') + 1);
            if (type.equals("attr") || type.equals("anim")) continue; // aapt v1 needs attr as type 1; R.java has anim there
            // R.java field names have underscores where resource names have dots, so style
            // Theme.App is looked up as style/Theme_App while public.xml keeps the dotted name.
            Integer id = ids.get(type + "/" + name.replace('.', '_'));
            if (id == null) continue;
            pinned.put(type + "/" + name.replace('.', '_'), id);
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
            // A pinned id that comes from an @+id/ in a layout also gets an <item> in
            // public_ids.xml.
            if (type.equals("id") && layoutIds.contains(name)) idItems.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
        }
        // Every id R.java lists is declared, so that code naming a view no layout holds still compiles.
        for (String key : new TreeSet<>(ids.keySet())) {
            // The prefix is cut before the check, but name is used only for keys that start with
            // id/.
            String name = key.substring(3);
            if (!key.startsWith("id/") || defined.contains(key)) continue;
            pinned.put(key, ids.get(key));
            pub.append(String.format("  <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>%n", name, ids.get(key)));
            idItems.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
        }
        Files.writeString(res.resolve("values/public.xml"), pub.append("</resources>\n").toString());
        Files.writeString(res.resolve("values/public_ids.xml"), idItems.append("</resources>\n").toString());
    }

    /** type/name to id, from an R.java (the first commit's, or aapt's). */
    static Map<String, Integer> readIds(Path rJava) throws IOException {
        // Lines are read one at a time; type is the last inner class name seen, and the outer
        // class R never becomes a type.
        Map<String, Integer> ids = new HashMap<>();
        String type = null;
        Pattern cls = Pattern.compile("class (\\w+)\\s*\\{");
        Pattern field = Pattern.compile("static (?:final )?int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+);");
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = cls.matcher(line);
            if (c.find() && !c.group(1).equals("R")) type = c.group(1);
            // Fields of styleable are skipped; the others take hex or decimal through
            // Integer.decode, so 0x7f010000 becomes 2130771968.
            Matcher f = field.matcher(line);
            if (f.find() && type != null && !type.equals("styleable"))
                ids.put(type + "/" + f.group(1), Integer.decode(f.group(2)));
        }
        return ids;
    }

    static void unpackClasses(Path aar, Path into) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.getName().equals("classes.jar") || (e.getName().startsWith("libs/") && e.getName().endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            if (c.isDirectory() || c.getName().startsWith("META-INF/")) continue;
                            Path out = into.resolve(c.getName());
                            Files.createDirectories(out.getParent());
                            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    static String read(ZipFile zip, ZipEntry e) throws IOException {
        try (InputStream in = zip.getInputStream(e)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty list rather than an error; sorting fixes the processing
        // order.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                // The walk visits a folder before its contents, so each parent exists before a
                // file is copied into it.
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each path after its children, so folders are already empty when
            // deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
