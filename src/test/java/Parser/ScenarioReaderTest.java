/*
 * Writes .btt files into temporary folders and runs ScenarioReader in-process through its
 * campaign-directory methods, which take a folder path instead of the working folder. The tests
 * check the module block at each engine version's layout and that the fields after it stay in
 * place. They also check how a battle without a stored title takes its number and title from its
 * file name, that a missing folder reads nothing, and that Latin-1 text reaches the XML listing
 * unchanged.
 */
package Parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Data.CMx2_Scenario;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScenarioReaderTest {

	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	private static BattleFileBuilder scenario(int version, String title, int[] modules, int[] optional) {
		BattleFileBuilder scenario = new BattleFileBuilder();
		scenario.version = version;
		scenario.title = title;
		scenario.modules = modules;
		scenario.optional = optional;
		// A width of 1200 differs from the builder default of 2000, so the expected 1200 m proves
		// the width was read from its own place.
		scenario.width = 1200;
		return scenario;
	}

	/**
	 * The count and all four module fields are joined into one string, so one assertion covers a
	 * whole module block.
	 */
	private static String modules(CMx2_Scenario scenario) {
		return scenario.getNumberOfModulesRequired() + " " + scenario.getFirstModuleRequired() + " / " + scenario.getSecondModuleRequired() + " / "
				+ scenario.getThirdModuleRequired() + " / " + scenario.getOptionalModulesRequired();
	}

	@Test
	public void eachModuleBlockSetsModulesAndShiftsTheFieldsAfterIt() throws Exception {
		File folder = temporaryFolder.newFolder("modules");
		// Version 119 stores only a count byte, 120 to 129 store a list plus an optional pair, and
		// 135 also adds the mod tag block.
		BattleFileBuilder.write(folder, "pre120.btt", scenario(119, "pre120", new int[] {1}, null).toBtt());
		BattleFileBuilder.write(folder, "none.btt", scenario(120, "none", new int[] {}, new int[] {1, 2}).toBtt());
		BattleFileBuilder.write(folder, "one.btt", scenario(125, "one", new int[] {3}, new int[] {2, 1}).toBtt());
		BattleFileBuilder.write(folder, "two.btt", scenario(126, "two", new int[] {2, 3}, null).toBtt());
		BattleFileBuilder three = scenario(135, "three", new int[] {1, 2, 3}, null);
		three.modTags = new String[] {"hq", "armour"};
		BattleFileBuilder.write(folder, "three.btt", three.toBtt());

		ScenarioReader reader = new ScenarioReader();
		// True is expected here; the missing-folder test expects false.
		assertTrue(reader.readCampaignScenariosfromSpecifiedDirectory(folder.getPath()));
		Map<String, CMx2_Scenario> byTitle = new HashMap<String, CMx2_Scenario>();
		// The call returns the scenarios it wrote, which the loop indexes by title.
		for (CMx2_Scenario scenario : reader.writeOutputtoCampaignDirectory("modules", "Modules")) {
			byTitle.put(scenario.getTitle(), scenario);
			// every field after the module block (and the mod tag block) read from its place
			assertEquals("Hold the bridge 06/06/1944 05:30 00:50 1200 m 1500 m 6", scenario.getDescription() + " " + scenario.getDay() + "/" + scenario.getMonth() + "/" + scenario.getYear()
					+ " " + scenario.getTime() + " " + scenario.getBattleLength() + " " + scenario.getMapWidth() + " " + scenario.getMapDepth() + " " + scenario.getSizeModifier());
			// Each picture goes under scenpics inside the given folder and is named after the
			// scenario's file name.
			assertArrayEquals(new BattleFileBuilder().image, Files.readAllBytes(new File(folder, "scenpics/" + scenario.getfileName() + ".bmp").toPath()));
		}
		// Five distinct titles show that each file was read once.
		assertEquals(5, byTitle.size());
		assertEquals("1 Commonwealth / Not defined! / Not defined! / Not defined!", modules(byTitle.get("pre120")));
		assertEquals("0 Not defined! / Not defined! / Not defined! / Commonwealth or Market Garden", modules(byTitle.get("none")));
		assertEquals("1 Vehicle Pack / Not defined! / Not defined! / Market Garden or Commonwealth", modules(byTitle.get("one")));
		assertEquals("2 Market Garden / Vehicle Pack / Not defined! / Not defined!", modules(byTitle.get("two")));
		assertEquals("3 Commonwealth / Market Garden / Vehicle Pack / Not defined!", modules(byTitle.get("three")));
		assertArrayEquals(new String[] {"hq", "armour"}, byTitle.get("three").getModTags());
		// Version 126 is below 130, so no tag block exists and the tags stay null.
		assertEquals(null, byTitle.get("two").getModTags());
	}

	@Test
	public void campaignBattleWithoutStoredTitleTakesNumberAndTitleFromNameAfterTheHash() throws Exception {
		File folder = temporaryFolder.newFolder("Op._Cobra scenarios");
		// The stored title is empty, so the part after # is used: 00_Breakout gives [Campaign
		// Battle #00] and Breakout. St. Lo keeps its dot and space.
		BattleFileBuilder.write(folder, "Op._Cobra #00_Breakout.btt", scenario(100, "", new int[] {}, null).toBtt());
		BattleFileBuilder.write(folder, "Op._Cobra #01_St. Lo.btt", scenario(100, "", new int[] {}, null).toBtt());

		ScenarioReader reader = new ScenarioReader();
		reader.readCampaignScenariosfromSpecifiedDirectory(folder.getPath());
		reader.writeOutputtoCampaignDirectory("Op._Cobra", "Op. Cobra");
		String listing = BattleFileBuilder.read(folder, "Op._Cobra - Scenario_Listing.xml");
		assertTrue(listing, listing.contains("<number_in_campaign>[Campaign Battle #00]</number_in_campaign>"));
		assertTrue(listing, listing.contains("<battle_title>Breakout</battle_title>"));
		assertTrue(listing, listing.contains("<battle_title>St. Lo</battle_title>"));
	}

	@Test
	public void missingCampaignDirectoryReadsNoScenario() throws Exception {
		// The folder is never created.
		assertFalse(new ScenarioReader().readCampaignScenariosfromSpecifiedDirectory(new File(temporaryFolder.getRoot(), "missing scenarios").getPath()));
	}

	@Test
	public void storedLatin1LettersReachTheListingAsTheSameLetters() throws Exception {
		File folder = temporaryFolder.newFolder("Huertgen scenarios");
		// The builder stores ü as a single ISO-8859-1 byte.
		BattleFileBuilder.write(folder, "Huertgen #00_Vossenack.btt", scenario(100, "H\u00fcrtgenwald", new int[] {}, null).toBtt());

		ScenarioReader reader = new ScenarioReader();
		reader.readCampaignScenariosfromSpecifiedDirectory(folder.getPath());
		reader.writeOutputtoCampaignDirectory("Huertgen", "Huertgen");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// the listing names Scenario_Listing.dtd, which this folder does not hold
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// The string evaluation returns the text of the first battle_title.
		String title = XPathFactory.newInstance().newXPath().evaluate("//battle_title", factory.newDocumentBuilder().parse(new File(folder, "Huertgen - Scenario_Listing.xml")));
		assertEquals("H\u00fcrtgenwald", title);
	}
}
