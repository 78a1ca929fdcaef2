/*
 * Holds the outcome rules for one campaign battle. These are three thresholds, each kept in a long
 * and a short text form, the battle indices to go to after a win or a loss, and blue and red
 * amounts for refit, vehicle repair, resupply and rest. Every field starts at a placeholder or
 * zero. The two boolean flags are set only by their own setters, not by storing the values they
 * describe.
 */
package Data;

public class CMx2_CampaignDecisionBlock {
	
	/**
	 * Threshold fields come in pairs: the plain field holds element 0 of the array passed to its
	 * setter, and the short field holds element 1.
	 */
	private String 	internalBattleName;
	private String 	winThreshold;
	private String 	shortWinThreshold;
	private String 	minimumRequiredCampaignVictory;
	private String 	shortMinimumRequiredCampaignVictory;
	private String 	maximumAllowedCampaignVictory;
	private String 	shortMaximumAllowedCampaignVictory;
	/**
	 * Indices of the following battle after a win or a loss. Both default to 0, so a block whose
	 * indices were never set points at battle 0.
	 */
	private int 	nextBattleWin;
	private int 	nextBattleLose;
	/**
	 * The blue and red values are eight independent ints. Nothing here checks their ranges or ties
	 * one side to the other.
	 */
	private int 	blueRefit;
	private int 	blueRepairVehicle;
	private int 	blueResupply;
	private int 	blueRest;
	private int 	redRefit;
	private int 	redRepairVehicle;
	private int 	redResupply;
	private int 	redRest;
	/**
	 * These flags are not derived: setinternalBattleName leaves internalBattleNameDefined false,
	 * so callers must set the flag themselves after storing a name.
	 */
	private boolean containsScenario;
	private boolean	internalBattleNameDefined;
	
	public CMx2_CampaignDecisionBlock() {
		this.internalBattleName 			= "Not defined yet!";
		this.winThreshold		 			= "Not defined yet!";
		this.shortWinThreshold	 			= "Not defined yet!";
		this.minimumRequiredCampaignVictory = "Not defined yet!";
		this.shortMinimumRequiredCampaignVictory = "Not defined yet!";
		this.maximumAllowedCampaignVictory 	= "Not defined yet!";
		this.shortMaximumAllowedCampaignVictory= "Not defined yet!";
		this.nextBattleWin 					= 0;
		this.nextBattleLose				 	= 0;	
		this.blueRefit 						= 0;
		this.blueRepairVehicle 				= 0;
		this.blueResupply 					= 0;
		this.blueRest 						= 0;
		this.redRefit 						= 0;
		this.redRepairVehicle 				= 0;
		this.redResupply 					= 0;
		this.redRest 						= 0;
		this.containsScenario 				= false; 
		this.internalBattleNameDefined		= false;
	}
		
	public String getinternalBattleName() {
		return this.internalBattleName;
	}

	public void setinternalBattleName(String battleName) {
		this.internalBattleName = battleName;
	}
	
	public String getwinThreshold() {
		return this.winThreshold;
	}
	
	public String getShortWinThreshold() {
		return this.shortWinThreshold;
	}

	/**
	 * Reads exactly the first two elements, and any extra elements are ignored. For {"full
	 * text","short"}, getwinThreshold returns "full text" and getShortWinThreshold returns
	 * "short". An array of length 1 throws ArrayIndexOutOfBoundsException after winThreshold has
	 * already been overwritten.
	 */
	public void setwinThreshold(String[] winthreshold) {
		this.winThreshold = winthreshold[0];
		this.shortWinThreshold = winthreshold[1];
	}
	
	public String getminimumRequiredCampaignVictory() {
		return this.minimumRequiredCampaignVictory;
	}

	public String getShortMinimumRequiredCampaignVictory() {
		return this.shortMinimumRequiredCampaignVictory;
	}

	/**
	 * Same two-element rule as setwinThreshold, applied to the minimum-required pair.
	 */
	public void setminimumRequiredCampaignVictory(String[] minimum_required_campaign_victory) {
		this.minimumRequiredCampaignVictory = minimum_required_campaign_victory[0];
		this.shortMinimumRequiredCampaignVictory = minimum_required_campaign_victory[1];
	}
	
	public String getmaximumAllowedCampaignVictory() {
		return this.maximumAllowedCampaignVictory;
	}

	public String getShortMaximumAllowedCampaignVictory() {
		return this.shortMaximumAllowedCampaignVictory;
	}

	/**
	 * Same two-element rule as setwinThreshold, applied to the maximum-allowed pair.
	 */
	public void setmaximumAllowedCampaignVictory(String[] maximum_allowed_campaign_victory) {
		this.maximumAllowedCampaignVictory = maximum_allowed_campaign_victory[0];
		this.shortMaximumAllowedCampaignVictory = maximum_allowed_campaign_victory[1];
	}
	

	public int getnextBattleWin() {
		return this.nextBattleWin;
	}

	public void setnextBattleWin(int next_battle_win) {
		this.nextBattleWin = next_battle_win;
	}
	
	public int getnextBattleLose() {
		return this.nextBattleLose;
	}

	public void setnextBattleLose(int next_battle_lose) {
		this.nextBattleLose = next_battle_lose;
	}

	public int getblueRefit() {
		return this.blueRefit;
	}

	public void setblueRefit(int blue_refit) {
		this.blueRefit = blue_refit;
	}
	
	public int getblueRepairVehicle() {
		return this.blueRepairVehicle;
	}

	public void setblueRepairVehicle(int blue_repair_vehicle) {
		this.blueRepairVehicle = blue_repair_vehicle;
	}
	
	public int getblueResupply() {
		return this.blueResupply;
	}

	public void setblueResupply(int blue_resupply) {
		this.blueResupply = blue_resupply;
	}

	public int getblueRest() {
		return this.blueRest;
	}

	public void setblueRest(int blue_rest) {
		this.blueRest = blue_rest;
	}

	public int getredRefit() {
		return this.redRefit;
	}

	public void setredRefit(int red_refit) {
		this.redRefit = red_refit;
	}

	public int getredRepairVehicle() {
		return this.redRepairVehicle;
	}

	public void setredRepairVehicle(int red_repair_vehicle) {
		this.redRepairVehicle = red_repair_vehicle;
	}

	public int getredResupply() {
		return this.redResupply;
	}

	public void setredResupply(int red_resupply) {
		this.redResupply = red_resupply;
	}
	
	public int getredRest() {
		return this.redRest;
	}

	public void setredRest(int red_rest) {
		this.redRest = red_rest;
	}

	public boolean getcontainsScenario() {
		return this.containsScenario;
	}

	/**
	 * Stored as given; nothing in this class checks it against the other fields.
	 */
	public void setcontainsScenario(boolean contains_scenario) {
		this.containsScenario = contains_scenario;
	}
	
	public boolean getInternalBattleNameDefined() {
		return this.internalBattleNameDefined;
	}

	public void setInternalBattleNameDefined(boolean name_defined) {
		this.internalBattleNameDefined = name_defined;
	}

}
