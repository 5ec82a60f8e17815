/*
 * Tests ranking and the pages built on it, using one shared setup: two teams of three riders, two
 * rounds in each discipline with fixed results, and a team dressage result for team 1 only. The
 * knockout test traces rider and team points through assignAll, the next checks that ignored
 * rounds drop out, and the last two read back the exports, the drawing lots page and the round
 * listing.
 */
package aquilo.ranking;

import static aquilo.entity.CompetitionTest.ride;
import static org.junit.Assert.*;

import aquilo.entity.Competition;
import aquilo.entity.ResultStyle;
import aquilo.entity.Rider;
import aquilo.entity.Round;
import aquilo.entity.Team;
import aquilo.htmlout.ComputerReadableResults;
import aquilo.htmlout.DrawingLots;
import aquilo.htmlout.RoundListing;

import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class PointsAndRankingTest {

    Team team1;
    Team team2;

    /** Two teams (riders 1-3, 4-6), two rounds in each discipline with results. */
    @Before
    public void competitionWithResults() {
        Competition.createEmptyCompetition(2, 4);
        Competition.setTypeSRNC();
        Competition.name = "Test";
        team1 = Competition.teams.get(0);
        team2 = Competition.teams.get(1);
        team1.abbreviation = "T1";
        team2.abbreviation = "T2";
        team1.setResult(new ResultStyle("7.0"));
        // Rows 2d-2 and 2d-1 hold the first and second round results of discipline d; the second
        // rounds are ridden by boot numbers 1 and 4 in dressage and 3 and 6 in jumping.
        String[][] results = {
            { "7.0", "6.0", "E", "7.0", "6.0", "5.0" }, { "7.5", "7.0" },
            { "5.0", "6.0", "7.0", "5.0", "6.0", "8.0" }, { "6.0", "7.0" } };
        int[][] secondRoundRiders = { { 1, 4 }, { 3, 6 } };
        for (int d = 1; d <= 2; ++d) {
            Round first = Competition.disciplines[d].getRound(0);
            Round second = Competition.disciplines[d].getRound(1);
            first.createRides();
            second.createRides();
            for (int r = 0; r < 6; ++r) ride(first, r, r + 1, results[2 * d - 2][r]);
            for (int r = 0; r < 2; ++r) ride(second, r, secondRoundRiders[d - 1][r], results[2 * d - 1][r]);
        }
    }

    /**
     * Collects points[d] of the six riders in boot number order.
     */
    private static double[] points(int d) {
        double[] points = new double[6];
        for (int i = 0; i < 6; ++i) points[i] = Competition.getRider(i).points[d];
        return points;
    }

    @Test
    public void ridersAndTeamsArePlacedByKnockoutRounds() {
        PointsAndRanking.assignAll();
        // dressage: 1 and 4 from round 2, 2 and 5 tie, 3 eliminated
        assertArrayEquals(new double[] { 1, 3.5, 999, 2, 3.5, 5 }, points(1), 0);
        assertEquals(3, Competition.getRider(4).rank[1]);
        assertFalse(Competition.getRider(2).hasRanking(1));
        assertArrayEquals(new double[] { 5, 3, 2, 6, 4, 1 }, points(2), 0);
        // combined only for riders ranked in both; 1 and 6 tie
        int[] combined = new int[6];
        for (int i = 0; i < 6; ++i) combined[i] = Competition.getRider(i).rank[0];
        // Rider 1 has 1 + 5 = 6 and rider 6 has 5 + 1 = 6, so both rank 1 and rider 2 with 6.5
        // ranks 3; rider 3 has no dressage ranking and keeps 0.
        assertArrayEquals(new int[] { 1, 3, 0, 5, 4, 1 }, combined);
        // team 2 has no team dressage result yet
        assertEquals(0, team1.teamDrPoints, 0);
        // Team 1 sums its riders' 1 + 3.5 + 999 = 1003.5, with no team dressage points added while
        // team 2 lacks a result.
        assertEquals(1003.5, team1.points[1], 0);

        team2.setResult(new ResultStyle("6.5"));
        PointsAndRanking.assignAll();
        // Once both teams have a team dressage result, team 1's 7.0 beats 6.5 and takes 1 point,
        // and team 2's dressage total adds its 2 to the riders' 2 + 3.5 + 5.
        assertEquals(1, team1.teamDrPoints, 0);
        assertEquals(2 + 3.5 + 5 + 2, team2.points[1], 0);
        // Team 1 jumping is 5 + 3 + 2 = 10 against team 2's 6 + 4 + 1 = 11, so team 1 ranks first
        // in jumping only.
        assertEquals(10, team1.points[2], 0);
        assertArrayEquals(new int[] { 2, 2, 1 }, team1.rank);
        assertArrayEquals(new int[] { 1, 1, 2 }, team2.rank);
    }

    @Test
    public void roundsAboveIgnoreRoundsAboveDontCount() {
        Competition.disciplines[1].setIgnoreRoundsAbove(1);
        PointsAndRanking.assignAll();
        // Only the first round counts, so riders 1 and 4 tie on 7.0 over places 1 and 2 and both
        // get 1.5.
        assertArrayEquals(new double[] { 1.5, 3.5, 999, 1.5, 3.5, 5 }, points(1), 0);
    }

    @Test
    public void exportsListTeamsWithRanks() throws Exception {
        List<String> lines = Files.readAllLines(ComputerReadableResults.writeFile(null).toPath());
        // With team 2 ahead, its block comes first and carries the ranks 1, 1 and 2 seen in
        // team2.rank.
        assertEquals(List.of("TEAM", "T2", "", "1", "1", "2", " ", "5", "2", "6"), lines.subList(3, 13));
        assertEquals(List.of("TEAM", "T1", "", "2", "2", "1"), lines.subList(21, 27));
        JSONObject team = new JSONObject(ComputerReadableResults.writeResultJSON(null)).getJSONArray("teams").getJSONObject(0);
        assertEquals("T1", team.getString("teamAbb"));
        // Rider 3, eliminated in dressage, is exported with 999 for the combined and dressage
        // ranks, and with rank 2 in jumping behind rider 6.
        assertEquals(999, team.getJSONArray("riders").getJSONObject(2).getInt("rider_rank_CO"));
        assertEquals(999, team.getJSONArray("riders").getJSONObject(2).getInt("rider_rank_DR"));
        assertEquals(2, team.getJSONArray("riders").getJSONObject(2).getInt("rider_rank_SJ"));
    }

    @Test
    public void lotsAndListingPages() throws Exception {
        Round rnd = Competition.disciplines[1].getRound(0);
        rnd.setHorseName(1, "Fury");
        String lots = Files.readString(DrawingLots.writeHtmlFile(rnd).toPath());
        // One slip per ride gives six divs, and horse index 1 named Fury is shown as Horse 2.
        assertEquals(6, lots.split("<div").length - 1);
        assertTrue(lots.contains("Horse 2 Fury</b><br>Ride 3 on this horse"));
        // writeHtmlFile runs assignAll itself, so diffs and qualification are filled without a
        // call here.
        String listing = Files.readString(RoundListing.writeHtmlFile(rnd, new int[] { 0, 4 }).toPath());
        // The header row plus the two chosen rows give three rows; row 0 is qualified with diff
        // 0.00, and boot number 5 has no name and a diff of -1.00.
        assertEquals(3, listing.split("<tr>").length - 1);
        assertTrue(listing.contains("<td>T1</td><td>7.0</td><td>0.00</td><td>Q</td>"));
        assertTrue(listing.contains("<td>5</td><td></td><td>T2</td><td>6.0</td><td>-1.00</td><td></td>"));
    }

}
