/*
 * Holds the descriptive data for one scenario as text and turns the stored map width and depth
 * into an area string. Width and depth each raise a flag when set. setMapArea reads both flags to
 * choose between computing the area and storing "0", so it must be called after both setters for
 * the area to be filled. The map getters add unit suffixes to the stored text, while the other
 * getters return it as stored. A static counter, shared by every instance, counts constructions
 * across the whole program.
 */
package Data;

import java.text.DecimalFormat;

public class CMx2_Scenario {

	/**
	 * Class-wide and never decremented: each constructor call adds one, so it counts every
	 * CMx2_Scenario built, not just those held by one campaign.
	 */
	private static int 	numberOfScenarios = 0;
	private String 		title;
	private String 		fileName;
	private String 		bitmapFileName;
	/**
	 * The battle number is kept as text and defaults to an empty string. campaignOrderNumber is a
	 * separate int that defaults to 0.
	 */
	private String 		campaignBattleNumber;
	private int			campaignOrderNumber;
	private String 		createdwithVersion;
	private String 		description;
	private String 		environment;
	private String 		battleType;
	private String 		daylight;
	private String 		battleSize;
	private String 		year;
	private String 		region;
	private String 		month;
	private String 		day;
	private String 		time;
	private String 		battleLength;
	private String 		weather;
	private String 		temperature;
	private String 		groundCondition;
	private String 		earlyIntel;
	/**
	 * Width and depth must hold whole metres as text, because setMapArea parses them with
	 * Integer.valueOf.
	 */
	private String 		mapWidth;
	private String 		mapDepth;
	private String 		mapArea;
	private String 		sizeModifier;
	/**
	 * Set only by setMapWidth and setMapDepth and never reset, so once a setter has run the
	 * dimension counts as set for good.
	 */
	private boolean		mapWidthSet = false;
	private boolean		mapDepthSet = false;
	private int			numberOfModulesRequired;
	private String		firstModuleRequired;
	private String		secondModuleRequired;
	private String		thirdModuleRequired;
	private String		optionalModulesRequired;
	private boolean		optionalModulesDefined = false;
	/**
	 * Left null until setModTags is called.
	 */
	private String[]	modTags;

	public CMx2_Scenario() {
		this.title = "Not defined!";
		this.createdwithVersion = "Unknown!";
		this.campaignBattleNumber = "";
		this.description = "Not defined!";
		this.environment = "Not defined!";
		this.battleType = "Not defined!";
		this.daylight = "Not defined!";
		this.battleSize = "Not defined!";
		this.region = "Not defined!";
		this.month = "Not defined!";
		this.day = "Not defined!";
		this.time = "Not defined!";
		this.battleLength = "Not defined!";
		this.weather = "Not defined!";
		this.temperature = "Not defined!";
		this.groundCondition = "Not defined!";
		this.earlyIntel = "Not defined!";
		this.mapWidth = "Not defined!";
		this.mapDepth = "Not defined!";
		this.mapArea = "Not defined!";
		this.sizeModifier = "Not defined!";
		this.numberOfModulesRequired = 0;
		this.firstModuleRequired = "Not defined!";
		this.secondModuleRequired = "Not defined!";
		this.thirdModuleRequired = "Not defined!";
		this.optionalModulesRequired = "Not defined!";
		// Runs on every construction, including for instances that are later discarded.
		numberOfScenarios++;

	}

	
	/**
	 * Although this is an instance method, it returns the class-wide count, so any instance gives
	 * the same number.
	 */
	public int getNumberOfScenarios() {
		return numberOfScenarios;
	}

