/*
 * Tracks which file the competition belongs to and whether it has unsaved changes, and carries out
 * the File menu actions. Every action that would discard data asks about saving first. save falls
 * back to saveAs when no file is set, and saveAs calls save once a file is chosen, so a cancelled
 * chooser makes both return false. Errors from reading or writing are logged and shown in a dialog
 * instead of being thrown. The window title shows the file name and the unsaved flag.
 */
package aquilo.gui;

import aquilo.entity.Competition;
import aquilo.htmlout.ComputerReadableResults;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The current competition file: New, Open, Save, Save As and the unsaved flag.
 */
public final class FileHandling {

	private static final Logger logger = LoggerFactory.getLogger(FileHandling.class);

	private static final String[] TYPES = { "SRNC", "CHIU", "WUEC", "CHU_GER" };
	/**
	 * Same order as TYPES, since the combo box's selected index picks the setter.
	 */
	private static final Runnable[] TYPE_SETTERS = { Competition::setTypeSRNC, Competition::setTypeCHIU,
			Competition::setTypeWUEC, Competition::setTypeCHU_GER };

	/**
	 * null for a competition that has never been saved; the title then shows the competition name.
	 */
	private File file;
	private boolean unsaved;

	public void dataChanged() {
		unsaved = true;
		updateTitle();
	}

	void updateTitle() {
		// MainWin.self is null until the main window's constructor runs.
		if (MainWin.self != null)
			MainWin.self.setTitle("Aquilo - " + (file == null ? Competition.name : file.getName()) + (unsaved ? " (unsaved)" : ""));
	}

	/** Asks whether to save unsaved changes; false when the user cancels. */
	private boolean askToSave() {
		if (!unsaved) return true;
		int option = JOptionPane.showConfirmDialog(MainWin.self, "Save the changes to the competition first?",
				"Unsaved Changes", JOptionPane.YES_NO_CANCEL_OPTION);
		// Yes counts only if saving succeeds, so a failed or cancelled save stops the action;
		// Cancel or closing the dialog also returns false.
		return option == JOptionPane.NO_OPTION || option == JOptionPane.YES_OPTION && save();
	}

	void newCompetition() {
		if (!askToSave()) return;
		JTextField name = new JTextField();
		JComboBox<String> type = new JComboBox<>(TYPES);
		JSpinner teams = new JSpinner(new SpinnerNumberModel(10, 1, 99, 1));
		JSpinner maxTwo = new JSpinner(new SpinnerNumberModel(12, 0, 999, 1));
		Object[] fields = { "Name", name, "Type", type, "Number of teams", teams, "Start 2 riders per horse at", maxTwo };
		if (JOptionPane.showConfirmDialog(MainWin.self, fields, "New Competition",
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;
		Competition.name = name.getText();
		TYPE_SETTERS[type.getSelectedIndex()].run();
		Competition.createEmptyCompetition((Integer) teams.getValue(), (Integer) maxTwo.getValue());
		file = null;
		// A new competition has no file and counts as unsaved, so exit asks to save it.
		unsaved = true;
		MainWin.self.showCompetition();
	}

	void open() {
		if (!askToSave()) return;
		JFileChooser chooser = new JFileChooser(file);
		if (chooser.showOpenDialog(MainWin.self) == JFileChooser.APPROVE_OPTION) open(chooser.getSelectedFile());
	}

	void open(File newFile) {
		try {
			Competition.readFromXml(newFile);
			// The file and the flag change only after the read succeeds.
			file = newFile;
			unsaved = false;
			MainWin.self.showCompetition();
		} catch (Exception ex) {
			showError(ex);
		}
	}

	boolean save() {
		if (file == null) return saveAs();
		try {
			Competition.writeAsXml(file);
			unsaved = false;
			updateTitle();
			return true;
		} catch (Exception ex) {
			showError(ex);
			return false;
		}
	}

	boolean saveAs() {
		JFileChooser chooser = new JFileChooser(file);
		if (chooser.showSaveDialog(MainWin.self) != JFileChooser.APPROVE_OPTION) return false;
		// The file is remembered before writing, so it stays current even if the write fails.
		file = chooser.getSelectedFile();
		return save();
	}

	void exportResults() {
		try {
			File txt = ComputerReadableResults.writeFile(null);
			ComputerReadableResults.writeResultJSON(null);
			JOptionPane.showMessageDialog(MainWin.self, "Results written to\n" + txt.getAbsolutePath() + "\n"
					+ txt.getAbsolutePath().replaceFirst("\\.txt$", ".json"));
		} catch (Exception ex) {
			showError(ex);
		}
	}

	void exit() {
		if (askToSave()) System.exit(0);
	}

	private void showError(Exception ex) {
		logger.warn(ex.getMessage(), ex);
		JOptionPane.showMessageDialog(MainWin.self, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}

} // FileHandling
