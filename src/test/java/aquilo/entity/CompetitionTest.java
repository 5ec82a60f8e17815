/*
 * Tests Competition on its shared static state: creating an empty competition, writing and reading
 * XML, the --print option, the competition type switching language and team rankings, and
 * qualification with diffs. Each test starts with createEmptyCompetition to replace whatever state
 * an earlier test left. The ride helper is also used by the other test classes to fill rides with
 * a rider and a result.
 */
package aquilo.entity;

import static org.junit.Assert.*;

import aquilo.gui.MainWin;
import aquilo.util.Lang;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class CompetitionTest {

    /** Gives the ride in the row the rider with the boot number and the result. */
    public static void ride(Round rnd, int row, int bootNo, String result) {
        // The rider is found by boot number; an empty result text gives a ride without an entered
        // result, which keeps the round incomplete.
        rnd.getRide(row).setRider(Competition.findRiderByBootNo(bootNo));
        rnd.getRide(row).setResult(new ResultStyle(result));
    }

    @Test
    public void newCompetitionHasTeamsOfThreeAndKnockoutRounds() {
        Competition.createEmptyCompetition(5, 5);
        assertEquals(15, Competition.noOfRiders());
        // Boot number 4 belongs to the second team, so the 15 riders form teams of three with
        // consecutive boot numbers.
        assertSame(Competition.teams.get(1), Competition.findRiderByBootNo(4).getTeam());
        Discipline jumping = Competition.disciplines[2];
        // 15 riders: 3 per horse, 5 riders: 2 per horse, 3 riders: 2 per horse, then 2 riders on one horse
        assertEquals(4, jumping.noOfRounds());
        Round first = jumping.getRound(0);
        assertEquals("Jumping 1", first.name);
        assertEquals(3, first.getRidersPerHorse());
        assertEquals(2, jumping.getRound(1).getRidersPerHorse());
        assertEquals(3, jumping.getRound(1).noOfHorses());
        first.createRides();
        assertEquals(15, first.noOfRides);
        // The 15 rides spread three per horse over five horses, so the last ride is on horse index
        // 4.
        assertEquals(4, first.getRide(14).getHorse());
    }

    @Test
    public void xmlRoundTripKeepsEverything() throws Exception {
        Competition.createEmptyCompetition(2, 4);
        Competition.name = "Cup";
        Competition.setTypeWUEC();
        Competition.isDHM = true;
        Competition.teams.get(0).name = "Aachen";
        Competition.teams.get(0).abbreviation = "AC";
        Competition.teams.get(0).setResult(new ResultStyle("6.8"));
        Competition.getRider(0).firstName = "Anna";
        Competition.getRider(0).setLastName("Berg");
        Round rnd = Competition.disciplines[1].getRound(0);
        rnd.createRides();
        rnd.setHorseName(1, "Fury");
        ride(rnd, 0, 1, "7.4");
        ride(rnd, 3, 5, "E");
        File file = File.createTempFile("aquilo", ".xml");
        Competition.writeAsXml(file);

        // Resetting to a different size and type before reading means every assertion below can
        // pass only through values read back from the file.
        Competition.createEmptyCompetition(1, 1);
        Competition.setTypeCHU_GER();
        Competition.readFromXml(file);
        assertEquals("Cup", Competition.name);
        assertTrue(Competition.isWUEC() && Competition.isDHM);
        assertEquals("AC", Competition.findRiderByBootNo(1).getTeam().abbreviation);
        assertEquals("Berg", Competition.findRiderByBootNo(1).getLastName());
        assertEquals(6.8, Competition.teams.get(0).getResult().getResult(0), 0);
        // The second team never got a result, so none is available after reading.
        assertFalse(Competition.teams.get(1).getResult().isAvailable());
        rnd = Competition.disciplines[1].getRound(0);
        assertEquals(6, rnd.noOfRides);
        assertEquals("Fury", rnd.getHorseName(rnd.getRide(3).getHorse()));
        assertSame(Competition.findRiderByBootNo(5), rnd.getRide(3).getRider());
        // An eliminated ride keeps its E text, and ride 4, which was never filled, reads back with
        // empty result info and Rider.notDefined.
        assertEquals("7.4 E ", rnd.getRide(0).getResultInfo() + " " + rnd.getRide(3).getResultInfo() + " " + rnd.getRide(4).getResultInfo());
        assertSame(Rider.notDefined, rnd.getRide(4).getRider());

        // Changing the type attribute to an unknown value must make reading fail with a message
        // naming that value.
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace("type=\"WUEC\"", "type=\"XYZ\""));
        Exception ex = assertThrows(Exception.class, () -> Competition.readFromXml(file));
        assertEquals("Invalid competition type \"XYZ\"", ex.getMessage());
        file.delete();
    }

    @Test
    public void printOptionPrintsRidersAndRides() throws Exception {
        Competition.createEmptyCompetition(2, 4);
        Competition.getRider(2).setLastName("Kramer");
        Round rnd = Competition.disciplines[2].getRound(0);
        rnd.createRides();
        rnd.setHorseName(0, "Blitz");
        ride(rnd, 0, 3, "6.5");
        File file = File.createTempFile("aquilo", ".xml");
        Competition.writeAsXml(file);
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is captured so the printed listing can be checked; the finally block restores
        // it even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            MainWin.main(new String[] { "--print", file.getPath() });
        } finally {
            System.setOut(console);
        }
        file.delete();
        String s = printed.toString();
        // The printed text is the assertion message, so a failure shows what was actually printed.
        assertTrue(s, s.contains("Jumping 1       1 Blitz          6.5") && s.contains("  3 Kramer                     1 Blitz"));
    }

    @Test
    public void typeSetsLanguage() {
        Competition.setTypeCHU_GER();
        // The German competition type turns on German texts and a single team ranking; the SRNC
        // type turns both back.
        assertEquals("Fehlende Loszettel: ", Lang.t("Missing Drawing Slips: "));
        assertFalse(Competition.hasMultipleTeamRankings());
        Competition.setTypeSRNC();
        assertEquals("Missing Drawing Slips: ", Lang.t("Missing Drawing Slips: "));
        assertTrue(Competition.hasMultipleTeamRankings());
    }

    @Test
    public void bestRideOnEachHorseQualifiesAndSetsTheDiffs() {
        Competition.createEmptyCompetition(2, 4);
        Round rnd = Competition.disciplines[1].getRound(0);
        rnd.createRides();
        ride(rnd, 0, 1, "E");
        ride(rnd, 1, 2, "6.0");
        ride(rnd, 2, 3, "6.5");
        ride(rnd, 3, 4, "7.0");
        ride(rnd, 4, 5, "7.5");
        ride(rnd, 5, 6, "");
        // Ride 5 has a rider but an empty result, so the round is not yet complete; clearing the
        // rider at the next step makes it count as completed.
        assertFalse(rnd.isCompleted());
        rnd.getRide(5).setRider(Rider.notDefined);
        rnd.setDiffs();
        // The expected -0.5 is 6.0 minus the 6.5 of the qualifying ride, while the eliminated ride
        // keeps a diff of 0.
        assertEquals(-0.5, rnd.getRide(1).getResult().getDiff(0), 1e-9);
        assertEquals(0, rnd.getRide(0).getResult().getDiff(0), 0);
        assertEquals(java.util.List.of(Competition.getRider(2), Competition.getRider(4)), rnd.getQualifiedRiders());
        assertTrue(rnd.isCompleted());
        assertEquals("Dressage 1", Competition.completedRounds().trim());
        assertFalse(Competition.isCompleted() || Competition.hasRoundsIgnoredForRanking());
        // Limiting jumping to its first round flags rounds as ignored, and the summary text, here
        // in German, states how far each discipline counts.
        Competition.disciplines[2].setIgnoreRoundsAbove(1);
        assertTrue(Competition.hasRoundsIgnoredForRanking());
        assertEquals("Dressur bis 2. Runde, Springen bis 1. Runde", Competition.roundsConsideredForRanking());
    }

}
