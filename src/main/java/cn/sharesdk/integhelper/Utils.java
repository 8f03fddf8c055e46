/*
 * Recursive file helpers: copyFile mirrors a file or directory tree onto a target path,
 * overwriting existing files, and deletFile removes a tree bottom-up.
 */
package cn.sharesdk.integhelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** 文件工具类 */
public class Utils {

	/** 复制文件：目录的内容逐层复制到目标目录，文件复制到目标文件；源不存在时不做任何事 */
	public static void copyFile(File source, File target) {
		if (source == null || !source.exists()) return;
		try {
			if (source.isDirectory()) {
				// The directory is created before its children are copied, so an empty source
				// directory is reproduced as well.
				target.mkdirs();
				File[] children = source.listFiles();
				for (File child : children) {
					copyFile(child, new File(target, child.getName()));
				}
			} else {
				// Parents are created first because Files.copy does not create them;
				// REPLACE_EXISTING makes a repeated copy overwrite instead of failing.
				if (target.getParentFile() != null) target.getParentFile().mkdirs();
				Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			// Wrapped unchecked, so one failed copy aborts the rest of the recursive walk.
			throw new RuntimeException(e);
		}
	}

	/** 删除文件或目录（含其全部内容） */
	public static void deletFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deletFile(child);
			}
		}
		// Children go first because File.delete does not remove a non-empty directory; a failed
		// delete is not reported.
		file.delete();
	}

}
