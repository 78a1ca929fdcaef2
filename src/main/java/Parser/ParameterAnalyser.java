package Parser;

import java.nio.charset.StandardCharsets;

/**
 * Turns the raw codes read from a battle file into display text. Every method answers an unknown
 * code with a text such as "Unknown" or "Invalid ..." instead of throwing, so callers always get a
 * printable string. The only state is the static size modifier table.
 */
public class ParameterAnalyser {
	//Master size modifier table
	//This table solves which SIZE CATEGORY should be attributed to a
	//user battle based on user defined battle length and the battle size chosen.
	//Eg.
	//	Large battles with a length of greater or equal to 45 but less than
	//	60 minutes are given a size category of 7.
	//
	//
	//ROW	BATTLE SIZE			BATTLE LENGTH (minutes)				COLUMN
	//		-------------		------------------------
	//		(1) Tiny			>00 and <30							(1)
	//		(2) Small			>=30 and <45						(2)
	//		(3) Medium			>=45 and <60						(3)
	//		(4) Large			>=60 and <90						(4)
	//		(5) Huge			>=90								(5)
	    	
	private static String SMTable[][] = {
		     /*	(1)	,	(2), (3), (4), (5)  */
		{	"1", "2", "3", "3", "4", },
		{	"2", "3", "3", "4", "5", },
		{	"4", "5", "6", "6", "7", },
		{	"6", "7", "7", "8", "9", },
		{	"8", "8", "9", "10","10", },
		};
	
	/**
	 * Module names depend on the game family. Family 8 has no known modules, so it always gives
	 * "Unknown", as does any unlisted family or module code.
	 */
	public String analyse_and_return_Module_Required(int requiredModule, int gameFamilyType){
		
		String returnString = "";
		
		switch (gameFamilyType){
			
			//CMBN
			case 4:switch (requiredModule){
						case 1:returnString = "Commonwealth";
								break;
						case 2:returnString = "Market Garden";
								break;
						case 3:returnString = "Vehicle Pack";
								break;
						default:returnString = "Unknown";
					}
					break;
			//CMFI				
			case 6:switch (requiredModule){
						case 1:returnString = "Gustav Line";
								break;
						default:returnString = "Unknown";
					}
					break;
			//CMRT
			case 8:	returnString = "Unknown";
					break;
			default:returnString = "Unknown";			
		}		
		
		return returnString;
		
	}
	
	/**
	 * The same engine number can mean different releases in different families (126 and 131 occur
	 * in both 4 and 6), so the family has to be resolved before the engine version.
	 */
	public String analyse_and_return_Version(int gameFamilyType, int engineVersionType){
		String returnString = "";
		//GameFamily 
		//4			:	CMBN
		//6			:	CMFI
		//8			:	CMRT
		//others	:	Unknown
		
		switch (gameFamilyType){
		
		//CMBN v1.00, v1.01, v1.10, v2.00, v2.01, v2.10, v2.12, v2.20, v3.xx
		case 4:
			switch (engineVersionType){
			
				//Start of CMBN v1.00
				//Pre-release version
				case 99:
					returnString = "pre-release CMBN v1.00";
					break;
					
				case 100:
					returnString = "CMBN v1.00";
					break;
				//End of CMBN v1.00
				
				case 103:
					returnString = "CMBN v1.01";
					break;
				
				case 107:
					returnString = "CMBN v1.10";
					break;
				
				case 117:
					returnString = "CMBN v2.00";
					break;
				
				case 119:
					returnString = "CMBN v2.01";
					break;
				
				case 125:
					returnString = "CMBN v2.10";
					break;
				
				case 126:
					returnString = "CMBN v2.12";
					break;
				
				case 131:
					returnString = "CMBN v2.20";
					break;	
					
				case 135:
					returnString = "CMBN v3.10 / v3.11";
					break;

				default://Invalid / undefined
					returnString = "Unknown";

			}//end of inner switch statement
			break;
		//End of CMBN
			
			
		//CMFI v1.00, v1.01, v1.10,v1.12, v1.20
		case 6:
			switch (engineVersionType){
			
				case 114:
					returnString = "CMFI v1.00";
					break;
					
				case 115:
					returnString = "CMFI v1.01";
					break;
				
				case 121:
					returnString = "pre-release CMFI v1.10";
					break;
				
				case 122:
					returnString = "CMFI v1.10";
					break;
				
				case 126:
					returnString = "CMFI v1.12";
					break;
				
				case 131:
					returnString = "CMFI v1.20";
					break;
				
				default://Invalid / undefined
					returnString = "Unknown";
			}//end of inner switch statement
			break;
		//End of CMFI
			
		//CMRT	
		case 8:
			switch (engineVersionType){
				//v1.00 v1.01 v1.02 v1.03
				case 131:
					returnString = "CMRT v1.00 to v1.03";
					break;
				
				//Pre-release version
				case 130:
					returnString = "pre-release CMRT v1.00";
					break;
				default://Invalid / undefined
					returnString = "Unknown";
			}
			break;
		//End of CMRT
			
			
		default://Invalid / undefined
			returnString = "Unknown";
		
		}//end of outter switch statement
		
		return returnString;
	
	}
	
