package Parser;

import Data.CMx2_Campaign;
import Data.CMx2_CampaignDecisionBlock;
import Data.CMx2_Scenario;

import Output.CampaignTreeWriter;
import Output.OutputWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Reads every .cam file in the working directory into a CMx2_Campaign, writing its bitmap and each
 * embedded scenario to disk along the way. All positions are absolute byte offsets into the file.
 * Each one is built from the previous field's position plus its length, so one wrong length shifts
 * every later read. The position fields are overwritten for each campaign and only hold meaning
 * during one readSingleCampaign call.
 */
public class CampaignReader {
	
	/**
	 * Fixed header offsets that do not depend on any variable-length field.
	 */
	private final int gameFamilyPosition=16;
	private final int engineVersionPosition=18;
	/**
	 * Base for the title size position; readSingleCampaign adds an offset of 8 to 15 to it,
	 * depending on version and module block.
	 */
	private final int descSizePosition=35;
	/**
	 * Only read for files older than version 1.20.
	 */
	private final int firstModuleRequired_pre_120_Position=21;
	
	/**
	 * From version 1.20 on there is a 2-byte module count at 25, and the module bytes start at 27.
	 */
	private final int numberOfModulesRequiredPosition=25;
	private final int firstModuleRequiredPosition=27;
	private final int secondModuleRequiredPosition=28;
	private final int thirdModuleRequiredPosition=29;
	
	
	//variable for position of title String size
	private int titleStringSizePosition;
	
	//variable for position of title String
	private int titleStringPosition;
	
	//variable for position of campaign description String size
	private int campaignDescSizePosition;
	
	//variable for position of campaign description String
	private int campaignDescPosition;
	
	//variable for position of Image data size
	private int imageSizePosition;
	
	//variable for position of Image data
	private int imagePosition;
	
	//variable for start position of mod_tag block
	private int modTagBlockPosition;
	
	//variable for size position of CoreUnit list
	private int coreUnitBlockSizePosition;
	
	//variable for position of Number Of Scenarios in Campaign
	private int numberOfScenariosinCampaignPosition;
	
	//variable for Blocks concerning a single Scenario position
	private int decisionBlockPosition;
	
	//variable for position of the internal battle name
	private int internalBattleNamePosition;
	
	//variable for position of win Threshold
	private int winThresholdPosition;
	
	//variable for position of next Battle in case of Win
	private int nextBattleWinPosition;
	
	//variable for position of next Battle in case of Loss
	private int nextBattleLosePosition;
	
	//variable for position minimum Required Campaign Victory
	private int minimumRequiredCampaignVictoryPosition;
	
	//variable for position maximum Allowed Campaign Victory
	private int maximumAllowedCampaignVictoryPosition;
	
	//variabe for position of blue Refit
	private int blueRefitPosition;                
	
	//variabe for position of blue Repair Vehicle
	private int blueRepairVehiclePosition;        
	
	//variabe for position of blue Resupply
	private int blueResupplyPosition;             
	
	//variabe for position of blue Rest
	private int blueRestPosition;
	
	//variabe for position of red Refit
	private int redRefitPosition;                
	
	//variabe for position of red Repair Vehicle
	private int redRepairVehiclePosition;        
	
	//variabe for position of red Resupply
	private int redResupplyPosition;             
	
	//variabe for position of red Rest
	private int redRestPosition;
	
	/**
	 * Start of the 4-byte size that precedes the embedded scenario of the current decision block.
	 */
	private int scenarioSizePosition;
	
	//variabe for position of actual scenario
	private int scenarioPosition;
	
	//offset Image to Mod tag block
	private static int imageToModTagOffset=3;
	
	//offset Image to CoreUnit block 
	private static int imageToCoreUnitOffset=21;
	
	
	//**** vars for File operations
	//input stream to be used to get a file
    private FileInputStream inFile = null;
    
	//channel to be used when opening and reordering is necessary	
    private FileChannel inChannel=null;
    
    //buffers for 1, 2, 4 Bytes
    private ByteBuffer oneByteBuffer,twoByteBuffer,fourByteBuffer;
    
    //flexible byte buffer for Strings of arbitrary length
    private ByteBuffer flexibleBuffer;
    
    /**
     * Directory name "<campaign file name> scenarios"; the scenarios are written there and
     * ScenarioReader later reads them back from it.
     */
    private String scenarioDirName;
    
    private ParameterAnalyser parameterAnalyser;
    
    /**
     * Shared by all campaigns; each campaign's bitmap is written here.
     */
    private File campaignPicDir;
    /**
     * Set anew for each campaign.
     */
    private File campaignScenariosDir;
    
    //Set to hold the read campaigns
    private Set <CMx2_Campaign>campaignList=new HashSet<CMx2_Campaign>();
    
    //Set to hold the read scenarios
    private Set <CMx2_Scenario>scenarioList= new HashSet<CMx2_Scenario>();
    
