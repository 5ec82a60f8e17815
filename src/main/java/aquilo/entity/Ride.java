/*
 * Links a horse index in its round to the rider drawn for it and a style result. As a
 * ResultToPoints it writes the points and rank it receives straight into its rider's arrays, so a
 * rider's ranking in a discipline is whatever the last ride set. The XML keeps the rider as a boot
 * number, and reading resolves it back through Competition.
 */
package aquilo.entity;

import org.dom4j.Element;

/**
 * One ride of a round: the rider who drew it, the horse and the result.
 */
public final class Ride implements ResultToPoints {

    /**
     * Rider.notDefined marks a ride that nobody has drawn yet.
     */
    private Rider rider = Rider.notDefined;
    private final int horse;
    private ResultStyle result = new ResultStyle();

    public Ride(int horse) { this.horse = horse; }

    public Rider getRider() { return rider; }

    public void setRider(Rider rider) { this.rider = rider; }

    /** The horse's index in its round. */
    public int getHorse() { return horse; }

    @Override public ResultStyle getResult() { return result; }

    public void setResult(ResultStyle result) { this.result = result; }

    @Override public String getResultInfo() { return result.toString(); }

    @Override public boolean resultPreventsRanking() { return result.preventRanking(); }

    @Override
    public void setPoints(double pointsMin, double points, int disciplineIndex) {
        rider.pointsMin[disciplineIndex] = pointsMin;
        rider.points[disciplineIndex] = points;
        // The rank is pointsMin cut to an int, e.g. pointsMin 3.0 gives rank 3; any fraction is
        // dropped.
        rider.rank[disciplineIndex] = (int) pointsMin;
    }

    @Override public void setNoRanking(int disciplineIndex) { rider.setNoRanking(disciplineIndex); }

    //------------------------------------------------------------------
    //	In/output as XML
    //------------------------------------------------------------------
    public void writeAsXml(Element parent) {
        Element elem = parent.addElement("Ride");
        // Only the boot number is stored; an undrawn ride writes 0, the boot number of
        // Rider.notDefined.
        elem.addElement("bootNo").addText(Integer.toString(rider.bootNo));
        elem.addElement("horse").addText(Integer.toString(horse));
        result.writeAsXml(elem);
    }

    static Ride readFromXml(Element elem) {
        Ride ride = new Ride(Integer.parseInt(elem.elementText("horse")));
        Rider r = Competition.findRiderByBootNo(Integer.parseInt(elem.elementText("bootNo")));
        // An unknown boot number leaves the ride on Rider.notDefined instead of failing.
        if (r != null) ride.rider = r;
        ride.result.readFromXml(elem.element("Result"));
        return ride;
    }

} // Ride
