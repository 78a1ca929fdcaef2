/*
 * Reads scenario (.btt) files from a directory, pulls header fields out of each one at fixed and
 * computed byte offsets, writes any embedded image into a scenpics folder, and collects one
 * CMx2_Scenario per file into a set that the write methods pass to OutputWriter. A public read
 * method lists the directory and calls readSingleScenario for each matching name. That method
 * opens the file through init_File_Channel_Buffers_ParameterAnalyser, reads family and version,
 * and measures the module block to get an offset. initialiseParameters then places the fixed
 * fields, and the title, description, image, mod tag and date/map fields follow in that order,
 * each position built from the one before. Reads must come before writes, since the writers only
 * see what scenarioList already holds.
 */
package Parser;

import Data.CMx2_Scenario;

import Output.OutputWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.Set;

/**
 * The byte positions live in instance fields that each file overwrites, so one instance parses one
 * file at a time; nothing here clears scenarioList, so reading twice with the same instance merges
 * both results.
 */
public class ScenarioReader {
	
	//***********************************************************************************
	// PRIVATE FIELDS
	//***********************************************************************************
	
	private FileInputStream inFile;
	/**
	 * Every read in readSingleScenario passes this channel together with an explicit byte offset,
	 * rather than relying on a running cursor.
	 */
	private FileChannel inChannel;

	/**
	 * Fixed-width buffers of 1, 2 and 4 bytes are reused for every read of that width, and a fresh
	 * set is allocated for each file.
	 */
	private ByteBuffer oneByteBuffer;
	private ByteBuffer twoByteBuffer;
	private ByteBuffer fourByteBuffer;
	private ByteBuffer flexibleBuffer;

	/**
	 * Maps raw bytes and numbers to the values stored on the scenario; recreated for each file.
	 */
	private ParameterAnalyser parameterAnalyser;
	
	/**
	 * These two offsets come before any variable-length data, so they are absolute positions in
	 * every file.
	 */
	private final int gameFamilyPosition = 0x0010;
	private final int engineVersionPosition = 0x0012;
	
	/**
	 * For files older than 1.20 a single byte here is the only module information, and the module
	 * block adds no offset.
	 */
	private final int firstModuleRequired_pre_120_Position = 0x0015;				// pre v1.20 only
	/**
	 * Two-byte count of required modules; only cases 0 to 3 are handled below.
	 */
	private final int numberOfModulesRequiredPosition = 0x0019; 					// v1.20 and above
	/**
	 * When the count is 0, this position instead holds a two-byte flag saying whether a pair of
	 * optional modules follows.
	 */
	private final int firstModuleRequiredPosition = 0x001B;
	private final int secondModuleRequiredPosition = 0x001C;
	private final int thirdModuleRequiredPosition = 0x001D;

	/**
	 * Anchor for the fields after the module block; readSingleScenario copies it into
	 * descSizePosition and then adds the module offset.
	 */
	private final int descSizePositionStart = 0x0023; 								// default
	/**
	 * Must be final for the current file before initialiseParameters runs, because five positions
	 * are derived from it.
	 */
	private int descSizePosition;
	private int environmentPosition;
	private int battleTypePosition;
	private int daylightPosition; 
	private int battleSizePosition; 
	private int titleStringSizePosition;

	/**
	 * Set from the stored title, description and image sizes, so each file's values depend on the
	 * blocks before them.
	 */
	private int titleStringPosition;
	private int scenDescSizePosition;
	private int scenDescPosition;
	private int imageSizePosition;
	private int imagePosition;
	private int modTagBlockPosition;
	private int dataBlockStartPosition;
	private int monthPosition;

	private int yearPosition;
	private int dayPosition;
	private int timeOfDayPosition;
	private int regionPosition;
	private int battleLengthPosition;
	private int weatherPosition;
	private int temperaturePosition;
	private int groundConditionPosition;
	private int earlyIntelPosition;
	private int mapWidthPosition;
	private int mapDepthPosition;
	
	/**
	 * Empty for current-directory reads; the campaign read sets it to the subdirectory plus "/",
	 * which moves the scenpics folder and is passed to OutputWriter.
	 */
	private String campaignDirPrefix = "";
	private File scenPicDir;
	
