/*
 * Writes campaign files of several engine versions and tree shapes into a temporary folder, runs
 * the program on them and reads Campaign_Listing.xml as text. It checks that the module block is
 * read at each version's layout and that the fields after it stay in place. It also checks the
 * refit values, that a battle storing no scenario gets neither a block nor a battle file, and that
 * trees ending on win, on lose or on both, and a cyclic tree, each produce a non-empty PNG.
 */
package Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The campaign reader works in the working folder, so it runs in the program's child JVM.
 */
public class CampaignReaderTest {

	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	/**
	 * Two mod tags are always given, so versions of 130 and above must skip a non-empty tag block
	 * before the following fields line up.
	 */
	private static byte[] campaign(int version, String title, int[] modules, int[] optional) {
		BattleFileBuilder campaign = new BattleFileBuilder();
		campaign.version = version;
		campaign.title = title;
		campaign.modules = modules;
		campaign.optional = optional;
		campaign.modTags = new String[] {"hq", "armour"};
		// the spare battle stores no scenario and no other battle leads to it
		return campaign.battle("First", 65535, 65535, new BattleFileBuilder().toBtt()).battle("Spare", 0, 0, null).toCam();
	}

	private static String campaignEntry(String listing, String title) {
		// The cut runs from the campaign's title to the next </Campaign>, so a check sees only
		// that campaign's entry. A title that is absent makes indexOf return -1 and substring
		// throw.
		return listing.substring(listing.indexOf("<title>" + title + "</title>"), listing.indexOf("</Campaign>", listing.indexOf("<title>" + title + "</title>"))).replaceAll("\\s+", " ");
	}

	// the timeout ends a run whose tree walk goes round a cycle for ever
	@Test(timeout = 120000)
	public void moduleBlocksModTagsEmptyBattlesAndCampaignEndsAreReadFromTheirPlaces() throws Exception {
		// Files are named in lower case while titles are capitalised. Battle files go under the
		// file stem, for example three scenarios/three #00_First.btt.
		File folder = temporaryFolder.getRoot();
		// Version 119 stores only a module count. From 120 on, an optional pair is stored only
		// when at most one module is listed. The assertions expect codes 1, 2 and 3 to print as
		// Commonwealth, Market Garden and Vehicle Pack.
		BattleFileBuilder.write(folder, "pre120.cam", campaign(119, "Pre", new int[] {1}, null));
		BattleFileBuilder.write(folder, "none.cam", campaign(120, "None", new int[] {}, new int[] {1, 2}));
		BattleFileBuilder.write(folder, "one.cam", campaign(125, "One", new int[] {3}, new int[] {2, 1}));
		BattleFileBuilder.write(folder, "two.cam", campaign(126, "Two", new int[] {2, 3}, null));
		BattleFileBuilder.write(folder, "three.cam", campaign(131, "Three", new int[] {1, 2, 3}, null));
		// ends on the lose branch only, the win branch only and both: the tree needs a node for each
		BattleFileBuilder ends = new BattleFileBuilder();
		ends.title = "Ends";
		byte[] scenario = new BattleFileBuilder().toBtt();
		// Start wins to 1, Middle loses to 2, and Last ends on both outcomes.
		ends.battle("Start", 1, 65535, scenario).battle("Middle", 65535, 2, scenario).battle("Last", 65535, 65535, scenario);
		BattleFileBuilder.write(folder, "ends.cam", ends.toCam());
		// battles that lead back to earlier ones still get their tree drawn
		BattleFileBuilder cycle = new BattleFileBuilder();
		cycle.title = "Cycle";
		// Middle loses back to 0 and Last loses back to 1, which forms cycles.
		cycle.battle("Start", 1, 65535, scenario).battle("Middle", 2, 0, scenario).battle("Last", 65535, 1, scenario);
		BattleFileBuilder.write(folder, "cycle.cam", cycle.toCam());

		BattleFileBuilder.runListingCreator(folder);
		String listing = BattleFileBuilder.read(folder, "Campaign_Listing.xml");
		// The First battle embeds a default scenario, so its title is Pegasus Bridge and both of
		// its outcomes end the campaign.
		String block = " <Campaign_Decision_Block> <Scenario_Title> <number_in_campaign>[Campaign Battle #00]</number_in_campaign> <battle_title>Pegasus Bridge</battle_title> </Scenario_Title>"
				+ " <win_threshold>Minor Victory</win_threshold> <next_battle_win>Campaign End</next_battle_win> <next_battle_lose>Campaign End</next_battle_lose>";
		assertTrue(campaignEntry(listing, "Pre"), campaignEntry(listing, "Pre").contains("<Modules_Required> <module1>Commonwealth </module1> </Modules_Required>" + block));
		assertTrue(campaignEntry(listing, "None").contains("<Modules_Required> <module1>[Commonwealth or Market Garden] </module1> </Modules_Required>" + block));
		assertTrue(campaignEntry(listing, "One").contains("<Modules_Required> <module1>Vehicle Pack </module1> <module2>[Market Garden or Commonwealth] </module2> </Modules_Required>" + block));
		assertTrue(campaignEntry(listing, "Two").contains("<Modules_Required> <module1>Market Garden </module1> <module2>Vehicle Pack </module2> </Modules_Required>" + block));
		assertTrue(campaignEntry(listing, "Three").contains("<module1>Commonwealth </module1> <module2>Market Garden </module2> <module3>Vehicle Pack </module3> </Modules_Required>" + block));
		assertTrue(campaignEntry(listing, "Three").contains("<blue_refit>10</blue_refit> <blue_repair_vehicle>20</blue_repair_vehicle> <blue_resupply>30</blue_resupply> <blue_rest>40</blue_rest>"
				+ " <red_refit>50</red_refit> <red_repair_vehicle>60</red_repair_vehicle> <red_resupply>70</red_resupply> <red_rest>80</red_rest>"));

		// Two battles are stored but only one block is expected, because the spare battle is left
		// out.
		assertEquals(1, campaignEntry(listing, "Three").split("<Campaign_Decision_Block>").length - 1);
		assertFalse(new File(folder, "three scenarios/three #01_Spare.btt").exists());
		assertTrue(new File(folder, "three scenarios/three #00_First.btt").exists());
		assertEquals(3, campaignEntry(listing, "Ends").split("<Campaign_Decision_Block>").length - 1);
		// File.length gives 0 for a missing file, so this one check covers both existence and
		// content.
		assertTrue(new File(folder, "campaignpics/Ends_Tree.png").length() > 0);
		assertTrue(new File(folder, "campaignpics/Cycle_Tree.png").length() > 0);
	}
}