    /**
     * Opens one campaign file and creates fresh fixed-size buffers for it, and makes sure the
     * shared picture directory exists. It is called once per campaign, so the previous campaign's
     * stream has already been closed by then.
     */
    private void init_File_Channel_Buffers_ParameterAnalyser(String fileName) throws IOException
    {
    	
    	
		// Cleared first so that, if opening fails, the caller's finally block does not act on the
		// previous campaign's stream or channel.
		inFile=null;
		inChannel=null;
		//get a new File Object
		File aFile=new File(fileName);
		//get the input stream for the File
		inFile = new FileInputStream(aFile);
		// Every read below passes an absolute position to the channel helpers.
		inChannel=inFile.getChannel();	
		
	    // Each buffer is reused for every read of its size.
	    oneByteBuffer=ByteBuffer.allocate(1);
		twoByteBuffer=ByteBuffer.allocate(2);
		fourByteBuffer=ByteBuffer.allocate(4);
		
		parameterAnalyser=new ParameterAnalyser();
		// Relative to the working directory.
		campaignPicDir= new File("campaignpics");
		if (!campaignPicDir.exists())
		{
			campaignPicDir.mkdir();
		}
    	
    }
    
    //**** method to decode a single .cam file and bundle it to a campaign 
    private void readSingleCampaign(String currentCampaignFile) throws IOException
    {
    	// The try is there for the finally: an IOException still reaches the caller, but the file
    	// is closed first.
    	try
    	{
        	//init the File reading by setting up input stream and channel etc
    		init_File_Channel_Buffers_ParameterAnalyser(currentCampaignFile);    		
    		    			
    		//create a new Campaign
    		CMx2_Campaign campaign=new CMx2_Campaign();
    		
    		//local variable for singleParameter values
    		byte singleParameter=0;
    		
    		//variable for versions
    		int version=0; 
    		int family=0;
    	        		          
    		//obtain game family(CM or CMBN etc) and version parameters
    		//game family
    		singleParameter=parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, gameFamilyPosition);  
    		// Family and version are one byte each and are both passed to the version analysis.
    		family=parsingTools.getShortfromByte(singleParameter);
    		
    		//actual version    		
    		singleParameter=parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, engineVersionPosition);
    		// The version is compared as a whole number below, e.g. 120 for 1.20 and 130 for 1.30.
    		version=parsingTools.getShortfromByte(singleParameter);
    		  
    		campaign.setCreatedwithVersion(parameterAnalyser.analyse_and_return_Version(family, version));
    			    		
    		//variables used only within the version-If-Block (optional Modules required))
    		int optionalModulesRequiredInt=0; //flag for optional Modules
    		//0 == false ; 1 == true    		    			    		
    		    		
			int offset=8;
			
