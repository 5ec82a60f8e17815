/*
 * Holds a rider's boot number, names and team, plus the points and ranks from RankedObject. The
 * team field is package-private, so only aquilo.entity code sets it. ridesToString searches every
 * round of both disciplines for rides that hold this very object. The XML holds only the boot
 * number and names.
 */
package aquilo.entity;

import aquilo.util.Fmt;

import org.dom4j.Element;

/**
 * A rider with boot number, name and team.
 */
public final class Rider extends RankedObject {

    public int bootNo;
    public String firstName = "";
    private String lastName = "";
    /**
     * Team.notDefined until a team is assigned.
     */
    Team team = Team.notDefined;

    /**
     * Shared placeholder with boot number 0 and empty names for rides without a rider; code tests
     * for it with ==.
     */
    public static Rider notDefined = new Rider(0, "", "");

    public Rider() { }

    public Rider(int bootNo, String firstName, String lastName) {
        this.bootNo = bootNo;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getLastName() { return lastName; }

    public void setLastName(String lastName) { this.lastName = lastName; }

    public Team getTeam() { return team; }

    public String fullName() {
        // trim drops the separating space when one part is empty, e.g. when there is only a last
        // name.
        return (firstName + " " + lastName).trim();
    }

    @Override
    public String toString() {
        return Fmt.fmt(bootNo, 3) + " " + Fmt.fmt(fullName(), 25);
    }

    /** A line per ride of this rider in every round. */
    public String ridesToString() {
        String s = "";
        for (int d = 1; d <= Discipline.LAST; ++d)
            for (int i = 0; i < Competition.disciplines[d].noOfRounds(); ++i) {
                Round round = Competition.disciplines[d].getRound(i);
                // Identity comparison: a ride counts only if it holds this object, which
                // Ride.readFromXml ensures by looking riders up.
                for (int r = 0; r < round.noOfRides(); ++r)
                    if (round.getRide(r).getRider() == this)
                        s += "      " + Fmt.fmt(round.name, 14) + round.rideToString(round.getRide(r)) + "\n";
            }
        return s;
    }

    //------------------------------------------------------------------
    //	In/output as XML
    //------------------------------------------------------------------
    public void writeAsXml(Element parent) {
        Element elem = parent.addElement("Rider");
        elem.addElement("bootNo").addText(Integer.toString(bootNo));
        elem.addElement("firstName").addText(firstName);
        elem.addElement("lastName").addText(lastName);
    }

    /**
     * The team is not read here, so it stays as it was.
     */
    public void readFromXml(Element elem) {
        bootNo = Integer.parseInt(elem.elementText("bootNo"));
        firstName = elem.elementText("firstName");
        lastName = elem.elementText("lastName");
    }

} // Rider
