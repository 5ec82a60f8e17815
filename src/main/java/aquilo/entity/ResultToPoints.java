package aquilo.entity;

/**
 * Something whose result gives points and a place: a ride or a team dressage result.
 */
public interface ResultToPoints {

    Result getResult();

    String getResultInfo();

    boolean resultPreventsRanking();

    /**
     * disciplineIndex 0 stands for the combined ranking.
     */
    void setPoints(double pointsMin, double points, int disciplineIndex);

    void setNoRanking(int disciplineIndex);

} // ResultToPoints
