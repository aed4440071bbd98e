// Build step for an Android app built by Maven without the Android SDK or Gradle.
// Run with the JDK's source launcher (Java 11+):  java build/AndroidBuild.java key=value ...
//  1. unpacks each AAR that Maven copied (dependency:copy-dependencies) into its own folder;
//  2. extracts each AAR's classes.jar (and libs/*.jar) into a class folder that is on the
//     compile/test class path (target/classes for main AARs, target/test-classes for test AARs);
//  3. runs Debian's aapt once over the app's res/ plus every AAR's res/ (overlays) to write
//     R.java for the app package and every library package, and a resources apk for Robolectric.
// Nothing here depends on the processor architecture.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    static Map<String, String> opts = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            opts.put(a.substring(0, i), a.substring(i + 1));
        }
        Path aarOut = Paths.get(opt("aarOut"));
        List<Path> libs = new ArrayList<>();
        for (Path aar : listAars(opt("mainAars"))) {
            Path dir = aarOut.resolve(stripExt(aar.getFileName().toString()));
            unzipAll(aar, dir);
            extractClasses(dir, Paths.get(opt("classes")));
            libs.add(dir);
        }
        for (Path aar : listAars(opt("testAars"))) {
            Path dir = aarOut.resolve("test").resolve(stripExt(aar.getFileName().toString()));
            unzipAll(aar, dir);
            extractClasses(dir, Paths.get(opt("testClasses")));
        }
        runAapt(libs);
    }

    static String opt(String k) {
        String v = opts.get(k);
        if (v == null) throw new IllegalArgumentException("missing option " + k);
        return v;
    }

    static List<Path> listAars(String dir) throws IOException {
        Path d = Paths.get(dir);
        if (!Files.isDirectory(d)) return Collections.emptyList();
        try (Stream<Path> s = Files.list(d)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static String stripExt(String n) {
        return n.substring(0, n.lastIndexOf('.'));
    }

    /** Unzips an archive into dir (skipped when dir is newer than the archive). */
    static void unzipAll(Path zip, Path dir) throws IOException {
        Path stamp = dir.resolve(".unpacked");
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(zip)) >= 0) return;
        unzip(zip, dir, name -> true);
        Files.write(stamp, new byte[0]);
    }

    interface Filter { boolean accept(String name); }

    static void unzip(Path zip, Path dir, Filter filter) throws IOException {
        Path root = dir.toAbsolutePath().normalize();
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!filter.accept(e.getName())) continue;
                Path out = root.resolve(e.getName()).normalize();
                if (!out.startsWith(root)) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** classes.jar and libs/*.jar of an unpacked AAR go into a class folder. */
    static void extractClasses(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libsDir = aarDir.resolve("libs");
        if (Files.isDirectory(libsDir)) {
            try (Stream<Path> s = Files.list(libsDir)) {
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        for (Path jar : jars) unzip(jar, classes, n -> !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class"));
    }

    static final Pattern PACKAGE = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"");

    static void runAapt(List<Path> libs) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(
                opts.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "-M", opt("manifest"), "-S", opt("res")));
        Set<String> packages = new TreeSet<>();
        for (Path lib : libs) {
            Path res = lib.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                cmd.add("-S");
                cmd.add(res.toString());
            }
            Path rtxt = lib.resolve("R.txt");
            Path manifest = lib.resolve("AndroidManifest.xml");
            // a library whose R.txt lists resources reads them through its own R class
            if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(manifest)) {
                Matcher m = PACKAGE.matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
                if (m.find()) packages.add(m.group(1));
            }
        }
        String assets = opts.get("assets");
        if (assets != null && Files.isDirectory(Paths.get(assets))) {
            cmd.add("-A");
            cmd.add(assets);
        }
        cmd.addAll(Arrays.asList("-I", opt("framework"), "--auto-add-overlay"));
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Path rOut = Paths.get(opt("rOut"));
        deleteTree(rOut);
        Files.createDirectories(rOut);
        Path apk = Paths.get(opt("apkOut"));
        Files.createDirectories(apk.toAbsolutePath().getParent());
        cmd.addAll(Arrays.asList("-J", rOut.toString(), "-F", apk.toString()));
        System.out.println("[aapt] " + String.join(" ", cmd));
        Process p;
        try {
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            throw new IOException("cannot run aapt; install it with: apt-get install -y aapt android-framework-res", e);
        }
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
