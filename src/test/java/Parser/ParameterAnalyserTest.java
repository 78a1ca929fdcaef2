/*
 * Pins ParameterAnalyser's mappings from stored codes to display text, with values on both sides
 * of each boundary and invalid codes. The expected results show that version and region text
 * depend on the family code as well as the engine version. They also show that months are stored
 * from zero while days are not, and that battle types are ordered differently for family 8.
 */
package Parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParameterAnalyserTest {

	private final ParameterAnalyser analyser = new ParameterAnalyser();

	@Test
	public void versionTextDependsOnTheFamily() {
		// The same engine version 126 gives different product texts for families 4 and 6.
		assertEquals("CMBN v2.12", analyser.analyse_and_return_Version(4, 126));
		assertEquals("CMFI v1.12", analyser.analyse_and_return_Version(6, 126));
		assertEquals("CMBN v2.20", analyser.analyse_and_return_Version(4, 131));
		assertEquals("CMFI v1.20", analyser.analyse_and_return_Version(6, 131));
		assertEquals("CMRT v1.00 to v1.03", analyser.analyse_and_return_Version(8, 131));
		assertEquals("Unknown", analyser.analyse_and_return_Version(5, 131));
	}

	@Test
	public void regionsDependOnFamilyAndEngineVersion() {
		// Region 1 of family 4 is Unknown at version 119 but Holland at 125.
		assertEquals("Unknown", analyser.analyse_and_return_Region(1, 4, 119));
		assertEquals("Holland", analyser.analyse_and_return_Region(1, 4, 125));
		assertEquals("Italy", analyser.analyse_and_return_Region(0, 6, 131));
		assertEquals("Eastern Europe", analyser.analyse_and_return_Region(1, 8, 130));
		// Region 0 of family 4 at version 120 is expected as an empty string, not Unknown.
		assertEquals("", analyser.analyse_and_return_Region(0, 4, 120));
		assertEquals("Unknown", analyser.analyse_and_return_Region(0, 5, 131));
	}

	@Test
	public void sizeModifierColumnsChangeAtTheirEdgesAndInvalidCasesAreReported() {
		// Each pair joins two calls with a space, so one assertion checks both sides of a
		// threshold: 29 minutes gives 1 and 30 gives 2.
		assertEquals("1 2", analyser.analyse_and_return_Size_Modifier("00:29", "Tiny") + " " + analyser.analyse_and_return_Size_Modifier("00:30", "Tiny"));
		assertEquals("2 3", analyser.analyse_and_return_Size_Modifier("00:44", "Tiny") + " " + analyser.analyse_and_return_Size_Modifier("00:45", "Tiny"));
		assertEquals("9 10", analyser.analyse_and_return_Size_Modifier("00:59", "Huge") + " " + analyser.analyse_and_return_Size_Modifier("01:00", "Huge"));
		assertEquals("3 4", analyser.analyse_and_return_Size_Modifier("01:29", "Tiny") + " " + analyser.analyse_and_return_Size_Modifier("01:30", "Tiny"));
		// A zero length and an unrecognised size text are both reported, not mapped to a column.
		assertEquals("Invalid Size Modifier", analyser.analyse_and_return_Size_Modifier("00:00", "Tiny"));
		assertEquals("Invalid Size Modifier", analyser.analyse_and_return_Size_Modifier("00:50", "Invalid Battle Size"));
	}

	@Test
	public void dayAndMonthArePaddedAndInvalidCodesReported() {
		// Day bytes 0 and 32 fall outside 1 to 31, while 7 is padded to 07. Month byte 0 becomes
		// 01, 11 becomes 12 and 12 is invalid.
		assertEquals("07 23 Invalid Day Invalid Day", analyser.analyse_and_return_Day((byte) 7) + " " + analyser.analyse_and_return_Day((byte) 23) + " "
				+ analyser.analyse_and_return_Day((byte) 0) + " " + analyser.analyse_and_return_Day((byte) 32));
		assertEquals("01 12 Invalid Month", analyser.analyse_and_return_Month((byte) 0) + " " + analyser.analyse_and_return_Month((byte) 11) + " "
				+ analyser.analyse_and_return_Month((byte) 12));
	}

	@Test
	public void victoryLevelNineIsOverallScoreAndAnUnknownLevelIsInvalid() {
		// The result is a pair: the long text and a short code.
		assertArrayEquals(new String[] {"Don't care / determined from overall score", "OS"}, analyser.analyse_and_return_VictoryLevel((byte) 9));
		assertArrayEquals(new String[] {"Invalid Victory Level", "INV"}, analyser.analyse_and_return_VictoryLevel((byte) 10));
	}

	@Test
	public void battleTypeOrderIsReversedForFamilyEight() {
		assertEquals("Axis Assault", analyser.analyse_and_return_Battle_Type((byte) 0, 4));
		assertEquals("Allied Assault", analyser.analyse_and_return_Battle_Type((byte) 0, 8));
		assertEquals("Axis Attack", analyser.analyse_and_return_Battle_Type((byte) 5, 8));
	}
}