	/**
	 * The allowed regions depend on both the family and the engine version. An unlisted engine
	 * version of family 4, 6 or 8 falls through the inner switch and returns the empty string. An
	 * unlisted family returns "Unknown". Callers need to handle both results.
	 */
	public String analyse_and_return_Region(int regionType, int gameFamilyType, int engineVersionType){
		
		String returnString = "";
		
		//Region		:	{France, Holland, Italy, Soviet Union, Eastern Europe}
		//Unlisted engine versions of a known game family leave the result empty.
		
		switch (gameFamilyType){
			//CMBN
			case 4:	switch (engineVersionType){
						//CMBN v1.00, v1.01
						case 99:
						case 100:
						case 103:
						
						//CMBN v1.10
						case 107:
						
						//CMBN v2.00, v2.01
						case 117:
						case 119:
						
							//France Only
							if (regionType == 0)
							{returnString = "France";}
							else
							{returnString = "Unknown";}
							
							break;
						
						//CMBN 2.10, 2.12, 2.20, v3.xx	
						case 125:	
						case 126:
						case 131:
						case 135:
							//France = 0, Holland = 1
							if (regionType == 0)
							{returnString = "France";}
							else if (regionType == 1)
							{returnString = "Holland";}
							else
							{returnString = "Unknown";}
							break;	
					}
				//END CMBN
					break;
			
				//CMFI	
				case 6:	switch (engineVersionType){
						//CMFI v1.00, v1.01
						case 114:
						case 115:
						//pre-release CMFI v1.10
						case 121:
						//CMFI v1.10 v1.12, v1.20
						case 122:
						case 126:
						case 131:
							//Italy only
							if (regionType == 0)
							{returnString = "Italy";}
							else
							{returnString = "Unknown";}
							
							break;
					}
					//END CMFI
					break;
			
				//CMRT			
				case 8:	switch (engineVersionType){
						//pre-release CMRT v1.00
						case 130:
						//CMRT v1.00 to 1.03
						case 131:
							//Soviet Union = 0, Eastern Europe = 1
							if (regionType == 0)
							{returnString = "Soviet Union";}
							else if (regionType == 1)
							{returnString = "Eastern Europe";}
							else
							{returnString = "Unknown";}
							
							break;
					}
					break;
					
				default://Invalid / undefined
						returnString = "Unknown";
						
		
		}//end of outter switch statement
		
		return returnString;
		
	}	//end of analyse_and_return_Region
	
	public String analyse_and_return_Environment(byte environmentType){
		
		String returnString = "";
		
		//Environment	:	{City, Town, Village, Open, Rough, Forest, Hills} = 0 - 6
		
		switch (environmentType){
			
			case 0: returnString  = "City";
					break;
			case 1: returnString  = "Town";
					break;
			case 2: returnString  = "Village";
					break;
			case 3: returnString  = "Open";
					break;
			case 4: returnString  = "Rough";
					break;
			case 5: returnString  = "Forest";
					break;
			case 6: returnString  = "Hills";
					break;
			default:returnString  = "Invalid Environment";					
		}	//end of environment switch statement
		
		return returnString;
		
	}	//end of analyse_and_return_Environment
	
