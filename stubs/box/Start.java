// STAND-IN for Android launching the app: the start command. Robolectric builds the application
// from the manifest; Host plays Android's part and connects the box stand-in; then a session
// file (-Dsession=path) is played line by line:
//   a TMCD message in hex (bytes from offset 0)  the box sends it
//   tap <view id name> / longtap <view id name>  on the visible screen
//   wait <ms>                                    lets time pass
// After each line it prints what the app sent back and saves a PNG of the screen into the folder
// -Dshots (default target/shots).
package box;

import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("session")));
		File shots = new File(System.getProperty("shots", "target/shots"));
		shots.mkdirs();
		Host host = Host.start();
		report(host, shots, 0, "(connected)");
		int n = 0;
		for (String line : lines) {
			String[] word = line.trim().split("\\s+", 2);
			if (word[0].isEmpty() || word[0].startsWith("#")) {
				continue;
			}
			if (word[0].equals("tap")) {
				host.view(word[1]).performClick();
				host.pump(300);
			} else if (word[0].equals("longtap")) {
				host.view(word[1]).performLongClick();
				host.pump(300);
			} else if (word[0].equals("wait")) {
				host.pump(Long.parseLong(word[1]));
			} else {
				host.send(hex(line));
			}
			report(host, shots, ++n, line.trim());
		}
		host.stop();
	}

	private static void report(Host host, File shots, int n, String line) throws Exception {
		System.out.println("> " + line);
		for (byte[] m; (m = host.box.next(300)) != null; ) {
			System.out.println("  app: " + BoxStandIn.describe(m));
		}
		View root = host.activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(shots, String.format("%02d.png", n));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  screen: " + png);
	}

	static byte[] hex(String line) {
		String digits = line.replaceAll("\\s+", "");
		byte[] b = new byte[digits.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
