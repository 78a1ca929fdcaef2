/*
 * Runs the whole program once, in a child JVM, inside a temporary folder that holds the shipped
 * listing files, two scenarios and a three-battle campaign. Every test then checks the files that
 * single run left behind. The listings are read as DOM documents and queried with XPath. Extracted
 * pictures and battle files are compared byte for byte with the inputs. Each listing is also
 * validated against its DTD and rendered through the shipped stylesheet. A separate test runs the
 * program in an empty folder and expects only the two notices.
 */
package Main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Parser.BattleFileBuilder;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPathFactory;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The program run as a user runs it: in a folder holding .btt and .cam files and the listing files
 * shipped in listing/.
 */
public class ListingCreatorTest {

	/**
	 * As a class rule the folder lives across all tests and is deleted after the last one, so the
	 * output written once in the setup stays readable by every test.
	 */
	@ClassRule
	public static TemporaryFolder temporaryFolder = new TemporaryFolder();

	/**
	 * The shipped listing folder is located through the basedir property; with that property
	 * unset, the null parent makes the path relative to the working directory.
	 */
	private static final File LISTING = new File(System.getProperty("basedir"), "listing");
	private static File folder;
	/**
	 * The exact input bytes are kept so the program's copies can be compared with them.
	 */
	private static byte[] pegasus, minsk, dayOne, hill, carpiquet;

	@BeforeClass
	public static void runInFolderOfScenariosAndCampaign() throws Exception {
		folder = temporaryFolder.newFolder("battles");
		for (String name : LISTING.list()) {
			Files.copy(new File(LISTING, name).toPath(), new File(folder, name).toPath());
		}
		// The builder defaults give family 4, version 100, month code 5, day 6, a 2000 by 1500 map
		// and title Pegasus Bridge. The test expects these as 06/06/1944 and 3 Sq. km.
		BattleFileBuilder scenario = new BattleFileBuilder();
		pegasus = scenario.toBtt();
		// Family 8 is set so battle type 0 is expected as Allied Assault. Version 131 is at least
		// 130, so the mod tag block is written and read back as the tanks tag.
		scenario.family = 8;
		scenario.version = 131;
		scenario.title = "Minsk";
		scenario.modTags = new String[] {"tanks"};
		scenario.battleType = 0;
		scenario.battleSize = 4;
		scenario.length = 95;
		// Months are stored from zero, so month 6 is expected as 07 in 22/07/1944.
		scenario.month = 6;
		scenario.day = 22;
		scenario.width = 1000;
		scenario.depth = 1000;
		// A picture this short still has to come out byte for byte under scenpics.
		scenario.image = new byte[] {'B', 'M', 9};
		minsk = scenario.toBtt();
		BattleFileBuilder.write(folder, "Pegasus.btt", pegasus);
		BattleFileBuilder.write(folder, "Minsk.btt", minsk);

		BattleFileBuilder battle = new BattleFileBuilder();
		// An empty stored title lets the campaign block fall back to the battle name, Day One.
		// Hill 112 instead shows that a stored title wins over the name Hill.
		battle.title = "";
		dayOne = battle.toBtt();
		battle.title = "Hill 112";
		hill = battle.toBtt();
		// The letter é checks that Latin-1 text survives from the file into the listing.
		battle.title = "Carpiquet-B\u00e9ny";
		carpiquet = battle.toBtt();
		BattleFileBuilder campaign = new BattleFileBuilder();
		campaign.title = "Road to Caen";
		campaign.image = new byte[] {'B', 'M', 4, 5};
		// Day One goes to battle 1 on a win and battle 2 on a loss, expected as #01 #02. The value
		// 65535 is expected as Campaign End.
		campaign.battle("Day One", 1, 2, dayOne).battle("Hill", 65535, 2, hill).battle("Airfield", 65535, 65535, carpiquet);
		// The file name with underscores names the output folder and the picture. The title with
		// spaces names the tree picture.
		BattleFileBuilder.write(folder, "Road_to_Caen.cam", campaign.toCam());

		// A non-zero exit throws here and so fails every test in the class.
		BattleFileBuilder.runListingCreator(folder);
	}

