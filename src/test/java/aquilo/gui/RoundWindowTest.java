/*
 * Tests RoundWindow and DiscipDefPanel through their Swing components without showing them on
 * screen. The labels helper walks the component tree and collects the texts of labels in visible
 * containers, which is how the missing drawing slip hints are checked after each edit made through
 * the table model. Other tests delete a selected ride and open a round from the discipline panel.
 */
package aquilo.gui;

import static aquilo.entity.CompetitionTest.ride;
import static org.junit.Assert.*;

import aquilo.entity.Competition;
import aquilo.entity.Rider;
import aquilo.entity.Round;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

public class RoundWindowTest {

    /** The texts of the visible labels in the window. */
    private static List<String> labels(Container c, List<String> found) {
        for (Component child : c.getComponents()) {
            // A label counts only when its parent container is visible, so hidden hint labels are
            // left out; every child is still searched recursively.
            if (child instanceof JLabel && c.isVisible()) found.add(((JLabel) child).getText());
            labels((Container) child, found);
        }
        return found;
    }

    @Test
    public void missingDrawingSlipsFollowTheEnteredBootNumbers() {
        Competition.createEmptyCompetition(2, 4);
        Competition.setTypeSRNC();
        Competition.teams.get(0).abbreviation = "AC";
        Competition.teams.get(1).abbreviation = "BO";
        Round first = Competition.disciplines[1].getRound(0);
        first.createRides();
        RoundWindow w = new RoundWindow(first);
        // With no boot numbers entered, both team abbreviations are listed as missing.
        assertTrue(labels(w, new ArrayList<>()).containsAll(List.of("Missing Drawing Slips: ", "AC, BO")));
        // Entering boot number 2, a rider of team AC, in column 2 of row 0 leaves only BO missing;
        // entering 5 in row 1 then removes the hint altogether.
        w.rt.model.setValueAt(2, 0, 2);
        assertTrue(labels(w, new ArrayList<>()).contains("BO"));
        w.rt.model.setValueAt(5, 1, 2);
        assertFalse(labels(w, new ArrayList<>()).contains("Missing Drawing Slips: "));

        ride(first, 0, 2, "7.0");
        ride(first, 3, 4, "6.0");
        Round second = Competition.disciplines[1].getRound(1);
        second.createRides();
        w = new RoundWindow(second);
        // In the second round the missing slips are the boot numbers 2 and 4 that got results in
        // the first round, and entering 4 both fills the team column with BO and drops 4 from the
        // hint.
        assertTrue(labels(w, new ArrayList<>()).containsAll(List.of("Missing Drawing Slips: ", "2", "4")));
        w.rt.model.setValueAt(4, 1, 2);
        assertEquals("BO", w.rt.model.getValueAt(1, 4));
        List<String> labels = labels(w, new ArrayList<>());
        assertTrue(labels.contains("2") && !labels.contains("4"));

        // The delete action clears the rider of row 1, and afterwards delBut is null.
        w.new DeleteRidersAction().actionPerformed(null);
        assertSame(Rider.notDefined, second.getRide(1).getRider());
        assertNull(w.delBut);
    }

    @Test
    public void deleteSelectedKeepsTheHorsesOfTheOtherRides() {
        // 9 riders, 2 per horse: 5 horses, 10 rides
        Competition.createEmptyCompetition(3, 10);
        Round rnd = Competition.disciplines[2].getRound(0);
        rnd.createRides();
        RoundWindow w = new RoundWindow(rnd);
        // After row 1 is deleted, nine rides remain; the first two stay on horses 0 and 1, and the
        // table shows the horse of row 1 as 2.
        w.rt.setRowSelectionInterval(1, 1);
        w.delBut.doClick();
        assertEquals(9, rnd.noOfRides);
        assertEquals(0, rnd.getRide(0).getHorse());
        assertEquals(1, rnd.getRide(1).getHorse());
        assertEquals(2, w.rt.model.getValueAt(1, 0));
    }

    @Test
    public void openRoundCreatesTheRidesAndShowsTheWindow() {
        Competition.createEmptyCompetition(4, 8);
        DiscipDefPanel panel = MainWin.discipDefPanel;
        panel.updateTable();
        assertEquals(6, panel.model.getRowCount());
        assertTrue(panel.model.isCellEditable(3, 3));
        // With 4 teams of three riders, entering 2 in column 3 of row 3 makes column 4 show 6.
        panel.model.setValueAt(2, 3, 3);
        assertEquals(6, panel.model.getValueAt(3, 4));
        panel.table.setRowSelectionInterval(3, 3);
        // Opening the round creates its 12 rides, locks column 3 of that row against edits, and
        // adds a RoundWindow titled with the round name.
        panel.openRound();
        Round rnd = Competition.disciplines[2].getRound(0);
        assertEquals(12, rnd.noOfRides());
        assertFalse(panel.model.isCellEditable(3, 3));
        assertTrue(panel.model.isCellEditable(0, 3));
        assertEquals(rnd.name, ((RoundWindow) MainWin.rndDesktop.getComponent(0)).getTitle());
    }

}
