/*
 * Calls OutputWriter directly with hand-built scenario and campaign objects and checks the text it
 * writes. The tests cover escaping of XML special characters, the Modules_Required layout for each
 * module count, one HTML row per scenario or battle, campaign-mode file names and titles, and that
 * an empty set writes nothing. Files are read with whitespace runs collapsed to a single space, so
 * expected fragments fit on one line.
 */
package Output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Data.CMx2_Campaign;
import Data.CMx2_CampaignDecisionBlock;
import Data.CMx2_Scenario;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OutputWriterTest {

	/**
	 * A fresh folder for each test keeps the empty-set test from seeing other tests' files.
	 */
	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	private final OutputWriter writer = new OutputWriter();

	/**
	 * The title doubles as file and bitmap name, so the picture link is expected as
	 * scenpics/<title>.bmp. Distinct module names show how many of the three slots are used.
	 */
	private static CMx2_Scenario scenario(String title, int numberOfModules) {
		CMx2_Scenario scenario = new CMx2_Scenario();
		scenario.setTitle(title);
		scenario.setfileName(title);
		scenario.setbitmapFileName(title);
		scenario.setNumberOfModulesRequired(numberOfModules);
		scenario.setFirstModuleRequired("First");
		scenario.setSecondModuleRequired("Second");
		scenario.setThirdModuleRequired("Third");
		return scenario;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath())).replaceAll("\\s+", " ");
	}

	/**
	 * The text is split on the part as a regex. A limit of -1 keeps trailing empty pieces, so a
	 * match at the very end still counts. For example, "a<x>b<x>" splits into a, b and an empty
	 * piece; 3 pieces minus 1 gives 2.
	 */
	private static int count(String text, String part) {
		return text.split(part, -1).length - 1;
	}

	@Test
	public void xmlListingEscapesTextAndLaysOutModulesByCount() throws Exception {
		// The title holds all five XML special characters, expected as &amp; &lt; &gt; &apos; and
		// &quot;.
		CMx2_Scenario escaped = scenario("A&B<C>'D\"", 0);
		escaped.setDescription("x & \"y\"");
		CMx2_Scenario optionalOnly = scenario("m0", 0);
		optionalOnly.setOptionalModulesRequired("Opt1 or Opt2");
		CMx2_Scenario oneAndOptional = scenario("m1", 1);
		oneAndOptional.setOptionalModulesRequired("Opt1 or Opt2");
		// A HashSet has no fixed order, so the checks use contains and count instead of positions.
		// A count of 0 with no optional text is expected as None. A count of 5 is expected to give
		// the one empty Modules_Required block.
		Set<CMx2_Scenario> scenarios = new HashSet<CMx2_Scenario>(Arrays.asList(escaped, optionalOnly, oneAndOptional, scenario("m2", 2), scenario("m3", 3), scenario("m5", 5)));
		writer.writeScenarioXMLOutput(scenarios, false, temporaryFolder.getRoot().getPath() + "/", "", "");

		String listing = read(new File(temporaryFolder.getRoot(), "Scenario_Listing.xml"));
		assertTrue(listing, listing.contains("<battle_title>A&amp;B&lt;C&gt;&apos;D&quot;</battle_title>"));
		assertTrue(listing, listing.contains("<description>x &amp; &quot;y&quot;</description>"));
		// No description is set here, so the picture link is expected straight after the Title.
		assertTrue(listing.contains("<battle_title>m0</battle_title> </Title> <picture_link>scenpics/m0.bmp</picture_link>"));
		assertTrue(listing.contains("<Modules_Required> <module1>Opt1 or Opt2</module1> </Modules_Required>"));
		assertTrue(listing.contains("<Modules_Required> <module1>First</module1> <module2>Opt1 or Opt2</module2> </Modules_Required>"));
		assertTrue(listing.contains("<Modules_Required> <module1>First</module1> <module2>Second</module2> </Modules_Required>"));
		assertTrue(listing.contains("<Modules_Required> <module1>First</module1> <module2>Second</module2> <module3>Third</module3> </Modules_Required>"));
		assertTrue(listing.contains("<Modules_Required> <module1>None</module1> </Modules_Required>"));
		assertEquals(1, count(listing, "<Modules_Required> </Modules_Required>"));
	}

	@Test
	public void scenarioHTMLListingHasARowEachScenarioAndNamesTheCampaignInCampaignMode() throws Exception {
		File folder = temporaryFolder.getRoot();
		Set<CMx2_Scenario> scenarios = new HashSet<CMx2_Scenario>(Arrays.asList(scenario("Caen", 0), scenario("Falaise", 0)));
		// Both calls write to the same folder. Plain mode writes Scenario_Listing.html. Campaign
		// mode prefixes the file with the fourth argument and puts the fifth, escaped, into the
		// HTML title.
		writer.writeScenarioHTMLOutput(scenarios, false, folder.getPath() + "/", "", "");
		writer.writeScenarioHTMLOutput(scenarios, true, folder.getPath() + "/", "Normandy", "Summer & Autumn");

		String listing = read(new File(folder, "Scenario_Listing.html"));
		assertEquals(2, count(listing, "<td class=\"title\">"));
		assertTrue(listing.contains("<td class=\"title\">Caen</td>") && listing.contains("<td class=\"title\">Falaise</td>"));
		String campaignListing = read(new File(folder, "Normandy - Scenario_Listing.html"));
		assertEquals(2, count(campaignListing, "<td class=\"title\">"));
		assertTrue(campaignListing.contains("<title>CMBN - Scenario Listing for Campaign \"Summer &amp; Autumn\"</title>"));
	}

	@Test
	public void emptyScenarioSetWritesNoListing() throws Exception {
		File folder = temporaryFolder.getRoot();
		writer.writeScenarioXMLOutput(new HashSet<CMx2_Scenario>(), false, folder.getPath() + "/", "", "");
		// Campaign mode with an empty set must also leave the folder empty.
		writer.writeScenarioHTMLOutput(new HashSet<CMx2_Scenario>(), true, folder.getPath() + "/", "Normandy", "Normandy");
		assertEquals(0, folder.list().length);
	}

	@Test
	public void campaignHTMLListingHasARowEachBattle() throws Exception {
		CMx2_Campaign campaign = new CMx2_Campaign();
		campaign.setTitle("Normandy");
		campaign.setfileName("Normandy");
		campaign.setNumberOfScenarios(2);
		for (int battle = 0; battle < 2; battle++) {
			CMx2_CampaignDecisionBlock block = new CMx2_CampaignDecisionBlock();
			// Battle 0 wins to battle 1, expected as " #01 ". The value 65535 is expected as
			// Campaign End. No win threshold is set, so it is expected as Not defined yet!.
			block.setnextBattleWin(battle == 0 ? 1 : 65535);
			block.setnextBattleLose(65535);
			campaign.addCampaignDecisionBlock(block, battle);
			CMx2_Scenario scenario = scenario("Battle " + battle, 0);
			scenario.setCampaignBattleNumber("[Campaign Battle #0" + battle + "]");
			campaign.addCampaignScenario(scenario, battle);
		}
		// the call writes into the working folder, which the test run sets to target/
		File listingFile = new File("Campaign_Listing.html");
		try {
			writer.writeCampaignHTMLOutput(new HashSet<CMx2_Campaign>(Arrays.asList(campaign)));
			String listing = read(listingFile);
			assertEquals(2, count(listing, "<td class=\"title\">"));
			assertTrue(listing, listing.contains("<td class=\"title\">[Campaign Battle #00]<br>Battle 0</td> <td class=\"winthreshold\">Not defined yet!</td> <td class=\"nextbattle\"> #01 </td>"));
			assertTrue(listing.contains("<td class=\"title\">[Campaign Battle #01]<br>Battle 1</td> <td class=\"winthreshold\">Not defined yet!</td> <td class=\"nextbattle\">Campaign End</td>"));
		} finally {
			// The listing is deleted even when an assertion fails, so no file is left behind in
			// the shared working folder.
			listingFile.delete();
		}
	}
}