	/**
	 * Validation is turned on only by the DTD test. DefaultHandler ignores recoverable errors, so
	 * the override rethrows them and a DTD violation fails the parse.
	 */
	private static Document parse(File listing, boolean validating) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(validating);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler() {
			@Override
			public void error(SAXParseException e) throws SAXParseException {
				throw e;
			}
		});
		return builder.parse(listing);
	}

	/**
	 * XPath string evaluation gives an empty string when nothing matches, so a missing element
	 * shows up as an assertion mismatch rather than an exception.
	 */
	private static String value(Document listing, String path) throws Exception {
		return XPathFactory.newInstance().newXPath().evaluate(path, listing);
	}

	@Test
	public void scenarioListingHoldsEachScenarioAndItsPicture() throws Exception {
		Document listing = parse(new File(folder, "Scenario_Listing.xml"), false);
		String pegasusPath = "//Scenario[Title/battle_title='Pegasus Bridge']/";
		assertEquals("06/06/1944", value(listing, pegasusPath + "date"));
		assertEquals("Meeting Engagement", value(listing, pegasusPath + "battle_type"));
		// Map_Size holds child elements separated by whitespace, so runs of whitespace are
		// collapsed before comparing.
		assertEquals("3 Sq. km 2000 m 1500 m", value(listing, pegasusPath + "Map_Size").trim().replaceAll("\\s+", " "));
		assertEquals("6", value(listing, pegasusPath + "size_modifier"));
		String minskPath = "//Scenario[Title/battle_title='Minsk']/";
		assertEquals("22/07/1944", value(listing, minskPath + "date"));
		assertEquals("Allied Assault", value(listing, minskPath + "battle_type"));
		assertEquals("1 Sq. km 1000 m 1000 m", value(listing, minskPath + "Map_Size").trim().replaceAll("\\s+", " "));
		assertEquals("10", value(listing, minskPath + "size_modifier"));
		assertEquals("tanks", value(listing, minskPath + "Mod_Tags/mod_tag"));
		assertArrayEquals(new byte[] {'B', 'M', 1, 2, (byte) 200}, Files.readAllBytes(new File(folder, "scenpics/Pegasus.bmp").toPath()));
		assertArrayEquals(new byte[] {'B', 'M', 9}, Files.readAllBytes(new File(folder, "scenpics/Minsk.bmp").toPath()));
	}

	@Test
	public void campaignListingHoldsDecisionBlocksBattlesAndTree() throws Exception {
		Document listing = parse(new File(folder, "Campaign_Listing.xml"), false);
		String blocks = "//Campaign[title='Road to Caen']/Campaign_Decision_Block";
		// count() comes back through string evaluation as 3, not 3.0.
		assertEquals("3", value(listing, "count(" + blocks + ")"));
		assertEquals("Day One #01 #02", value(listing, blocks + "[1]/Scenario_Title/battle_title") + " " + value(listing, blocks + "[1]/next_battle_win") + " " + value(listing, blocks + "[1]/next_battle_lose"));
		assertEquals("[Campaign Battle #01] Hill 112 Campaign End #02", value(listing, blocks + "[2]/Scenario_Title/number_in_campaign") + " " + value(listing, blocks + "[2]/Scenario_Title/battle_title") + " "
				+ value(listing, blocks + "[2]/next_battle_win") + " " + value(listing, blocks + "[2]/next_battle_lose"));
		assertEquals("Carpiquet-B\u00e9ny Campaign End Campaign End", value(listing, blocks + "[3]/Scenario_Title/battle_title") + " " + value(listing, blocks + "[3]/next_battle_win") + " " + value(listing, blocks + "[3]/next_battle_lose"));

		File scenarios = new File(folder, "Road_to_Caen scenarios");
		// Battle files are named after the campaign file stem plus a two-digit index from 00 and
		// the battle name.
		assertArrayEquals(dayOne, Files.readAllBytes(new File(scenarios, "Road_to_Caen #00_Day One.btt").toPath()));
		assertArrayEquals(hill, Files.readAllBytes(new File(scenarios, "Road_to_Caen #01_Hill.btt").toPath()));
		assertArrayEquals(carpiquet, Files.readAllBytes(new File(scenarios, "Road_to_Caen #02_Airfield.btt").toPath()));
		assertEquals("Road to Caen", value(parse(new File(scenarios, "Road_to_Caen - Scenario_Listing.xml"), false), "//containing_campaign"));
		// The stylesheet and DTD must be copied next to the campaign's scenario listing so it
		// displays and validates there.
		assertTrue(new File(scenarios, "Listing_Layout.xsl").exists() && new File(scenarios, "Scenario_Listing.dtd").exists());
		assertArrayEquals(new byte[] {'B', 'M', 4, 5}, Files.readAllBytes(new File(folder, "campaignpics/Road_to_Caen.bmp").toPath()));
		assertEquals("campaignpics/Road to Caen_Tree.png", value(listing, "//campaign_tree_link"));
		byte[] tree = Files.readAllBytes(new File(folder, "campaignpics/Road to Caen_Tree.png").toPath());
		assertEquals("\u0089PNG", new String(tree, 0, 4, "ISO-8859-1"));
	}

	@Test
	public void listingsValidateAgainstShippedDTDsAndShowThroughStylesheet() throws Exception {
		// Each row holds a listing path and two texts its rendered HTML must contain. Carpiquet is
		// a substring of the stored title, so the é plays no part in the check.
		String[][] listingsAndTitles = {
				{"Scenario_Listing.xml", "Pegasus Bridge", "Minsk"},
				{"Road_to_Caen scenarios/Road_to_Caen - Scenario_Listing.xml", "Road to Caen", "Hill 112"},
				{"Campaign_Listing.xml", "Road to Caen", "Carpiquet"}};
		for (String[] listingAndTitles : listingsAndTitles) {
			Document listing = parse(new File(folder, listingAndTitles[0]), true);
			StringWriter html = new StringWriter();
			// The stylesheet is read from the shipped folder, not from the copies the program
			// made.
			TransformerFactory.newInstance().newTransformer(new StreamSource(new File(LISTING, "Listing_Layout.xsl"))).transform(new DOMSource(listing), new StreamResult(html));
			assertTrue(html.toString(), html.toString().contains("<table") && html.toString().contains(listingAndTitles[1]) && html.toString().contains(listingAndTitles[2]));
			// The first picture_link in the listing must appear as an img source.
			assertTrue(html.toString().contains("<img src=\"" + value(listing, "//picture_link")));
		}
	}

	@Test
	public void folderWithoutBattleFilesGivesTwoNoticesAndNoListing() throws Exception {
		File empty = temporaryFolder.newFolder("empty");
		String output = BattleFileBuilder.runListingCreator(empty);
		assertTrue(output, output.contains("No .btt scenario file found") && output.contains("No .cam campaign file found"));
		// No file or folder may appear, not even an empty listing.
		assertEquals(0, empty.list().length);
	}
}