	/**
	 * The seven codes run from one side's assault to the other side's. Family 8 lists the sides
	 * the other way round, so code 0 is an Axis assault in families 4 and 6 but an Allied assault
	 * in family 8.
	 */
	public String analyse_and_return_Battle_Type(byte battletypeType, int gameFamilyType){
		
		String returnString = "";
		
		//Type			:	0 - 6, from one side's assault through meeting
		//					engagement to the other side's assault.
		//					CMRT uses the reverse order of CMBN/CMFI.
		
		switch (gameFamilyType){
		
		//CMBN/CMFI
		case 4:
		case 6:
		switch (battletypeType){
			
			case 0: returnString  = "Axis Assault";
			break;
			case 1: returnString  = "Axis Attack";
			break;
			case 2: returnString  = "Axis Probe";
			break;
			case 3: returnString  = "Meeting Engagement";
			break;
			case 4: returnString  = "Allied Probe";
			break;
			case 5: returnString  = "Allied Attack";
			break;
			case 6: returnString  = "Allied Assault";
			break;
			default:returnString  = "Invalid Battle Type";
			
		}//end of battle type switch statement
		break;
		
		//CMRT
		case 8:
		switch (battletypeType){
		
		case 0: returnString  = "Allied Assault";
		break;
		case 1: returnString  = "Allied Attack";
		break;
		case 2: returnString  = "Allied Probe";
		break;
		case 3: returnString  = "Meeting Engagement";
		break;
		case 4: returnString  = "Axis Probe";
		break;
		case 5: returnString  = "Axis Attack";
		break;
		case 6: returnString  = "Axis Assault";
		break;
		default:returnString  = "Invalid Battle Type";
		
		}//end of battle type switch statement
		break;
		
		// An unknown family gives the same text as an unknown battle type code, so the two cases
		// cannot be told apart from the result.
		default:
		returnString  = "Invalid Battle Type";
			
		}//end of game family switch statement
		
		return returnString;
		
	}	//end of analyse_and_return_Battle_Type
	
	public String analyse_and_return_Daylight(byte daylightType){
		
		String returnString = "";
		
		//Daylight		:	{Dawn, Day, Dusk, Night}
		//
		//00000011 Night	:	3
		//00000010 Dusk		:	2
		//00000001 Day		:	1
		//00000000 Dawn		:	0
		
		switch (daylightType){
			
			case 0: returnString  = "Dawn";
			break;
			case 1: returnString  = "Day";
			break;
			case 2: returnString  = "Dusk";
			break;
			case 3: returnString  = "Night";
			break;
			default:returnString  = "Invalid Daylight";
			
		}//end of daylight switch statement
		
		return returnString;
		
	}	//end of analyse_and_return_Daylight
	
	/**
	 * The names returned here are the exact strings that analyse_and_return_Size_Modifier compares
	 * against. Renaming one breaks the size modifier lookup.
	 */
	public String analyse_and_return_Battle_Size(byte battlesizeType){
		
		String returnString = "";
		
		//BattleSize	:	{T, S, M, L, H}
		//
		//00000100		:	H
		//00000011		:	L
		//00000010		:	M
		//00000001		:	S
		//00000000		:	T
		
		switch (battlesizeType){
			
			case 0: returnString  = "Tiny";
			break;
			case 1: returnString  = "Small";
			break;
			case 2: returnString  = "Medium";
			break;
			case 3: returnString  = "Large";
			break;
			case 4: returnString  = "Huge";
			break;
			default:returnString  = "Invalid Battle Size";
			
		}//end of battle size switch statement
		
		return returnString;
		
	}	//end of analyse_and_return_Battlesize
	
	/**
	 * Takes the calendar year itself, not an offset. Only 1943 and 1944 are accepted.
	 */
	public String analyse_and_return_Year(int yearType){

		String returnString = "";
		
		//Year			:	{1943, 1944}
		
		switch (yearType){
			
			case 1943: returnString  = "1943";
			break;
			case 1944: returnString  = "1944";
			break;
			default:returnString  = "Invalid Year";
			
		}//end of year switch statement
		
		return returnString;
	}	//end of analyse and return Year
	
