/*
 * Holds a team's riders, its dressage result and the team dressage points that ranking code sets
 * through setPoints and setNoRanking. addRider links each rider back to its team. readFromXml
 * attaches each rider it reads to this team and also appends it to Competition.riders, so that
 * list must already exist before teams are read. writeAsXml writes name, abbreviation, the result
 * and the riders in the same structure that readFromXml reads back. The string methods format
 * one-line console output for the team and its riders.
 */
package aquilo.entity;

import aquilo.util.Fmt;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Element;

/**
 * A team of riders with a dressage result.
 */
public final class Team extends RankedObject implements ResultToPoints {

    public String name;
    public String abbreviation;

    /** Team dressage result. */
    public Result dressageResult = new ResultStyle();

    /** Team dressage points. */
    public double teamDrPoints;

    /** Minimum team dressage points. */
    public double teamDrPointsMin;

    ArrayList<Rider> riders;

    /**
     * The ridersPerTeam value only sets the list's initial capacity; more or fewer riders can
     * still be added.
     */
    public Team() { riders = new ArrayList<>(Competition.ridersPerTeam); }
    public Team(String name, String abbrev) {
        this();
        this.name = name;
        abbreviation = abbrev;
    }

    //------------------------------------------------------------------
    // Methods to access all Teams and Riders.
    //------------------------------------------------------------------
    public void addRider(Rider r) {
        // don't call this method a second time!
        r.team = this;
        // Nothing checks for duplicates, so a second call would list the rider twice and count its
        // points twice in the sums below.
        riders.add(r);
    }
    public Rider getRider(int i) {
        return riders.get(i);
    }

    @Override public Result getResult() {
        return dressageResult;
    }

    public void setResult(Result result) {
        dressageResult = result;
    }

    public ArrayList<Rider> getRiders() { return riders; }
    public Iterator<Rider> riderIterator() { return riders.iterator(); }

    //! Get an info string about the result
    @Override public String getResultInfo() {
        return "" + dressageResult;
    }

    //! Get if the found dressage results prevent a ranking(e.g. eliminated)
    @Override public boolean resultPreventsRanking() {
        return dressageResult.preventRanking();
    }

    //! Sets the team dressage points; the third parameter is ignored
    @Override public void setPoints(double teamDressagePointsMin, double teamDressagePoints, int notUsed) {
        // The minimum goes first and the regular points second, matching the parameter order of
        // setPoints.
        this.teamDrPointsMin = teamDressagePointsMin;
        this.teamDrPoints    = teamDressagePoints;
    }

    public void setPenaltyPoints(double penaltyPoints_) { penaltyPoints = penaltyPoints_; }

    @Override
    public void setNoRanking(int notUsed) {
        // The caller's argument is ignored and 1 is always passed up.
        super.setNoRanking(1);
        // unranked teams get 999 points
        this.teamDrPointsMin = this.teamDrPoints = 999;
    }

    public static boolean dressageResultsComplete() {
        // Competition.teams must be non-null; with no teams the loop never runs and the method
        // returns true.
        for (Team team : Competition.teams) {
            if (!team.getResult().isAvailable()) return false;
        }
        return true;
    }

    public double riderPointsSum(int disciplineIndex) {
        double Pts = 0;
        // Adds each rider's points for one discipline index, e.g. riders with 10, 12 and 15 give
        // 37; a team without riders gives 0.
        for (Iterator<Rider> i = riderIterator(); i.hasNext(); ) {
            Pts += i.next().points[disciplineIndex];
        }
        return Pts;
    }

    public double riderPointsMinSum(int disciplineIndex) {
        double PtsMin = 0;
        for( Iterator<Rider> i=riderIterator(); i.hasNext(); ) {
            Rider rider = i.next();
            PtsMin += rider.pointsMin[disciplineIndex];
        }
        return PtsMin;
    }

    //------------------------------------------------------------------
    //	In/output as XML
    //------------------------------------------------------------------
    public void writeAsXml(Element parent) {
        // No riders element is written for an empty rider list; readFromXml then adds no riders,
        // so an empty team reads back empty.
        Element elem = parent.addElement("Team");
        elem.addElement("name").addText(name);
        elem.addElement("abbreviation").addText(abbreviation);
        if (dressageResult != null) dressageResult.writeAsXml(elem);
        if (riders != null && !riders.isEmpty()) {
            elem = elem.addElement("riders");
            for (Rider rider : riders) rider.writeAsXml(elem);
        }
    } // writeAsXml

    public void readFromXml(Element teamElem) throws Exception {
        name = teamElem.elementText("name");
        abbreviation = teamElem.elementText("abbreviation");
        Element resultElem = teamElem.element("Result");
        // Without a Result child, the default ResultStyle created with the field is kept.
        if (resultElem != null) dressageResult.readFromXml(resultElem);
        // are there riders for this team??
        Element ridersElem = teamElem.element("riders");
        if (ridersElem != null)
            for (Element riderElem : ridersElem.elements("Rider")) {
                Rider rider = new Rider();
                rider.readFromXml(riderElem);
                addRider(rider);
                // Competition.riders receives riders in file order, team by team, and
                // findRiderByBootNo searches that list.
                Competition.riders.add(rider);
            }
    } // readFromXml


    //------------------------------------------------------------------
    public static Team notDefined = new Team("", "");

    //------------------------------------------------------------------
    //	Print selected data
    //------------------------------------------------------------------
    @Override
    public String toString() {
        // Fixed column widths of 17, 5, 6, 7 and 6 keep the team lines aligned when printed under
        // each other.
        return Fmt.fmt(name, 17)
                + Fmt.fmt(abbreviation, 5)
                + Fmt.fmt(dressageResult.getResult(0), 6)
                + Fmt.fmt(teamDrPoints, 7)
                + Fmt.fmt(dressageResult.getDiff(0), 6);
    } // Team.toString

    public String ridersToString(boolean showRides) {
        String result = "";
        for (Iterator<Rider> i = riderIterator(); i.hasNext(); ) {
            Rider r = i.next();
            // Each rider line is indented by two spaces and ends with a newline; the rides, when
            // requested, follow directly below.
            result += "  " + r + r.pointsAndRankToString() + "\n";
            if (showRides) result += r.ridesToString();
        }
        return result;
    } // ridersToString

    public String ridersToStringList() {
        String result = "";
        for (Iterator<Rider> i = riderIterator(); i.hasNext(); ) {
            Rider rider = i.next();
            result += rider.fullName();
            // The separator is added only when another rider follows, so three riders give "A, B,
            // C" with no trailing comma.
            if (i.hasNext()) result += ", ";
        }
        return result;
    } // ridersToStringList


} // Team
