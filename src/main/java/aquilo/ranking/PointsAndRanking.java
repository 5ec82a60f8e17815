/*
 * Computes points and ranks for riders and teams, all held in the static Competition state.
 * assignAll resets every ranking, places riders in each discipline by walking its counted rounds
 * from the last one back, places teams on their team dressage result, then sums rider points into
 * combined rider totals and team totals and ranks them. Fewer points is better: place sets points
 * and pointsMin together, and rank counts entries with fewer points.
 */
package aquilo.ranking;

import aquilo.entity.Competition;
import aquilo.entity.Discipline;
import aquilo.entity.RankedObject;
import aquilo.entity.ResultToPoints;
import aquilo.entity.Ride;
import aquilo.entity.Rider;
import aquilo.entity.Round;
import aquilo.entity.Team;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives riders and teams their points and ranks. Points come from places, fewer are better.
 */
public final class PointsAndRanking {

    public static void assignAll() {
        // Rankings are reset first, so nothing from an earlier call survives for riders or teams
        // that are no longer placed.
        for (Rider rider : Competition.riders)
            for (int d = 0; d <= Discipline.LAST; ++d) rider.setNoRanking(d);
        for (Team team : Competition.teams) Arrays.fill(team.rank, 0);

        for (int d = 1; d <= Discipline.LAST; ++d) assignDiscipline(Competition.disciplines[d]);

        // Teams are placed on their team dressage result only once every team has one; otherwise
        // each team gets setPoints(0, 0, 1), so team dressage adds nothing to the sums below.
        if (Team.dressageResultsComplete()) place(new ArrayList<>(Competition.teams), 0, 1);
        else for (Team team : Competition.teams) team.setPoints(0, 0, 1);

        List<Rider> rankedRiders = new ArrayList<>();
        // Only riders ranked in both disciplines get combined points; the others keep the reset
        // state from above.
        for (Rider rider : Competition.riders)
            if (rider.hasRanking(1) && rider.hasRanking(2)) {
                rider.points[0] = rider.points[1] + rider.points[2];
                rider.pointsMin[0] = rider.pointsMin[1] + rider.pointsMin[2];
                rankedRiders.add(rider);
            }
        rank(rankedRiders, 0);

        for (Team team : Competition.teams) {
            for (int d = 1; d <= Discipline.LAST; ++d) {
                // Team dressage points are added to discipline 1 only.
                team.points[d] = team.riderPointsSum(d) + (d == 1 ? team.teamDrPoints : 0);
                team.pointsMin[d] = team.riderPointsMinSum(d) + (d == 1 ? team.teamDrPointsMin : 0);
            }
            // Penalty points go into both the points and the pointsMin totals.
            team.points[0] = team.points[1] + team.points[2] + team.penaltyPoints;
            team.pointsMin[0] = team.pointsMin[1] + team.pointsMin[2] + team.penaltyPoints;
        }
        rank(Competition.teams, 0);
        // Per-discipline team ranks are filled only for competition types with several team
        // rankings.
        if (Competition.hasMultipleTeamRankings()) for (int d = 1; d <= Discipline.LAST; ++d) rank(Competition.teams, d);
    } // assignAll

    //======================================================================================================
    /** From the last counted round back: riders whose last ride is in a round are placed after those already placed. */
    private static void assignDiscipline(Discipline disc) {
        // Rounds above getIgnoreRoundsAbove are left out of the ranking.
        int rounds = Math.min(disc.getIgnoreRoundsAbove(), disc.noOfRounds());
        Set<Rider> done = new HashSet<>();
        int placed = 0;
        for (int i = rounds - 1; i >= 0; --i) {
            Round rnd = disc.getRound(i);
            rnd.setDiffs();
            List<Ride> lastRides = new ArrayList<>();
            for (int r = 0; r < rnd.noOfRides(); ++r) {
                Ride ride = rnd.getRide(r);
                // done.add is false for a rider already placed from a later round, so each rider
                // is placed once, from their last round; Rider.notDefined rides are skipped.
                if (ride.getRider() != Rider.notDefined && done.add(ride.getRider())) lastRides.add(ride);
            }
            // The running count carries over, so riders whose last round is earlier are placed
            // after every place already taken.
            placed = place(lastRides, placed, disc.getIndex());
        }
    }

    /** Places the entries by result after the first placed ones; ties share. Returns the places taken. */
    private static int place(List<? extends ResultToPoints> entries, int placed, int disciplineIndex) {
        entries.sort(Comparator.comparing(ResultToPoints::getResult));
        int i = 0;
        // Relies on the sort putting results that prevent ranking after all rankable ones; from
        // the first such entry on, every remaining entry gets no ranking.
        while (i < entries.size() && !entries.get(i).resultPreventsRanking()) {
            int j = i;
            while (j < entries.size() && entries.get(j).getResult().compareTo(entries.get(i).getResult()) == 0) ++j;
            // Tied entries share pointsMin at the first shared place and points at the average
            // place; with placed 2 and two tied at i 0 and 1 (j 2), both get 3 and 2 + (1 + 2) / 2
            // = 3.5.
            for (int k = i; k < j; ++k) entries.get(k).setPoints(placed + i + 1, placed + (i + 1 + j) / 2.0, disciplineIndex);
            i = j;
        }
        for (int k = i; k < entries.size(); ++k) entries.get(k).setNoRanking(disciplineIndex);
        return placed + i;
    }

    /** Ranks by points in d; ties share a rank. */
    private static void rank(List<? extends RankedObject> list, int d) {
        for (RankedObject o : list) {
            o.rank[d] = 1;
            // The rank is one plus the count of entries with strictly fewer points, so points 6, 6
            // and 6.5 give ranks 1, 1 and 3.
            for (RankedObject other : list) if (other.points[d] < o.points[d]) ++o.rank[d];
        }
    }

} // PointsAndRanking
