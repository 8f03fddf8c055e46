/*
 * Starts the tool: builds an Integrater on the classpath root folder, then gives its platform
 * names and itself, as result handler, to a MainFrame and shows it.
 */
package cn.sharesdk.integhelper;

import java.io.File;
import java.net.URLDecoder;

/** 集成主类 */
public class Main {
	
	/** 获取工程的根目录 */
	private static String getBaseDir() {
		String path = new File(Main.class.getClassLoader().getResource("")
				.getFile()).getAbsolutePath();
		try {
			// Turns URL escapes such as %20 back into characters; on failure the raw path is kept.
			path = URLDecoder.decode(path, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
	
	public static void main(String[] args) {
		Integrater integrater = new Integrater(getBaseDir());
		String[] platforms = integrater.getPlatforms();
		MainFrame win = new MainFrame();
		win.setPlatforms(platforms);
		win.setResultHandler(integrater);
		win.show();
	}

}