	/**
	 * Accumulates one scenario per parsed file; a HashSet keeps no insertion order.
	 */
	private Set<CMx2_Scenario> scenarioList = new HashSet<CMx2_Scenario>();

	//***********************************************************************************
	// METHODS
	//***********************************************************************************

	private void init_File_Channel_Buffers_ParameterAnalyser(String fileName) throws IOException {
		
		// A bare file name resolves against the working directory, which is why the
		// current-directory read can pass names without a path.
		File aFile = new File(fileName);
		inFile = new FileInputStream(aFile);
		inChannel = inFile.getChannel();
		
		oneByteBuffer = ByteBuffer.allocate(1);
		twoByteBuffer = ByteBuffer.allocate(2);
		fourByteBuffer = ByteBuffer.allocate(4);
		parameterAnalyser = new ParameterAnalyser();
		
		// The image folder is created under campaignDirPrefix; mkdir makes only the last directory
		// level, and its result is not checked.
		scenPicDir = new File(campaignDirPrefix + "scenpics");
		if (!scenPicDir.exists()) {
			scenPicDir.mkdir();
		}

	}

	/**
	 * Places five consecutive fields at descSizePosition + 4 through + 8; with no modules and a
	 * pre-1.20 file that gives environment at 0x27 and the title size at 0x2B.
	 */
	private void initialiseParameters() {

		environmentPosition = descSizePosition + 0x0004;
		battleTypePosition = descSizePosition + 0x0005;
		daylightPosition = descSizePosition + 0x0006; 
		battleSizePosition = descSizePosition + 0x0007; 
		titleStringSizePosition = descSizePosition + 0x0008;
	}

	/**
	 * Parses one file into a CMx2_Scenario and adds it to scenarioList; any exception skips the
	 * add and propagates after the finally block closes the file.
	 */
	private void readSingleScenario(String currentScenarioFile) throws IOException {

		try {
			init_File_Channel_Buffers_ParameterAnalyser(currentScenarioFile);
						
			CMx2_Scenario scenario = new CMx2_Scenario();

			// starting position of basic data structure that does not change
			// variable sized blocks like description, scenario notes, modtags are all towards the end of the BTT
			// these then all push down the offset of the standard structure to specific scenario values 	
			// these offsets are variable, and stored as attributes in the class
			// that way, once the major variable sized data blocks are parsed, the rest of the BTT file can be accessed 
			// sequentially without reinitialising an index counter for the data fields below
			
			byte singleParameter = 0x00;
			// Both values steer later branches: version 120 or above enables the module-count
			// block, and 130 or above enables the mod tag block.
			int version = 0;
			int family = 0;
						
			singleParameter = parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, gameFamilyPosition);
			family = parsingTools.getShortfromByte(singleParameter);
			
			singleParameter = parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, engineVersionPosition);
			version = parsingTools.getShortfromByte(singleParameter);
			scenario.setCreatedwithVersion(parameterAnalyser.analyse_and_return_Version(family, version));		
			
			// The reset is needed because the field still holds the previous file's
			// offset-adjusted value.
			descSizePosition = descSizePositionStart; 				// reinitialise once these parameters have been parsed

			// Counts the bytes the module block adds ahead of the description-size anchor.
			int offset = 0;

			int optionalModulesRequiredInt = 0;
			
			if (version >= 120) {
								
				// Four bytes are always added for the 1.20 layout, before any per-module bytes.
				offset+=0x0004;
				byte [] numberOfModulesRequired = new byte[2]; 			// need to reinitialise here and below
				byte [] optionalModulesRequired = new byte[2];
				numberOfModulesRequired = parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, numberOfModulesRequiredPosition);
				int numberOfModulesRequiredInt = parsingTools.getShortfromByteArray(numberOfModulesRequired, 0);
				
				scenario.setNumberOfModulesRequired(numberOfModulesRequiredInt);

