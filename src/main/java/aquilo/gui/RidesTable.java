/*
 * Shows the rides of one round, one row per ride in the round's own order. The round is read on
 * every call, so the row count follows rides as they are added or deleted. Editing a horse name
 * renames that horse for every ride on it. The boot number links the ride to a rider looked up in
 * Competition, and the result text is parsed into a new ResultStyle. Every accepted edit marks the
 * file unsaved and refreshes all rows.
 */
package aquilo.gui;

import aquilo.entity.Competition;
import aquilo.entity.Ride;
import aquilo.entity.Rider;
import aquilo.entity.ResultStyle;
import aquilo.entity.Round;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The rides of a round: horse names, the boot numbers drawn and the results are edited here.
 */
public final class RidesTable extends JTable {

	private static final Logger logger = LoggerFactory.getLogger(RidesTable.class);

	private static final String[] COLUMNS = { "Horse", "Horse Name", "Boot No.", "Rider", "Team", "Result" };

	final Round rnd;
	final AbstractTableModel model;

	public RidesTable(Round rnd) {
		this.rnd = rnd;
		model = new AbstractTableModel() {

			public int getRowCount() { return rnd.noOfRides(); }

			public int getColumnCount() { return COLUMNS.length; }

			@Override public String getColumnName(int col) { return COLUMNS[col]; }

			// Boot No. as Integer gives a number editor, so setValueAt receives an Integer, or
			// null for an emptied cell.
			@Override public Class<?> getColumnClass(int col) { return col == 0 || col == 2 ? Integer.class : String.class; }

			@Override public boolean isCellEditable(int row, int col) { return col == 1 || col == 2 || col == 5; }

			public Object getValueAt(int row, int col) {
				Ride ride = rnd.getRide(row);
				Rider rider = ride.getRider();
				switch (col) {
					case 0: return rnd.horseNumber(ride.getHorse());
					case 1: return rnd.getHorseName(ride.getHorse());
					// null shows an empty cell for a ride that nobody has drawn.
					case 2: return rider == Rider.notDefined ? null : rider.bootNo;
					case 3: return rider.fullName();
					case 4: return rider.getTeam().abbreviation;
					default: return ride.getResultInfo();
				}
			}

			@Override public void setValueAt(Object value, int row, int col) {
				Ride ride = rnd.getRide(row);
				try {
					if (col == 1) rnd.setHorseName(ride.getHorse(), (String) value);
					// Invalid text throws here, and the old result stays.
					if (col == 5) ride.setResult(new ResultStyle((String) value));
				} catch (NumberFormatException ex) {
					logger.warn("Not a result: {}", value);
					return;
				}
				if (col == 2) {
					Rider rider = value == null ? null : Competition.findRiderByBootNo((Integer) value);
					// An unknown or cleared boot number puts the ride back on Rider.notDefined.
					ride.setRider(rider == null ? Rider.notDefined : rider);
				}
				MainWin.fileHandling.dataChanged();
				// All rows are refreshed, since a horse name shows on every ride of that horse.
				fireTableRowsUpdated(0, getRowCount() - 1);
			}
		};
		setModel(model);
	}

} // RidesTable
