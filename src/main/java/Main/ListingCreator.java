/*
 * Writes the scenario listing and then the campaign listing for the working directory. Each reader
 * reports whether it found any files, and output is written only when it did; otherwise a notice
 * naming the directory is printed.
 */
package Main;

import Parser.CampaignReader;
import Parser.ScenarioReader;

import java.io.IOException;

/**
 * Start of the program: lists the .btt scenarios and .cam campaigns of the working directory.
 */
public class ListingCreator {

	public static void main(String[] args) throws IOException {
		
		ScenarioReader scenarioReader = new ScenarioReader();
		if (scenarioReader.readScenariosfromCurrentDirectory()) {
			scenarioReader.writeOutputtoCurrentDirectory();
		} else {
			System.out.println("No .btt scenario file found in " + System.getProperty("user.dir"));
		}
		
		// The campaign pass runs even when no scenario was found, so a folder with neither kind of
		// file prints both notices.
		CampaignReader campaignReader = new CampaignReader();
		if (campaignReader.readCampaignsfromCurrentDirectory()) {
			campaignReader.writeOutputtoCurrentDirectory();
		} else {
			System.out.println("No .cam campaign file found in " + System.getProperty("user.dir"));
		}
	}
}