	/**
	 * The stored month is zero based and comes back as a two-digit text, for example 0 gives "01"
	 * and 11 gives "12".
	 */
	public String analyse_and_return_Month(byte monthType){
	
		String returnString = "";
		
		//Month			:	{01, 02, 03, 04, 05, 06, 07, 08, 09, 10, 11, 12}
		//
		//Stored zero based: 0 = 01 ... 11 = 12
		
		
		switch (monthType){
			
			case 0: returnString = "01";
				break;
			case 1: returnString = "02";
				break;
			case 2: returnString = "03";
				break;
			case 3: returnString = "04";
				break;
			case 4: returnString = "05";
				break;
			case 5: returnString = "06";
				break;
			case 6: returnString = "07";
				break;
			case 7: returnString = "08";
				break;
			case 8: returnString = "09";
				break;
			case 9: returnString = "10";
				break;
			case 10:returnString = "11";
				break;
			case 11:returnString = "12";
				break;
			default:returnString  = "Invalid Month";
			
		}//end of month switch statement
		
		return returnString;
		
	}	//end of analyse and return Month
	
	/**
	 * The day comes back as a two-digit text, for example 7 gives "07" and 23 gives "23". Zero and
	 * values above 31 are invalid.
	 */
	public String analyse_and_return_Day(byte dayType){
		
		String returnString = "";
		
		//Day			:	{01 - 31}
		//
		//0000 0001		:	1
		
		switch (dayType){
		
		case 1: returnString = ("0").concat(java.lang.Byte.toString(dayType));
			break;
		case 2: returnString = ("0").concat(java.lang.Byte.toString(dayType));
			break;
		case 3: returnString = ("0").concat(java.lang.Byte.toString(dayType));
			break;
		case 4: returnString = ("0").concat(java.lang.Byte.toString(dayType));
			break;
		case 5: returnString = ("0").concat(java.lang.Byte.toString(dayType));
			break;
		case 6: returnString = ("0").concat(java.lang.Byte.toString(dayType));
			break;
		case 7: returnString = ("0").concat(java.lang.Byte.toString(dayType));
			break;
		case 8: returnString = ("0").concat(java.lang.Byte.toString(dayType));
			break;
		case 9: returnString = ("0").concat(java.lang.Byte.toString(dayType));
			break;
		case 10: returnString = java.lang.Byte.toString(dayType);
			break;
		case 11: returnString = java.lang.Byte.toString(dayType);
			break;
		case 12: returnString = java.lang.Byte.toString(dayType);
			break;
		case 13: returnString = java.lang.Byte.toString(dayType);
			break;
		case 14: returnString = java.lang.Byte.toString(dayType);
			break;
		case 15: returnString = java.lang.Byte.toString(dayType);
			break;
		case 16: returnString = java.lang.Byte.toString(dayType);
			break;
		case 17: returnString = java.lang.Byte.toString(dayType);
			break;
		case 18: returnString = java.lang.Byte.toString(dayType);
			break;
		case 19: returnString = java.lang.Byte.toString(dayType);
			break;
		case 20: returnString = java.lang.Byte.toString(dayType);
			break;
		case 21: returnString = java.lang.Byte.toString(dayType);
			break;
		case 22: returnString = java.lang.Byte.toString(dayType);
			break;
		case 23: returnString = java.lang.Byte.toString(dayType);
			break;
		case 24: returnString = java.lang.Byte.toString(dayType);
			break;
		case 25: returnString = java.lang.Byte.toString(dayType);
			break;
		case 26: returnString = java.lang.Byte.toString(dayType);
			break;
		case 27: returnString = java.lang.Byte.toString(dayType);
			break;
		case 28: returnString = java.lang.Byte.toString(dayType);
			break;
		case 29: returnString = java.lang.Byte.toString(dayType);
			break;
		case 30: returnString = java.lang.Byte.toString(dayType);
			break;
		case 31: returnString = java.lang.Byte.toString(dayType);
			break;
		default: returnString = "Invalid Day";			
		}//end of day switch statement
		
		return returnString;
		
	}	//end of analyse and return Day
	
