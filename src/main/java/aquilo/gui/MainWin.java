/*
 * Builds the main frame and holds the GUI objects that other classes reach through static fields:
 * the frame, the desktop for round windows, the Define Rounds panel and the file handling. The
 * rider table reads and writes Competition directly by row index. showCompetition refreshes every
 * view after a competition is created or loaded. With --print, main prints a competition file to
 * standard output; otherwise it starts the GUI on the event thread and opens the file named by the
 * first argument.
 */
package aquilo.gui;

import aquilo.entity.Competition;
import aquilo.entity.ResultStyle;
import aquilo.entity.Rider;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main window: riders on the left, Define Rounds above the round windows.
 */
public final class MainWin extends JFrame {

	private static final Logger logger = LoggerFactory.getLogger(MainWin.class);

	private static final String[] RIDER_COLUMNS = { "Boot No.", "First Name", "Last Name", "Team", "Team Abbr.", "Team Dressage" };

	/**
	 * Set in the constructor; dialogs use it as their parent, and FileHandling checks it for null.
	 */
	public static MainWin self;
	/**
	 * Created when the class loads, so other classes can reach the desktop, panel and file
	 * handling through these fields.
	 */
	public static JDesktopPane rndDesktop = new JDesktopPane();
	public static DiscipDefPanel discipDefPanel = new DiscipDefPanel();
	public static FileHandling fileHandling = new FileHandling();

	/** A row per rider; the team columns edit the rider's team. */
	final AbstractTableModel ridersModel = new AbstractTableModel() {

		public int getRowCount() { return Competition.noOfRiders(); }

		public int getColumnCount() { return RIDER_COLUMNS.length; }

		@Override public String getColumnName(int col) { return RIDER_COLUMNS[col]; }

		// The boot number is read-only; every other column, the team columns included, can be
		// edited.
		@Override public boolean isCellEditable(int row, int col) { return col > 0; }

		public Object getValueAt(int row, int col) {
			Rider rider = Competition.getRider(row);
			switch (col) {
				case 0: return rider.bootNo;
				case 1: return rider.firstName;
				case 2: return rider.getLastName();
				case 3: return rider.getTeam().name;
				case 4: return rider.getTeam().abbreviation;
				default: return rider.getTeam().getResultInfo();
			}
		}

		@Override public void setValueAt(Object value, int row, int col) {
			Rider rider = Competition.getRider(row);
			// The column class stays Object, which JTable edits as text, so the edited value
			// arrives as a String.
			String text = (String) value;
			switch (col) {
				case 1: rider.firstName = text; break;
				case 2: rider.setLastName(text); break;
				// This edits the shared Team object, so every rider of that team shows the new
				// value; that is why the whole table is refreshed below.
				case 3: rider.getTeam().name = text; break;
				case 4: rider.getTeam().abbreviation = text; break;
				default:
					try {
						// Throws NumberFormatException for text that is not empty, E or a number;
						// the edit is then dropped without marking the data changed.
						rider.getTeam().setResult(new ResultStyle(text));
					} catch (NumberFormatException ex) {
						logger.warn("Not a result: {}", text);
						return;
					}
			}
			fileHandling.dataChanged();
			fireTableRowsUpdated(0, getRowCount() - 1);
		}
	};

	public MainWin() {
		self = this;
		// Starts with an empty competition so the tables can query Competition before any file is
		// loaded.
		Competition.createEmptyCompetition(0, 0);
		// Closing goes through fileHandling.exit, which asks about unsaved changes before exiting.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override public void windowClosing(WindowEvent e) { fileHandling.exit(); }
		});

		JMenu menu = new JMenu("File");
		addMenuItem(menu, "New...", () -> fileHandling.newCompetition());
		addMenuItem(menu, "Open...", () -> fileHandling.open());
		addMenuItem(menu, "Save", () -> fileHandling.save());
		addMenuItem(menu, "Save As...", () -> fileHandling.saveAs());
		addMenuItem(menu, "Export Results", () -> fileHandling.exportResults());
		addMenuItem(menu, "Exit", () -> fileHandling.exit());
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		setJMenuBar(menuBar);

		JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, discipDefPanel, rndDesktop);
		right.setDividerLocation(200);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(new JTable(ridersModel)), right);
		split.setDividerLocation(500);
		getContentPane().add(split, BorderLayout.CENTER);
		setSize(1300, 800);
		showCompetition();
	}

	private static void addMenuItem(JMenu menu, String text, Runnable action) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(e -> action.run());
		menu.add(item);
	}

	/** Every view shows the current competition; the old round windows are closed. */
	void showCompetition() {
		// The old round windows refer to Round objects of the previous competition, so they are
		// removed.
		rndDesktop.removeAll();
		rndDesktop.repaint();
		discipDefPanel.updateTable();
		ridersModel.fireTableDataChanged();
		fileHandling.updateTitle();
	}

	public static void main(String[] args) throws Exception {
		// Command-line print mode creates no window.
		if (args.length == 2 && args[0].equals("--print")) {
			Competition.readFromXml(new File(args[1]));
			Competition.printTeamsWithRiders(true);
			Competition.printAllRounds(true);
			return;
		}
		// Swing components are created on the event dispatch thread, and the file is opened after
		// the frame exists because open uses MainWin.self.
		SwingUtilities.invokeLater(() -> {
			new MainWin().setVisible(true);
			if (args.length > 0) fileHandling.open(new File(args[0]));
		});
	}

} // MainWin