	public void setTitle(String scen_title) {
		this.title = scen_title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setCreatedwithVersion(String version) {
		this.createdwithVersion = version;
	}
	
	public String getCreatedwithVersion() {
		return this.createdwithVersion;
	}
	
	public void setfileName(String ScenFileName) {
		this.fileName = ScenFileName;
	}

	public String getfileName() {
		return this.fileName;
	}

	public void setbitmapFileName(String bitmapFileName) {
		this.bitmapFileName = bitmapFileName;
	}

	public String getbitmapFileName() {
		return this.bitmapFileName;
	}

	public void setCampaignBattleNumber(String battleNumber) {
		this.campaignBattleNumber = battleNumber;
	}

	public String getCampaignBattleNumber() {
		return this.campaignBattleNumber;
	}

	public void setCampaignOrderNumber(int orderNumber) {
		this.campaignOrderNumber = orderNumber;
	}

	public int getCampaignOrderNumber() {
		return this.campaignOrderNumber;
	}

	public void setDescription(String scen_description) {
		this.description = scen_description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setEnvironment(String scen_environment) {
		this.environment = scen_environment;
	}

	public String getEnvironment() {
		return this.environment;
	}

	public void setBattleType(String scen_battleType) {
		this.battleType = scen_battleType;
	}

	public String getBattleType() {
		return this.battleType;
	}

	public void setDaylight(String scen_daylight) {
		this.daylight = scen_daylight;
	}

	public String getDaylight() {
		return this.daylight;
	}

	public void setBattleSize(String scen_battleSize) {
		this.battleSize = scen_battleSize;
	}

	public String getBattleSize() {
		return this.battleSize;
	}

	public void setYear(String scen_year) {
		this.year = scen_year;
	}

	public String getYear() {
		return this.year;
	}

	public void setMonth(String scen_month) {
		this.month = scen_month;
	}

	public String getMonth() {
		return this.month;
	}

	public void setRegion(String scen_region) {
		this.region = scen_region;
	}

	public String getRegion() {
		return this.region;
	}

	public void setDay(String scen_day) {
		this.day = scen_day;
	}

	public String getDay() {
		return this.day;
	}

	public void setTime(String scen_time) {
		this.time = scen_time;
	}

	public String getTime() {
		return this.time;
	}

	public void setBattleLength(String scen_battleLength) {
		this.battleLength = scen_battleLength;
	}

	public String getBattleLength() {
		return this.battleLength;
	}

	public void setWeather(String scen_weather) {
		this.weather = scen_weather;
	}

	public String getWeather() {
		return this.weather;
	}

	public void setTemperature(String scen_temperature) {
		this.temperature = scen_temperature;
	}

	public String getTemperature() {
		return this.temperature;
	}

	public void setGroundCondition(String scen_ground_condition) {
		this.groundCondition = scen_ground_condition;
	}

	public String getGroundCondition() {
		return this.groundCondition;
	}

	public void setEarlyIntel(String scen_early_intelligence) {
		this.earlyIntel = scen_early_intelligence;
	}

	public String getEarlyIntel() {
		return this.earlyIntel;
	}

	public void setMapWidth(String scen_map_width) {
		this.mapWidth = scen_map_width;
		mapWidthSet = true;
	}

	public String getMapWidth() {
		// Appends the unit on every read; the field itself holds only the number as text.
		return this.mapWidth + " m";
	}

	public void setMapDepth(String scen_map_depth) {
		this.mapDepth = scen_map_depth;
		mapDepthSet = true;
	}

	public String getMapDepth() {
		return this.mapDepth + " m";
	}

	public void setMapArea() {
		if (mapWidthSet && mapDepthSet) {
			// Converts metres to kilometres before multiplying. Width 1234 and depth 567 give
			// 1.234 * 0.567 = 0.699678 square kilometres. A width or depth that is not a plain
			// integer throws NumberFormatException.
			double mapAreaDouble = ((Integer.valueOf(this.mapWidth)/1000.0)*(Integer.valueOf(this.mapDepth)/1000.0));
			// "#.###" keeps at most three decimals and drops trailing zeros, so 0.699678 becomes
			// "0.7" and 1.5 stays "1.5". The decimal separator follows the default locale.
			DecimalFormat threeDigitFormat = new DecimalFormat("#.###");
			this.mapArea = threeDigitFormat.format(mapAreaDouble);
		} else {
			// If either dimension was never set, "0" is stored, which getMapArea shows as "0 Sq.
			// km".
			this.mapArea = "0"; 
		}
	}

	
	/**
	 * Returns the value from the last setMapArea call. Changing the width or depth afterwards has
	 * no effect until setMapArea runs again.
	 */
	public String getMapArea() {
		return this.mapArea + " Sq. km";
	}

	public void setSizeModifier(String scen_size_modifier) {
		this.sizeModifier = scen_size_modifier;
	}

	public String getSizeModifier() {
		return this.sizeModifier;
	}

	
	public void setNumberOfModulesRequired(int numberOfModules) {
		this.numberOfModulesRequired= numberOfModules;
	}
	
	public int getNumberOfModulesRequired() {
		return this.numberOfModulesRequired;
	}

	public void setFirstModuleRequired(String requiredModule) {
		this.firstModuleRequired = requiredModule;
	}
	
	public String getFirstModuleRequired() {
		return this.firstModuleRequired;
	}

	public void setSecondModuleRequired(String requiredModule) {
		this.secondModuleRequired = requiredModule;
	}
	
	public String getSecondModuleRequired() {
		return this.secondModuleRequired;
	}

	public void setThirdModuleRequired(String requiredModule) {
		this.thirdModuleRequired = requiredModule;
	}
	
	public String getThirdModuleRequired() {
		return this.thirdModuleRequired;
	}
	
	/**
	 * Any call marks the optional list as defined, even one that passes null, and nothing resets
	 * the flag.
	 */
	public void setOptionalModulesRequired(String optionalModules) {
		this.optionalModulesRequired = optionalModules;
		this.optionalModulesDefined = true;
	}
	
	public String getOptionalModulesRequired() {
		return this.optionalModulesRequired;
	}

	public boolean getOptionalModulesDefined() {
		return this.optionalModulesDefined;
	}

	public void setModTags(String[] ModTags) {
		// Stores the caller's array itself, so later changes to that array show through
		// getModTags.
		this.modTags = ModTags;
	}
	
	public String[] getModTags() {
		return this.modTags;
	}
	
}
