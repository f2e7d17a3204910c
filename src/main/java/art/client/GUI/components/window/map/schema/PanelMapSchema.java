/*
 * Shows SVG schema maps and drives each one with a Java class compiled at run time from a
 * companion source file. For every map file, createMap loads the SVG into a
 * PanelScaleVectorGraphics. It then fetches the same file name as Java source, compiles it in
 * memory and constructs it with the SVG diagram. timer() then calls each instance's status()
 * method and repaints every SVG panel. reload() clears all of this and rebuilds it, either from a
 * given file list or from every "svg" file on the server. A single file fills the panel, while any
 * other count goes into a tabbed pane with closable tabs.
 */
package art.client.GUI.components.window.map.schema;

import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.GUI.components.window.map.listener.LayoutMapListener;
import art.client.invokes.InvokesTransactions;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.interop.serialization.Serialization;
import art.library.model.general.ModelFile;
import art.library.model.transactions.card.CardMap;
import art.library.utils.ArticJavaManagerCompiler;
import art.library.utils.synchro.Mutex;

import com.kitfox.svg.SVGDiagram;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.JavaFileObject.Kind;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class PanelMapSchema extends FlatPanel {
	public int tabIndex = -1;
	
	/**
	 * Null means reload fetches the full "svg" file list again on every call.
	 */
	private List<ModelFile> lmodelFile = null;	
	
	/**
	 * Holds one entry per map whose Java class compiled and constructed. A failed map adds none,
	 * so indexes need not line up with lPanelScaleVectorGraphics.
	 */
	private List<Object> linstance = new ArrayList<Object>();	
	
	private List<PanelScaleVectorGraphics> lPanelScaleVectorGraphics = new ArrayList<PanelScaleVectorGraphics>();
	
	/**
	 * Null unless the second constructor was used; when set, it is attached to every SVG panel
	 * createMap builds.
	 */
	private LayoutMapListener layoutMapListener = null;
	
	// instances
	public PanelMapSchema() {
		initialise();
		reload();
	}
	
	public PanelMapSchema(LayoutMapListener layoutMapListener) {
		this.layoutMapListener = layoutMapListener;
		initialise();
		reload();
	}	
	
	/**
	 * An ordinary method despite its constructor-like name. It replaces the file list with this
	 * one file and rebuilds, so the map is shown without tabs.
	 */
	public void MapSchemaWindowPanel(ModelFile modelFile) {
		initialise();
		
		lmodelFile = new ArrayList<ModelFile>();
		lmodelFile.add(modelFile);
		
		reload();
	}
	
	public void MapSchemaWindowPanel(List<ModelFile> lmodelFile) {
		initialise();
		
		// Keeps the caller's list itself, not a copy, so later changes to that list show on the
		// next reload.
		this.lmodelFile = lmodelFile;
		
		reload();
	}
	
	// methods
	public void timer() {
		// getDeclaredMethod finds only a status() declared on the instance's own class, not an
		// inherited one. Failures are dropped so one broken map does not stop the rest.
		for (Object instance : linstance) {		
			try {
				Method method = instance.getClass().getDeclaredMethod("status");
				method.invoke(instance);	
			} catch (Exception e) {
			}		
		}
		
		// Repaints after the status calls, so diagram changes made by status() become visible.
		for (PanelScaleVectorGraphics panelScaleVectorGraphics: lPanelScaleVectorGraphics) {		
			try {
				panelScaleVectorGraphics.repaint();
			} catch (Exception e) {
			}		
		}
	}

	public void edit(boolean value) {

	}
	
	public void grants() {
		
	}
	
	public void reload() {
		try {
			// A local variable is used so the field stays null and the next reload fetches a fresh
			// list.
			List<ModelFile> lmodelFile = this.lmodelFile;
			if (lmodelFile == null) {
				lmodelFile = new ArrayList<ModelFile>(Arrays.asList(InvokesTransactions.listFiles("svg")));
			}
			
			// Everything is cleared before rebuilding, so instances from the previous load no
			// longer receive timer calls.
			removeAll();
			linstance.clear();
			lPanelScaleVectorGraphics.clear();
			
			// With exactly one file the map fills the panel, and an error is only printed. Zero or
			// several files take the tabbed branch, and zero yields an empty tabbed pane.
			if (lmodelFile.size() == 1) {
				for (ModelFile modelfile : lmodelFile) {
					try {
						add(createMap(modelfile), BorderLayout.CENTER);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}									
			} else {
				FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
				// Closing a tab removes only its component. Its SVG panel and instance stay in the
				// lists, and timer keeps updating them until the next reload.
				flatTabbedPane.setFlatTabbedPaneListener(new MyFlatTabbedPaneListener() {
					public void close(FlatTabbedPane flatTabbedPane, int index, Component component) {
						flatTabbedPane.removeTab(component);
					}
				});
				
				for (ModelFile modelfile : lmodelFile) {					
					// An exception from createMap leaves this loop for the outer catch, so later
					// files and the tabbed pane itself are not added.
					flatTabbedPane.addTabClose(modelfile.name, createMap(modelfile));
				}			
				
				flatTabbedPane.allowTitleChange(false);
				
				add(flatTabbedPane, BorderLayout.CENTER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// private methods
	private void initialise() {
		// Sets only the BorderLayout that reload relies on for BorderLayout.CENTER.
		setLayout(new BorderLayout());		
	}
	
	// interface methods
	public List<ModelFile> getLmodelFile() {
		return lmodelFile;
	}
	
	/**
	 * Returns a snapshot array; changing it does not touch the internal list.
	 */
	public PanelScaleVectorGraphics[] getMaps() {
		return lPanelScaleVectorGraphics.toArray(new PanelScaleVectorGraphics[0]);
	}
	
	// private methods
	private class MyFlatTabbedPaneListener extends FlatTabbedPaneListener {
		public void close(FlatTabbedPane flatTabbedPane, int index, Component component) {
			
		}
		
		public void open(FlatTabbedPane flatTabbedPane, int index, Component component) {
			
		}		
		
		public void name(FlatTabbedPane flatTabbedPane, int index, Component component, String name) {
			
		}
	}	
	
	private PanelScaleVectorGraphics createMap(ModelFile modelfile) throws Exception {
		// Works on a clone so that switching extension and folder below leaves the caller's
		// ModelFile unchanged.
		ModelFile copyModelFile = (ModelFile) Serialization.clone(modelfile);
		
		byte[] dataSVG = InvokesTransactions.getFile(copyModelFile);
		
		PanelScaleVectorGraphics panelScaleVectorGraphics = new PanelScaleVectorGraphics();
		
		if (layoutMapListener != null) {
			panelScaleVectorGraphics.addLayoutMapListener(layoutMapListener);
		}
		
		panelScaleVectorGraphics.reload(dataSVG);
		
		// Registered before the Java step, so the map is repainted by timer even if its class
		// fails to compile.
		lPanelScaleVectorGraphics.add(panelScaleVectorGraphics);			
		
		try {			
			// The same file name is fetched under extension and folder "java" to get the map's
			// companion source.
			copyModelFile.extension = "java";
			copyModelFile.folder = "java";
			
			byte[] dataJAVA = InvokesTransactions.getFile(copyModelFile);
			
			// The class goes in package art.runtime.maps under the file's name. It must have a
			// constructor taking SVGDiagram and must declare status().
			Class clazz = ArticJavaManagerCompiler.getRuntimeClass("art.runtime.maps", copyModelFile.name, new String(dataJAVA));
			
			Constructor constructor = clazz.getDeclaredConstructor(SVGDiagram.class);
			Object instance = constructor.newInstance(panelScaleVectorGraphics.getDiagram());
			
			linstance.add(instance);
			Method method = instance.getClass().getDeclaredMethod("status");
			// status() runs once now, so the diagram reflects state before the first timer tick.
			method.invoke(instance);				
		} catch (Exception e) {
			// A compile or load failure is only printed, and the map is still returned as a plain
			// SVG.
			e.printStackTrace();
		}
		
		return panelScaleVectorGraphics;
	}
	
	/**
	 * Builds a map from a CardMap that carries the SVG and Java source inline, and compiles it
	 * with the nested compiler below.
	 */
	public PanelScaleVectorGraphics createMap(CardMap map) throws Exception {
		PanelScaleVectorGraphics panelScaleVectorGraphics = new PanelScaleVectorGraphics();
		
		if (layoutMapListener != null) {
			panelScaleVectorGraphics.addLayoutMapListener(layoutMapListener);
		}
		
		panelScaleVectorGraphics.reload(map.svg);
		
		lPanelScaleVectorGraphics.add(panelScaleVectorGraphics);			
		
		try {						
			Class clazz = MyArticJavaManagerCompiler.getRuntimeClass("art.runtime.maps", map.name, new String(map.java));
			
			Constructor constructor = clazz.getDeclaredConstructor(SVGDiagram.class);
			Object instance = constructor.newInstance(panelScaleVectorGraphics.getDiagram());
			
			linstance.add(instance);
			Method method = instance.getClass().getDeclaredMethod("status");
			method.invoke(instance);					
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return panelScaleVectorGraphics;
	}	
		
	public Object[] getInstances() {
		return linstance.toArray();
	}
	
	/**
	 * Compiles Java source held in a string entirely in memory. The source is served from a string
	 * object, javac writes bytecode into in-memory objects registered by name in
	 * SpecialClassLoader, and that loader then defines the class.
	 */
	private static class MyArticJavaManagerCompiler {
		private static final JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		private static final DiagnosticCollector diagnosticsCollector = new DiagnosticCollector();
		private static final StandardJavaFileManager standardJavaFileManager = compiler.getStandardFileManager(diagnosticsCollector, null, null);
		
		private static SpecialClassLoader classLoader = new SpecialClassLoader();
		private static SpecialJavaFileManager fileManager = new SpecialJavaFileManager(standardJavaFileManager, classLoader);
		
		public static Class getRuntimeClass(String packagez, String javaClassName, String javaSourceCode) throws Exception {
			// A fresh loader and file manager are made for each call. Recompiling the same class
			// name then defines a new class instead of failing as a duplicate definition in the
			// earlier loader.
			classLoader = new SpecialClassLoader();
			fileManager = new SpecialJavaFileManager(standardJavaFileManager, classLoader);		
			
			MyClass myclass = new MyClass(packagez + "." + javaClassName);
			
			List<String> optionList = new ArrayList<String>();
			// javac gets the application's own classpath, so the runtime source can refer to
			// client classes such as SVGDiagram.
			optionList.addAll(Arrays.asList("-classpath", System.getProperty("java.class.path")));
					
			JavaObjectFromString javaObjectFromString = new JavaObjectFromString(javaClassName, javaSourceCode);
			Iterable fileObjects = Arrays.asList(javaObjectFromString);
			Iterable classes = null;
			
			JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, diagnosticsCollector, optionList, classes, fileObjects);			
	
			Boolean result = task.call();
	
			// A failed compile prints diagnostics but does not throw. findClass then finds no
			// bytecode and ClassLoader's default findClass throws ClassNotFoundException.
			if (!result) {
				List<Diagnostic<? extends JavaFileObject>> diagnostics = diagnosticsCollector.getDiagnostics();
	
				for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics) {
					System.out.println("ArticJavaManagerCompiler error = " + diagnostic.getMessage(null));
				}	    
			}
			
			myclass.compiledClass = classLoader.findClass(packagez + "." + javaClassName);
			
			return myclass.compiledClass;
		}

		public static Object getRuntimeClassInstance(Class clazz, Class[] constructorParametersTypes, Object[] constructorParametersValues) throws Exception {		
			// With no parameter types the no-arg path is used. Otherwise the declared constructor
			// is looked up, and types and values must line up by position.
			if (constructorParametersTypes.length == 0) {
				return clazz.newInstance();
			}
			
			Constructor constructor = clazz.getDeclaredConstructor(constructorParametersTypes);
			return constructor.newInstance(constructorParametersValues);
		}
		
		private static class JavaObjectFromString extends SimpleJavaFileObject {
			private String sourceCode = null;

			public JavaObjectFromString(String className, String sourceCode) throws Exception {
				super(URI.create("file:///" + className + Kind.SOURCE.extension), Kind.SOURCE);
				this.sourceCode = sourceCode;
			}

			@Override
			public CharSequence getCharContent(boolean ignoreEncodingErrors) throws IOException {
				return sourceCode;
			}

			@Override
			public OutputStream openOutputStream() {
				// Source objects are read-only; javac reads them through getCharContent.
				throw new IllegalStateException();
			}

			@Override
			public InputStream openInputStream() {
				return new ByteArrayInputStream(sourceCode.getBytes());
			}
		}
		
		private static class JavaObjectFromByteCode extends SimpleJavaFileObject {
			private ByteArrayOutputStream byteArrayOutputStream;

			public JavaObjectFromByteCode(String name) {
				// Holds one compiled class; its bytes exist only after javac opens and writes the
				// output stream.
				super(URI.create("byte:///" + name + Kind.CLASS.extension), Kind.CLASS);
			}

			@Override
			public CharSequence getCharContent(boolean ignoreEncodingErrors) {
				throw new IllegalStateException();
			}

			@Override
			public OutputStream openOutputStream() {
				byteArrayOutputStream = new ByteArrayOutputStream();
				return byteArrayOutputStream;
			}

			@Override
			public InputStream openInputStream() {
				throw new IllegalStateException();
			}

			/**
			 * Valid only after javac has written output; before that the stream field is null.
			 */
			public byte[] getBytes() {
				return byteArrayOutputStream.toByteArray();
			}
		}
		
		private static class SpecialClassLoader extends ClassLoader {
			private Map<String, JavaObjectFromByteCode> byteCodes = new HashMap<String, JavaObjectFromByteCode>();
			
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				// Tries the name as given, then the slash-separated form, before falling back to
				// the parent lookup.
				JavaObjectFromByteCode byteCodeObject = byteCodes.get(name);

				if (byteCodeObject == null) {
					byteCodeObject = byteCodes.get(name.replace(".", "/"));
					
					if (byteCodeObject == null) {
						return super.findClass(name);
					}
				}
				
				// Each name is defined at most once per loader in practice, because every compile
				// uses a new loader.
				return defineClass(name, byteCodeObject.getBytes(), 0, byteCodeObject.getBytes().length);
			}

			public void addClass(String name, JavaObjectFromByteCode byteCodeObject) {
				byteCodes.put(name, byteCodeObject);
			}
		}
		
		private static class SpecialJavaFileManager extends ForwardingJavaFileManager {
			private SpecialClassLoader classLoader;

			public SpecialJavaFileManager(StandardJavaFileManager standardFileManager, SpecialClassLoader classLoader) {
				super(standardFileManager);
				this.classLoader = classLoader;
			}

			@Override
			public JavaFileObject getJavaFileForOutput(Location location, String name, Kind kind, FileObject sibling) throws IOException {
				JavaObjectFromByteCode byteCodeObject = new JavaObjectFromByteCode(name);
				classLoader.addClass(name, byteCodeObject);
				return byteCodeObject;
			}

			@Override
			public ClassLoader getClassLoader(Location location) {
				// Returns the in-memory loader for every location.
				return classLoader;
			}
		}
		
		private static Mutex mutex = new Mutex();
		/**
		 * Together with mutex, gives each MyClass a distinct ArtRuntimeClassN name. Holding the
		 * write lock keeps concurrent constructions from reusing a number.
		 */
		private static int number = 1;
		
		private static class MyClass {
			public String sourceCode;
			public String className;
			
			public Class compiledClass;
			
			public MyClass(String sourceCode) {
				MyArticJavaManagerCompiler.mutex.lockWrite();
				this.className = "ArtRuntimeClass" + MyArticJavaManagerCompiler.number;
				MyArticJavaManagerCompiler.number = MyArticJavaManagerCompiler.number + 1;
				MyArticJavaManagerCompiler.mutex.releaseWrite();
				
				// Every "@CLASS" occurrence becomes the generated name; the pattern has no regex
				// metacharacters, so it matches literally.
				this.sourceCode = sourceCode.replaceAll("@CLASS", className);
			}
			
			public String getClassName() {
				return className;
			}
		}
	}		
}
