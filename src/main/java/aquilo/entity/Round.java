/*
 * Represents one knockout round. Its rides are created per horse from riders and ridersPerHorse,
 * then drawn and marked through the GUI, then evaluated per horse. bestRide picks each horse's top
 * ranking result; getQualifiedRiders takes one rider per horse from it, and setDiffs writes each
 * ride's distance from that best into its ResultStyle, which Result.compareTo sorts by. The public
 * noOfRides field mirrors rides.size(), and every method that changes the list updates it.
 */
package aquilo.entity;

import aquilo.util.Fmt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * A knockout round of a discipline: its parameters, horse names and rides.
 */
public final class Round {

    public String name;
    /**
     * Mirror of rides.size(), kept in step by createRides, deleteRides, clearRides and
     * readFromXml.
     */
    public int noOfRides;

    private final Discipline discipline;
    private final int level;
    private int riders;
    private int ridersPerHorse;
    /**
     * Horse numbers shown to users start here, while horses inside the round are 0-based indices.
     */
    private int firstHorseNo = 1;
    /**
     * Names are keyed by horse index; a horse without an entry reads as an empty name.
     */
    private final Map<Integer, String> horseNames = new HashMap<>();
    private final List<Ride> rides = new ArrayList<>();

    Round(Discipline discipline, int level, int riders, int ridersPerHorse) {
        this.discipline = discipline;
        this.level = level;
        this.riders = riders;
        this.ridersPerHorse = ridersPerHorse;
        // Discipline name plus level, e.g. Jumping 2.
        name = discipline + " " + level;
    }

    //======================================================================================================
    public Discipline getDiscipline() { return discipline; }

    /** 1 is the first round. */
    public int getLevel() { return level; }

    public boolean isFirstRound() { return level == 1; }

    public int getRiders() { return riders; }

    public void setRiders(int riders) { this.riders = riders; }

    public int getRidersPerHorse() { return ridersPerHorse; }

    public void setRidersPerHorse(int ridersPerHorse) { this.ridersPerHorse = ridersPerHorse; }

    public int getFirstHorseNo() { return firstHorseNo; }

    public void setFirstHorseNo(int firstHorseNo) { this.firstHorseNo = firstHorseNo; }

    public int noOfHorses() {
        // Ceiling division, e.g. 7 riders at 2 per horse give (7 + 1) / 2 = 4 horses, so the last
        // horse may carry fewer riders.
        return (riders + ridersPerHorse - 1) / ridersPerHorse;
    }

    /**
     * For example, firstHorseNo 5 shows horse index 2 as horse 7.
     */
    public int horseNumber(int horse) { return firstHorseNo + horse; }

    public String getHorseName(int horse) { return horseNames.getOrDefault(horse, ""); }

    public void setHorseName(int horse, String horseName) { horseNames.put(horse, horseName); }

    public void clearHorses() { horseNames.clear(); }

    //======================================================================================================
    public int noOfRides() { return rides.size(); }

    public Ride getRide(int i) { return rides.get(i); }

    /** Gives each horse ridersPerHorse rides. */
    public void createRides() {
        // Always makes noOfHorses times ridersPerHorse rides, grouped by horse; 7 riders at 2 per
        // horse make 8 rides, one of which stays without a rider. A second call appends another
        // full set.
        for (int h = 0; h < noOfHorses(); ++h)
            for (int i = 0; i < ridersPerHorse; ++i) rides.add(new Ride(h));
        noOfRides = rides.size();
    }

    /** Deletes the rides in the given rows; the other rides keep their horses. */
    public void deleteRides(int[] rows) {
        // Removes from the highest row down so that earlier removals do not shift the rows still
        // to go; rows must be in ascending order.
        for (int i = rows.length - 1; i >= 0; --i) rides.remove(rows[i]);
        noOfRides = rides.size();
    }

    /** Without rides the parameters can be edited again. */
    public void clearRides() {
        // Horse names survive; only clearHorses drops them.
        rides.clear();
        noOfRides = 0;
    }