	/**
	 * Formats a minute count as HH:MM, for example 125 gives "02:05" and 600 gives "10:00". Hours
	 * of 100 or more give three digits, which analyse_and_return_Size_Modifier cannot parse,
	 * because it reads fixed positions.
	 */
	public String analyse_and_return_TimeofDay_or_BattleLength(int timeinMinutes){
		String returnHours 		= "";
		String returnMinutes 	= "";
		
		int hours;
		int minutes;
	
		//Calculate hours
		hours = timeinMinutes/60;
		
		//calculate remaining mins
		minutes = timeinMinutes%60;
		
		//Format hours and minutes for appropriate printing
		if(hours < 10)
		{returnHours = ("0").concat(String.valueOf(hours));}
		else
		{returnHours = String.valueOf(hours);}
		
		if(minutes < 10)
		{returnMinutes = ("0").concat(String.valueOf(minutes));}
		else
		{returnMinutes = String.valueOf(minutes);}
		
		return returnHours.concat(":").concat(returnMinutes);
		
	}	//end of analyse_and_return_TimeofDay
	
	public String analyse_and_return_Weather(byte weatherType){
		
		String returnString = "";
		
		//CodeByte		:	{C, H, TH, OC, LR, HR, DP, M, MR, LF, LFR, HF, DF, F, LS, HS, BL}
		//0		:	C	-	Clear
		//1		:	H	-	Hazy
		//2		:	TH	-	Thick Haze
		//3		:	OC	-	Overcast
		//4		: 	LR	-	Light Rain
		//5		: 	HR	-	Heavy Rain
		//6		: 	DP	-	Downpour
		//7		: 	M	-	Mist
		//8		: 	MR	-	Mist and Rain		
		//9		: 	LF	-	Light Fog
		//10	: 	LFR	-	Light Fog and Rain
		//11	: 	HF	-	Heavy Fog
		//12	:	DF	-	Dense Fog
		//13	: 	F	-	Flurries
		//14	: 	LS	-	Light Snow
		//15	: 	HS	-	Heavy Snow
		//16	:	BL	-	Blizzard
			
		switch (weatherType){
		
		case 0:		returnString  = "Clear";
		break;
		case 1:		returnString  = "Hazy";
		break;
		case 2:		returnString  = "Thick Haze";
		break;
		case 3:		returnString  = "Overcast";
		break;
		case 4:		returnString  = "Light Rain";
		break;
		case 5:		returnString  = "Heavy Rain";
		break;
		case 6:		returnString  = "Downpour";
		break;
		case 7:		returnString  = "Mist";
		break;
		case 8:		returnString  = "Mist and Rain";
		break;
		case 9:		returnString  = "Light Fog";
		break;
		case 10:	returnString  = "Light Fog and Rain";
		break;
		case 11:	returnString  = "Heavy Fog";
		break;
		case 12:	returnString  = "Dense Fog";
		break;
		case 13:	returnString  = "Flurries";
		break;
		case 14:	returnString  = "Light Snow";
		break;
		case 15:	returnString  = "Heavy Snow";
		break;
		case 16:	returnString  = "Blizzard";
		break;
		default:	returnString  = "Invalid Weather";
		
		}//end of type switch statement
				
		
		return returnString;
		
	}	//end of analyse_and_return_Weather
	
	public String analyse_and_return_Temperature(byte temperatureType){
		
		String returnString = "";
		
		//Temperature			:	{ET	- Extreme Heat			, 
		//							H	- Hot					, 
		//							W	- Warm					,
		//							C	- Cool					,
		//							C	- Cold					,
		//							F	- Freezing				,
		//							EC	- Extreme Cold				}
		//
		//
		//										ET	- 00000000	0
		//										H	- 00000001	1
		//										W	- 00000010	2
		//										C	- 00000011	3
		//										C	- 00000100	4
		//										F	- 00000101	5
		//										EC	- 00000110	6
			
		switch (temperatureType){
			
		case 0:		returnString  = "Extreme Heat";
		break;
		case 1:		returnString  = "Hot";
		break;
		case 2:		returnString  = "Warm";
		break;
		case 3:		returnString  = "Cool";
		break;
		case 4:		returnString  = "Cold";
		break;
		case 5:		returnString  = "Freezing";
		break;
		case 6:		returnString  = "Extreme Cold";
		break;
		default:	returnString  = "Invalid Temperature";
				
		}//end of type switch statement
		
		return returnString;
	
	}	//end of analyse_and_return_temperature
	
