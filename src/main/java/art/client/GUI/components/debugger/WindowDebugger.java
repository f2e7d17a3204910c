package art.client.GUI.components.debugger;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextArea;
import art.library.utils.synchro.Mutex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;
import javax.tools.Diagnostic;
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
 * Debugger window used to assist on the debug process when a Java class is being developed. Users can set their method
 * implementations and the class will compiled in a runtime environment.
 *  
 */
public class WindowDebugger extends ArticWindow
{
	// variables
	private FlatTextArea textArea;

	/**
	 * Basic constructor.
	 */
	public WindowDebugger()
	{
		this.initialise();
	}
	
	/**
	 * Called to initialise the GUI.
	 */
	private void initialise()
	{
		FlatPanel mainPanel=new FlatPanel();
		FlatPanel panelButtons=new FlatPanel();
			FlatButton buttonReset=new FlatButton(Shared.getMessage("Clear"));
			buttonReset.getLook().horizontalAlignment=SwingConstants.CENTER;
			buttonReset.revalidate();
			buttonReset.addActionListener
			(
				new ActionListener() 
				{
					@Override
					public void actionPerformed(ActionEvent e) 
					{
						WindowDebugger.this.resetClass();
					}
				} 
			); 
			FlatButton buttonRun=new FlatButton(Shared.getMessage("Execute code"));
			buttonRun.getLook().horizontalAlignment=SwingConstants.CENTER;
			buttonRun.revalidate();
			buttonRun.addActionListener
			(
				new ActionListener() 
				{
					@Override
					public void actionPerformed(ActionEvent e) 
					{
						// Sends the whole text area content as the body of the class to compile.
						WindowDebugger.this.runDebuggingCode(textArea.getText());
					}
				} 
			);
		panelButtons.setLayout(new GridLayout(1,2));
		panelButtons.setPreferredSize(new Dimension(0,50));
		panelButtons.setRaisedBorder(1,0,0,0);
		panelButtons.add(this.getPanelButton(buttonReset));
		panelButtons.add(this.getPanelButton(buttonRun));		
		FlatPanel panelCode=new FlatPanel();
			this.textArea=new FlatTextArea();
		panelCode.setLayout(new BorderLayout());
		panelCode.add(this.textArea ,BorderLayout.CENTER);
		panelCode.setRaisedBorder(0,0,1,0);
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(panelCode,BorderLayout.CENTER);
		mainPanel.add(panelButtons,BorderLayout.SOUTH);
		this.setContent(mainPanel);
		this.revalidate();
		this.repaint();
	}

	/**
	 * Called when help button is hit. Does nothing in this window.
	 */
	@Override
	public void help()
	{
	}

	/**
	 * Called when the edit button is hit. Does nothing in this window.
	 */
	@Override
	public void edit(boolean booleanz)
	{
	}

	/**
	 * Creates a panel with a Swing component and raised borders.
	 * @param component that will be added in the panel.
	 */
	private FlatPanel getPanelButton(AbstractButton component)
	{
		FlatPanel panelBorder=new FlatPanel();
		panelBorder.setLayout(new BorderLayout());
		panelBorder.add(component,BorderLayout.CENTER);
		panelBorder.setRaisedBorder(1,1,1,1);
		return panelBorder;
	}

	private void resetClass()
	{
		this.textArea.setText("");
	}

	/**
	 * Called to create an instance of a Java class, compile it and run the method Main inside class Debug.
	 * @param code that will be used to create the class and respective method to execute.
	 */
	private void runDebuggingCode(String code)
	{
		try 
		{
			// The user code is placed in package art.runtime, so it must declare class Debug and
			// must not declare its own package.
			String codeToCompile="package art.runtime;";
			codeToCompile=codeToCompile+code;
			// Compiles the text and loads art.runtime.Debug from memory.
			Class clazz=MyArticJavaManagerCompiler.getRuntimeClass("art.runtime","Debug",codeToCompile);
			// creates an instance and executes the method Main
			Constructor constructor=clazz.getDeclaredConstructor();
			Object instance=constructor.newInstance();
			Method method=instance.getClass().getDeclaredMethod("Main");
			method.invoke(instance);			
		} 
		catch (Exception ex) 
		{
			// Compile, load and invocation failures are only printed to standard output.
			System.out.println(ex.getMessage());
		}
	}
	