				// A count outside 0 to 3 matches no case, so the offset stays at 4 and no module
				// is recorded.
				switch (numberOfModulesRequiredInt) {
				// No required module: if the two-byte flag equals 1, two optional module ids sit
				// at 0x1D and 0x1E, are stored as "first or second", and the offset becomes 6.
				case 0 : 
					optionalModulesRequired = parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, firstModuleRequiredPosition);
					optionalModulesRequiredInt = parsingTools.getShortfromByteArray(optionalModulesRequired, 0);
					if (optionalModulesRequiredInt == 1) {

						int firstOptionalModuleRequired = 0;
						int secondOptionalModuleRequired = 0;
						
						firstOptionalModuleRequired = parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequiredPosition+0x0002));
						secondOptionalModuleRequired = parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequiredPosition+0x0003));

						scenario.setOptionalModulesRequired(parameterAnalyser.analyse_and_return_Module_Required(firstOptionalModuleRequired, family) + " or " +
															parameterAnalyser.analyse_and_return_Module_Required(secondOptionalModuleRequired, family));

						offset+=0x0002;
					}
					break;

				// One module id at 0x1B, then the optional flag at 0x1C; a set flag adds ids at
				// 0x1E and 0x1F, giving offset 4 + 1 + 2 = 7, otherwise 5.
				case 1 : 

					int firstModuleRequired = 0;
					
					firstModuleRequired = parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequiredPosition));
					scenario.setFirstModuleRequired(parameterAnalyser.analyse_and_return_Module_Required(firstModuleRequired, family));

					offset++; 
					optionalModulesRequired = parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, firstModuleRequiredPosition+0x0001);
					optionalModulesRequiredInt = parsingTools.getShortfromByteArray(optionalModulesRequired, 0);
					if (optionalModulesRequiredInt == 1) {

						int firstOptionalModuleRequired = 0;
						int secondOptionalModuleRequired = 0;
						
						firstOptionalModuleRequired = parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequiredPosition+0x0003));
						secondOptionalModuleRequired = parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequiredPosition+0x0004));
						scenario.setOptionalModulesRequired(parameterAnalyser.analyse_and_return_Module_Required(firstOptionalModuleRequired, family) + " or " +
															parameterAnalyser.analyse_and_return_Module_Required(secondOptionalModuleRequired, family));

						offset+=0x0002;
					}
					break;

				// Two module ids at 0x1B and 0x1C with no optional check; the offset becomes 6.
				case 2 : 

					int firstModuleRequiredOfTwo = 0;
					
					firstModuleRequiredOfTwo = parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequiredPosition));
					scenario.setFirstModuleRequired(parameterAnalyser.analyse_and_return_Module_Required(firstModuleRequiredOfTwo, family));

					int secondModuleRequired = 0;
										
					secondModuleRequired = parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, secondModuleRequiredPosition));
					scenario.setSecondModuleRequired(parameterAnalyser.analyse_and_return_Module_Required(secondModuleRequired, family));

					offset+=0x0002; 
					break;

				// Three ids at 0x1B, 0x1C and 0x1D; the offset becomes 7, so the description-size
				// anchor moves to 0x2A.
				case 3 : 

					int firstModuleRequiredOfThree = 0;
					
					firstModuleRequiredOfThree = parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequiredPosition));
					scenario.setFirstModuleRequired(parameterAnalyser.analyse_and_return_Module_Required(firstModuleRequiredOfThree, family));

					int secondModuleRequiredOfThree = 0;
										
					secondModuleRequiredOfThree = parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, secondModuleRequiredPosition));
					scenario.setSecondModuleRequired(parameterAnalyser.analyse_and_return_Module_Required(secondModuleRequiredOfThree, family));

					int thirdModuleRequired = 0;
										
					thirdModuleRequired = parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, thirdModuleRequiredPosition));
					scenario.setThirdModuleRequired(parameterAnalyser.analyse_and_return_Module_Required(thirdModuleRequired, family));

					offset+=0x0003;
					break;
				}

			} else {
				
				// The pre-1.20 layout adds no offset, so descSizePosition stays at 0x23 whatever
				// this byte holds.
				int firstModuleRequired_pre_120 = 0;
				firstModuleRequired_pre_120 = parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequired_pre_120_Position));
				if (firstModuleRequired_pre_120 == 1) {
					scenario.setNumberOfModulesRequired(1);
					scenario.setFirstModuleRequired(parameterAnalyser.analyse_and_return_Module_Required(firstModuleRequired_pre_120, family));
				}
			}

			// *** parse scenario parameters **** //
			
			descSizePosition += offset; 				// reinitialise once these parameters have been parsed
			// Must follow the offset addition so the five fixed positions shift with the module
			// block.
			initialiseParameters();
			
			singleParameter = parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, environmentPosition);
			scenario.setEnvironment(parameterAnalyser.analyse_and_return_Environment(singleParameter));

			singleParameter = parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, battleTypePosition);
			scenario.setBattleType(parameterAnalyser.analyse_and_return_Battle_Type(singleParameter, family));
			
			singleParameter = parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, daylightPosition);
			scenario.setDaylight(parameterAnalyser.analyse_and_return_Daylight(singleParameter));
			
			singleParameter = parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, battleSizePosition);
			scenario.setBattleSize(parameterAnalyser.analyse_and_return_Battle_Size(singleParameter));
			
			// The title is stored as a two-byte length followed by that many bytes; a zero length
			// means no title, and the description size then follows directly after the length.
			byte [] titleStringSize = new byte[2]; 			// need to reinitialise here and below
			titleStringSize = parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, titleStringSizePosition);
			int titleStringSizeInt = parsingTools.getShortfromByteArray(titleStringSize, 0);
			
			boolean titleStringDefined = false;
			// Example: a length of 12 read at 0x2B puts the title at 0x2D and the description size
			// at 0x39.
			if (titleStringSizeInt > 0) {
				byte [] titleStringByteArray = new byte[titleStringSizeInt];
				titleStringPosition = titleStringSizePosition + 0x0002;
				scenDescSizePosition = titleStringPosition + titleStringSizeInt;
				titleStringByteArray = parsingTools.getflexibleByteArrayfromFileChannel(flexibleBuffer, inChannel, titleStringPosition, titleStringSizeInt);
				scenario.setTitle(parameterAnalyser.convert_ByteArray_to_String(titleStringByteArray));
				titleStringDefined = true;

			} else {
				scenDescSizePosition = titleStringSizePosition + 0x0002;
			}

			// check for the underscore after the '#' as end of campaign battle number
			
			if (currentScenarioFile.contains("#")) {
				
				// The battle number runs from the '#' to the next '_'; for "Camp#3_Hill.btt" this
				// gives "#3", order number 3 and fallback title "Hill". A name with no '_' after
				// the '#' makes substring throw, and non-digits after the '#' make Integer.valueOf
				// throw.
				int battleNumberEnd = currentScenarioFile.indexOf("_", currentScenarioFile.indexOf("#"));
				String battleNumber = currentScenarioFile.substring(currentScenarioFile.indexOf("#"), battleNumberEnd);
				scenario.setCampaignBattleNumber("[Campaign Battle " + battleNumber + "]");
				scenario.setCampaignOrderNumber(Integer.valueOf(battleNumber.substring(1)));

				// check titlestring null because title can be absent
				
				if (!titleStringDefined) {
					// When the file stores no title, the part of the name between the '_' that
					// ends the battle number and the ".btt" is used instead.
					scenario.setTitle(currentScenarioFile.substring(battleNumberEnd+1, currentScenarioFile.lastIndexOf(".btt")));
				}
			}
			
			// Removes any directory prefix and the ".btt" suffix; campaign reads pass
			// "subdir/Camp#3_Hill.btt", which gives "Camp#3_Hill".
			if (currentScenarioFile.contains("/")) {
				
				int startPos = currentScenarioFile.lastIndexOf("/") + 1;
				int endPos = currentScenarioFile.lastIndexOf(".btt");
				scenario.setfileName(currentScenarioFile.substring(startPos, endPos)); 
						
			} else {
				int startPos = 0;
				int endPos = currentScenarioFile.lastIndexOf(".btt");
				scenario.setfileName(currentScenarioFile.substring(startPos, endPos));
			}

            //set bitmap filename as scenario name
            if (scenario.getfileName().contains("#")) {
            	// Keeps the text before the '#' minus one more character and appends the order
            	// number, so "Camp #3_Hill" gives "Camp3". The order number was set above, since
            	// this file name is part of the path that contained the '#'.
            	scenario.setbitmapFileName(scenario.getfileName().substring(0, scenario.getfileName().lastIndexOf("#")-1) + scenario.getCampaignOrderNumber());
			} else {
				scenario.setbitmapFileName(scenario.getfileName());
			}
            
            // The description uses the same length-then-bytes layout as the title; a zero length
            // puts the image size two bytes after its length field.
            byte [] scenDescStringSize = new byte[2]; 			// need to reinitialise here and below
			scenDescStringSize = parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, scenDescSizePosition);
			int scenDescStringSizeInt = parsingTools.getShortfromByteArray(scenDescStringSize, 0);
			if (scenDescStringSizeInt > 0) {
				byte [] scenDescStringByteArray = new byte[scenDescStringSizeInt];
				scenDescPosition = scenDescSizePosition + 0x0002;
				imageSizePosition = scenDescPosition + scenDescStringSizeInt;
				scenDescStringByteArray = parsingTools.getflexibleByteArrayfromFileChannel(flexibleBuffer, inChannel, scenDescPosition, scenDescStringSizeInt);
				scenario.setDescription(parameterAnalyser.convert_ByteArray_to_String(scenDescStringByteArray));
				
			} else {
				imageSizePosition = scenDescSizePosition + 0x0002;
			}
			
			byte [] imageSize = new byte[4]; 			// need to reinitialise here and below
			// Four-byte image length; a positive value means the image bytes follow directly and
			// are written out as a BMP named by the bitmap file name.
			imageSize = parsingTools.getfourByteArrayfromFileChannel(fourByteBuffer, inChannel, imageSizePosition);
			int imageSizeInt = parsingTools.getIntfromByteArray(imageSize, 0);
			
			if (imageSizeInt > 0) {
				imagePosition = imageSizePosition + 0x0004;

                //write image file to scenpics sub-directory here

				dataBlockStartPosition = imagePosition + imageSizeInt;

				parsingTools.writebyteArraytoFile(parsingTools.getflexibleByteArrayfromFileChannel(flexibleBuffer, inChannel, imagePosition, imageSizeInt), 
														 scenario.getbitmapFileName(), 
														 scenPicDir,
														 arrayFileType.BMP);

			} else {
				// Without an image, the data block begins right after the four-byte length.
				dataBlockStartPosition = imageSizePosition + 0x0004;
			}

			// optional mod tags block starts 3 bytes after the Data Block Start
			
			int modTagTotalOffset = 0;  // variable to allow for optional and variable Mod Tag Block

			// Mod tags exist only from version 130: a four-byte count three bytes into the data
			// block, then each tag as a two-byte length plus its bytes.
			if (version >= 130) {

				modTagBlockPosition = dataBlockStartPosition + 0x0003;
				// Example: tags of lengths 4 and 6 give 5 + (2 + 4) + (2 + 6) = 19, so the month
				// sits at dataBlockStartPosition + 2 + 19.
				modTagTotalOffset = 5;    // 4 byte int, plus 1 byte "0x00" between mod block and date block if modtags missing
				byte [] numberOfModTags = new byte[4]; 			// need to reinitialise here and below
				numberOfModTags = parsingTools.getfourByteArrayfromFileChannel(fourByteBuffer, inChannel, modTagBlockPosition);
				int numberOfModTagsInt = parsingTools.getIntfromByteArray(numberOfModTags, 0);
				
				if (numberOfModTagsInt > 0) {
					
					String [] modTagsArray = new String[numberOfModTagsInt];
					byte [] currentModTagSize = new byte[2]; 			// need to reinitialise here and below
					byte [] currentModTagByteArray;

					int currentModTagSizePosition = modTagBlockPosition + 0x0004; 
					
					// Walks the tags in order; a zero-length tag leaves a null entry in the array
					// and moves on by its two length bytes only.
					for (int currentModTagIndex = 0; currentModTagIndex < numberOfModTagsInt; currentModTagIndex++) {
						
						currentModTagSize = parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, currentModTagSizePosition);
						int currentModTagSizeInt = parsingTools.getShortfromByteArray(currentModTagSize, 0);
						
						if (currentModTagSizeInt > 0) {
							
							currentModTagByteArray = new byte[currentModTagSizeInt];
							currentModTagByteArray = parsingTools.getflexibleByteArrayfromFileChannel(flexibleBuffer, inChannel, currentModTagSizePosition + 0x0002, currentModTagSizeInt);
							
							modTagsArray[currentModTagIndex] = parameterAnalyser.convert_ByteArray_to_String(currentModTagByteArray);
							currentModTagSizePosition = currentModTagSizePosition + 0x0002 + currentModTagSizeInt;
			
							modTagTotalOffset += 0x0002 + currentModTagSizeInt;
						
						} else {
							
							currentModTagSizePosition += 0x0002;
							modTagTotalOffset += 0x0002;
						}	
					}

					scenario.setModTags(modTagsArray);
		
				}  // end if
			}  //end if
			
			// Before version 130, modTagTotalOffset is 0, so the month sits two bytes after the
			// data block start.
			monthPosition = dataBlockStartPosition + 2 + modTagTotalOffset; // 2 is for the zero bytes preceding the date block if no modtags
			
			singleParameter = parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, monthPosition);
			scenario.setMonth(parameterAnalyser.analyse_and_return_Month(singleParameter));

			int year;
			// The date fields are laid out back to back: year (2 bytes), region, day, time of day
			// (2 bytes, minutes).
			yearPosition = monthPosition + 0x0001;
			byte [] yearByteArray = new byte[2]; 			// need to reinitialise here and below
			yearByteArray = parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, yearPosition);
			year = parsingTools.getShortfromByteArray(yearByteArray, 0);
			
			scenario.setYear(parameterAnalyser.analyse_and_return_Year(year));

			regionPosition =  yearPosition + 0x0002;
			singleParameter = parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, regionPosition);
			// Region decoding needs family and version as well as the byte.
			scenario.setRegion(parameterAnalyser.analyse_and_return_Region(singleParameter, family, version));

			dayPosition = regionPosition + 0x0001;
			singleParameter = parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, dayPosition);
			scenario.setDay(parameterAnalyser.analyse_and_return_Day(singleParameter));
			
			timeOfDayPosition = dayPosition + 0x0001;
			byte [] timeOfDayByteArray = new byte[2]; 			// need to reinitialise here and below
			timeOfDayByteArray = parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, timeOfDayPosition);
			int timeofDayinMinutes = parsingTools.getShortfromByteArray(timeOfDayByteArray, 0);
			
			scenario.setTime(parameterAnalyser.analyse_and_return_TimeofDay_or_BattleLength(timeofDayinMinutes));
			
			// Battle length is read from one byte, but the weather byte is taken two bytes further
			// on.
			battleLengthPosition = timeOfDayPosition + 0x0002;
			singleParameter = parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, battleLengthPosition);
			// Time of day and battle length are both minute counts, so they share one formatter.
			int battleLengthinMinutes = parsingTools.getShortfromByte(singleParameter);
			
			scenario.setBattleLength(parameterAnalyser.analyse_and_return_TimeofDay_or_BattleLength(battleLengthinMinutes));
			
			weatherPosition = battleLengthPosition + 0x0002;
			singleParameter = parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, weatherPosition);
			scenario.setWeather(parameterAnalyser.analyse_and_return_Weather(singleParameter));

			temperaturePosition = weatherPosition + 0x0001;
			singleParameter = parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, temperaturePosition);
			scenario.setTemperature(parameterAnalyser.analyse_and_return_Temperature(singleParameter));
			
			groundConditionPosition = temperaturePosition + 0x0001;
			singleParameter = parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, groundConditionPosition);
			scenario.setGroundCondition(parameterAnalyser.analyse_and_return_GroundCondition(singleParameter));
			
			earlyIntelPosition = groundConditionPosition + 0x0001;
			singleParameter = parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, earlyIntelPosition);
			scenario.setEarlyIntel(parameterAnalyser.analyse_and_return_EarlyIntel(singleParameter));
			
			// Width and depth are two-byte values in meters, stored as strings.
			mapWidthPosition = earlyIntelPosition + 0x0001;
			byte [] mapWidthByteArray = new byte[2]; 			// need to reinitialise here and below
			mapWidthByteArray = parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, mapWidthPosition);					
			int mapWidthinMeters = parsingTools.getShortfromByteArray(mapWidthByteArray, 0);	
			
			scenario.setMapWidth(String.valueOf(mapWidthinMeters));

			mapDepthPosition = mapWidthPosition + 0x0002;
			byte [] mapDepthByteArray = new byte[2]; 			// need to reinitialise here and below
			mapDepthByteArray = parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, mapDepthPosition);
			int mapDepthinMeters = parsingTools.getShortfromByteArray(mapDepthByteArray, 0);

			scenario.setMapDepth(String.valueOf(mapDepthinMeters));
			// Called only after both width and depth are set, since the area is derived from them.
			scenario.setMapArea();
			
			// Derived from the battle length and size already stored above, so it must come after
			// those setters.
			scenario.setSizeModifier(parameterAnalyser.analyse_and_return_Size_Modifier(scenario.getBattleLength(), scenario.getBattleSize()));
			// Reached only when every read above succeeded.
			scenarioList.add(scenario);
		
		} finally {
			// Runs even when parsing throws, so a failed file is not left open; the exception
			// still reaches the caller.
			if (inFile != null) {
				inFile.close();
			} 
			if (inChannel != null) {
				inChannel.close();
			}

		}
	}
		
	/**
	 * Any name that contains ".btt", not only one ending in it, is parsed; returns true if at
	 * least one matched, and an exception from one file stops the rest.
	 */
	public boolean readScenariosfromCurrentDirectory() throws IOException {
		
		boolean scenariosRead = false;
		
		File curDir = new File(System.getProperty("user.dir"));
		for (String currentFile: curDir.list()) {
			if (currentFile.contains(".btt")) {
				readSingleScenario(currentFile);	
				scenariosRead = true;
			}
		}
		return scenariosRead;  // allows app to notify when no scenarios found
	}
	
	public void writeOutputtoCurrentDirectory() throws IOException {
		
		OutputWriter outputWriter = new OutputWriter();
		// false marks a non-campaign write; the empty campaign file name and title go with it.
		outputWriter.writeScenarioXMLOutput(scenarioList, false, this.campaignDirPrefix, "", "");
	}
	
	public boolean readCampaignScenariosfromSpecifiedDirectory(String subdir) throws IOException {
		
		boolean scenariosRead = false;
		// Set before listing so readSingleScenario gets paths under the subdirectory; the prefix
		// stays for later writes and image output.
		this.campaignDirPrefix = subdir + "/";
		File curDir = new File(this.campaignDirPrefix);
		// list() gives null for a directory that does not exist or cannot be read
		if (curDir.list() == null) {
			return scenariosRead;
		}
		// list() is called again here; the null check above guards the first call.
		for (String currentFile: curDir.list()) {
			if (currentFile.contains (".btt")) {
				readSingleScenario(this.campaignDirPrefix + currentFile);
				scenariosRead = true;
			}
		}
		return scenariosRead;
	}
	
	public Set<CMx2_Scenario> writeOutputtoCampaignDirectory(String campaignFileName, String campaignTitle) throws IOException {

		OutputWriter outputWriter = new OutputWriter();
		outputWriter.writeScenarioXMLOutput(scenarioList, true, this.campaignDirPrefix, campaignFileName, campaignTitle);
		// Returns the same set that was written, so the caller sees every scenario read by this
		// instance.
		return scenarioList;
	}
	
	/**
	 * Field initialisers run before any method can be called, so parsingTools is ready even though
	 * it is declared last.
	 */
	private ParsingUtilities parsingTools = new ParsingUtilities();
	
}
