/*
 * Robolectric tests of TXUtil's file, download, device, image and media calls and of TXLog. The
 * file tests work in a temporary folder, the download test uses a local HttpServer, and the device
 * and media tests set shadowed services, qualifiers or cursors before each call. Some checks rely
 * on state an earlier line in the same test left behind, so steps within a test should not be
 * reordered.
 */
package kr.co.valsarix.tx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLog;

/** TXUtil's and TXLog's public calls. */
@RunWith(RobolectricTestRunner.class)
public class TXUtilTest {

	/**
	 * Gives each test a new folder, deleted after it.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void unzipFlattensEntriesIntoItsFolder() throws Exception {
		// Builds in memory a zip with one top-level entry and one nested two folders deep.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("top.txt"));
			out.write("top".getBytes());
			out.putNextEntry(new ZipEntry("img/deep/a.png"));
			out.write("a".getBytes());
		}
		File dest = new File(temp.getRoot(), "res");

		// dest does not exist yet; unzip makes it and writes each entry under its last path part,
		// so img/deep/a.png becomes res/a.png.
		assertTrue(TXUtil.unzip(new ByteArrayInputStream(zip.toByteArray()), dest));
		assertEquals("top", new String(Files.readAllBytes(new File(dest, "top.txt").toPath())));
		assertEquals("a", new String(Files.readAllBytes(new File(dest, "a.png").toPath())));
		// only the last level of the folder is made
		assertFalse(TXUtil.unzip(new ByteArrayInputStream(zip.toByteArray()), new File(temp.getRoot(), "x/y")));
	}

	@Test
	public void fileCallsWorkOnATree() throws Exception {
		String root = temp.getRoot().getPath();
		File source = temp.newFile("save.dat");
		Files.write(source.toPath(), "save".getBytes());

		assertTrue(TXUtil.makeDir(root + "/one"));
		// Fails because the folder already exists.
		assertFalse(TXUtil.makeDir(root + "/one"));
		// The last part is taken as a file name: one/two/three is made, but file is not.
		assertTrue(TXUtil.makeDirPath(root + "/one/two/three/file"));
		assertTrue(new File(root, "one/two/three").isDirectory());
		assertFalse(new File(root, "one/two/three/file").exists());
		// Parent folders copy/of are made as needed.
		assertTrue(TXUtil.copyfile(source.getPath(), root + "/copy/of/save.dat"));
		assertEquals("save", new String(Files.readAllBytes(new File(root, "copy/of/save.dat").toPath())));
		assertFalse(TXUtil.copyfile(root + "/missing", root + "/copy/missing"));
		// Deletes the folder and everything in it; a second delete finds nothing and fails.
		assertTrue(TXUtil.delete(root + "/one"));
		assertFalse(new File(root, "one").exists());
		assertFalse(TXUtil.delete(root + "/one"));
	}

	@Test
	public void downLoadSavesWhatTheServerSends() throws Exception {
		// Port 0 lets the system pick a free port, read back when base is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/patch.bin", exchange -> {
			// The length 5 matches the five bytes of "patch".
			exchange.sendResponseHeaders(200, 5);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write("patch".getBytes());
			}
		});
		server.start();
		// The file exists but is empty until downLoad fills it.
		File saved = temp.newFile("patch.bin");
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertTrue(TXUtil.downLoad(base + "/patch.bin", saved.getPath()));
			// the server answers 404 for any other path
			assertFalse(TXUtil.downLoad(base + "/missing.bin", temp.getRoot().getPath() + "/missing.bin"));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
		assertEquals("patch", new String(Files.readAllBytes(saved.toPath())));
	}

	@Test
	public void deviceQueries() throws Exception {
		// Robolectric reports an active network until it is cleared on the next line.
		assertTrue(TXUtil.isNetworkState(app));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(TXUtil.isNetworkState(app));

		// At the default density, 3 stays 3; under hdpi (1.5) it is 4.5, which comes back as 5.
		assertEquals(3, TXUtil.getPixel(app, 3));
		// The qualifiers also set the locale, which getLocale reads as "ko".
		RuntimeEnvironment.setQualifiers("ko-hdpi");
		assertEquals(5, TXUtil.getPixel(app, 3));
		assertEquals("ko", TXUtil.getLocale(app));

		File image = temp.newFile("image.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// A 7 by 5 image, so width and height can be told apart.
			Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(7, TXUtil.getBitmapWidth(image.getPath()));
		assertEquals(5, TXUtil.getBitmapHeight(image.getPath()));

		Uri picture = Uri.parse("content://gallery.example/images/1");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		// One row whose DATA column holds the path that getRealImagePath must return.
		cursor.setResults(new Object[][] { { "/mnt/sdcard/DCIM/pic.jpg" } });
		// getRealImagePath takes an activity, so one is built to give it a content resolver.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getContentResolver()).setCursor(picture, cursor);
		assertEquals("/mnt/sdcard/DCIM/pic.jpg", new TXUtil().getRealImagePath(activity, picture));
	}

	@Test
	public void logIsTaggedWithTheCallerWhileOn() {
		TXLog.setEnable(false);
		TXLog.w("hidden");
		// The tag is "TXLog(" plus the calling class's simple name and ")"; while disabled nothing
		// is logged.
		assertTrue(ShadowLog.getLogsForTag("TXLog(TXUtilTest)").isEmpty());

		TXLog.setEnable(true);
		TXLog.e("shown");
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("TXLog(TXUtilTest)").get(0);
		assertEquals(android.util.Log.ERROR, item.type);
		// The message is the calling method, its line number in brackets, a colon, then the text.
		assertTrue(item.msg, item.msg.matches("logIsTaggedWithTheCallerWhileOn\\(\\d+\\):shown"));
	}
}
