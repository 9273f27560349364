import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper run by maven-antrun-plugin: unzips each AAR in FROM into a folder of its name
 * (for aapt's -S res/) and copies the classes of its classes.jar and libs/*.jar into TO.
 * usage: java AarUnpack.java FROM TO
 */
public class AarUnpack {
    public static void main(String[] args) throws IOException {
        Path from = Path.of(args[0]), to = Path.of(args[1]);
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> aars = Files.list(from)) {
            for (Path aar : (Iterable<Path>) aars.filter(p -> p.toString().endsWith(".aar"))::iterator) {
                Path dir = from.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
                unzip(Files.newInputStream(aar), dir);
                try (Stream<Path> jars = Files.walk(dir)) {
                    for (Path jar : (Iterable<Path>) jars.filter(p -> p.toString().endsWith(".jar"))::iterator) {
                        unzip(Files.newInputStream(jar), to);
                    }
                }
            }
        }
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = to.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
