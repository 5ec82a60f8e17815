/*
 * Shows one round's rides in an internal window and offers actions on them: printing the drawing
 * lots, printing all or only the selected rides as HTML, deleting surplus rides, clearing rider
 * assignments and resetting the whole round. The RidesTable holds the round; actions change that
 * round, refresh the table model and tell MainWin's file handling that data changed. Every model
 * change also rebuilds a strip listing drawing slips not yet drawn. In the first round these are
 * team abbreviations; in later rounds they are boot numbers of the previous round's qualifiers.
 */
package aquilo.gui;

import aquilo.entity.Competition;
import aquilo.entity.Rider;
import aquilo.entity.Round;
import aquilo.htmlout.DrawingLots;
import aquilo.htmlout.RoundListing;
import aquilo.util.Lang;
import aquilo.util.WebBrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RoundWindow extends JInternalFrame implements ListSelectionListener {

	private static final Logger logger = LoggerFactory.getLogger(RoundWindow.class);

	/**
	 * Lets the inner action classes refer to this frame, since "this" inside them means the
	 * listener.
	 */
	RoundWindow self = this;
	RidesTable rt;
	JScrollPane sp;
	JButton selPrintBut;
	JButton delBut;
	
	private final JPanel missingDrawSlipsPnl;
    private final JLabel missingDrawSlipsLbl;
	
	public RoundWindow(Round rnd) {

		// The four flags make the frame resizable, closable, maximizable and iconifiable.
		super(rnd.name,true,true,true,true);

		getContentPane().setLayout(new BorderLayout());
		
		rt = new RidesTable(rnd);
		rt.getSelectionModel().addListSelectionListener(this);
        // Any table model event, including the fireTableDataChanged calls made by the actions,
        // recomputes the missing-slips strip.
        rt.getModel().addTableModelListener(e -> updateMissingDrawSlipsLabel());
		sp = new JScrollPane(rt);

		
		getContentPane().add(sp,BorderLayout.CENTER);

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());

        missingDrawSlipsPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        missingDrawSlipsLbl = new JLabel();
        missingDrawSlipsPnl.add(missingDrawSlipsLbl);
		
        southPanel.add(missingDrawSlipsPnl, BorderLayout.NORTH);
        JPanel buttonBar = new JPanel();
        southPanel.add(buttonBar, BorderLayout.SOUTH);
        getContentPane().add(southPanel, BorderLayout.SOUTH);		

		JButton button = new JButton("Print Lots");
		button.addActionListener(new PrintLotsAction());
		buttonBar.add(button);

		selPrintBut = new JButton("Print Selected");
		selPrintBut.addActionListener(new RidesToHtmlAction());
		selPrintBut.setEnabled(false);
		buttonBar.add(selPrintBut);

		button = new JButton("Print All");
		button.addActionListener(new RidesToHtmlAction());
		buttonBar.add(button);

		// The delete button exists only when the round has more rides than the competition has
		// riders. Otherwise delBut stays null, so later code must check it.
		if (rnd.noOfRides() > Competition.noOfRiders()) {
			delBut = new JButton("Delete Selected");
			delBut.addActionListener(new DeleteRidesAction());
			delBut.setEnabled(false);
			buttonBar.add(delBut);
		}

		button = new JButton("Reset Riders");
		button.addActionListener(new DeleteRidersAction());
		buttonBar.add(button);

		button = new JButton("Reset Round...");
		button.addActionListener(new DeleteRoundAction());
		buttonBar.add(button);

        updateMissingDrawSlipsLabel();
		
		pack();

	}

	
	class PrintLotsAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {
            try {
				File writeLocation = DrawingLots.writeHtmlFile(rt.rnd);
				// Refreshing the table after writing the lots also reruns the missing-slips update
				// through the model listener.
				rt.model.fireTableDataChanged();
				WebBrowser.open(writeLocation);
            } catch (Exception ex) {
                logger.warn(ex.getMessage(), ex);
                JOptionPane.showMessageDialog(
                        MainWin.self,
                        ex.getMessage(),
                        "Error",
                        JOptionPane.ERROR_MESSAGE
                );
            }
        }
	}


	class RidesToHtmlAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			int[] selectedRows = null;
			// One class serves both print buttons. Only "Print Selected" passes row indices;
			// "Print All" passes null.
			if (e.getSource() == selPrintBut) {
				selectedRows = rt.getSelectedRows();
			}

			try {
				File writeLocation = RoundListing.writeHtmlFile(rt.rnd, selectedRows);
				WebBrowser.open(writeLocation);
			} catch (NullPointerException NPEx) {
                logger.warn(NPEx.getMessage(), NPEx);
			} catch (Exception ex) {
                logger.warn(ex.getMessage(), ex);
                JOptionPane.showMessageDialog(
                        MainWin.self,
                        ex.getMessage(),
                        "Error",
                        JOptionPane.ERROR_MESSAGE
                );
            }
        }
	}


	class DeleteRidesAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			int[] selectedRows = rt.getSelectedRows();
			rt.rnd.deleteRides(selectedRows);
			rt.model.fireTableDataChanged();
			// Deleting rides changes the round's size, so the definition table is updated as well.
			MainWin.fileHandling.dataChanged();
			MainWin.discipDefPanel.updateTable();
		}
	}


	class DeleteRidersAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Replacing each rider with Rider.notDefined keeps the rides and horses but empties
			// their assignments. Those rides then count as undrawn in the missing-slips check.
			for (int i=0; i<rt.rnd.noOfRides; i++) {
				rt.rnd.getRide(i).setRider(Rider.notDefined);
			}
			rt.model.fireTableDataChanged();
			MainWin.fileHandling.dataChanged();
		}
	}


	class DeleteRoundAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			String title = "Reset round \""+rt.rnd.name+"\" ?";
			String msg = "This will DELETE the complete round with all its horsenames, rider assignments and results.\n\n" +
			"If you find that you have initialized this round with a bad number of riders, horses, etc. in the\n" +
			"\"Define Rounds\" table click yes to allow changes of this rounds initialization parameters.";
			int option = JOptionPane.showConfirmDialog(MainWin.self,msg,title,JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {
				// After clearing rides and horses, the frame is hidden and removed from the
				// desktop, so it no longer reflects live data.
				rt.rnd.clearRides();
				rt.rnd.clearHorses();
				self.setVisible(false);
				MainWin.rndDesktop.remove(self);
				MainWin.fileHandling.dataChanged();
				MainWin.discipDefPanel.updateTable();
			}
		}
	}


	class UpdateAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			rt.model.fireTableDataChanged();
		}
	}

	public void valueChanged(ListSelectionEvent e) {

		//Ignore extra messages.
		if (e.getValueIsAdjusting()) return;

		ListSelectionModel lsm = rt.getSelectionModel();
		if (lsm.isSelectionEmpty()) {
			selPrintBut.setEnabled(false);
			if (delBut != null) delBut.setEnabled(false);
		} else {
			selPrintBut.setEnabled(true);
			// The ride count is checked again, because deletions may have brought it down to the
			// rider count.
			if ( (delBut != null) && (rt.rnd.noOfRides() > Competition.noOfRiders()) ) delBut.setEnabled(true);
		}

	}

    /**
     * Beschriftet den Missing-Slips-Header mit den gewählten/fehlenden Teams.
     */
    private void updateMissingDrawSlipsLabel() {
		Set<String> missingSlips = new HashSet<>();
		List<Rider> ridersOfRound;

		if (rt.rnd.isFirstRound()) {
			ridersOfRound = Competition.riders;
		} else {
			// Index level-2 is used as the previous round of the same discipline. For example, a
			// round at level 3 reads the round at index 1.
			Round prevRound = rt.rnd.getDiscipline().getRound(rt.rnd.getLevel() - 2);
			ridersOfRound = prevRound.getQualifiedRiders();
		}

		if (rt.rnd.isFirstRound()) {
			// First round, all teams should be present
			for (Rider r : ridersOfRound) {
				// Riders whose team abbreviation is null or empty add no slip, so they cannot show
				// up as missing.
				String team = r.getTeam().abbreviation;
				if (team != null && !team.isEmpty()) {
					missingSlips.add(team);
				}
			}

		} else {
			// Other rounds, all qualifiers should be present
			for (Rider r : ridersOfRound) {
				// Boot numbers are kept as strings so both round kinds share one set type. They
				// are parsed back at the chip stage.
				String bootNo = Integer.toString(r.bootNo);
			    missingSlips.add(bootNo);
			}
		}

		Set<String> drawnSlips = new HashSet<>();
		if (rt.rnd.isFirstRound()) {
			for (int i = 0; i < rt.rnd.noOfRides(); i++) {
				Rider r = rt.rnd.getRide(i).getRider();
				// Empty rides and the notDefined placeholder are not counted as drawn.
				if (r != null && r != Rider.notDefined) {
					String team = r.getTeam().abbreviation;
					if (team != null && !team.isEmpty()) {
						drawnSlips.add(team);
					}
				}
			}
		} else {
			for (int i = 0; i < rt.rnd.noOfRides(); i++) {
				Rider r = rt.rnd.getRide(i).getRider();
				if (r != null && r != Rider.notDefined) {
					String bootNo = Integer.toString(r.bootNo);
					drawnSlips.add(bootNo);
				}
			}
		}

		// The expected slips minus the drawn ones. For example, expected {A, B, C} and drawn {A,
		// C} leaves {B}, which is shown.
		missingSlips.removeAll(drawnSlips);

		if (missingSlips.isEmpty()) {
            missingDrawSlipsPnl.setVisible(false);
        } else {
				// removeAll also detaches missingDrawSlipsLbl, so the prefix and the label or
				// chips are added again on every update.
				missingDrawSlipsPnl.removeAll();
				JLabel prefix = new JLabel(Lang.t("Missing Drawing Slips: "));
				missingDrawSlipsPnl.add(prefix);
				if (rt.rnd.isFirstRound()) {
					// HashSet order is not defined, so the listed order of teams can change
					// between updates.
					missingDrawSlipsLbl.setText(String.join(", ", missingSlips));
					missingDrawSlipsPnl.add(missingDrawSlipsLbl);
				} else {
					for (String bootNo : missingSlips) {
						String name = Competition.findRiderByBootNo(Integer.parseInt(bootNo)).fullName();

						JLabel chip = createHoverChip(bootNo, name);
						// This compound border replaces the empty border set in createHoverChip.
						chip.setBorder(BorderFactory.createCompoundBorder(
								BorderFactory.createLineBorder(new Color(0xDDDDDD)),
								BorderFactory.createEmptyBorder(2, 6, 2, 6)
						));
						missingDrawSlipsPnl.add(chip);
					}
				}
				missingDrawSlipsPnl.setVisible(true);
				// Revalidate and repaint are needed because components were added to a panel that
				// is already shown.
				missingDrawSlipsPnl.revalidate();
				missingDrawSlipsPnl.repaint();
            }
    }

    /**
     * Creates a label showing the boot number that switches to the rider's name while the mouse is
     * over it and back when it leaves.
     */
    private JLabel createHoverChip(String bootNo, String riderName) {
		JLabel chip = new JLabel(bootNo);
		chip.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
		chip.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		chip.addMouseListener(new MouseAdapter() {
			@Override public void mouseEntered(MouseEvent e) { chip.setText(riderName); }
			@Override public void mouseExited(MouseEvent e)  { chip.setText(bootNo);   }
		});
		return chip;
	}
}
