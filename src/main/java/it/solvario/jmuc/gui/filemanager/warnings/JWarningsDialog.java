package it.solvario.jmuc.gui.filemanager.warnings;

import it.solvario.jmuc.business.MetadataValidator;
import it.solvario.jmuc.business.Warning;
import it.solvario.jmuc.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** Implementation of a simple graphic interface to show up the warnings messages. */
class JWarningsDialog extends JDialog {

	// ///////////////////////////////////////////////////////////////////////
	//
	// VARIABILI
	//
	// ///////////////////////////////////////////////////////////////////////

	/** Simply ignores the warning that the user has received. */
	final JButton yesButton = new JButton("Sì");
	/** Ignores this warning and any other warning beloning to the same type. */
	final JButton yesToAllButton = new JButton("Sì a tutti");
	/** Starts metadata editing. */
	final JButton noButton = new JButton("No");

	/**
	 * This is the default when the dialog closes without a button press, for example through the
	 * window's close control. The warning is then just ignored.
	 */
	private MetadataValidator.Command command = MetadataValidator.Command.IGNORE_THIS_WARNING;

	/** Message that must be presented to the user. */
	private final String message;

	// ///////////////////////////////////////////////////////////////////////
	//
	// COSTRUTTORI
	//
	// ///////////////////////////////////////////////////////////////////////

	/**
	 * Standard constructor.
	 *
	 * @param warning
	 *            Warning object that must be shown up.
	 * @param owner
	 *            Parent frame.
	 * @param hasMoreWarningsOfThisKind
	 *            True if there are other queued warnings belonging to the same
	 *            type as the one that the user is watching.
	 */
	public JWarningsDialog(final Warning warning, JFrame owner,
			boolean hasMoreWarningsOfThisKind) {
		super(owner);
		// Modal, so the caller's setVisible(true) returns only after a button has stored its
		// command and disposed the dialog.
		setModal(true);
		// The size is fixed here, before the caller centres the dialog, because centring uses the
		// current size.
		setSize(500, 150);
		setTitle("File: " + warning.metadata);

		message = warning.message;

		bind(yesButton, MetadataValidator.Command.IGNORE_THIS_WARNING);
		bind(yesToAllButton, MetadataValidator.Command.IGNORE_ALL_WARNINGS_OF_THIS_TYPE);
		bind(noButton, MetadataValidator.Command.EDIT_METADATA);

		// Yes-to-all is disabled when no other queued warning shares this warning's type.
		yesToAllButton.setEnabled(hasMoreWarningsOfThisKind);

		initGUI();
	}

	/**
	 * Interfaces the given button <code>jb</code> with the current dailog.
	 * Pushing the button the dialog will set a specific <code>selected</code>
	 * command, then it will dispose itself.
	 */
	private void bind(JButton jb,
			final MetadataValidator.Command selected) {
		jb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The command is stored before dispose, so the caller sees the chosen value as
				// soon as setVisible returns.
				command = selected;
				dispose();
			}
		});
	}

	// ///////////////////////////////////////////////////////////////////////
	//
	// METODI PRIVATI
	//
	// ///////////////////////////////////////////////////////////////////////

	private void initGUI() {
		JPanel mainPanel = new JPanel(GUIUtil.newSpacedBorderLayout());
		this.setLayout(GUIUtil.newSpacedBorderLayout());

		mainPanel.add(getMessageViewer(), BorderLayout.CENTER);

		add(mainPanel, BorderLayout.CENTER);
		add(getButtonsPanel(), BorderLayout.SOUTH);
	}

	private JPanel getButtonsPanel() {
		// The buttons appear right-aligned, with equal widths, in this order.
		return GUIUtil.getButtonsPanel(new JButton[] { yesButton, yesToAllButton, noButton });
	}

	private JComponent getMessageViewer() {
		JLabel label = new JLabel(splitOnMultipleLines(message));
		label.setBorder(new EmptyBorder(GUIUtil.INSETS));
		return label;
	}

	/**
	 * Wrapping the text in html tags makes JLabel render it as HTML. Any markup in message is
	 * interpreted rather than shown literally.
	 */
	private String splitOnMultipleLines(String message) {
		// JLabel gestisce le righe andando a capo
		// appena vede un <BR> nell'HTML
		return "<html>" + message + "</html>";
	}

	// ///////////////////////////////////////////////////////////////////////
	//
	// METODI PUBBLICI
	//
	// ///////////////////////////////////////////////////////////////////////

	/**
	 * Returns the option chosen by the user.
	 *
	 * @return A <code>Command</code> object.
	 */
	public MetadataValidator.Command getCommand() {
		return command;
	}
}