	public String analyse_and_return_GroundCondition(byte groundConditionType){
		
		String returnString = "";
		
		//Ground Condition			:	{VD	- Very Dry				, 
		//							D	- Dry					, 
		//							DA	- Damp					,
		//							W	- Wet					,
		//							M	- Muddy					,
		//							PS	- Patchy Snow			,
		//							LS	- Light Snow			,
		//							S	- Snow					,
		//							DS	- Deep Snow				}
		//
		//
		//										VD	- 00000000	0
		//										D	- 00000001	1
		//										DA	- 00000010	2
		//										W	- 00000011	3
		//										M	- 00000100	4
		//										PS	- 00000101	5
		//										LS	- 00000110	6
		//										S	- 00000111	7
		//										DS	- 00001000	8
	
		switch (groundConditionType){
		
		case 0:		returnString  = "Very Dry";
		break;
		case 1:		returnString  = "Dry";
		break;
		case 2:		returnString  = "Damp";
		break;
		case 3:		returnString  = "Wet";
		break;
		case 4:		returnString  = "Muddy";
		break;
		case 5:		returnString  = "Patchy Snow";
		break;
		case 6:		returnString  = "Light Snow";
		break;
		case 7:		returnString  = "Snow";
		break;
		case 8:		returnString  = "Deep Snow";
		break;
		default:	returnString  = "Invalid Ground Condition";
			
		}//end of type switch statement
		return returnString;
	
	}	//end of analyse_and_return_GroundCondition
	
	public String analyse_and_return_EarlyIntel(byte earlyIntelType){
		
		String returnString = "";
		
		//Early Intel			:	{A	- Allied Force			, 
		//							A	- Axis Force		, 
		//							N	- Neither				}
		//
		//
		//										A	- 00000000	0
		//										A	- 00000001	1
		//										N	- 00000010	2
		
		switch (earlyIntelType){
		
		case 0:		returnString  = "Allied Force";
		break;
		case 1:		returnString  = "Axis Force";
		break;
		case 2:		returnString  = "Neither";
		break;
		default:	returnString  = "Invalid Early Intel";
			
		}//end of type switch statement
		
		return returnString;
	}	//end of analyse_and_return_EarlyIntel
	
	public String convert_ByteArray_to_String (byte[] byteArray){
		return new String(byteArray, StandardCharsets.ISO_8859_1);
	}	//end of convert_ByteArray_to_String
	
	/**
	 * Returns a two-element array holding the full name and the short code. Both elements are
	 * always set, including for invalid input ("INV").
	 */
	public String[] analyse_and_return_WinThreshold(byte winThresholdType){
		String[] returnString = new String[2];
		
		//	Total Defeat	- ToD - 0
		//	Major Defeat	- MaD - 1
		//	Tactical Defeat	- TaD - 2
		//	Minor Defeat	- MiD - 3
		//	Draw			- Dr  - 4
		//	Minor Victory	- MiV - 5
		//	Tatical Victory	- TaV - 6
		//	Major Victory	- MaV - 7
		//	Total Victory	- ToV - 8
			
		switch (winThresholdType){
			
		case 0:		returnString[0]  = "Total Defeat";
					returnString[1]  = "ToD";
		break;
		case 1:		returnString[0]  = "Major Defeat";
					returnString[1]  = "MaD";
		break;
		case 2:		returnString[0]  = "Tactical Defeat";
					returnString[1]  = "TaD";
		break;
		case 3:		returnString[0]  = "Minor Defeat";
					returnString[1]  = "MiD";
		break;
		case 4:		returnString[0]  = "Draw";
					returnString[1]  = "Dr";
		break;
		case 5:		returnString[0]  = "Minor Victory";
					returnString[1]  = "MiV";
		break;
		case 6:		returnString[0]  = "Tactical Victory";
					returnString[1]  = "TaV";
		break;
		case 7:		returnString[0]  = "Major Victory";
					returnString[1]  = "MaV";
		break;
		case 8:		returnString[0]  = "Total Victory";
					returnString[1]  = "ToV";
		break;
		default:	returnString[0]  = "Invalid Victory Level";
					returnString[1]  = "INV";
			
		}//end of type switch statement
		
		return returnString;
		
	}	//end of analyse_and_return_WinThreshold
	
