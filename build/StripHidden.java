import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;

/**
 * Writes copies of framework classes without the hidden members that the app's own classes declare with
 * another type. android-all holds the framework's hidden API (Context.getUserId() returning int, for one),
 * which the public SDK the app was written against lacks; the copies go before android-all on the compile
 * class path only. Usage: java -cp asm.jar StripHidden.java android-all.jar out-dir Class#name()desc ...
 */
public class StripHidden {
    public static void main(String[] args) throws IOException {
        Map<String, Set<String>> strip = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] p = args[i].split("#");
            strip.computeIfAbsent(p[0].replace('.', '/') + ".class", k -> new HashSet<>()).add(p[1]);
        }
        try (ZipFile jar = new ZipFile(args[0])) {
            for (Map.Entry<String, Set<String>> e : strip.entrySet()) {
                ClassReader reader = new ClassReader(jar.getInputStream(jar.getEntry(e.getKey())));
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
                    @Override
                    public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                        return e.getValue().contains(name + desc) ? null : super.visitMethod(access, name, desc, sig, ex);
                    }
                }, 0);
                Path out = Paths.get(args[1], e.getKey());
                Files.createDirectories(out.getParent());
                Files.write(out, writer.toByteArray());
            }
        }
    }
}
