/*
 * Tests Integrater against a stub bundle in a temporary folder that is rebuilt before each test.
 * onResult takes a project name, a package name, a flag that decides whether the one-key-share
 * files are added, and a selection array in getPlatforms order. The tests check the jars in the
 * project's libs folder and the generated sources.
 */
package cn.sharesdk.integhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IntegraterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File bundle;
	private Integrater integrater;

	@Before
	public void setUp() throws Exception {
		// A new temporary bundle for each test, so one test's output never reaches another.
		bundle = tmp.newFolder("bundle");
		Utils.copyFile(new File("stubs/sharesdk-bundle"), bundle);
		integrater = new Integrater(bundle.getAbsolutePath());
	}

	/** The platforms whose display names are given are ticked, as in the window. */
	private boolean[] select(String... names) {
		List<String> wanted = Arrays.asList(names);
		String[] platforms = integrater.getPlatforms();
		boolean[] selected = new boolean[platforms.length];
		// The selection follows getPlatforms order, so names that match no platform are ignored.
		for (int i = 0; i < platforms.length; i++) selected[i] = wanted.contains(platforms[i]);
		return selected;
	}

	private List<String> libs(String project) {
		// File.list gives null when the folder is missing, and Arrays.asList then throws a
		// NullPointerException.
		return Arrays.asList(new File(bundle, project + "/libs").list());
	}

	@Test
	public void okBuildsTheProjectWithTheChosenPlatforms() throws Exception {
		assertEquals(7, integrater.getPlatforms().length);
		integrater.onResult("Demo", "com.example.app", true, select("微信好友", "QQ"));

		List<String> libs = libs("Demo");
		assertTrue(libs.containsAll(Arrays.asList("ShareSDK-Wechat-3.1.4.jar", "ShareSDK-Wechat-Core-3.1.4.jar",
				"ShareSDK-QQ-3.1.4.jar", "ShareSDK-Core-3.1.4.jar", "MobTools-2018.0419.1211.jar",
				"MobCommons-2018.0418.1102.jar", "ShareSDK-OneKeyShare-3.1.4.jar")));
		// Exactly seven jars: each of the two chosen platforms with its core jar, the shared jars
		// and the one-key-share jar, and nothing else.
		assertEquals(7, libs.size());
		assertTrue(new File(bundle, "Demo/res/values/ssdk_oks_strings.xml").isFile());
		assertTrue(new File(bundle, "Demo/assets/ShareSDK.xml").isFile());
		assertTrue(new File(bundle, "Demo/src/cn/sharesdk/onekeyshare/OnekeyShare.java").isFile());
		List<String> entry = Files.readAllLines(
				new File(bundle, "Demo/src/com/example/app/wxapi/WXEntryActivity.java").toPath(), StandardCharsets.UTF_8);
		// The wxapi entry activity is placed under the given package and declares that package on
		// its first line.
		assertEquals("package com.example.app.wxapi;", entry.get(0));
		// Entry folders appear only for chosen platforms, so apshare is absent here.
		assertFalse(new File(bundle, "Demo/src/com/example/app/apshare").exists());
	}

	@Test
	public void rerunReplacesTheEarlierOutputAndSkipsOneKeyShare() {
		integrater.onResult("Demo", "com.example.app", true, select("微信好友"));
		// A second Integrater on the same bundle, with the flag false and a different platform,
		// must leave none of the first run's jars or sources.
		new Integrater(bundle.getAbsolutePath()).onResult("Demo", "com.example.app", false, select("支付宝"));

		// Sorted because File.list guarantees no order.
		assertEquals(Arrays.asList("MobCommons-2018.0418.1102.jar", "MobTools-2018.0419.1211.jar",
				"ShareSDK-Alipay-3.1.4.jar", "ShareSDK-Alipay-Core-3.1.4.jar", "ShareSDK-Core-3.1.4.jar"),
				libs("Demo").stream().sorted().toList());
		assertFalse(new File(bundle, "Demo/src/cn/sharesdk/onekeyshare").exists());
		assertFalse(new File(bundle, "Demo/src/com/example/app/wxapi").exists());
		assertTrue(new File(bundle, "Demo/src/com/example/app/apshare/ShareEntryActivity.java").isFile());
	}

	@Test
	public void emptyOrBundleNameLeavesTheBundleAlone() {
		// An empty name and the name of the bundle's own Libs folder must both be refused with
		// IllegalArgumentException.
		for (String name : new String[] {"", "Libs"}) {
			try {
				integrater.onResult(name, "com.example.app", true, select("QQ"));
				throw new AssertionError("accepted " + name);
			} catch (IllegalArgumentException expected) {
			}
		}
		// After the refusals, the shared library folder still has files and a new Integrater still
		// reads seven platforms, so the bundle was left unchanged.
		assertTrue(new File(bundle, "Libs/MainLibs/libs").list().length > 0);
		assertEquals(7, new Integrater(bundle.getAbsolutePath()).getPlatforms().length);
	}
}
