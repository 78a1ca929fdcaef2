/*
 * Holds campaign-wide text fields and module requirements, plus two parallel arrays that pair a
 * CMx2_CampaignDecisionBlock with a CMx2_Scenario at the same battle index. setNumberOfScenarios
 * creates both arrays, so it must run before any add or get by index. The string fields start as
 * placeholder text rather than null. optionalModulesDefined records whether the optional-module
 * string was ever set.
 */
package Data;

public class CMx2_Campaign {
	
	private String 						title;
	private String 						createdwithVersion;
	/**
	 * Both counters start at zero. Only the scenario count sizes the arrays; the campaign-end
	 * count is just stored.
	 */
	private int 						numberOfScenarios = 0;
	private int 						numberOfCampaignEnds = 0;
	private String 						description;
	/**
	 * Both arrays stay null until setNumberOfScenarios allocates them, and they share one index
	 * per battle.
	 */
	private CMx2_CampaignDecisionBlock 	decisionBlockArray[];
	private CMx2_Scenario 				scenarioArray[];
	private String 						fileName;
	private String 						campaignTreeFilename;
	private int							numberOfModulesRequired;
	private String						firstModuleRequired;
	private String						secondModuleRequired;
	private String						thirdModuleRequired;
	private String						optionalModulesRequired;
	private boolean						optionalModulesDefined = false;
	
	/**
	 * The placeholders let callers show fields that were never set without null checks. fileName
	 * and campaignTreeFilename are left null.
	 */
	public CMx2_Campaign() {
		this.title 					= "Not defined!";
		this.createdwithVersion		= "Unknown!";
		this.description			= "Not defined!";
		this.numberOfModulesRequired= 0;
		this.firstModuleRequired	= "Not defined!";
		this.secondModuleRequired	= "Not defined!";
		this.thirdModuleRequired	= "Not defined!";
		this.optionalModulesRequired= "Not defined!";
	}
	
	/**
	 * Replaces both arrays with fresh empty ones of the given length, so any blocks or scenarios
	 * stored earlier are dropped. Call it once, before adding entries. A negative number throws
	 * NegativeArraySizeException.
	 */
	public void setNumberOfScenarios(int number) {
		this.numberOfScenarios = number;
		this.decisionBlockArray = new CMx2_CampaignDecisionBlock[number];
		this.scenarioArray = new CMx2_Scenario[number];
	}
	
	public int getNumberOfScenarios() {
		return this.numberOfScenarios;
	}

	public void setNumberOfCampaignEnds(int number) {
		this.numberOfCampaignEnds = number;
	}
	
	public int getNumberOfCampaignEnds() {
		return this.numberOfCampaignEnds;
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
	
	public void setDescription(String scen_description) {
		this.description = scen_description;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * numberOfBattle must be in 0..numberOfScenarios-1; after setNumberOfScenarios(5) that is 0 to
	 * 4. Index 5 throws ArrayIndexOutOfBoundsException, and an unallocated array throws
	 * NullPointerException. A second call with the same index overwrites the first block.
	 */
	public void addCampaignDecisionBlock(CMx2_CampaignDecisionBlock block, int numberOfBattle) {
		this.decisionBlockArray[numberOfBattle] = block;
	}
	
	public void addCampaignScenario(CMx2_Scenario scen, int numberOfBattle) {
		this.scenarioArray[numberOfBattle] = scen;
	}
	
	/**
	 * Returns null for an index that was allocated but never filled.
	 */
	public CMx2_CampaignDecisionBlock getCMBNCampaignDecisionBlock(int numberOfBattle) {
		return this.decisionBlockArray[numberOfBattle];
	}

	public CMx2_Scenario getCampaignScenario(int numberOfBattle) {
		return this.scenarioArray[numberOfBattle];
	}
	
	public void setfileName(String CamFileName) {
		this.fileName = CamFileName;
	}
	
	public String getfileName() {
		return this.fileName;
	}
	
	public void setCampaignTreeFilename(String treeFilename) {
		this.campaignTreeFilename = treeFilename;
	}
	
	public String getCampaignTreeFilename() {
		return this.campaignTreeFilename;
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
	 * Any call marks the optional list as defined, even one that passes null, and no method clears
	 * the flag again.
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

}
