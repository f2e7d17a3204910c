package art.library.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Compiles Java source at run time, in memory, and loads the class. Each compilation gets its own
 * class loader (a child of the application's), so a class name may be compiled again.
 */
public class ArticJavaManagerCompiler {

    /**
     * MULTILINE lets ^ match at any line start, so comments may come before the package line.
     */
    private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);
    /**
     * Matches the first "class Name" followed by {, <, extends or implements.
     */
    private static final Pattern CLASS = Pattern.compile("\\bclass\\s+(\\w+)\\s*(?:\\{|<|extends\\b|implements\\b)");
    /**
     * Keyed by script; entries are only ever added, so every compiled class stays reachable.
     */
    private static final Map<String, Class<?>> cache = new HashMap<>();
    private static int number = 1;

    /**
     * Compiles a source and loads its (first) class; a class named "@CLASS" gets a fresh name, and
     * the package is read from the package line. The class is compiled once per script: the same
     * script gives the class compiled before.
     */
    public static synchronized Class<?> getRuntimeClass(String sourceCode, String script) throws Exception {
        // The same script returns the cached class even when sourceCode differs.
        Class<?> clazz = cache.get(script);
        if (clazz == null) {
            String className = "ArtRuntimeClass" + number++;
            sourceCode = sourceCode.replace("@CLASS", className);
            Matcher declared = CLASS.matcher(sourceCode);
            // The declared name wins; the generated name is kept only when no declaration matches.
            if (declared.find()) className = declared.group(1);
            Matcher matcher = PACKAGE.matcher(sourceCode);
            String packagez = matcher.find() ? matcher.group(1) : null;
            clazz = getRuntimeClass(packagez, className, sourceCode);
            cache.put(script, clazz);
        }
        return clazz;
    }

    /**
     * Compiles the source of the class packagez.javaClassName and loads it; the compiler's
     * messages go in the exception when it fails.
     */
    public static Class<?> getRuntimeClass(String packagez, String javaClassName, String javaSourceCode) throws Exception {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        // A runtime with no compiler gives null here.
        if (compiler == null) throw new IllegalStateException("No Java compiler in this runtime");
        String fullName = packagez == null || packagez.isEmpty() ? javaClassName : packagez + "." + javaClassName;

        Map<String, ByteArrayOutputStream> classes = new HashMap<>();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        StandardJavaFileManager standard = compiler.getStandardFileManager(diagnostics, null, null);
        JavaFileManager fileManager = new ForwardingJavaFileManager<JavaFileManager>(standard) {
            @Override
            public JavaFileObject getJavaFileForOutput(JavaFileManager.Location location, String name, JavaFileObject.Kind kind, FileObject sibling) {
                return new SimpleJavaFileObject(URI.create("mem:///" + name.replace('.', '/') + kind.extension), kind) {
                    @Override
                    public OutputStream openOutputStream() {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // Keyed by the binary name the compiler writes, so nested classes such as
                        // Outer$Inner get entries that findClass can load.
                        classes.put(name, bytes);
                        return bytes;
                    }
                };
            }
        };
        JavaFileObject source = new SimpleJavaFileObject(URI.create("string:///" + fullName.replace('.', '/') + JavaFileObject.Kind.SOURCE.extension), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return javaSourceCode;
            }
        };

        // The context loader is used so the compiled code can see the application's classes.
        ClassLoader parent = Thread.currentThread().getContextClassLoader();
        if (parent == null) parent = ArticJavaManagerCompiler.class.getClassLoader();
        // Javac sees only an explicit class path, not classes that are visible only through a
        // class loader.
        List<String> options = new ArrayList<>(List.of("-classpath", classPath(parent)));
        if (!compiler.getTask(null, fileManager, diagnostics, options, null, List.of(source)).call()) {
            StringBuilder sb = new StringBuilder("Compilation of " + fullName + " failed");
            // Each compiler message is listed with its source line number.
            diagnostics.getDiagnostics().forEach(d -> sb.append("\n").append(d.getLineNumber()).append(": ").append(d.getMessage(null)));
            throw new IllegalArgumentException(sb.toString());
        }

        // A fresh loader for each compilation lets a class name already loaded be defined again,
        // as a distinct class.
        ClassLoader loader = new ClassLoader(parent) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                ByteArrayOutputStream bytes = classes.get(name);
                if (bytes == null) throw new ClassNotFoundException(name);
                byte[] data = bytes.toByteArray();
                return defineClass(name, data, 0, data.length);
            }
        };
        // loadClass asks the parent first, so a class of the same name on the application's class
        // path wins over the compiled one.
        return loader.loadClass(fullName);
    }

    /**
     * The application's class path: java.class.path and the folders and jars of the URL class
     * loaders above the given one (as under Maven, where the application runs in such a loader).
     */
    private static String classPath(ClassLoader loader) {
        // LinkedHashSet keeps the path order and drops duplicate entries.
        Set<String> entries = new LinkedHashSet<>(List.of(System.getProperty("java.class.path").split(File.pathSeparator)));
        for (ClassLoader l = loader; l != null; l = l.getParent()) {
            if (l instanceof URLClassLoader) {
                for (URL url : ((URLClassLoader) l).getURLs()) {
                    try {
                        // URLs that are not files fail here and are left out.
                        entries.add(new File(url.toURI()).getPath());
                    } catch (Exception e) {
                    }
                }
            }
        }
        return String.join(File.pathSeparator, entries);
    }
}
