/*
 * Extends the app's PathClassLoader so that a class the parent cannot supply can come from a jar
 * kept in the app's private files/egame folder. findClass looks for that jar on every call, loads
 * through a single DexClassLoader shared by all instances, and otherwise falls back to the dex
 * path given to the constructor.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.Context;

import unnamed.FileUtils;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;

public class MyPathClassLoader extends PathClassLoader {
	private ClassLoader localLoader;
	private Context context;
	/**
	 * Static and built only once, so it stays bound to the first core jar found, even if a later
	 * call finds a different file.
	 */
	private static DexClassLoader dexLoader;

	public MyPathClassLoader(Context context, String dexPath, PathClassLoader parent) {
		super(dexPath, parent);
		this.localLoader = parent;
		this.context = context;
	}

	// Tries the local loader first, then the core jar under files/egame, then the default lookup
	@Override
	protected Class<?> findClass(String className) throws ClassNotFoundException {
		Class foundClass = null;
		String path = context.getFilesDir().toString() + File.separator + "egame";
		File coreFile = null;
		File file = new File(path);
		if (file.exists()) {
			// A null result leaves coreFile null, so the core jar step is skipped.
			String fileName = FileUtils.findFileName(path, "EGAMETV", "jar");
			if (fileName != null) {
				Logger.lazy("find core jar = " + fileName);
				coreFile = new File(path, fileName);
			}
		}
		// Any exception here, ClassNotFoundException included, is caught, so the search moves on
		// to the core jar.
		try {
			foundClass = localLoader.loadClass(className);
			Logger.lazy("local classLoader find ! ");
		} catch (Exception e) {
			Logger.lazy("local classLoader find failed!");
		}
		if (foundClass != null) {
			Logger.lazy("local classLoader find failed! class = " + context.toString());
			return foundClass;
		}
		if (coreFile != null && coreFile.exists()) {
			Logger.lazy("Egame classLoader start find class = " + className);
			try {
				// Locking on the class stops concurrent calls from building two loaders;
				// localLoader is its parent, and optimised dex goes to the app's private dex
				// directory.
				synchronized (MyPathClassLoader.class) {
					if (dexLoader == null) {
						dexLoader = new DexClassLoader(coreFile.getAbsolutePath(),
								context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, localLoader);
					}
				}
				Logger.lazy("Egame classLoader find !");
				return dexLoader.loadClass(className);
			} catch (Exception e) {
				Logger.lazy("Egame classLoader find failed!");
			}
		}
		// Reached when no core jar exists or its loader throws.
		return super.findClass(className);
	}
}
