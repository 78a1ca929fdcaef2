/*
 * Turns campaign and scenario data into listing files: an HTML page and an XML document for
 * campaigns, and the same pair for scenarios. Each file is written as ISO-8859-1 text through a
 * FileWriter. Every public method builds its file in one pass: a fixed header, one block per
 * element of the passed Set in iterator order, then a closing footer, with the writer flushed and
 * closed in a finally block. Free text such as titles, file names, descriptions and mod tags goes
 * through correctXMLOutput before it is written, while other getter values are concatenated as
 * returned. The class keeps no state, so the methods can be called in any order; the campaign
 * files go to the working directory and the scenario files to a caller-given prefix.
 */
package Output;

import Data.CMx2_Campaign;
import Data.CMx2_CampaignDecisionBlock;
import Data.CMx2_Scenario;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Set;

/**
 * Has no fields, so one instance can be reused for any number of writes; each call opens, fills
 * and closes its own file.
 */
public class OutputWriter {
	// PRIVATE METHODS

	private String correctXMLOutput(String inputString){
		// Escapes the five characters that have predefined XML entities, so free text can sit
		// inside element content and double-quoted attribute values. Each stage feeds the next,
		// and returnString always holds the newest stage. Example: Tom's "Hill" > 3 becomes
		// Tom&apos;s &quot;Hill&quot; &gt; 3. A null input throws NullPointerException at the
		// first contains call, so callers must pass non-null text.
		String returnString = inputString;
		String correctedString1 = "";
		String correctedString2 = "";
		String correctedString3 = "";
		String correctedString4 = "";
		String correctedString5 = "";

		// The ampersand must be replaced first. If it ran after the others it would also rewrite
		// the entities they add, so "<" would end up as "&amp;lt;" instead of "&lt;". Example:
		// "A&B<C" becomes "A&amp;B&lt;C".
		if (inputString.contains("&")){
			correctedString1 = inputString.replace("&", "&amp;");
			returnString = correctedString1;
		}
		else{
			// Carrying the unchanged text forward keeps the next stage working on the latest
			// string; without this else, correctedString1 would stay empty and every later check
			// would drop the input.
			correctedString1 = inputString;
		}

		// The order of the > and < steps does not matter, since neither entity contains the other
		// character.
		if (correctedString1.contains(">")){
			correctedString2 = correctedString1.replace(">", "&gt;");
			returnString = correctedString2;
		}
		else{
			correctedString2 = correctedString1;
		}

		if (correctedString2.contains("<")){
			correctedString3 = correctedString2.replace("<", "&lt;");
			returnString = correctedString3;
		}
		else{
			correctedString3 = correctedString2;
		}

		// The apostrophe and quote are escaped too, because escaped titles and file names also
		// land inside alt and src attribute values in the HTML output.
		if (correctedString3.contains("'")){
			correctedString4 = correctedString3.replace("'", "&apos;");
			returnString = correctedString4;
		}
		else{
			correctedString4 =  correctedString3;
		}

		// No else is needed here: returnString is only set to a stage that changed something, so
		// when no quote is present it already equals correctedString4.
		if (correctedString4.contains("\"")){
			correctedString5 =  correctedString4.replace("\"", "&quot;");
			returnString = correctedString5;
		}

		// A string containing none of the five characters comes back equal to the input.
		return returnString;
	}

	// PUBLIC METHODS