    		//here we will analyse and document the Modules required for the campaign if the campaign was created with version 1.20 or newer
    		if (version>=120)
    		{
    			// offset is later added to descSizePosition to find the title size. It starts at
    			// 8, becomes 12 from 1.20 on, and grows by the module bytes read below. For
    			// example, two required modules give 14, so the title size is read at 35+14=49.
    			offset+=4;
    			byte[]numberOfModulesRequired=new byte[2];
    			byte[]optionalModulesRequired=new byte[2];
    			numberOfModulesRequired=parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, numberOfModulesRequiredPosition);  
    			int numberOfModulesRequiredInt=parsingTools.getShortfromByteArray(numberOfModulesRequired, 0);
    			campaign.setNumberOfModulesRequired(numberOfModulesRequiredInt);    			
    			// A count outside 0 to 3 matches no case; then no module is recorded and the
    			// offset stays 12.
    			switch (numberOfModulesRequiredInt)
    			{
    				case 0: //here we have either a zero byte long Modules required - block or an optional Modules required - block
    				{
    					// With no required module, the 2 bytes at 27 hold the optional-module
    					// flag. A value of 1 means two optional module bytes follow at 29 and 30.
    					// The offset ends at 14 with optional modules, otherwise at 12.
    					optionalModulesRequired=parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, firstModuleRequiredPosition);
    					optionalModulesRequiredInt=parsingTools.getShortfromByteArray(optionalModulesRequired, 0);    					
    				    					
    					if (optionalModulesRequiredInt==1) //in this case we have an OptionalModule required-block
    					{
    						//we only need to read the optional Modules
    						int firstOptionalModuleRequired=0;
    						int secondOptionalModuleRequired=0;
    						    			
    						// The +2 skips the 2-byte flag, so the two bytes are read at 29 and
    						// 30.
    						firstOptionalModuleRequired=parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequiredPosition+2));
    						secondOptionalModuleRequired=parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, secondModuleRequiredPosition+2));
    						
    						    						    						    						
    						// Both optional modules are stored together as a single "A or B" text.
    						campaign.setOptionalModulesRequired(parameterAnalyser.analyse_and_return_Module_Required(firstOptionalModuleRequired, family)+" or "+parameterAnalyser.analyse_and_return_Module_Required(secondOptionalModuleRequired, family));
    						
    						offset+=2;
    					} //optional Modules are read
    					
    					break;
    				}
    				
    				case 1: //Normal modules block plus optional modules block
    				{
    					int firstModuleRequired=0;
    					
    					// One module byte at 27, then the optional flag at 28-29 and the optional
    					// modules at 30 and 31. The offset ends at 13, or at 15 with optional
    					// modules.
    					firstModuleRequired=parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequiredPosition));
						
    					campaign.setFirstModuleRequired(parameterAnalyser.analyse_and_return_Module_Required(firstModuleRequired, family));
    					
    					offset++;    					
    					// The flag follows the single module byte directly, so it starts at 28
    					// rather than 27.
    					optionalModulesRequired=parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, firstModuleRequiredPosition+1);
    					optionalModulesRequiredInt=parsingTools.getShortfromByteArray(optionalModulesRequired, 0);
    					
    					if (optionalModulesRequiredInt==1)
    					{
    						int firstOptionalModuleRequired=0;
    						int secondOptionalModuleRequired=0;
    						
    						firstOptionalModuleRequired=parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequiredPosition+3));
    						secondOptionalModuleRequired=parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequiredPosition+4));
    						    						
    						
    						campaign.setOptionalModulesRequired(parameterAnalyser.analyse_and_return_Module_Required(firstOptionalModuleRequired, family)+" or "+parameterAnalyser.analyse_and_return_Module_Required(secondOptionalModuleRequired, family));
    						offset+=2;
    		    		} //optional modules read
    				    					
    					break;
    				}
    				
    				case 2: //two Normal Modules required
    				{
    					int firstModuleRequiredOfTwo=0;
    					
    					// Module bytes at 27 and 28; the offset ends at 14. No optional flag is
    					// read after two or three modules.
    					firstModuleRequiredOfTwo=parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequiredPosition));
						
    					campaign.setFirstModuleRequired(parameterAnalyser.analyse_and_return_Module_Required(firstModuleRequiredOfTwo, family));
    					    	    
    					int secondModuleRequired=0;
    					
    					secondModuleRequired=parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, secondModuleRequiredPosition));
						
    					campaign.setSecondModuleRequired(parameterAnalyser.analyse_and_return_Module_Required(secondModuleRequired, family));
    					
    					offset+=2;
    							    					
    					break;
    				}
    				
    				case 3: // 3 Normal Modules required
    				{
       					int firstModuleRequiredOfThree=0;
    					
    					// Module bytes at 27, 28 and 29; the offset ends at 15.
    					firstModuleRequiredOfThree=parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequiredPosition));
						
    					campaign.setFirstModuleRequired(parameterAnalyser.analyse_and_return_Module_Required(firstModuleRequiredOfThree, family));
    					    	    
    					int secondModuleRequiredOfThree=0;
    					
    					secondModuleRequiredOfThree=parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, secondModuleRequiredPosition));
						
    					campaign.setSecondModuleRequired(parameterAnalyser.analyse_and_return_Module_Required(secondModuleRequiredOfThree, family));
    					
    					int thirdModuleRequired=0;
    					
    					thirdModuleRequired=parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, thirdModuleRequiredPosition));

    					campaign.setThirdModuleRequired(parameterAnalyser.analyse_and_return_Module_Required(thirdModuleRequired, family));
    					
    					offset+=3;
    					
    					break;
    				}
    				
    			}
    		}
    		else //start of pre 1.20 block
    		{   
    			int firstModuleRequired_pre_120=0;
    			// Files before 1.20 have no count; the byte at 21 is the only module field. Only a
    			// value of 1 records a required module. The offset stays 8, so the title size is
    			// read at 43.
    			firstModuleRequired_pre_120=parsingTools.getShortfromByte(parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, firstModuleRequired_pre_120_Position));
    			
    			if (firstModuleRequired_pre_120==1)
    			{
    				campaign.setNumberOfModulesRequired(1);
    				
    				campaign.setFirstModuleRequired(parameterAnalyser.analyse_and_return_Module_Required(firstModuleRequired_pre_120, family));
    			}
    		}    		   		

    				
    		//get the title String size
    		titleStringSizePosition=descSizePosition+offset;
    		byte[] titleStringSize=new byte[2];    			
    		titleStringSize=parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, titleStringSizePosition);
            // A 2-byte size; the title bytes follow it directly.
            int titleStringSizeInt=parsingTools.getShortfromByteArray(titleStringSize, 0);
    		
            if (titleStringSizeInt>0) //Title String is present?
            {
    			//Yes Title String is present
               //initialize byteArray for title String with determined Size
    			byte[] titleStringByteArray=new byte[titleStringSizeInt];
    			
    			//set the next variables 
            	titleStringPosition=titleStringSizePosition+2;
            	// For example, a size at 49 and a 10-byte title put the title at 51..60 and the
            	// description size at 61.
            	campaignDescSizePosition=titleStringPosition+titleStringSizeInt;

            	titleStringByteArray=parsingTools.getflexibleByteArrayfromFileChannel(flexibleBuffer, inChannel, titleStringPosition, titleStringSizeInt);
    			
            	//convert the bytes in the byte buffer to usable String
            	campaign.setTitle(parameterAnalyser.convert_ByteArray_to_String(titleStringByteArray));            	
    			}
            else //no title String present - set the variable for the next position differently
            {
            	// An empty title still takes up its 2 size bytes.
            	campaignDescSizePosition=titleStringSizePosition+2;
            } 
            
            //document the current Campaign filename
            int startPos=0;
            // The campaign name is the file name up to the last ".cam"; e.g. "Foo.cam" gives "Foo"
            // and the scenario directory "Foo scenarios".
            int endPos=currentCampaignFile.lastIndexOf(".cam");
            campaign.setfileName(currentCampaignFile.substring(startPos, endPos));  //get the substring of the current file name without extension
            
            //set the name of the campaignspecific Scenario directory in Dir scenarioDirName           
            scenarioDirName=campaign.getfileName()+" scenarios"; 
            
            //create the campaignspecific Scenario directory campaignScenariosDir 
            campaignScenariosDir=new File(scenarioDirName);
            if (!campaignScenariosDir.exists())
            {
            	campaignScenariosDir.mkdir();
            }
            
            //get the campaign description String size
            byte[] campaignDescStringSize=new byte[2];
            campaignDescStringSize=parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, campaignDescSizePosition);
            int campaignDescStringSizeInt=parsingTools.getShortfromByteArray(campaignDescStringSize, 0);           
            
            if (campaignDescStringSizeInt>0) //Campaign description is present?
            {
               //Yes description String is present
            	//initialize byteArray for campaign description String with determined Size
    			byte[] campaignDescStringByteArray=new byte[campaignDescStringSizeInt];
    			
    			//set the next variables 
            	campaignDescPosition=campaignDescSizePosition+2;
            	// The image size follows the description bytes directly.
            	imageSizePosition=campaignDescPosition+campaignDescStringSizeInt;  
            	
            	campaignDescStringByteArray=parsingTools.getflexibleByteArrayfromFileChannel(flexibleBuffer, inChannel, campaignDescPosition, campaignDescStringSizeInt);
    			//convert the bytes in the byte buffer to usable String
    			campaign.setDescription(parameterAnalyser.convert_ByteArray_to_String(campaignDescStringByteArray));
    			        			    			   			    			
            }    
            else //no campaign description String present
           {
            	// An empty description still takes up its 2 size bytes.
            	imageSizePosition=campaignDescSizePosition+2;           	
            } 
            
            //get the bmp Image
            //get the Image array size
            byte[]imageSize=new byte[4];
            // The image size is 4 bytes, unlike the 2-byte string sizes.
            imageSize=parsingTools.getfourByteArrayfromFileChannel(fourByteBuffer, inChannel, imageSizePosition);        		
    		int imageSizeInt=parsingTools.getIntfromByteArray(imageSize, 0);
            
    		if(imageSizeInt>0) //Image is present?
            {
               //Yes Image is present
            	//initialize byteArray for image String with determined Size
    			byte[] bitmapImageArray=new byte[imageSizeInt];
    			
    			//set the next variables 
            	imagePosition=imageSizePosition+4;
            	// The core unit size lies 21 bytes after the end of the image. A mod tag block, if
            	// present, sits in between, and its length is added further down.
            	coreUnitBlockSizePosition=imagePosition+imageSizeInt+imageToCoreUnitOffset;
    			                        			    			             	
            	bitmapImageArray=parsingTools.getflexibleByteArrayfromFileChannel(flexibleBuffer, inChannel, imagePosition, imageSizeInt);
            	
            	// The bitmap is named after the campaign file; with an image size of 0 no picture
            	// is written.
            	parsingTools.writebyteArraytoFile(bitmapImageArray, campaign.getfileName(), campaignPicDir, arrayFileType.BMP);
    			    			    			       			        			    			   			    			
            }    
            else //no image present
           {
        	   // imagePosition is still set, because the mod tag block position is derived from it
        	   // even when the image size is 0.
        	   imagePosition=imageSizePosition+4;
        	   coreUnitBlockSizePosition=imageSizePosition+4+imageToCoreUnitOffset;   			           	
           }
    		
    		//total offset of Mod tag block form oposition of coreUnit block - offset first 5 bytes + String sizes
    		int modTagTotalOffset=0;
    		
            // For files before 1.30, modTagTotalOffset stays 0 and the core unit size is read
            // exactly 21 bytes after the image.
            if (version>=130) //Mod tags are available from version 1.3.0 on
    		{
            	//mod_tag block starts 3 bytes after the end of the Image
            	modTagBlockPosition=imagePosition+imageSizeInt+imageToModTagOffset;
            
            	// Starts at 5 fixed bytes, and each tag adds its 2 size bytes plus its length. For
            	// example, one 4-byte tag gives 5+2+4=11, so the core unit size is read at image
            	// end + 21 + 11.
            	modTagTotalOffset=5;
            	
            	//get the 4 bytes of the number of mod tags
            	byte[]numberOfModTags=new byte[4];
            	// The tag count is 4 bytes and the tag strings follow it directly.
            	numberOfModTags=parsingTools.getfourByteArrayfromFileChannel(fourByteBuffer, inChannel, modTagBlockPosition); 
        		int numberOfModTagsInt=parsingTools.getIntfromByteArray(numberOfModTags, 0);
        			
        		if (numberOfModTagsInt>0)
        		{
        			String [] modTagsArray= new String[numberOfModTagsInt];
            		
        			int currentModTagSizePosition=modTagBlockPosition+4;
        							
        			for (int currentModTagIndex=0;currentModTagIndex<numberOfModTagsInt;currentModTagIndex++)
        			{
        				//get the current mod tag String size
                        byte[] currentModTagSize=new byte[2];
                        currentModTagSize=parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, currentModTagSizePosition);
                        int currentModTagSizeInt=parsingTools.getShortfromByteArray(currentModTagSize, 0);            
                        
                        // An empty tag leaves a null entry in modTagsArray but still moves past
                        // its 2 size bytes.
                        if (currentModTagSizeInt>0) //Mod tag only if not ""
                        {            	
                        	//initialize byteArray for current mod tag String with determined Size
                			byte[] currentModTagByteArray=new byte[currentModTagSizeInt];
                			
                			currentModTagByteArray=parsingTools.getflexibleByteArrayfromFileChannel(flexibleBuffer, inChannel, currentModTagSizePosition+2, currentModTagSizeInt);
                			
                			//convert the current mod tag to String and insert
                			modTagsArray[currentModTagIndex]=parameterAnalyser.convert_ByteArray_to_String(currentModTagByteArray);                    			                			
                	    		
                			//set the current mod tag size Position variable for next tag
                			currentModTagSizePosition=currentModTagSizePosition+2+currentModTagSizeInt;
                			
                			// Must grow in step with currentModTagSizePosition, or the core unit
                			// block is looked for in the wrong place.
                			modTagTotalOffset=modTagTotalOffset+2+currentModTagSizeInt;
                        	}        			                    		
                        	else //zero Mod tag
                        	{
                        		currentModTagSizePosition=currentModTagSizePosition+2;   //because only the 2 bytes of the currentModTagSize block are there
                        		modTagTotalOffset=modTagTotalOffset+2; //because only 2 bytes are there
                        	}
        			}
        		}
            	
    		}
            
            //now adjust the start position of the coreUnit block dependent on the mod tag block size
            coreUnitBlockSizePosition=coreUnitBlockSizePosition+modTagTotalOffset;
            
            //vars for the coreUnit block and size
            byte[] coreUnitBlockSize=new byte[4];
            coreUnitBlockSize=parsingTools.getfourByteArrayfromFileChannel(fourByteBuffer, inChannel, coreUnitBlockSizePosition);
			// The core unit block is skipped as a whole; only its size is used.
			int coreUnitBlockSizeInt=parsingTools.getIntfromByteArray(coreUnitBlockSize, 0);
			
			//read number of scenarios in campaign
			numberOfScenariosinCampaignPosition=coreUnitBlockSizePosition+4+coreUnitBlockSizeInt;        		
    		byte[] numberOfScenariosinCampaign=new byte[4];
    		numberOfScenariosinCampaign=parsingTools.getfourByteArrayfromFileChannel(fourByteBuffer, inChannel, numberOfScenariosinCampaignPosition);        		
			// The scenario count sits right after the core unit block, at
			// coreUnitBlockSizePosition+4+size.
			int numberOfScenariosinCampaignInt=parsingTools.getIntfromByteArray(numberOfScenariosinCampaign, 0);
			
			//set the number of scenarios in the campaign
			campaign.setNumberOfScenarios(numberOfScenariosinCampaignInt);
			
			// The first decision block follows the 4-byte scenario count.
			decisionBlockPosition=numberOfScenariosinCampaignPosition+4;
			
			//# of campaign ends
			int number_of_Campaign_Ends=0;
			
			//read through scenario decision blocks from position decisionBlockPosition
			for (int currentScenarioNumber=0;currentScenarioNumber<campaign.getNumberOfScenarios();currentScenarioNumber++)
			{
				//object to hold the current decision block
				CMx2_CampaignDecisionBlock currentDecisionBlock=new CMx2_CampaignDecisionBlock();
				//vars for the internal battle name
				byte[] internalBattleNameSize=new byte[2];
				// Each decision block has a 2-byte name size and the name, then 15 fixed bytes:
				// win threshold 1, next win 2, next loss 2, minimum and maximum victory 1 each,
				// four blue and four red bytes. After those come a 4-byte scenario size and the
				// scenario. For example, a block at P with a 10-byte name puts the win threshold
				// at P+12 and the scenario size at P+27.
				internalBattleNameSize=parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, decisionBlockPosition);
				int internalBattleNameSizeInt=parsingTools.getShortfromByteArray(internalBattleNameSize, 0);
				
				// Only a name that is present sets the defined flag, which later picks the
				// scenario file name.
				if (internalBattleNameSizeInt>0) //actually contains the name of the scenario file as internal battle Name
			    {
			        //initialize byteArray for internal battle name String with determined Size
					byte[] internalBattleNameStringByteArray=new byte[internalBattleNameSizeInt];
			    			
					//set the next variables 
			        internalBattleNamePosition=decisionBlockPosition+2;
			        winThresholdPosition=internalBattleNamePosition+internalBattleNameSizeInt;
			                		    			
					internalBattleNameStringByteArray=parsingTools.getflexibleByteArrayfromFileChannel(flexibleBuffer, inChannel, internalBattleNamePosition, internalBattleNameSizeInt);
					    			    			
					//convert the bytes in the byte buffer to usable String
					currentDecisionBlock.setinternalBattleName(parameterAnalyser.convert_ByteArray_to_String(internalBattleNameStringByteArray));					
					
					//set boolean internal Battle name defined in the decisionBlock
					currentDecisionBlock.setInternalBattleNameDefined(true);
							        			    			   			    			
			     }    
			    else //no Battle name present
			   {
			       //Scenario file name not present - set variables for the remaining parameters different
			      winThresholdPosition=decisionBlockPosition+2;   			           	
			    }
				
				//local byte vars to read a single parameter (begin with win threshold)
				singleParameter=parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, winThresholdPosition);
				
				currentDecisionBlock.setwinThreshold(parameterAnalyser.analyse_and_return_WinThreshold(singleParameter));
				
				//position of the first var is increased by one, because winThreshold is only 1 byte long and in the next step nextBattleWinPosition is determined
				nextBattleWinPosition=winThresholdPosition+1;
				
				//local var to read the next battle in case of win
				byte[] nextBattleWin=new byte[2];
				nextBattleWin=parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, nextBattleWinPosition);
                int nextBattlewinInt=parsingTools.getShortfromByteArray(nextBattleWin, 0);
                //set for the current scenario in the campaign the number of the next scenario if a win is achieved
                currentDecisionBlock.setnextBattleWin(nextBattlewinInt);
							
				nextBattleLosePosition=nextBattleWinPosition+2;
				
				//local var to read the next battle in case of loss
				byte[] nextBattleLose=new byte[2];
				nextBattleLose=parsingTools.gettwoByteArrayfromFileChannel(twoByteBuffer, inChannel, nextBattleLosePosition);
                int nextBattleLoseInt=parsingTools.getShortfromByteArray(nextBattleLose, 0);
                //set for the current scenario in the campaign the number of the next scenario if a loss is suffered
                currentDecisionBlock.setnextBattleLose(nextBattleLoseInt);
                
                // A value of 65535 in either next-battle field counts as one campaign end. A block
                // with both fields set still counts only once.
                if(nextBattlewinInt==65535||nextBattleLoseInt==65535)
				{
					number_of_Campaign_Ends++;
					
				}
				
				minimumRequiredCampaignVictoryPosition=nextBattleLosePosition+2;
				
				
				singleParameter=parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, minimumRequiredCampaignVictoryPosition);	
				currentDecisionBlock.setminimumRequiredCampaignVictory(parameterAnalyser.analyse_and_return_VictoryLevel(singleParameter));
				
				
				maximumAllowedCampaignVictoryPosition=minimumRequiredCampaignVictoryPosition+1;
								
				singleParameter=parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, maximumAllowedCampaignVictoryPosition);	
				currentDecisionBlock.setmaximumAllowedCampaignVictory(parameterAnalyser.analyse_and_return_VictoryLevel(singleParameter));
				
				
				blueRefitPosition=maximumAllowedCampaignVictoryPosition+1;
								
				singleParameter=parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, blueRefitPosition);	        		
        		// The blue and red values are stored as plain numbers, without analysis.
        		currentDecisionBlock.setblueRefit(parsingTools.getShortfromByte(singleParameter));
        		
				blueRepairVehiclePosition=blueRefitPosition+1;
								
				singleParameter=parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, blueRepairVehiclePosition);
				currentDecisionBlock.setblueRepairVehicle(parsingTools.getShortfromByte(singleParameter));
				

				blueResupplyPosition=blueRepairVehiclePosition+1;
								
				singleParameter=parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, blueResupplyPosition);
				currentDecisionBlock.setblueResupply(parsingTools.getShortfromByte(singleParameter));
								
				
				blueRestPosition=blueResupplyPosition+1;		
				
				singleParameter=parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, blueRestPosition);
				currentDecisionBlock.setblueRest(parsingTools.getShortfromByte(singleParameter));
				
				
				redRefitPosition=blueRestPosition+1;
								
				singleParameter=parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, redRefitPosition);
				currentDecisionBlock.setredRefit(parsingTools.getShortfromByte(singleParameter));
        		        		
				redRepairVehiclePosition=redRefitPosition+1;
								
				singleParameter=parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, redRepairVehiclePosition);	
				currentDecisionBlock.setredRepairVehicle(parsingTools.getShortfromByte(singleParameter));
				

				redResupplyPosition=redRepairVehiclePosition+1;
								
				singleParameter=parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, redResupplyPosition);
				currentDecisionBlock.setredResupply(parsingTools.getShortfromByte(singleParameter));
								
				redRestPosition=redResupplyPosition+1;
								
				singleParameter=parsingTools.getSingleParameterfromFileChannel(oneByteBuffer, inChannel, redRestPosition);
				currentDecisionBlock.setredRest(parsingTools.getShortfromByte(singleParameter));
				
				//begin reading the scenario
				scenarioSizePosition=redRestPosition+1; //size of the scenario (scenario = complete scen file) is contained in the following 4 byte
				byte[] scenarioSize=new byte[4];
				scenarioSize=parsingTools.getfourByteArrayfromFileChannel(fourByteBuffer, inChannel, scenarioSizePosition);
				// A 4-byte size directly after the last red byte.
				int scenarioSizeInt=parsingTools.getIntfromByteArray(scenarioSize, 0);
				
				if (scenarioSizeInt>0) //Scenario is present?
	            {
	               //Yes scenario is present
					//initialize byteArray for scenario with determined Size
					byte[] scenarioArray=new byte[scenarioSizeInt];
					
					//set the next variable                 	
	            	scenarioPosition=scenarioSizePosition+4;                	
	            	// The next decision block starts right after this scenario, so a wrong size
	            	// misplaces every later block.
	            	decisionBlockPosition=scenarioSizePosition+4+scenarioSizeInt;
	            	                	
				    scenarioArray=parsingTools.getflexibleByteArrayfromFileChannel(flexibleBuffer, inChannel, scenarioPosition, scenarioSizeInt);
				    
				    
				    //get the internal battle name of the current scenario and document filename and type										
					if (currentScenarioNumber<=9) //leading Zeroes necessary => 2 digits
					{
						// Numbers below 10 are padded to two digits, e.g. "Foo #03_Name"; the
						// number is the zero-based index of the block.
						if (currentDecisionBlock.getInternalBattleNameDefined()) //if there is a defined internalBattleName for the current Scenario
						{
							// fileNamePart keeps only the last element of the internal name, so
							// the file stays inside campaignScenariosDir.
							parsingTools.writebyteArraytoFile(scenarioArray, campaign.getfileName()+" #"+"0"+currentScenarioNumber+"_"+fileNamePart(currentDecisionBlock.getinternalBattleName()), campaignScenariosDir, arrayFileType.BTT);
							//copy the Listing_Layout.xsl file to the campaignScenariosDir dir to make the .bts files visible in a browser window if specified with the included referencen in the file
							parsingTools.copyFileToDir("Listing_Layout.xsl", campaignScenariosDir);
						}
						else
						{
							// Without a name, the file name ends in "_".
							parsingTools.writebyteArraytoFile(scenarioArray, campaign.getfileName()+" #"+"0"+currentScenarioNumber+"_", campaignScenariosDir, arrayFileType.BTT);
							//copy the Listing_Layout.xsl file to the campaignScenariosDir dir to make the .bts files visible in a browser window if specified with the included referencen in the file
							parsingTools.copyFileToDir("Listing_Layout.xsl", campaignScenariosDir);
						}
					}					
					else
					{
						if (currentDecisionBlock.getInternalBattleNameDefined()) //if there is a defined internalBattleName for the current Scenario
						{
							parsingTools.writebyteArraytoFile(scenarioArray, campaign.getfileName()+" #"+currentScenarioNumber+"_"+fileNamePart(currentDecisionBlock.getinternalBattleName()), campaignScenariosDir, arrayFileType.BTT);
							//copy the Listing_Layout.xsl file to the campaignScenariosDir dir to make the .bts files visible in a browser window if specified with the included referencen in the file
							parsingTools.copyFileToDir("Listing_Layout.xsl", campaignScenariosDir);
						}
						else
						{
							parsingTools.writebyteArraytoFile(scenarioArray, campaign.getfileName()+" #"+currentScenarioNumber+"_", campaignScenariosDir, arrayFileType.BTT);
							//copy the Listing_Layout.xsl file to the campaignScenariosDir dir to make the .bts files visible in a browser window if specified with the included referencen in the file
							parsingTools.copyFileToDir("Listing_Layout.xsl", campaignScenariosDir);
						}
					}
				    
				    // set the containsScenario flag to true, since a  scenario block was found and the scenario has been written to Scenario directory 
				    currentDecisionBlock.setcontainsScenario(true);
					
	            }    
	            else //no scenario present
	            {
	            	// An empty scenario still takes up its 4 size bytes.
	            	decisionBlockPosition=scenarioSizePosition+4;
	            	currentDecisionBlock.setcontainsScenario(false);	            	
	            }
				
				//add the decisionBlock for the current scenario to the campaign
				campaign.addCampaignDecisionBlock(currentDecisionBlock, currentScenarioNumber);				
			}
			//end reading decision blocks of the scenarios
			//set the number of campaign ends
			campaign.setNumberOfCampaignEnds(number_of_Campaign_Ends);
			
			//copy the Scenario_Listing.dtd file to the campaignScenariosDir dir, since the scenario listing written there names it
			parsingTools.copyFileToDir("Scenario_Listing.dtd", campaignScenariosDir);
			
			//get a new reader for Scenarios and decode the scenarios found
			ScenarioReader scenReader=new ScenarioReader();
			
			// The scenarios are read back from the directory they were just written to.
			if (scenReader.readCampaignScenariosfromSpecifiedDirectory(scenarioDirName))
			{
				scenarioList=scenReader.writeOutputtoCampaignDirectory(campaign.getfileName(), campaign.getTitle());
			}
			else //no scenarios read, so none of an earlier campaign may stay in the list
			{
				scenarioList=new HashSet<CMx2_Scenario>();
			}
			
			//bundle the scenarios of the scenarioList found to the current campaign
			Iterator <CMx2_Scenario>scenarioIterator=scenarioList.iterator();
			
			while (scenarioIterator.hasNext())
			{
				CMx2_Scenario readScenario=scenarioIterator.next();
				
				// Each scenario is placed by its own order number, so the HashSet's iteration
				// order does not matter.
				campaign.addCampaignScenario(readScenario, readScenario.getCampaignOrderNumber());
			}
			
			CampaignTreeWriter treeWriter=new CampaignTreeWriter();
			treeWriter.writeCampaignTreeOutput(campaign);
			//add campaign to list of found campaigns
			campaignList.add(campaign);
			
    	}
    	finally //close the Files and Channels
    	{
    		 // close stream and associated channel
            if (inFile != null)
               inFile.close();
            // Closing the stream also closes its channel, and closing the channel again has no
            // further effect.
            if (inChannel != null)
               inChannel.close(); 
    	}
    }
    
    
    
    //**** Method to read all Campaigns found in the current directory
    public boolean readCampaignsfromCurrentDirectory() throws IOException
    {
    	boolean campaignsRead=false;
    	//### currentDir seems to be valid search directory while executing the jar file from commandln
		File curDir=new File(System.getProperty("user.dir"));
		
		// The names are relative; opening them with new File resolves them against the same
		// user.dir.
		for (String currentFile:curDir.list()) //iterate through the file names in the current dir
		{
			// Any name that contains ".cam" anywhere is taken, not only names that end in it.
			if (currentFile.contains(".cam")) //the file name contains a Campaign
			{
				// An IOException from one campaign ends the loop and propagates, while campaigns
				// already read stay in campaignList.
				readSingleCampaign(currentFile);
				campaignsRead=true;				
			}
			//### otherwise don't do anything and get the next String 
		}
					
		// True once any matching name was read, even if its campaign had no scenarios.
		return campaignsRead;
    }
    
    
    public void writeOutputtoCurrentDirectory() throws IOException
    {
    	OutputWriter outputWriter=new OutputWriter();
    	
    	// Writes every campaign collected by earlier readCampaignsfromCurrentDirectory calls.
    	outputWriter.writeCampaignXMLOutput(campaignList);
    }
    
    /**
     * Field initializers run before any method is called, so declaring it after its uses is fine.
     */
    private ParsingUtilities parsingTools=new ParsingUtilities();
    
    //returns only the last name element of the given String, so it can be used within a single directory
    private static String fileNamePart(String name)
    {
    	// A null name is passed back unchanged.
    	if (name==null)
    	{
    		return name;
    	}
    	// Backslashes become '/' first, so a Windows-style path is cut at its last separator on
    	// any platform; e.g. "maps\\a.btt" gives "a.btt".
    	return new File(name.replace('\\', '/')).getName();
    }
    
}
