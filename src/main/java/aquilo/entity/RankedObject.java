/*
 * Keeps the ranking state for each discipline index, sized by Discipline.MAX_DISCIPLINE, with
 * index 0 used for the combined ranking. A rank of 0 means no ranking, and setNoRanking writes
 * that together with 999 points.
 */
package aquilo.entity;

import aquilo.util.Fmt;

/**
 * Points and rank in each discipline; index 0 is the combined ranking.
 */
public abstract class RankedObject {

    public int[] rank = new int[Discipline.MAX_DISCIPLINE];
    public double[] points = new double[Discipline.MAX_DISCIPLINE];
    public double[] pointsMin = new double[Discipline.MAX_DISCIPLINE];
    public double penaltyPoints;

    public void setNoRanking(int disciplineIndex) {
        rank[disciplineIndex] = 0;
        points[disciplineIndex] = pointsMin[disciplineIndex] = 999;
    }

    public boolean hasRanking(int disciplineIndex) {
        return rank[disciplineIndex] > 0;
    }

    public String pointsAndRankToString() {
        String s = "";
        // Runs from 0 to LAST, so the combined points and rank come first, then those of each
        // discipline.
        for (int d = 0; d <= Discipline.LAST; ++d) s += Fmt.fmt(points[d], 8) + Fmt.fmt(rank[d], 4);
        return s;
    }

} // RankedObject