	/**
	 * Same levels as analyse_and_return_WinThreshold, plus code 9, which means the result is taken
	 * from the overall score.
	 */
	public String[] analyse_and_return_VictoryLevel(byte victoryLevelType){
		String[] returnString = new String[2];
		
		//	Total Defeat	- ToD - 0
		//	Major Defeat	- MaD - 1
		//	Tactical Defeat	- TaD - 2
		//	Minor Defeat	- MiD - 3
		//	Draw			- Dr  - 4
		//	Minor Victory	- MiV - 5
		//	Tatical Victory	- TaV - 6
		//	Major Victory	- MaV - 7
		//	Total Victory	- ToV - 8
		//	Determined from overall score
		//					- OS  - 9
			
		switch (victoryLevelType){
			
		case 0:		returnString[0]  = "Total Defeat";
					returnString[1]  = "ToD";
		break;
		case 1:		returnString[0]  = "Major Defeat";
					returnString[1]  = "MaD";
		break;
		case 2:		returnString[0]  = "Tactical Defeat";
					returnString[1]  = "TaD";
		break;
		case 3:		returnString[0]  = "Minor Defeat";
					returnString[1]  = "MiD";
		break;
		case 4:		returnString[0]  = "Draw";
					returnString[1]  = "Dr";
		break;
		case 5:		returnString[0]  = "Minor Victory";
					returnString[1]  = "MiV";
		break;
		case 6:		returnString[0]  = "Tactical Victory";
					returnString[1]  = "TaV";
		break;
		case 7:		returnString[0]  = "Major Victory";
					returnString[1]  = "MaV";
		break;
		case 8:		returnString[0]  = "Total Victory";
					returnString[1]  = "ToV";
		break;
		case 9:		returnString[0]  = "Don't care / determined from overall score";
					returnString[1]  = "OS";
		break;
		default:	returnString[0]  = "Invalid Victory Level";
					returnString[1]  = "INV";
			
		}//end of type switch statement
		
		return returnString;
				
	}	//end of analyse_and_return_VictoryLevel

	/**
	 * Expects the duration as HH:MM text (two-digit hours, colon, two-digit minutes), as produced
	 * by analyse_and_return_TimeofDay_or_BattleLength. Expects the size as a name returned by
	 * analyse_and_return_Battle_Size; the match is case sensitive. For example "00:50" with
	 * "Large" gives 50 minutes, so column 2 and row 3, which returns "7".
	 */
	public String analyse_and_return_Size_Modifier(String duration, String battleSize){
		int rowIndex;
		int columnIndex;
		int durationInMinutes;
		
		//First we determine the correct row of the table 
		//which corresponds with battle size
		if("Tiny".equals(battleSize))			{rowIndex = 0;}
		else if("Small".equals(battleSize))		{rowIndex = 1;}
		else if("Medium".equals(battleSize))	{rowIndex = 2;}
		else if("Large".equals(battleSize))		{rowIndex = 3;}
		else if("Huge".equals(battleSize))		{rowIndex = 4;}
		else { rowIndex	= -1; }
		
		//Before determining the correct column index,
		//we must convert the duration of battle to minutes.
		
		//We extract hours and minutes from duration string
		durationInMinutes = 60 * Integer.valueOf(duration.substring(0, 2)) + Integer.valueOf(duration.substring(3, 5));
		
		
	// A length of zero minutes matches no column and ends up invalid.
	if(durationInMinutes > 0 && durationInMinutes <= 29)
	{columnIndex = 0;}
	else if(durationInMinutes >= 30 && durationInMinutes <= 44)
	{columnIndex = 1;}
	else if(durationInMinutes >= 45 && durationInMinutes <= 59)
	{columnIndex = 2;}
	else if(durationInMinutes >= 60 && durationInMinutes <= 89)
	{columnIndex = 3;}
	else if(durationInMinutes >= 90)
	{columnIndex = 4;}
	else 
	{
		columnIndex = -1;
		}
	
	// An unknown size name or a zero-minute length is reported here as "Invalid Size Modifier"
	// rather than indexing the table with -1.
	if(rowIndex < 0 || rowIndex > 4 || columnIndex < 0 || columnIndex > 4)
	{
	return "Invalid Size Modifier";}
	
	else{
		return SMTable[rowIndex][columnIndex];}
	
	}	//end of analyse_and_return_Size_Modifier

	
}	//end of ParameterAnalyser