	// this class will generate byte code of the java class and load it from memory
	private static class MyArticJavaManagerCompiler
	{
		// class attributes
		private static final JavaCompiler compiler=ToolProvider.getSystemJavaCompiler();
		private static final DiagnosticCollector diagnosticsCollector = new DiagnosticCollector();
		private static final StandardJavaFileManager standardJavaFileManager = compiler.getStandardFileManager(diagnosticsCollector, null, null);
		/**
		 * Replaced on every compile; the first instance is never used to load a class.
		 */
		private static SpecialClassLoader classLoader=new SpecialClassLoader();
		private static SpecialJavaFileManager fileManager=new SpecialJavaFileManager(standardJavaFileManager,classLoader);

		/**
		 * Get class instance from java code.
		 * @param packagez name.
		 * @param javaClassName 
		 * @param javaSourceCode
		 * @throws java.lang.Exception
		 */
		public static Class getRuntimeClass(String packagez,String javaClassName,String javaSourceCode) throws Exception
		{
			// A fresh loader per run lets Debug be defined again, since one loader can define a
			// given class name only once.
			classLoader=new SpecialClassLoader();
			fileManager=new SpecialJavaFileManager(standardJavaFileManager,classLoader);
			MyClass myclass=new MyClass(packagez+"."+javaClassName);
			List<String> optionList=new ArrayList<String>();
			// Passes the application classpath so the typed code can refer to the application's
			// own classes.
			optionList.addAll(Arrays.asList("-classpath",System.getProperty("java.class.path")));
			JavaObjectFromString javaObjectFromString=new JavaObjectFromString(javaClassName,javaSourceCode);
			Iterable fileObjects=Arrays.asList(javaObjectFromString);
			Iterable classes=null;
			JavaCompiler.CompilationTask task=compiler.getTask(null,fileManager,diagnosticsCollector,optionList,classes, fileObjects);
			Boolean result=task.call();
			// Errors are printed, but loading is still tried; with no class produced, findClass
			// ends in ClassNotFoundException.
			if(!result)
			{
				// The collector is shared across runs, so the messages printed can include
				// diagnostics from earlier compilations.
				List<Diagnostic<? extends JavaFileObject>> diagnostics = diagnosticsCollector.getDiagnostics();
				for(Diagnostic<? extends JavaFileObject> diagnostic:diagnostics) 
				{
					System.out.println("ArticJavaManagerCompiler error = "+diagnostic.getMessage(null));
				}
			}
			myclass.compiledClass=classLoader.findClass(packagez+"."+javaClassName);
			return myclass.compiledClass;
		}

		/**
		 * Get instance of a compiled class.
		 * @param clazz class to be instanced.
		 * @param constructorParametersTypes parameters types
		 * @param constructorParametersValues parameters values
		 * @return Class instance
		 * @throws java.lang.Exception
		 */
		public static Object getRuntimeClassInstance(Class clazz,Class[] constructorParametersTypes,Object[] constructorParametersValues) throws Exception
		{
			// create the instance function getRuntimeClassInstance
			Object result=null;
			// With no parameter types the values array is ignored and the no-argument constructor
			// is used.
			if(constructorParametersTypes.length==0)
			{
				// there is no parameters
				result=clazz.newInstance();
			}
			else
			{
				// there is parameters
				Constructor constructor=clazz.getDeclaredConstructor(constructorParametersTypes);
				result=constructor.newInstance(constructorParametersValues);
			}
			return result;
		}

		/**
		 * Represents a Java class source code in memory.
		 */
		private static class JavaObjectFromString extends SimpleJavaFileObject
		{
			private String sourceCode=null;

			public JavaObjectFromString(String className,String sourceCode) throws Exception
			{
				// The URI path ends in Debug.java, which matches the public class name the
				// compiler expects.
				super(URI.create("file:///"+className+Kind.SOURCE.extension),Kind.SOURCE);
				this.sourceCode=sourceCode;
			}

			@Override
			public CharSequence getCharContent(boolean ignoreEncodingErrors) throws IOException
			{
				return this.sourceCode;
			}

