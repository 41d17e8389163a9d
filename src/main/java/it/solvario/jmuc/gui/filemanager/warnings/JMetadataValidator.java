/*
 * Connects MetadataValidator's warning handling to Swing, with one owner frame shared by the
 * dialogs, the editor and the busy cursor. askForCommand shows a modal JWarningsDialog for each
 * warning and returns the button the user pressed. edit opens the metadata editor on a single
 * item. updateWarningsFor gets fresh warnings from DataSource and shows an hourglass cursor while
 * it waits.
 */
package it.solvario.jmuc.gui.filemanager.warnings;

import it.solvario.jmuc.business.ILocation;
import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.business.MetadataValidator;
import it.solvario.jmuc.business.Warning;
import it.solvario.jmuc.comm.DataSource;
import it.solvario.jmuc.gui.editor.IMetadataEditor;
import it.solvario.jmuc.util.GUIUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Implementation of an object used to validate metadata info and to show
 * informative messages to the user when necessary.
 */
public class JMetadataValidator extends MetadataValidator {

	private final IMetadataEditor editor;
	private final ILocation cache;
	private final JFrame owner;

	/** @see MetadataValidator#MetadataValidator(List) */
	public JMetadataValidator(List<Metadata> metadata, IMetadataEditor editor,
			ILocation cache, JFrame owner) {
		super(metadata);
		this.editor = editor;
		this.cache = cache;
		this.owner = owner;
	}

	@Override
	protected Command askForCommand(Warning warning) {
		JWarningsDialog dialog = createWarningsDialog(warning);
		GUIUtil.centerOnScreen(dialog);
		// The dialog is modal, so this call blocks until a button disposes it; if the window is
		// closed instead, getCommand returns its initial IGNORE_THIS_WARNING.
		dialog.setVisible(true);
		return dialog.getCommand();
	}

	private JWarningsDialog createWarningsDialog(Warning warning) {
		// "Yes to all" is enabled only when more than one queued warning has this warning's id.
		return new JWarningsDialog(warning, owner,
				!isLastWarningOfItsTypeInQueue(warning));
	}

	private boolean isLastWarningOfItsTypeInQueue(Warning w) {
		// A count of 0 or 1 counts as last, so with two queued warnings of the same id this
		// returns false.
		return getQueuedWarningsWithId(w.id).size() <= 1;
	}

	@Override
	public void edit(Metadata md) {
		// The editor takes a list, so the single item is wrapped in a one-element list.
		List<Metadata> list = new LinkedList<Metadata>();
		list.add(md);
		editor.edit(owner, list, cache);
	}

	@Override
	protected Map<Metadata, List<Warning>> updateWarningsFor(List<Metadata> mds) {
		owner.setCursor(GUIUtil.CURSOR_HOURGLASS);
		Map<Metadata, List<Warning>> result = DataSource.getWarnings(mds);
		owner.setCursor(GUIUtil.CURSOR_NORMAL);
		return result;
	}
}