	public void writeCampaignHTMLOutput(Set<CMx2_Campaign> inputCampaignList) throws IOException {
		// Writes one HTML page listing every campaign in the Set, each as a heading, a picture, a
		// version line and a sortable table with one row per decision block. The writer starts as
		// null outside try so the finally block can tell whether the file was ever opened; if the
		// constructor throws, nothing is closed and the IOException reaches the caller.
		FileWriter HTMLOutputWriter = null;
		try {
			// The relative name resolves against the process's working directory, and an existing
			// file of that name is overwritten. Characters outside ISO-8859-1 cannot be stored as
			// they are and are substituted by the encoder.
			HTMLOutputWriter = new FileWriter("Campaign_Listing.html", StandardCharsets.ISO_8859_1);
			// '<' + "..." is string concatenation because the right operand is a String; two char
			// operands would instead be added as numbers. The line.separator property makes line
			// endings follow the platform the program runs on.
			HTMLOutputWriter.write('<' + "!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\"" + System.getProperty("line.separator"));
			HTMLOutputWriter.write("    \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">" + System.getProperty("line.separator"));
			HTMLOutputWriter.write(System.getProperty("line.separator"));
			HTMLOutputWriter.write('<' + "html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"en\" xml:lang=\"en\">" + System.getProperty("line.separator"));
			HTMLOutputWriter.write(System.getProperty("line.separator"));
			HTMLOutputWriter.write('<' + "head>" + System.getProperty("line.separator"));
			HTMLOutputWriter.write(System.getProperty("line.separator"));
			// The stylesheet and script are linked by relative paths, so tables_layout.css and
			// sorttable.js must sit next to the written page for styling and sorting to work.
			HTMLOutputWriter.write ("<link href=\"tables_layout.css\" rel=\"stylesheet\" type=\"text/css\" />");
			HTMLOutputWriter.write(System.getProperty("line.separator"));
			HTMLOutputWriter.write('<' + "title>Combat Mission - Battle for Normandy - Campaign Listing</title>" + System.getProperty("line.separator"));
			HTMLOutputWriter.write(System.getProperty("line.separator"));
			HTMLOutputWriter.write ("<script src=\"sorttable.js\" type=\"text/javascript\"></script> " + System.getProperty("line.separator"));
			HTMLOutputWriter.write(System.getProperty("line.separator"));
			HTMLOutputWriter.write('<' + "/head>"+ System.getProperty("line.separator"));
			HTMLOutputWriter.write(System.getProperty("line.separator"));
			HTMLOutputWriter.write('<' + "body>" + System.getProperty("line.separator"));
			HTMLOutputWriter.write(System.getProperty("line.separator"));

			CMx2_Campaign outputCampaign;
			Iterator<CMx2_Campaign> campaignIterator;
			// Campaigns appear in the order the Set's iterator yields them, which depends on the
			// Set implementation the caller passes. An empty Set still produces a page, with only
			// the header and an empty body.
			campaignIterator = inputCampaignList.iterator();

			while (campaignIterator.hasNext()){
				outputCampaign = campaignIterator.next();
				// The title is escaped because it is free text from the campaign data; the literal
				// quotes around it become part of the heading text.
				HTMLOutputWriter.write("<h1>CMBN - Campaign Script Listing for Campaign \"" + correctXMLOutput(outputCampaign.getTitle()) + "\"" + "</h1>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write(System.getProperty("line.separator"));
				HTMLOutputWriter.write('<' + "img class=\"campaign\" src=\"campaignpics/" + correctXMLOutput(outputCampaign.getfileName()) + ".bmp\" alt=\"" + correctXMLOutput(outputCampaign.getfileName()) + "\">" + System.getProperty("line.separator"));
				HTMLOutputWriter.write(System.getProperty("line.separator"));
				// The version value is concatenated without escaping, as are all non-text values
				// in the rows below.
				HTMLOutputWriter.write('<' + "h2>Campaign created with CMBN game version " + outputCampaign.getCreatedwithVersion() + "</h2>" + System.getProperty("line.separator"));
				// The sortable class is what the linked sorttable.js script looks for to make the
				// table's columns sortable in the browser.
				HTMLOutputWriter.write('<' + "table id=\"main\" class=\"sortable\" style=\"table-layout:fixed\">" + System.getProperty("line.separator"));
				// The header row declares fourteen columns, and each data row below writes
				// fourteen cells in the same order; adding or moving a column means changing both
				// places, or the cells shift under the wrong headings.
				HTMLOutputWriter.write("\t" + "<tr>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"title_col\">Battle Number &<br>Battle Name</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"winthreshold_col\">Win Threshold</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"nextbattle_col\">Next Battle after Win</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"nextbattle_col\">Next Battle after Defeat</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"victory_col\">Minimum Required Victory</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"victory_col\">Maximum Allowed Victory</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"repair_col\">Blue Refit</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"repair_col\">Blue Repair Vehicle</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"repair_col\">Blue Resupply</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"repair_col\">Blue Rest</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"repair_col\">Red Refit</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"repair_col\">Red Repair Vehicle</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"repair_col\">Red Resupply</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"repair_col\">Red Rest</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t" + "</tr>" + System.getProperty("line.separator"));

				// Index i selects both the decision block and the scenario, so the code relies on
				// both getters accepting every index from 0 to getNumberOfScenarios() - 1 and on
				// block i belonging to scenario i. Unlike the XML listing, this loop writes a row
				// for every index without checking getcontainsScenario.
				for (int currentScenarioNumber = 0; currentScenarioNumber < outputCampaign.getNumberOfScenarios(); currentScenarioNumber++){
					CMx2_CampaignDecisionBlock currentDecisionBlock = outputCampaign.getCMBNCampaignDecisionBlock(currentScenarioNumber);
					CMx2_Scenario currentScenario = outputCampaign.getCampaignScenario(currentScenarioNumber);

					HTMLOutputWriter.write("\t" + "<tr>" + System.getProperty("line.separator"));
					// The battle number and title share one cell, separated by a line break.
					HTMLOutputWriter.write("\t\t" + "<td class=\"title\">" + currentScenario.getCampaignBattleNumber() + "<br>" + correctXMLOutput(currentScenario.getTitle()) + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"winthreshold\">" + currentDecisionBlock.getwinThreshold() + "</td>" + System.getProperty("line.separator"));
					// 65535 marks the end of the campaign
					if (currentDecisionBlock.getnextBattleWin() == 65535){
						HTMLOutputWriter.write("\t\t" + "<td class=\"nextbattle\">Campaign End</td>" + System.getProperty("line.separator"));
					}
					else {
						// Targets up to 9 get a leading zero: 7 is written as #07, while 12 is
						// written as #12.
						String zeroPrefix = "#";
						if (currentDecisionBlock.getnextBattleWin() <= 9){
							zeroPrefix = "#0";
						}
						// The cell text gets one space on each side, so target 7 shows as " #07 ".
						HTMLOutputWriter.write("\t\t" + "<td class=\"nextbattle\"> " +  zeroPrefix + currentDecisionBlock.getnextBattleWin() + " "  + "</td>" + System.getProperty("line.separator"));
					}
					// The defeat target follows the same rule as the win target. The two are
					// checked independently, so one branch can end the campaign while the other
					// leads to another battle.
					if (currentDecisionBlock.getnextBattleLose() == 65535){
						HTMLOutputWriter.write("\t\t" + "<td class=\"nextbattle\">Campaign End</td>" + System.getProperty("line.separator"));
					}
					else {
						String zeroPrefix = "#";
						if (currentDecisionBlock.getnextBattleLose() <= 9){
							zeroPrefix = "#0";
						}
						HTMLOutputWriter.write("\t\t" + "<td class=\"nextbattle\"> "  + zeroPrefix + currentDecisionBlock.getnextBattleLose() + " "  + "</td>" + System.getProperty("line.separator"));
					}
					// The remaining ten cells are copied straight from the decision block, with no
					// formatting.
					HTMLOutputWriter.write("\t\t" + "<td class=\"victory\">" + currentDecisionBlock.getminimumRequiredCampaignVictory() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"victory\">" + currentDecisionBlock.getmaximumAllowedCampaignVictory() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"repair\">" + currentDecisionBlock.getblueRefit() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"repair\">" + currentDecisionBlock.getblueRepairVehicle() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"repair\">" + currentDecisionBlock.getblueResupply() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"repair\">" + currentDecisionBlock.getblueRest() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"repair\">" + currentDecisionBlock.getredRefit() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"repair\">" + currentDecisionBlock.getredRepairVehicle() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"repair\">" + currentDecisionBlock.getredResupply() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"repair\">" + currentDecisionBlock.getredRest() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t" + "</tr>" + System.getProperty("line.separator"));
				}
				// Each campaign closes its own table, so a Set of n campaigns yields n separate
				// tables on one page.
				HTMLOutputWriter.write('<' + "/table>" + System.getProperty("line.separator"));
			}

			// Body and html are closed only after the loop, so they wrap all campaigns.
			HTMLOutputWriter.write('<' + "/body>" + System.getProperty("line.separator"));
			HTMLOutputWriter.write('<' + "/html>" + System.getProperty("line.separator"));
		}
		finally {
			// If a write threw, the writer is still flushed and closed here and the exception
			// continues to the caller; if flush or close also throws, that exception replaces the
			// first one.
			if (HTMLOutputWriter != null) {
				HTMLOutputWriter.flush();
				HTMLOutputWriter.close();
			}

		}
	}

	/**
	 * Writes Campaign_Listing.xml to the working directory, overwriting any earlier file. For each
	 * Set entry it writes one Campaign element holding the title, picture and tree links, game
	 * version and required modules. It then adds one Campaign_Decision_Block for each decision
	 * block that holds a scenario. Opening, closing and the null check in finally work as in the
	 * HTML method.
	 */
	public void writeCampaignXMLOutput(Set<CMx2_Campaign> inputCampaignList) throws IOException {
		FileWriter XMLOutputWriter = null;
		try {
			XMLOutputWriter = new FileWriter("Campaign_Listing.xml", StandardCharsets.ISO_8859_1);
			// The declared encoding must match the ISO_8859_1 charset passed to the FileWriter;
			// changing one without the other makes readers decode the bytes wrongly.
			XMLOutputWriter.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + System.getProperty("line.separator"));
			// The DTD and the XSL stylesheet are named by relative paths, which readers that load
			// them resolve against the XML file's own location.
			XMLOutputWriter.write("<!DOCTYPE Campaign_Listing SYSTEM \"Campaign_Listing.dtd\">" + System.getProperty("line.separator"));
			XMLOutputWriter.write("<?xml-stylesheet type=\"text/xsl\" href=\"Listing_Layout.xsl\" ?>" + System.getProperty("line.separator"));
			XMLOutputWriter.write(System.getProperty("line.separator"));
			XMLOutputWriter.write("<Campaign_Listing>" + System.getProperty("line.separator"));
			XMLOutputWriter.write(System.getProperty("line.separator"));
			XMLOutputWriter.write("   <Campaign_List>" + System.getProperty("line.separator"));
			XMLOutputWriter.write(System.getProperty("line.separator"));

			CMx2_Campaign outputCampaign;
			Iterator<CMx2_Campaign> campaignIterator;
			campaignIterator = inputCampaignList.iterator();

			while (campaignIterator.hasNext()){
				outputCampaign = campaignIterator.next();
				XMLOutputWriter.write("      <Campaign>" + System.getProperty("line.separator"));
				XMLOutputWriter.write(System.getProperty("line.separator"));
				// Free text in each Campaign goes through correctXMLOutput, which keeps characters
				// such as & or < in a title from breaking the document.
				XMLOutputWriter.write("         <title>" + correctXMLOutput(outputCampaign.getTitle()) + "</title>" + System.getProperty("line.separator"));
				XMLOutputWriter.write("         <picture_link>campaignpics/" + correctXMLOutput(outputCampaign.getfileName()) + ".bmp" + "</picture_link>" + System.getProperty("line.separator"));
				// The campaign tree file name appears only in this XML output; the HTML page does
				// not show it.
				XMLOutputWriter.write("         <campaign_tree_link>" + correctXMLOutput(outputCampaign.getCampaignTreeFilename()) + "</campaign_tree_link>" + System.getProperty("line.separator"));
				XMLOutputWriter.write("         <game_version>" + outputCampaign.getCreatedwithVersion() + "</game_version>" + System.getProperty("line.separator"));
				XMLOutputWriter.write("         <Modules_Required>" + System.getProperty("line.separator"));

				// Picks the module entries from the required count. A count of 0 writes only the
				// optional list, if one is defined, as module1. A count of 1 writes the first
				// module and then the optional list as module2. Counts of 2 and 3 write that many
				// modules and never the optional list, and any other count writes module1 as None.
				// A count of 0 with no optional list leaves Modules_Required empty.
				switch(outputCampaign.getNumberOfModulesRequired()){
				case 0:{
					if (outputCampaign.getOptionalModulesDefined() == true){
						// Here the optional list is wrapped in square brackets, so a value X is
						// written as [X]; the scenario listing writes it without brackets.
						XMLOutputWriter.write("         <module1>" + "[" + outputCampaign.getOptionalModulesRequired() + "]" + " </module1>" + System.getProperty("line.separator"));
					}
					break;}

				case 1:{
					XMLOutputWriter.write("            <module1>" + outputCampaign.getFirstModuleRequired() + " </module1>" + System.getProperty("line.separator"));
					if (outputCampaign.getOptionalModulesDefined() == true){
						XMLOutputWriter.write("         <module2>" + "[" + outputCampaign.getOptionalModulesRequired() + "]" + " </module2>" + System.getProperty("line.separator"));
					}
					break;}

				case 2:{
					XMLOutputWriter.write("            <module1>" + outputCampaign.getFirstModuleRequired() + " </module1>" + System.getProperty("line.separator"));
					XMLOutputWriter.write("            <module2>" + outputCampaign.getSecondModuleRequired() + " </module2>" + System.getProperty("line.separator"));
					break;}

				case 3:{
					XMLOutputWriter.write("            <module1>" + outputCampaign.getFirstModuleRequired() + " </module1>" + System.getProperty("line.separator"));
					XMLOutputWriter.write("            <module2>" + outputCampaign.getSecondModuleRequired() + " </module2>" + System.getProperty("line.separator"));
					XMLOutputWriter.write("            <module3>" + outputCampaign.getThirdModuleRequired() + " </module3>" + System.getProperty("line.separator"));
					break;}

				default:{
					// Reached for any count outside 0 to 3, including negative ones.
					XMLOutputWriter.write("            <module1>None</module1>" + System.getProperty("line.separator"));
				}
				}

				XMLOutputWriter.write("         </Modules_Required>" + System.getProperty("line.separator"));
				XMLOutputWriter.write(System.getProperty("line.separator"));

				// Indexes run over all decision blocks, but only blocks whose getcontainsScenario
				// is true produce output. The scenario is fetched only inside that check, so a
				// block without a scenario is skipped without touching getCampaignScenario.
				for (int currentScenarioNumber = 0; currentScenarioNumber < outputCampaign.getNumberOfScenarios(); currentScenarioNumber++){
					CMx2_CampaignDecisionBlock currentDecisionBlock = outputCampaign.getCMBNCampaignDecisionBlock(currentScenarioNumber);

					if (currentDecisionBlock.getcontainsScenario()){
						CMx2_Scenario currentScenario = outputCampaign.getCampaignScenario(currentScenarioNumber);
						XMLOutputWriter.write("         <Campaign_Decision_Block>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("            <Scenario_Title>" + System.getProperty("line.separator"));
						// The battle number and title are grouped under Scenario_Title, matching
						// the combined first cell of the HTML table.
						XMLOutputWriter.write("               <number_in_campaign>"+ currentScenario.getCampaignBattleNumber() +"</number_in_campaign>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("               <battle_title>"+ correctXMLOutput(currentScenario.getTitle()) +"</battle_title>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("            </Scenario_Title>" + System.getProperty("line.separator"));
						// The win threshold and the other decision values below are written as the
						// getters return them, without escaping.
						XMLOutputWriter.write("            <win_threshold>"+ currentDecisionBlock.getwinThreshold()+ "</win_threshold>" + System.getProperty("line.separator"));

						// 65535 marks the end of the campaign
						if (currentDecisionBlock.getnextBattleWin() == 65535){
							XMLOutputWriter.write("            <next_battle_win>"+ "Campaign End" + "</next_battle_win>" + System.getProperty("line.separator"));
						}
						else{
							// Padding works as in the HTML listing but without the surrounding
							// spaces: 3 becomes #03 and 15 stays #15.
							String zeroPrefix = "#";
							if (currentDecisionBlock.getnextBattleWin() <= 9){
								zeroPrefix = "#0";
							}
							XMLOutputWriter.write("            <next_battle_win>"+ zeroPrefix + currentDecisionBlock.getnextBattleWin() + "</next_battle_win>" + System.getProperty("line.separator"));
						}

						if (currentDecisionBlock.getnextBattleLose() == 65535){
							XMLOutputWriter.write("            <next_battle_lose>"+ "Campaign End" + "</next_battle_lose>" + System.getProperty("line.separator"));
						}
						else{
							String zeroPrefix = "#";
							if (currentDecisionBlock.getnextBattleLose() <= 9){
								zeroPrefix = "#0";
							}
							XMLOutputWriter.write("            <next_battle_lose>"+ zeroPrefix + currentDecisionBlock.getnextBattleLose() + "</next_battle_lose>" + System.getProperty("line.separator"));
						}

						// The victory limits and the refit, repair, resupply and rest values
						// follow in the same order as the HTML columns.
						XMLOutputWriter.write("            <minimum_required_victory>"+ currentDecisionBlock.getminimumRequiredCampaignVictory()+ "</minimum_required_victory>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("            <maximum_allowed_victory>"+ currentDecisionBlock.getmaximumAllowedCampaignVictory()+ "</maximum_allowed_victory>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("            <blue_refit>"+ currentDecisionBlock.getblueRefit() + "</blue_refit>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("            <blue_repair_vehicle>"+ currentDecisionBlock.getblueRepairVehicle() + "</blue_repair_vehicle>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("            <blue_resupply>"+ currentDecisionBlock.getblueResupply() + "</blue_resupply>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("            <blue_rest>"+ currentDecisionBlock.getblueRest() + "</blue_rest>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("            <red_refit>"+ currentDecisionBlock.getredRefit() + "</red_refit>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("            <red_repair_vehicle>"+ currentDecisionBlock.getredRepairVehicle() + "</red_repair_vehicle>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("            <red_resupply>"+ currentDecisionBlock.getredResupply() + "</red_resupply>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("            <red_rest>"+ currentDecisionBlock.getredRest() + "</red_rest>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("         </Campaign_Decision_Block>" + System.getProperty("line.separator"));
						XMLOutputWriter.write(System.getProperty("line.separator"));
					}
				}
				// Each Campaign element closes after all of its decision blocks. This keeps the
				// nesting Campaign_Listing, Campaign_List, Campaign, Campaign_Decision_Block.
				XMLOutputWriter.write("      </Campaign>" + System.getProperty("line.separator"));
			}

			XMLOutputWriter.write("   </Campaign_List>" + System.getProperty("line.separator"));
			// The root element is written with no trailing line separator, so the file ends on
			// this tag.
			XMLOutputWriter.write("</Campaign_Listing>");
		}
		finally {
			// Closing mirrors the HTML writer: it is skipped if the file never opened, and
			// otherwise the writer is flushed and closed even when a write failed.
			if (XMLOutputWriter != null) {
				XMLOutputWriter.flush();
				XMLOutputWriter.close();
			}
		}
	}

	/**
	 * Writes one HTML table of scenarios. It is either a general listing or, when isCampaignOutput
	 * is true, a listing for one campaign whose file name and title come from campaignFileName and
	 * campaignTitle. campaignDirPrefix is prepended in both modes, while the last two arguments
	 * are read only in campaign mode.
	 */
	public void writeScenarioHTMLOutput(Set<CMx2_Scenario> inputScenarioList, boolean isCampaignOutput, String campaignDirPrefix, String campaignFileName, String campaignTitle) throws IOException {

		// no file is created for an empty scenario list
		if (!inputScenarioList.isEmpty()){
			FileWriter HTMLOutputWriter = null;

			try {
				// The prefix is joined to the name with no separator added, so a directory prefix
				// must already end with one: "out/" plus "Road" gives "out/Road -
				// Scenario_Listing.html". A later call with the same names overwrites the file.
				if(isCampaignOutput){
					HTMLOutputWriter = new FileWriter(campaignDirPrefix + campaignFileName + " - Scenario_Listing.html", StandardCharsets.ISO_8859_1);
				}
				else{
					HTMLOutputWriter = new FileWriter(campaignDirPrefix + "Scenario_Listing.html", StandardCharsets.ISO_8859_1);
				}
				HTMLOutputWriter.write('<' + "!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\"" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("    \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">" + System.getProperty("line.separator"));
				HTMLOutputWriter.write(System.getProperty("line.separator"));
				HTMLOutputWriter.write('<' + "html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"en\" xml:lang=\"en\">" + System.getProperty("line.separator"));
				HTMLOutputWriter.write(System.getProperty("line.separator"));
				HTMLOutputWriter.write('<' + "head>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write(System.getProperty("line.separator"));
				HTMLOutputWriter.write ("<link href=\"tables_layout.css\" rel=\"stylesheet\" type=\"text/css\" />");
				HTMLOutputWriter.write(System.getProperty("line.separator"));
				// In campaign mode the escaped campaign title goes into both the window title and
				// the h1 heading below; the general mode uses fixed text in both places.
				if(isCampaignOutput){
					HTMLOutputWriter.write('<' + "title>CMBN - Scenario Listing for Campaign \"" + correctXMLOutput(campaignTitle) + "\"" + "</title>"  + System.getProperty("line.separator"));
				}
				else{
					HTMLOutputWriter.write('<' + "title>Combat Mission - Battle for Normandy - Scenario Listing</title>" + System.getProperty("line.separator"));
				}        
				HTMLOutputWriter.write(System.getProperty("line.separator"));
				HTMLOutputWriter.write ("<script src=\"sorttable.js\" type=\"text/javascript\"></script> " + System.getProperty("line.separator"));
				HTMLOutputWriter.write(System.getProperty("line.separator"));
				HTMLOutputWriter.write('<' + "/head>"+ System.getProperty("line.separator"));
				HTMLOutputWriter.write(System.getProperty("line.separator"));
				HTMLOutputWriter.write('<' + "body>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write(System.getProperty("line.separator"));

				if(isCampaignOutput){
					HTMLOutputWriter.write("<h1>CMBN - Scenario Listing for Campaign \"" + correctXMLOutput(campaignTitle) + "\"" + "</h1>" + System.getProperty("line.separator"));
				}
				else{
					HTMLOutputWriter.write("<h1>Combat Mission - Battle for Normandy - Scenario Listing</h1>" + System.getProperty("line.separator"));
				}

				HTMLOutputWriter.write(System.getProperty("line.separator"));
				// Seventeen columns are declared here, and each data row writes seventeen cells in
				// the same order, so columns must be added or moved in both places together.
				HTMLOutputWriter.write("<table id=\"main\" class=\"sortable\" style=\"table-layout:fixed\">" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t" + "<tr>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"title_col\">Title</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"picture_col\">Picture</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"battletype_col\">Battle Type</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"description_col\">Description</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"date_col\">Date (dd/mm/yyyy)</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"timeofday_col\">Time of Day</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"partofday_col\">Part of the Day</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"duration_col\">Duration</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"battlesize_col\">Battle Size</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"mapsize_col\">Map Size (Area - Width/Depth)</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"environment_col\">Environment</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"weather_col\">Weather</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"temperature_col\">Temperature</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"groundcondition_col\">Ground Condition</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"earlyintel_col\">Early Intel</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"gameversion_col\">Game Version</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t\t" + "<th class=\"sizemodifier_col\">The Blitz Size Modifier</th>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("\t" + "</tr>" + System.getProperty("line.separator"));


				CMx2_Scenario outputScenario;
				Iterator<CMx2_Scenario> scenarioIterator;
				scenarioIterator = inputScenarioList.iterator();

				// Scenarios come out in the Set's iteration order, and the emptiness check above
				// guarantees at least one row.
				while (scenarioIterator.hasNext()){

					outputScenario = scenarioIterator.next();
					HTMLOutputWriter.write("\t" + "<tr>" + System.getProperty("line.separator"));

					// In campaign mode the battle number comes before the title in the same cell,
					// separated by a line break; otherwise the cell holds only the title.
					if(isCampaignOutput){
						HTMLOutputWriter.write("\t\t" + "<td class=\"title\">" + outputScenario.getCampaignBattleNumber() + "<br>" + correctXMLOutput(outputScenario.getTitle()) + "</td>" + System.getProperty("line.separator"));
					}
					else{
						HTMLOutputWriter.write("\t\t" + "<td class=\"title\">" + correctXMLOutput(outputScenario.getTitle()) + "</td>" + System.getProperty("line.separator"));
					}

					// The picture path uses the bitmap file name, not the scenario file name, with
					// .bmp appended under scenpics/; the escaped title serves as alt text.
					HTMLOutputWriter.write("\t\t" + "<td class=\"picture\">" + "<img class=\"scenario\" src=\"scenpics/" + correctXMLOutput(outputScenario.getbitmapFileName()) + ".bmp\" alt=\"" + correctXMLOutput(outputScenario.getTitle()) + "\">" + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"battletype\">" + outputScenario.getBattleType() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"description\">" + correctXMLOutput(outputScenario.getDescription()) + "</td>" + System.getProperty("line.separator"));
					// Day, month and year are joined with slashes exactly as the getters return
					// them; this code adds no padding.
					HTMLOutputWriter.write("\t\t" + "<td class=\"date\">" + outputScenario.getDay() + "/" + outputScenario.getMonth() + "/" + outputScenario.getYear() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"timeofday\">" + outputScenario.getTime() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"partofday\">" + outputScenario.getDaylight() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"duration\">" + outputScenario.getBattleLength() + "</td>"+ System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"battlesize\">" + outputScenario.getBattleSize() + "</td>"+ System.getProperty("line.separator"));
					// The area goes on the first line, then width and depth in parentheses: area
					// A, width W and depth D show as A, a line break, then (W / D).
					HTMLOutputWriter.write("\t\t" + "<td class=\"mapsize\">" + outputScenario.getMapArea() + "<br>" + "(" + outputScenario.getMapWidth() +" / " + outputScenario.getMapDepth() + ")" + "</td>"+ System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"environment\">" + outputScenario.getEnvironment() + "</td>"+ System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"weather\">" + outputScenario.getWeather() + "</td>"+ System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"temperature\">" + outputScenario.getTemperature() + "</td>"+ System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"groundcondition\">" + outputScenario.getGroundCondition() + "</td>"+ System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"earlyintel\">" + outputScenario.getEarlyIntel() + "</td>"+ System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"gameversion\">" + outputScenario.getCreatedwithVersion() + "</td>" + System.getProperty("line.separator"));
					HTMLOutputWriter.write("\t\t" + "<td class=\"sizemodifier\">" + outputScenario.getSizeModifier() + "</td>" + System.getProperty("line.separator"));				
					HTMLOutputWriter.write("\t" + "</tr>" + System.getProperty("line.separator"));
				}

				// The table, body and html are closed once, after all rows.
				HTMLOutputWriter.write("</table>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("</body>" + System.getProperty("line.separator"));
				HTMLOutputWriter.write("</html>" + System.getProperty("line.separator"));
			}
			finally {
				// The writer is closed here on both normal and failed runs; it is null only when
				// the FileWriter constructor threw.
				if (HTMLOutputWriter != null) {
					HTMLOutputWriter.flush();
					HTMLOutputWriter.close();
				}
			}
		}
	}

	/**
	 * Writes the XML counterpart of the scenario listing. It uses the same file naming rule, with
	 * .xml in place of .html, and the same empty-Set and closing behaviour. It adds fields the
	 * HTML table leaves out: region, required modules, mod tags and, for file names containing QB,
	 * a .btt file name.
	 */
	public void writeScenarioXMLOutput(Set<CMx2_Scenario> inputScenarioList, boolean isCampaignOutput, String campaignDirPrefix, String campaignFileName, String campaignTitle) throws IOException {

		// no file is created for an empty scenario list
		if (!inputScenarioList.isEmpty()){
			FileWriter XMLOutputWriter = null;
			try {
				if(isCampaignOutput){
					XMLOutputWriter = new FileWriter(campaignDirPrefix + campaignFileName + " - Scenario_Listing.xml", StandardCharsets.ISO_8859_1);
				}
				else{
					XMLOutputWriter = new FileWriter(campaignDirPrefix + "Scenario_Listing.xml", StandardCharsets.ISO_8859_1);
				}
				XMLOutputWriter.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + System.getProperty("line.separator"));
				XMLOutputWriter.write("<!DOCTYPE Scenario_Listing SYSTEM \"Scenario_Listing.dtd\">" + System.getProperty("line.separator"));
				XMLOutputWriter.write("<?xml-stylesheet type=\"text/xsl\" href=\"Listing_Layout.xsl\" ?>" + System.getProperty("line.separator"));
				XMLOutputWriter.write(System.getProperty("line.separator"));
				XMLOutputWriter.write("<Scenario_Listing>" + System.getProperty("line.separator"));
				XMLOutputWriter.write(System.getProperty("line.separator"));
				XMLOutputWriter.write("   <Scenario_List>" + System.getProperty("line.separator"));
				XMLOutputWriter.write(System.getProperty("line.separator"));
				// In campaign mode the escaped campaign title is written once, before the first
				// Scenario, and each Scenario also carries its battle number.
				if(isCampaignOutput==true){
					XMLOutputWriter.write("   <containing_campaign>" + correctXMLOutput(campaignTitle) + "</containing_campaign>" + System.getProperty("line.separator"));
					XMLOutputWriter.write(System.getProperty("line.separator"));
				}

				CMx2_Scenario outputScenario;
				Iterator<CMx2_Scenario> scenarioIterator;
				scenarioIterator = inputScenarioList.iterator();

				while (scenarioIterator.hasNext()){
					outputScenario = scenarioIterator.next();
					// Each Scenario element holds its Title group, picture, battle details,
					// Map_Size, modules, mod tags and size modifier in a fixed order.
					XMLOutputWriter.write("   <Scenario>" + System.getProperty("line.separator"));
					XMLOutputWriter.write("      <Title>" + System.getProperty("line.separator"));

					if(isCampaignOutput==true){
						XMLOutputWriter.write("         <number_in_campaign>" + outputScenario.getCampaignBattleNumber() + "</number_in_campaign>" + System.getProperty("line.separator"));
					}

					// contains is case-sensitive and matches QB anywhere in the name, so the file
					// name QB_Hill gets the qb_filename QB_Hill.btt while qb_hill gets none. A
					// null file name would throw NullPointerException here.
					if(outputScenario.getfileName().contains("QB")){
						XMLOutputWriter.write("         <battle_title>"+ correctXMLOutput(outputScenario.getTitle()) +"</battle_title>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("         <qb_filename>" + correctXMLOutput(outputScenario.getfileName()) + ".btt</qb_filename>" + System.getProperty("line.separator"));
					}
					else{
						XMLOutputWriter.write("         <battle_title>"+ correctXMLOutput(outputScenario.getTitle()) +"</battle_title>" + System.getProperty("line.separator"));
					}

					XMLOutputWriter.write("      </Title>" + System.getProperty("line.separator"));
					// As in the HTML table, the picture path is built from the bitmap file name,
					// not the scenario file name.
					XMLOutputWriter.write("      <picture_link>scenpics/" + correctXMLOutput(outputScenario.getbitmapFileName()) + ".bmp" + "</picture_link>" + System.getProperty("line.separator"));
					XMLOutputWriter.write("      <battle_type>" + outputScenario.getBattleType() + "</battle_type>" + System.getProperty("line.separator"));
					XMLOutputWriter.write("      <description>" + correctXMLOutput(outputScenario.getDescription()) + "</description>" + System.getProperty("line.separator"));
					XMLOutputWriter.write("      <date>" + outputScenario.getDay() + "/" + outputScenario.getMonth() + "/" + outputScenario.getYear() +"</date>" + System.getProperty("line.separator"));
					XMLOutputWriter.write("      <time_of_day>" + outputScenario.getTime() + "</time_of_day>" + System.getProperty("line.separator"));
					XMLOutputWriter.write("      <part_of_day>" + outputScenario.getDaylight() + "</part_of_day>" + System.getProperty("line.separator"));
					XMLOutputWriter.write("      <length>" + outputScenario.getBattleLength() + "</length>"+ System.getProperty("line.separator"));
					XMLOutputWriter.write("      <battle_size>" + outputScenario.getBattleSize() + "</battle_size>"+ System.getProperty("line.separator"));
					XMLOutputWriter.write("      <Map_Size>" + System.getProperty("line.separator"));
					XMLOutputWriter.write("         <map_area>" + outputScenario.getMapArea() + "</map_area>"+ System.getProperty("line.separator"));
					XMLOutputWriter.write("         <map_width>" + outputScenario.getMapWidth() + "</map_width>"+ System.getProperty("line.separator"));
					XMLOutputWriter.write("         <map_depth>" + outputScenario.getMapDepth() + "</map_depth>"+ System.getProperty("line.separator"));
					XMLOutputWriter.write("      </Map_Size>" + System.getProperty("line.separator"));
					// The region appears only in the XML output; the HTML table has no column for
					// it.
					XMLOutputWriter.write("      <region>" + outputScenario.getRegion() + "</region>"+ System.getProperty("line.separator"));
					XMLOutputWriter.write("      <environment>" + outputScenario.getEnvironment() + "</environment>"+ System.getProperty("line.separator"));
					XMLOutputWriter.write("      <weather>" + outputScenario.getWeather() + "</weather>"+ System.getProperty("line.separator"));
					XMLOutputWriter.write("      <temperature>" + outputScenario.getTemperature() + "</temperature>"+ System.getProperty("line.separator"));
					XMLOutputWriter.write("      <ground_condition>" + outputScenario.getGroundCondition() + "</ground_condition>"+ System.getProperty("line.separator"));
					XMLOutputWriter.write("      <early_intel>" + outputScenario.getEarlyIntel() + "</early_intel>"+ System.getProperty("line.separator"));
					XMLOutputWriter.write("      <game_version>" + outputScenario.getCreatedwithVersion() + "</game_version>" + System.getProperty("line.separator"));

					XMLOutputWriter.write("      <Modules_Required>" + System.getProperty("line.separator"));

					// Uses the same selection rule as the campaign listing: counts of 0 or 1 may
					// add the optional list, 2 and 3 list fixed modules only, and any other count
					// writes None. Unlike there, the optional list is written without square
					// brackets.
					switch(outputScenario.getNumberOfModulesRequired()){
					case 0:{
						if (outputScenario.getOptionalModulesDefined() == true){
							XMLOutputWriter.write("         <module1>" + outputScenario.getOptionalModulesRequired() + "</module1>" + System.getProperty("line.separator"));
						}
						break;}

					case 1:{
						XMLOutputWriter.write("         <module1>" + outputScenario.getFirstModuleRequired() + "</module1>" + System.getProperty("line.separator"));
						if (outputScenario.getOptionalModulesDefined() == true){
							XMLOutputWriter.write("         <module2>" + outputScenario.getOptionalModulesRequired() + "</module2>" + System.getProperty("line.separator"));
						}
						break;}

					case 2:{
						XMLOutputWriter.write("         <module1>" + outputScenario.getFirstModuleRequired() + "</module1>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("         <module2>" + outputScenario.getSecondModuleRequired()+ "</module2>" + System.getProperty("line.separator"));
						break;}

					case 3:{
						XMLOutputWriter.write("         <module1>" + outputScenario.getFirstModuleRequired() + "</module1>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("         <module2>" + outputScenario.getSecondModuleRequired()+ "</module2>" + System.getProperty("line.separator"));
						XMLOutputWriter.write("         <module3>" + outputScenario.getThirdModuleRequired()+ "</module3>" + System.getProperty("line.separator"));
						break;}

					default:{
						XMLOutputWriter.write("         <module1>None</module1>" + System.getProperty("line.separator"));
					}
					}

					XMLOutputWriter.write("      </Modules_Required>" + System.getProperty("line.separator"));

					XMLOutputWriter.write("      <Mod_Tags>" + System.getProperty("line.separator"));
					// A null array leaves Mod_Tags empty, as does an empty array, since the loop
					// then never runs. Each tag is escaped because tags are free text.
					if (outputScenario.getModTags() != null){ // not all scenarios have mod tags
						String[] modTags = outputScenario.getModTags();
						int tagCounter = 0;
						while (tagCounter < modTags.length){
							XMLOutputWriter.write("         <mod_tag>" + correctXMLOutput(modTags[tagCounter]) + "</mod_tag>" + System.getProperty("line.separator"));
							tagCounter++;
						}
					}
					XMLOutputWriter.write("      </Mod_Tags>" + System.getProperty("line.separator"));
					// The size modifier comes last in each Scenario, matching the last column of
					// the HTML table.
					XMLOutputWriter.write("      <size_modifier>" + outputScenario.getSizeModifier() + "</size_modifier>" + System.getProperty("line.separator"));
					XMLOutputWriter.write("   </Scenario>" + System.getProperty("line.separator"));
					XMLOutputWriter.write(System.getProperty("line.separator"));
				}

				XMLOutputWriter.write("   </Scenario_List>" + System.getProperty("line.separator"));
				// Like the campaign XML, the file ends on the root tag with no trailing line
				// separator.
				XMLOutputWriter.write("</Scenario_Listing>");
			}
			finally {
				// The writer is flushed and closed even when a write failed; it is null only when
				// opening the file threw.
				if (XMLOutputWriter != null) {
					XMLOutputWriter.flush();
					XMLOutputWriter.close();
				}
			}

		}
	}

}