			@Override
			public OutputStream openOutputStream()
			{
				// Source objects are read only; the compiler never writes to them.
				throw new IllegalStateException();
			}

			@Override
			public InputStream openInputStream()
			{
				return new ByteArrayInputStream(this.sourceCode.getBytes());
			}
		}

		/**
		 * Represents the byte code Java class in memory.
		 */
		private static class JavaObjectFromByteCode extends SimpleJavaFileObject
		{
			private ByteArrayOutputStream outputBytes;

			public JavaObjectFromByteCode(String name) 
			{
				// Compiled classes get a byte: URI, so no .class file is written to disk.
				super(URI.create("byte:///"+name+Kind.CLASS.extension),Kind.CLASS);
			}

			@Override
			public CharSequence getCharContent(boolean ignoreEncodingErrors) 
			{
				throw new IllegalStateException();
			}

			@Override
			public OutputStream openOutputStream() 
			{
				// Each open starts a new buffer, so getBytes returns only the last output written.
				this.outputBytes=new ByteArrayOutputStream();
				return this.outputBytes;
			}

			@Override
			public InputStream openInputStream() 
			{
				throw new IllegalStateException();
			}

			public byte[] getBytes() 
			{
				return this.outputBytes.toByteArray();
			}
		}

		/**
		 * Respresents the class loader in memory for a byte code class.
		 */
		private static class SpecialClassLoader extends ClassLoader
		{
			private Map<String,JavaObjectFromByteCode> classFiles=new HashMap<String,JavaObjectFromByteCode>();

			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException 
			{
				JavaObjectFromByteCode classFile=this.classFiles.get(name);
				if (classFile==null) 
				{
					// The compiler may report names with slashes, so the slash form is tried after
					// the dotted one.
					classFile=this.classFiles.get(name.replace(".","/"));
					if(classFile==null)
					{
						// Names not produced by this compilation go to the standard lookup, which
						// throws ClassNotFoundException.
						return super.findClass(name);
					}
				}
				// Defines the class from the in-memory bytes; a second call for the same name on
				// this loader fails.
				return defineClass(name,classFile.getBytes(),0,classFile.getBytes().length);
			}

			public void addClass(String name,JavaObjectFromByteCode fileObject) 
			{
				this.classFiles.put(name,fileObject);
			}
		}

		/**
		 * Java file manager that keeps the compiled classes in memory.
		 */
		private static class SpecialJavaFileManager extends ForwardingJavaFileManager
		{
			private SpecialClassLoader loader;

			public SpecialJavaFileManager(StandardJavaFileManager standardFileManager, SpecialClassLoader loader) 
			{
				super(standardFileManager);
				this.loader=loader;
			}

			@Override
			public JavaFileObject getJavaFileForOutput(JavaFileManager.Location location,String name,JavaFileObject.Kind kind,FileObject sibling) throws IOException 
			{
				// Every class the compiler emits, inner classes included, is registered under the
				// compiler's name instead of being written to a file.
				JavaObjectFromByteCode fileObject=new JavaObjectFromByteCode(name);
				loader.addClass(name,fileObject);
				return fileObject;
			}

			@Override
			public ClassLoader getClassLoader(JavaFileManager.Location location) 
			{
				// Annotation processors and any other loader requests resolve through the
				// in-memory loader.
				return loader;
			}
		}

		// My class
		private static Mutex mutex=new Mutex();
		private static int number=1;
		private static class MyClass
		{
			public String sourceCode;
			public String className;
			public Class compiledClass;

			public MyClass(String sourceCode)
			{
				// The counter is read and increased under the write lock so that two instances
				// never get the same number.
				MyArticJavaManagerCompiler.mutex.lockWrite();
				this.className="ArtRuntimeClass"+MyArticJavaManagerCompiler.number;
				MyArticJavaManagerCompiler.number+=1;
				MyArticJavaManagerCompiler.mutex.releaseWrite();
				// Every "@CLASS" token in the given string is replaced with the generated name,
				// e.g. ArtRuntimeClass3.
				this.sourceCode=sourceCode.replaceAll("@CLASS",this.className);
			}

			public String getClassName()
			{
				return this.className;
			}
		}
	}
}
