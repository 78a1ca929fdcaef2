package Parser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: writes .btt and .cam bytes in the layout the readers read (little-endian numbers,
 * texts as a 2-byte length and their ISO-8859-1 bytes), and runs the program in a folder as a user
 * does.
 */
public class BattleFileBuilder {

	public int family = 4, version = 100, battleType = 3, battleSize = 2, month = 5, year = 1944, day = 6, time = 330, length = 50, width = 2000, depth = 1500;
	public int[] modules = {}, optional;
	public String title = "Pegasus Bridge", description = "Hold the bridge";
	public String[] modTags = {};
	public byte[] image = {'B', 'M', 1, 2, (byte) 200};

	/**
	 * Every file built must stay under 65536 bytes; writing past the buffer throws.
	 */
	private byte[] bytes = new byte[1 << 16];
	private int position;
	private List<Object[]> battles = new ArrayList<Object[]>();

	private BattleFileBuilder b(int... values) {
		for (int value : values) {
			// The cast keeps the low 8 bits, so s and i need only shifts.
			bytes[position++] = (byte) value;
		}
		return this;
	}

	private BattleFileBuilder s(int value) {
		// Little-endian: 0x1234 is written as 34 12.
		return b(value, value >> 8);
	}

	private BattleFileBuilder i(int value) {
		return b(value, value >> 8, value >> 16, value >> 24);
	}

	private BattleFileBuilder text(String text) {
		// The length counts chars. ISO-8859-1 gives one byte per char, so it also counts the bytes
		// that follow.
		s(text.length());
		for (byte c : text.getBytes(StandardCharsets.ISO_8859_1)) {
			b(c);
		}
		return this;
	}

	private BattleFileBuilder data(byte[] data) {
		i(data.length);
		for (byte c : data) {
			b(c);
		}
		return this;
	}

	// family, version and module block; leaves the position at the 4 scenario bytes before the title
	private void header() {
		// A fresh buffer for each file, so one builder can make several. Bytes never written stay
		// zero.
		bytes = new byte[1 << 16];
		position = 16;
		b(family, 0, version);
		int offset = 0;
		// Below 120 there is only a one-byte module count at 21. From 120 on there is a two-byte
		// count at 25, then the module ids, then for 0 or 1 modules a two-byte optional flag.
		if (version < 120) {
			position = 21;
			b(modules.length);
		} else {
			position = 25;
			s(modules.length).b(modules);
			offset = 4 + modules.length;
			if (modules.length <= 1) {
				s(optional == null ? 0 : 1);
				if (optional != null) {
					b(optional);
					offset += 2;
				}
			}
		}
		// One module with optional {2, 1}: offset 4 + 1 + 2 = 7, so the position is 46. The offset
		// counts two optional bytes.
		position = 39 + offset;
	}

	private void titleDescriptionImageTags() {
		text(title).text(description).data(image);
		if (version >= 130) {
			b(0, 0, 0).i(modTags.length);
			for (String tag : modTags) {
				text(tag);
			}
		} else {
			b(0, 0);
		}
	}

	public byte[] toBtt() {
		header();
		b(3, battleType, 1, battleSize);
		titleDescriptionImageTags();
		// Time is in minutes: 330 lists as 05:30.
		b(month).s(year).b(0, day).s(time).b(length, 0, 0, 3, 2, 2).s(width).s(depth);
		return Arrays.copyOf(bytes, position);
	}

	/**
	 * Adds a campaign battle: win threshold Minor Victory, minimum and maximum victory from overall
	 * score, refit to rest 10 to 80; a null scenario is stored with size 0.
	 */
	public BattleFileBuilder battle(String name, int nextWin, int nextLose, byte[] scenario) {
		battles.add(new Object[] {name, nextWin, nextLose, scenario == null ? new byte[0] : scenario});
		return this;
	}

	public byte[] toCam() {
		header();
		position += 4;
		titleDescriptionImageTags();
		position += 19;
		data(new byte[] {7, 7, 7}).i(battles.size());
		for (Object[] battle : battles) {
			// Per battle: name, win threshold, next battle on win and on lose, the two victory
			// levels, refit to rest, then the scenario with a 4-byte size.
			text((String) battle[0]).b(5).s((Integer) battle[1]).s((Integer) battle[2]).b(9, 9, 10, 20, 30, 40, 50, 60, 70, 80).data((byte[]) battle[3]);
		}
		return Arrays.copyOf(bytes, position);
	}

	public static void write(File folder, String name, byte[] content) throws IOException {
		Files.write(new File(folder, name).toPath(), content);
	}

	public static String read(File folder, String name) throws IOException {
		return new String(Files.readAllBytes(new File(folder, name).toPath()));
	}

	/**
	 * Runs the program's main class in a child JVM with the folder as its working directory and
	 * returns what it printed; fails on a non-zero exit code.
	 */
	public static String runListingCreator(File folder) throws Exception {
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"), "Main.ListingCreator").directory(folder).redirectErrorStream(true).start();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try (InputStream in = process.getInputStream()) {
			// Output is drained before waitFor, so the child cannot stall on a full pipe.
			in.transferTo(output);
		}
		if (process.waitFor() != 0) {
			throw new AssertionError("exit " + process.exitValue() + ": " + output);
		}
		return output.toString();
	}
}
