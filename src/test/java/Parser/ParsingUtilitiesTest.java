/*
 * Checks ParsingUtilities' little-endian readers on a seven-byte file, read through one
 * FileChannel at explicit offsets. It also checks the copy of a file from the working folder into
 * a nested folder.
 */
package Parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParsingUtilitiesTest {

	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	@Test
	public void littleEndianValuesComeBackInOrderAndBytesReadUnsigned() throws Exception {
		File file = temporaryFolder.newFile();
		// Bytes 0 to 1 hold the short 0x1234 and bytes 2 to 5 the int 0x12345678. Byte 6, 0xC8, is
		// -56 as a signed byte and is expected as 200.
		Files.write(file.toPath(), new byte[] {0x34, 0x12, 0x78, 0x56, 0x34, 0x12, (byte) 0xC8});
		ParsingUtilities tools = new ParsingUtilities();
		try (FileInputStream in = new FileInputStream(file)) {
			FileChannel channel = in.getChannel();
			// Each read gets a buffer sized to its value and an absolute offset, so no channel
			// position carries over between reads.
			assertEquals(0x1234, tools.getShortfromByteArray(tools.gettwoByteArrayfromFileChannel(ByteBuffer.allocate(2), channel, 0), 0));
			assertEquals(0x12345678, tools.getIntfromByteArray(tools.getfourByteArrayfromFileChannel(ByteBuffer.allocate(4), channel, 2), 0));
			assertEquals(200, tools.getShortfromByte(tools.getSingleParameterfromFileChannel(ByteBuffer.allocate(1), channel, 6)));
		}
	}

	@Test
	public void fileOfTheWorkingFolderIsCopiedIntoANestedFolder() throws Exception {
		// The target is two levels deep with a space in its name and already exists.
		File nested = temporaryFolder.newFolder("campaigns", "Caen scenarios");
		// the call copies from the working folder, which the test run sets to target/
		File source = new File("copied.xsl");
		try {
			Files.write(source.toPath(), new byte[] {1, 2, 3});
			new ParsingUtilities().copyFileToDir("copied.xsl", nested);
			assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(nested, "copied.xsl").toPath()));
		} finally {
			// The source is removed even when the copy fails.
			source.delete();
		}
	}
}
