/*
 * Shows a table of every round of disciplines 1 to LAST, in order. The panel keeps its own list of
 * Round references, so updateTable must run whenever the competition changes. Riders, riders per
 * horse and first horse number can be edited only while a round has no rides. Open Round creates
 * the rides the first time and shows the round in a window on the shared desktop. Each change
 * marks the file unsaved through MainWin.fileHandling.
 */
package aquilo.gui;

import aquilo.entity.Competition;
import aquilo.entity.Discipline;
import aquilo.entity.Round;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Define Rounds: a row per round of dressage and jumping.
 */
public final class DiscipDefPanel extends JPanel {

	/**
	 * getValueAt, setValueAt and isCellEditable switch on this column order.
	 */
	private static final String[] COLUMNS = { "Discipline", "Round", "Riders", "Riders/Horse", "Horses", "FirstHoNo", "Rides" };

	private final List<Round> rounds = new ArrayList<>();

	final AbstractTableModel model = new AbstractTableModel() {

		public int getRowCount() { return rounds.size(); }

		public int getColumnCount() { return COLUMNS.length; }

		@Override public String getColumnName(int col) { return COLUMNS[col]; }

		// With Integer as the column class, JTable uses a number editor, so setValueAt can cast
		// the edited value to Integer.
		@Override public Class<?> getColumnClass(int col) { return col == 0 ? String.class : Integer.class; }

		// the parameters can be edited while the round has no rides
		@Override public boolean isCellEditable(int row, int col) {
			// Columns 2, 3 and 5 are riders, riders per horse and first horse number.
			return (col == 2 || col == 3 || col == 5) && rounds.get(row).noOfRides() == 0;
		}

		public Object getValueAt(int row, int col) {
			Round rnd = rounds.get(row);
			switch (col) {
				case 0: return rnd.getDiscipline().toString();
				case 1: return rnd.getLevel();
				case 2: return rnd.getRiders();
				case 3: return rnd.getRidersPerHorse();
				case 4: return rnd.noOfHorses();
				case 5: return rnd.getFirstHorseNo();
				default: return rnd.noOfRides();
			}
		}

		@Override public void setValueAt(Object value, int row, int col) {
			Round rnd = rounds.get(row);
			if (col == 2) rnd.setRiders((Integer) value);
			if (col == 3) rnd.setRidersPerHorse((Integer) value);
			if (col == 5) rnd.setFirstHorseNo((Integer) value);
			MainWin.fileHandling.dataChanged();
			// Only this row changes; its Horses column is recomputed from riders and riders per
			// horse.
			fireTableRowsUpdated(row, row);
		}
	};

	final JTable table = new JTable(model);

	public DiscipDefPanel() {
		super(new BorderLayout());
		add(new JLabel("Define Rounds"), BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		JButton button = new JButton("Open Round");
		button.addActionListener(e -> openRound());
		add(button, BorderLayout.SOUTH);
	}

	public void updateTable() {
		rounds.clear();
		for (int d = 1; d <= Discipline.LAST; ++d)
			for (int i = 0; i < Competition.disciplines[d].noOfRounds(); ++i) rounds.add(Competition.disciplines[d].getRound(i));
		model.fireTableDataChanged();
	}

	/** Creates the selected round's rides if it has none and shows its window. */
	void openRound() {
		int row = table.getSelectedRow();
		// Nothing is selected.
		if (row < 0) return;
		Round rnd = rounds.get(row);
		if (rnd.noOfRides() == 0) {
			rnd.createRides();
			MainWin.fileHandling.dataChanged();
		}
		RoundWindow window = new RoundWindow(rnd);
		// A new window is added on every click, so the same round can be open more than once.
		MainWin.rndDesktop.add(window);
		window.setVisible(true);
		// Refreshes this row's Rides column after createRides.
		model.fireTableRowsUpdated(row, row);
	}

} // DiscipDefPanel
