/*
 * Orders teams by ascending combined points in points[0], so the best placed team sorts first.
 */
package aquilo.ranking;

import aquilo.entity.Team;

import java.util.Comparator;

/**
 * Fewer combined points first.
 */
public final class TeamCombinedComparator implements Comparator<Team> {

    @Override
    public int compare(Team a, Team b) {
        return Double.compare(a.points[0], b.points[0]);
    }

} // TeamCombinedComparator
