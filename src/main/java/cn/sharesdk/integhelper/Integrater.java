/*
 * Builds a starter project folder holding the ShareSDK files for the platforms a user picks. The
 * constructor reads a "platforms" resource of key:value lines and keeps only the platforms that
 * have a jar in baseDir/Libs/MainLibs/libs. It exposes their display names through getPlatforms.
 * onResult, called from the UI, runs prepare, copyLibs, copyRes, copyAssets and copySrc in that
 * order. The directory fields and include flags are state shared between these steps. The
 * selectedPlats array passed in must follow the same index order as platNames and platJars.
 */
package cn.sharesdk.integhelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Integrater implements ResultHandler {
	private String baseDir;
	private String projDir;
	private String libsDir;
	private String assetsDir;
	private String srcDir;
	
	/**
	 * platNames and platJars are parallel arrays. Entry i holds the display name and the jar
	 * file-name prefix "ShareSDK-<key>-" of the same platform, in the HashMap's iteration order.
	 * MainFrame's check boxes and copyLibs' selectedPlats indices rely on this pairing.
	 */
	private String[] platNames;
	private String[] platJars;
	/**
	 * These flags are set by copyLibs when a jar of that family is copied, and copySrc reads them
	 * to decide which entry activity sources to add. They are only ever set to true.
	 */
	private boolean includeWecaht;
	private boolean includeYixin;
	private boolean includeAlipay;
	private boolean includeDingding;
	
	public Integrater(String baseDir) {
		// A null baseDir falls back to ".", the working directory.
		this.baseDir = baseDir == null? ".": baseDir;
		
		// 读取可以引入的平台列表
		try {
			// The resource must have one key:value pair per line. The key is the platform part of
			// a jar name and the value is the shown name. Only segments 0 and 1 of the split are
			// used, and a repeated key keeps its last value.
			BufferedReader br = new BufferedReader(new InputStreamReader(
					super.getClass().getResourceAsStream("platforms"), "utf-8"));
			HashMap<String, String> av = new HashMap<String, String>();
			String line = br.readLine();
			while (line != null) {
				String[] segs = line.split(":");
				av.put(segs[0], segs[1]);
				line = br.readLine();
			}
			br.close();
			
			// 根据实际情况过滤列表
			File main = new File(this.baseDir + File.separator + "Libs" + File.separator
					+ "MainLibs" + File.separator + "libs");
			File[] files = main.listFiles();
			// With no jars present, no platform can be offered, so both arrays are empty and the
			// window shows no check boxes.
			if (files == null || files.length <= 0) {
				platJars = new String[0];
				platNames = new String[0];
				return;
			}
			
			HashMap<String, String> availables = new HashMap<String, String>();
			// A platform is offered only when some jar name starts with "ShareSDK-<key>-". For key
			// "Wechat" this prefix also matches the "ShareSDK-Wechat-Core-" jar.
			for (Map.Entry<String, String> entry : av.entrySet()) {
				String prefix = "ShareSDK-" + entry.getKey() + "-";
				for (File f : files) {
					String name = f.getName();
					if (name.startsWith(prefix)) {
						availables.put(entry.getKey(), entry.getValue());
						break;
					}
				}
			}
			
			platJars = new String[availables.size()];
			platNames = new String[availables.size()];
			Iterator<?> it = availables.entrySet().iterator();
			int index = 0;
			while (it.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, String> entry = (Map.Entry<String, String>) it
						.next();
				platJars[index] = "ShareSDK-" + entry.getKey() + "-";
				platNames[index] = (String) entry.getValue();
				index++;
			}
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}
	
	/** 根据所选平台，将相应的平台文件复制到对应目录中 */
	private void copyLibs(boolean addOneshare, boolean[] selectedPlats) {
		// 复制OneKeyShare的jar文件
		if (addOneshare) {
			String type = "OneKeyShare";
			File oneshareLibs = new File(baseDir + File.separator + "Libs" + File.separator
	         		+ type + File.separator + "libs");
			Utils.copyFile(oneshareLibs, new File(libsDir));
		}
		
		// 复制SDK主体jar文件
		File main = new File(baseDir + File.separator + "Libs" + File.separator
         		+ "MainLibs" + File.separator + "libs");
		File[] files = main.listFiles();
		// Without the libs folder nothing is copied and the include flags stay false, so copySrc
		// adds no entry sources.
		if (files == null) return;
		
		// 先找出公共jar文件
		File shareCore = null;
		File wechatCore = null;
		File yixinCore = null;
		File kakaoCore = null;
		File alipayCore = null;
		File mobTools = null;
		File mobCommons = null;
		// The shared jars are pulled out and their slots set to null. This keeps a platform prefix
		// such as "ShareSDK-Wechat-" from later picking "ShareSDK-Wechat-Core-..." as the platform
		// jar itself. If several files share one of these prefixes, the last one listed wins.
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			if (name.startsWith("ShareSDK-Core-")) {
				shareCore = files[i];
				files[i] = null;
			} else if (name.startsWith("ShareSDK-Wechat-Core-")) {
				wechatCore = files[i];
				files[i] = null;
			} else if (name.startsWith("ShareSDK-Yixin-Core-")) {
				yixinCore = files[i];
				files[i] = null;
			} else if (name.startsWith("ShareSDK-Kakao-Core-")) {
				kakaoCore = files[i];
				files[i] = null;
			} else if (name.startsWith("ShareSDK-Alipay-Core-")) {
				alipayCore = files[i];
				files[i] = null;
			} else if (name.startsWith("MobTools")) {
				mobTools = files[i];
				files[i] = null;
			} else if (name.startsWith("MobCommons")) {
				mobCommons = files[i];
				files[i] = null;
			}
		}

		boolean hasShareCore = false, hasMobTools = false, hasMobCommons = false,
			hasWechat = false, hasYixin = false, hasKakao = false, hasAlipay = false;
		// selectedPlats[i] refers to platJars[i]. For each selected platform, only the first
		// remaining file starting with its prefix is copied, because of the break. A selected
		// platform with no matching file copies nothing.
		for (int i = 0; i < selectedPlats.length; i++) {
			if (!selectedPlats[i]) continue;
			String prefix = platJars[i];
			
			for (int j = 0; j < files.length; j++) {
				// 先判断是否与当前平台匹配
				if (files[j] == null) continue;
				String name = files[j].getName();
				if (!name.startsWith(prefix)) continue;
				
				// 首次匹配时复制公共jar
				if (!hasShareCore) {
					hasShareCore = true;
					Utils.copyFile(shareCore, new File(libsDir, shareCore.getName()));
					Utils.copyFile(mobTools, new File(libsDir, mobTools.getName()));
					Utils.copyFile(mobCommons, new File(libsDir, mobCommons.getName()));
				}
				// Jars of one family, such as several names starting with "ShareSDK-Wechat", share
				// one core jar. The has* guard copies that core only once, and later family
				// members fall through the chain to the plain copy below. Kakao sets no include
				// flag, so copySrc adds no source for it.
				if (name.startsWith("ShareSDK-Wechat") && !hasWechat) {
					hasWechat = true;
					includeWecaht = true;
					Utils.copyFile(wechatCore, new File(libsDir, wechatCore.getName()));
				} else if (name.startsWith("ShareSDK-Yixin")&& !hasYixin) {
					hasYixin = true;
					includeYixin = true;
					Utils.copyFile(yixinCore, new File(libsDir, yixinCore.getName()));
				} else if (name.startsWith("ShareSDK-Kakao") && !hasKakao) {
					hasKakao = true;
					Utils.copyFile(kakaoCore, new File(libsDir, kakaoCore.getName()));
				} else if (name.startsWith("ShareSDK-Alipay") && !hasAlipay) {
					hasAlipay = true;
					includeAlipay = true;
					Utils.copyFile(alipayCore, new File(libsDir, alipayCore.getName()));
				} else if (name.startsWith("ShareSDK-Dingding")) {
					includeDingding = true;
				}
				
				Utils.copyFile(files[j], new File(libsDir, name));
				break;
			}
		}
	}
	
	/** 复制所有资源文件到指定目录 */
	private void copyRes(boolean addOneshare) {
		// 复制OneKeyShare的资源文件
		if (addOneshare) {
			File oneshareRes = new File(baseDir + File.separator + "Libs" + File.separator
	         		+ "OneKeyShare" + File.separator + "res");
			// The target projDir/res was created by prepare, so prepare must run before this
			// method.
			Utils.copyFile(oneshareRes, new File(projDir, "res"));
		}
		
		// 复制SDK资源文件
		File main = new File(baseDir + File.separator + "Libs" + File.separator
         		+ "MainLibs" + File.separator + "res");
		Utils.copyFile(main, new File(projDir, "res"));
	}
	
	/** 复制所有必要的配置文件到指定目录 */
	private void copyAssets() {
		// 复制SDK配置文件
		File assets = new File(baseDir + File.separator + "Res");
		// The whole Res folder goes into assets, whatever platforms were selected.
		Utils.copyFile(assets, new File(assetsDir));
	}

	/** 复制所有必要的源文件到指定目录 */
	private void copySrc(boolean addOneshare, String pckName) {
		// 复制OneShare源文件
		if (addOneshare) {
			File oneshareSrc = new File(baseDir + File.separator + "Libs" + File.separator
	         		+ "OneKeyShare" + File.separator + "src");
			Utils.copyFile(oneshareSrc, new File(srcDir));
		}
		
		// 复制自定义源文件
		if (includeWecaht) {
			File source = new File(baseDir + File.separator + "Src" + File.separator
					+ "wxapi", "WXEntryActivity.java");
			// The package name becomes a folder path by literal replacement. For example,
			// "com.example.app" gives src/com/example/app/wxapi/WXEntryActivity.java, whose
			// package line copyAndModify rewrites to "package com.example.app.wxapi;".
			File targetDir = new File(srcDir + File.separator + pckName.replace(".", File.separator)
					, "wxapi");
			if (!targetDir.exists()) targetDir.mkdirs();
			File target = new File(targetDir, source.getName());
			copyAndModify(source, target, pckName);
		}
		if (includeYixin) {
			File source = new File(baseDir + File.separator + "Src" + File.separator
					+ "yxapi", "YXEntryActivity.java");
			File targetDir = new File(srcDir + File.separator + pckName.replace(".", File.separator)
					, "yxapi");
			if (!targetDir.exists()) targetDir.mkdirs();
			File target = new File(targetDir, source.getName());
			copyAndModify(source, target, pckName);
		}
		if (includeAlipay) {
			File source = new File(baseDir + File.separator + "Src" + File.separator
					+ "apshare", "ShareEntryActivity.java");
			File targetDir = new File(srcDir + File.separator + pckName.replace(".", File.separator)
					, "apshare");
			if (!targetDir.exists()) targetDir.mkdirs();
			File target = new File(targetDir, source.getName());
			copyAndModify(source, target, pckName);
		}
		if (includeDingding) {
			File source = new File(baseDir + File.separator + "Src" + File.separator
					+ "ddshare", "DDShareActivity.java");
			File targetDir = new File(srcDir + File.separator + pckName.replace(".", File.separator)
					, "ddshare");
			if (!targetDir.exists()) targetDir.mkdirs();
			File target = new File(targetDir, source.getName());
			copyAndModify(source, target, pckName);
		}
	}
	
	private void copyAndModify(File source, File target, String pckName) {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(source), "utf-8"));
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(target), "utf-8"));
			String line = br.readLine();
			while (line != null) {
				// 对包名进行修改
				if (line.contains("package cn.sharesdk.demo.wxapi;")) {
					line = "package " + pckName + ".wxapi;";
				} else if (line.contains("package cn.sharesdk.demo.yxapi;")) {
					line = "package " + pckName + ".yxapi;";
				} else if (line.contains("package cn.sharesdk.demo.apshare;")) {
					line = "package " + pckName + ".apshare;";
				} else if (line.contains("package cn.sharesdk.demo.ddshare;")) {
					line = "package " + pckName + ".ddshare;";
				}
				bw.write(line + "\n");
				line = br.readLine();
			}
			bw.flush();
			br.close();
			bw.close();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}
	
	/** 创建项目所需的目录 */
	private void prepare(String projectName) {
		// The project name is resolved against baseDir, so "Sample" becomes <baseDir>/Sample.
		File projDir = new File(baseDir, projectName);
		// The output folder must not be the base directory, one of its parents or a bundle folder.
		if (isBundleDir(projDir)) {
			throw new IllegalArgumentException("Invalid project name: " + projectName);
		}
		// The old output folder is removed and recreated, so each run starts empty. The
		// isBundleDir check above must come before this delete.
		if (projDir.exists()) Utils.deletFile(projDir);
		projDir.mkdirs();
		// These absolute paths go into fields that every copy method reads, so prepare has to run
		// first, as onResult does.
		this.projDir = projDir.getAbsolutePath();
		
		File libs = new File(projDir, "libs");
		libs.mkdirs();
		libsDir = libs.getAbsolutePath();
		
		File res = new File(projDir, "res");
		res.mkdirs();
		
		File assets = new File(projDir, "assets");
		assets.mkdirs();
		assetsDir = assets.getAbsolutePath();
		
		File src = new File(projDir, "src");
		src.mkdirs();
		srcDir = src.getAbsolutePath();
	}

	private boolean isBundleDir(File dir) {
		try {
			// Canonical forms resolve ".", ".." and links. A name of "" or "." maps to base itself
			// and ".." to its parent, and the loop below matches both as base or one of its
			// ancestors.
			File target = dir.getCanonicalFile();
			File base = new File(baseDir).getCanonicalFile();
			for (File p = base; p != null; p = p.getParentFile()) {
				if (p.equals(target)) return true;
			}
			String path = target.getPath();
			// Appending the separator lets a sibling name such as "LibsOld" through, while "Libs"
			// and "Libs/x" are refused.
			for (String name : new String[] {"Libs", "Res", "Src"}) {
				String bundle = new File(base, name).getPath();
				if (path.equals(bundle) || path.startsWith(bundle + File.separator)) return true;
			}
			return false;
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	/**
	 * Returns the field array itself. Its order is the one copyLibs expects for selectedPlats.
	 */
	public String[] getPlatforms() {
		return platNames;
	}

	@Override
	public void onResult(String projName, String pckName, boolean addOneshare, boolean[] selectPlats) {
		// The order matters: prepare sets the directory fields, and copyLibs sets the include
		// flags that copySrc reads.
		prepare(projName);
		copyLibs(addOneshare, selectPlats);
		copyRes(addOneshare);
		copyAssets();
		copySrc(addOneshare, pckName);
	}
}
