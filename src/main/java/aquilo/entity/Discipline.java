/*
 * Holds one discipline's knockout rounds in the shared Competition.disciplines array, builds them
 * from the team count and reads and writes them as XML. setRoundsInitParams chains the rounds so
 * that each round's horse count becomes the next round's rider count. ignoreRoundsAbove starts at
 * the round count and can be lowered so that later rounds drop out of ranking. Completion checks
 * and printing walk the rounds in level order.
 */
package aquilo.entity;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * Dressage (index 1) or jumping (index 2) with its knockout rounds.
 */
public final class Discipline {

    /**
     * Highest discipline index: discipline loops run from 1 to LAST, and RankedObject uses index 0
     * for the combined ranking.
     */
    public static final int LAST = 2;
    /**
     * Array size for indices 0 to 2; slot 0 of Competition.disciplines stays null.
     */
    public static final int MAX_DISCIPLINE = 3;

    private int index;
    private String name;
    private int ignoreRoundsAbove;
    private final List<Round> rounds = new ArrayList<>();

    public Discipline(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() { return index; }

    public static void createStandardDisciplines() {
        // Replaces any existing disciplines with new ones that have no rounds yet.
        Competition.disciplines = new Discipline[MAX_DISCIPLINE];
        Competition.disciplines[1] = new Discipline(1, "Dressage");
        Competition.disciplines[2] = new Discipline(2, "Jumping");
    }

    //======================================================================================================
    /** Adds rounds while more than one rider is left; the next round's riders are this round's horses. */
    public void setRoundsInitParams(int noOfTeams, int maxRidersForTwoPerHorse) {
        rounds.clear();
        int riders = noOfTeams * Competition.ridersPerTeam;
        while (riders > 1) {
            // Example with 4 teams of 3 riders and maxRidersForTwoPerHorse 6: 12 riders at 3 per
            // horse give 4 horses, 4 riders at 2 per horse give 2 horses, 2 riders at 2 per horse
            // give 1 horse, and the loop stops with 3 rounds. With 1 rider or none, no round is
            // made.
            Round rnd = new Round(this, rounds.size() + 1, riders, riders <= maxRidersForTwoPerHorse ? 2 : 3);
            rounds.add(rnd);
            riders = rnd.noOfHorses();
        }
        // By default every round counts for ranking.
        ignoreRoundsAbove = rounds.size();
    }

    public int noOfRounds() { return rounds.size(); }

    /** 0-based: the round of level index + 1. */
    public Round getRound(int index) { return rounds.get(index); }

    /** Rounds above this level don't count for ranking. */
    public int getIgnoreRoundsAbove() { return ignoreRoundsAbove; }

    public void setIgnoreRoundsAbove(int level) { ignoreRoundsAbove = level; }

    /**
     * True only after setIgnoreRoundsAbove has set a level below the number of rounds.
     */
    public boolean roundsIgnoredForRanking() { return ignoreRoundsAbove < rounds.size(); }

    public boolean isCompleted() {
        // A discipline without rounds counts as completed.
        for (Round rnd : rounds) if (!rnd.isCompleted()) return false;
        return true;
    }

    public String completedRounds(String sep) {
        List<String> names = new ArrayList<>();
        for (Round rnd : rounds) if (rnd.isCompleted()) names.add(rnd.name);
        return String.join(sep, names);
    }

    //------------------------------------------------------------------
    //	Print selected data
    //------------------------------------------------------------------
    public void printRounds(boolean printRides) {
        for (Round rnd : rounds) {
            System.out.println(rnd);
            if (printRides) System.out.print(rnd.ridesToString());
        }
    }

    @Override
    public String toString() { return name; }

    //------------------------------------------------------------------
    //	In/output as XML
    //------------------------------------------------------------------
    public void writeAsXml(Element parent) {
        Element elem = parent.addElement("Discipline");
        elem.addAttribute("index", Integer.toString(index));
        elem.addAttribute("name", name);
        elem.addAttribute("ignoreRoundsAbove", Integer.toString(ignoreRoundsAbove));
        for (Round rnd : rounds) rnd.writeAsXml(elem);
    }

    public void readFromXml(Element elem) {
        index = Integer.parseInt(elem.attributeValue("index"));
        name = elem.attributeValue("name");
        ignoreRoundsAbove = Integer.parseInt(elem.attributeValue("ignoreRoundsAbove"));
        // Rounds are appended, so the list should be empty, as after the constructor. Riders must
        // already be loaded, because each ride looks up its rider by boot number.
        for (Element rnd : elem.elements("Round")) rounds.add(Round.readFromXml(this, rnd));
    }

} // Discipline