    //======================================================================================================
    /** The ride with the best mark on the horse among those with a rider and a ranking result. */
    private Ride bestRide(int horse) {
        // Skips rides without a rider or with a missing or eliminated result. Because the test is
        // strictly greater, a tie keeps the earlier ride.
        Ride best = null;
        for (Ride ride : rides)
            if (ride.getHorse() == horse && ride.getRider() != Rider.notDefined && !ride.resultPreventsRanking()
                    && (best == null || ride.getResult().getResult(0) > best.getResult().getResult(0))) best = ride;
        // null when no ride on the horse qualifies.
        return best;
    }

    public List<Rider> getQualifiedRiders() {
        List<Rider> qualified = new ArrayList<>();
        // At most one rider per horse, in horse order; a horse without a ranking ride adds nobody.
        for (int h = 0; h < noOfHorses(); ++h) {
            Ride best = bestRide(h);
            if (best != null) qualified.add(best.getRider());
        }
        return qualified;
    }

    public void setDiffs() {
        for (Ride ride : rides) {
            Ride best = bestRide(ride.getHorse());
            // The best ride gets 0 and the others a negative diff, e.g. marks 7.4 and 6.9 on one
            // horse give 0 and -0.5. Rides that prevent ranking, and rides on horses without a
            // best ride, also get 0.
            ride.getResult().setDiff(best == null || ride.resultPreventsRanking() ? 0
                    : ride.getResult().getResult(0) - best.getResult().getResult(0));
        }
    }

    /** Has rides, and every ride with a rider has a result. */
    public boolean isCompleted() {
        for (Ride ride : rides)
            if (ride.getRider() != Rider.notDefined && !ride.getResult().isAvailable()) return false;
        // A round without rides is not completed, even though the loop found nothing missing.
        return !rides.isEmpty();
    }

    //------------------------------------------------------------------
    //	Print selected data
    //------------------------------------------------------------------
    @Override
    public String toString() {
        return Fmt.fmt(name, 14) + "riders " + riders + ", " + ridersPerHorse + " per horse, first horse " + firstHorseNo;
    }

    /** Horse number and name, result and diff of a ride. */
    public String rideToString(Ride ride) {
        return Fmt.fmt(horseNumber(ride.getHorse()), 3) + " " + Fmt.fmt(getHorseName(ride.getHorse()), 15)
                + Fmt.fmt(ride.getResultInfo(), 6) + Fmt.fmt(ride.getResult().getDiff(0), 6);
    }

    public String ridesToString() {
        String s = "";
        for (Ride ride : rides) s += "  " + ride.getRider() + rideToString(ride) + "\n";
        return s;
    }

    //------------------------------------------------------------------
    //	In/output as XML
    //------------------------------------------------------------------
    public void writeAsXml(Element parent) {
        Element elem = parent.addElement("Round");
        elem.addAttribute("level", Integer.toString(level));
        elem.addAttribute("riders", Integer.toString(riders));
        elem.addAttribute("ridersPerHorse", Integer.toString(ridersPerHorse));
        elem.addAttribute("firstHorseNo", Integer.toString(firstHorseNo));
        // HashMap order, so horse elements can come out in any order; readFromXml keys them by the
        // index attribute.
        for (Map.Entry<Integer, String> horse : horseNames.entrySet())
            elem.addElement("horse").addAttribute("index", horse.getKey().toString()).addText(horse.getValue());
        for (Ride ride : rides) ride.writeAsXml(elem);
    }

    static Round readFromXml(Discipline discipline, Element elem) {
        // The constructor rebuilds the name from the discipline and level.
        Round rnd = new Round(discipline, Integer.parseInt(elem.attributeValue("level")),
                Integer.parseInt(elem.attributeValue("riders")), Integer.parseInt(elem.attributeValue("ridersPerHorse")));
        rnd.firstHorseNo = Integer.parseInt(elem.attributeValue("firstHorseNo"));
        for (Element horse : elem.elements("horse"))
            rnd.setHorseName(Integer.parseInt(horse.attributeValue("index")), horse.getText());
        for (Element ride : elem.elements("Ride")) rnd.rides.add(Ride.readFromXml(ride));
        rnd.noOfRides = rnd.rides.size();
        return rnd;
    }

} // Round
