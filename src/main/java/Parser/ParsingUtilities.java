package Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Byte-level helpers for reading values from a battle file through a FileChannel, and for writing
 * or copying output files.
 */
public class ParsingUtilities {

	//Simple utility function to convert four bytes in a byteArray to an 
	//int for parsing purposes.
	public int getIntfromByteArray(byte[] array, int offset) {
		  // Combines four bytes in big-endian order, for example 00 00 01 02 gives 258. The four
		  // bytes from offset to offset+3 must lie inside the array.
		  return ((array[offset] & 0xFF) << 24) |
		         ((array[offset+1] & 0xFF) << 16) |
		         ((array[offset+2] & 0xFF) << 8) |
		         (array[offset + 3] & 0xFF);
	}
	
	//As above for 2 bytes
	public int getShortfromByteArray(byte[] array, int offset) {
		  // Two-byte big-endian version, for example 01 02 gives 258.
		  return ((array[offset] & 0xFF) << 8) |
		         (array[offset+1] & 0xFF);
	}
	
	/**
	 * Masking makes the value unsigned, so a byte holding -1 gives 255.
	 */
	public int getShortfromByte(byte inputByte){
		  return inputByte & 0xFF;
	}
	
	/**
	 * How many bytes are read depends on the buffer's capacity, but only the byte at index 0 is
	 * returned.
	 */
	public byte getSingleParameterfromFileChannel(ByteBuffer oneByteBuffer, FileChannel inChannel, int startPosition) throws IOException{
		
		//Get single byte into byteBuffer
		oneByteBuffer.clear();
		inChannel.position(startPosition); //start at the right position
		inChannel.read(oneByteBuffer);
		
		//Rewind bytebuffer in prep for get() operation
		//and grab that single byte and return it. No need for an intermediate b[]
		oneByteBuffer.rewind();
		
		// An absolute get(0) reads index 0 regardless of the buffer position.
		return oneByteBuffer.get(0);
		
	}	//end of getSingleParameterfromFileChannel
	
	public byte[] gettwoByteArrayfromFileChannel(ByteBuffer twoByteBuffer, FileChannel inChannel, int startPosition) throws IOException{
		
		//Multi-byte xfer using new Channel API with ByteBuffer
		//File parameters are Little Endian ordered and are returned in Big Endian order.
		//Must swap bytes accordingly.
		byte[] intermediateArray = new byte[2];
		//create BigEndian array
		byte[] intermediateSize = new byte[2];
		
		//Get array bytes into byteBuffer
		twoByteBuffer.clear();
		inChannel.position(startPosition); //start at the right position
		inChannel.read(twoByteBuffer);
		
		//Rewind bytebuffer in prep for get() operation
		//and grab those bytes into an intermediate b[]
		twoByteBuffer.rewind();
		// The buffer needs a capacity of at least 2, otherwise get throws
		// BufferUnderflowException.
		twoByteBuffer.get(intermediateArray);
		
		//Swap bytes as appropriate and return the array
		intermediateSize[0] = intermediateArray[1];
		intermediateSize[1] = intermediateArray[0];
		return intermediateSize;
		
	}	//end of gettwoByteArrayfromFileChannel
	
	public byte[] getfourByteArrayfromFileChannel(ByteBuffer fourByteBuffer, FileChannel inChannel, int startPosition) throws IOException{
		
		//Multi-byte xfer using new Channel API goes like this...
		//NB File parameters are in Little Endian order and are returned in Big Endian order.
		//Must swap bytes accordingly.
			
		byte[] intermediateArray = new byte[4];
		//create BigEndian array
		byte[] intermediateSize = new byte[4];
		
		//Get array bytes into byteBuffer
		fourByteBuffer.clear();
		inChannel.position(startPosition); //start at the right position
		inChannel.read(fourByteBuffer);
		
		//Rewind bytebuffer in prep for get() operation
		//and grab those bytes into an intermediate b[]
		fourByteBuffer.rewind();
		// The buffer needs a capacity of at least 4.
		fourByteBuffer.get(intermediateArray);
		
		//Swap bytes as appropriate and return the array
		intermediateSize[0] = intermediateArray[3];
		intermediateSize[1] = intermediateArray[2];
		intermediateSize[2] = intermediateArray[1];
		intermediateSize[3] = intermediateArray[0];
		
		return intermediateSize;		
		
	}	//end of getfourByteArrayfromFileChannel

	public byte[] getflexibleByteArrayfromFileChannel(ByteBuffer flexibleBuffer, FileChannel inChannel, int startPosition, int arraySize) throws IOException{
	
	//User defined multi-byte xfer using new Channel API; bytes are returned in file order.
	
	//allocate byteBuffer as per arraySize argument
	byte[] returnArray = new byte[arraySize];
	// The buffer passed in is replaced by a fresh one of arraySize bytes, so the caller's buffer
	// is neither used nor changed.
	flexibleBuffer = ByteBuffer.allocate(arraySize);
	
	//Get array bytes into byteBuffer
	flexibleBuffer.clear();
	inChannel.position(startPosition); //start at the right position
	inChannel.read(flexibleBuffer);
	
	//Rewind bytebuffer in prep for get() operation
	//and dump those bytes into the return array
	flexibleBuffer.rewind();
	flexibleBuffer.get(returnArray);
	
	return returnArray;		
	
}	//end of getflexibleByteArrayfromFileChananel
	
public void writebyteArraytoFile(byte[] byteArray, String targetFilename, File targetDir, arrayFileType fileType) throws IOException{
	
	//Simply writes an array to binary file
	FileOutputStream fileOut = null;
	String fileExtension = "";
	
	// Any file type other than BMP or BTT is written with no extension.
	switch (fileType){
	
		case BMP:
			fileExtension = ".bmp";
		break;
		
		case BTT:
			fileExtension = ".btt";
		break;
	}
	
	try {
		
		// An existing file with the same name is overwritten.
		fileOut = new FileOutputStream(targetDir.getPath()+"/"+targetFilename+fileExtension);
		
		for(int i = 0; i < byteArray.length; i++ )
		{fileOut.write(byteArray[i]);}

	} 
	finally {
	
		if (fileOut != null) {fileOut.close();}
		
		//release byte array
		byteArray = null;
	}
	
	}	//end of writebyteArraytoFile

/**
 * Looks for the source in the process's working directory. If the source is missing, nothing
 * happens. An existing target is never overwritten.
 */
public void copyFileToDir(String filename, File targetDir) throws IOException{
	
	//Copies a file from the working directory into targetDir unless it is already there
	File inputFile  = new File(System.getProperty("user.dir")+ "/" + filename);
	
	    if(inputFile.exists())
		{
	    File outputFile = new File(targetDir.getPath() + "/" + filename);
	    if(!outputFile.exists())
		{
	    InputStream in = null;
	    OutputStream out = null;
	    
		try{
	    in = new FileInputStream(inputFile);
	    out = new FileOutputStream(outputFile);

		byte[] buf = new byte[1024];
		int len;

		// read returns -1 at end of file, which ends the loop.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
			}
		}
		
		finally {
			//Ensure in and out streams are closed and their 
			//system resources are released
			if(in != null){in.close();}
			if(out != null){out.close();}
		}
		}
    }
	
}	//end of copyFileToDir

}	//end of ParsingUtilitiess
