package it.solvario.jmuc.util.multithread;

import it.solvario.jmuc.util.Format;
import it.solvario.jmuc.util.IClock;
import it.solvario.jmuc.util.SystemClock;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * A modal dialog with a label, elapsed time, optional partial bar, main bar, message log and
 * optional cancel button.
 */
public class ProgressBarDialog extends JDialog {

	public static final String UPPERLABEL_NAME = "upperLabel";

	public static final String TIMERLABEL_NAME = "TimerLabel";

	public static final String ATTESA_PROMPT = "Attesa";

	public static final String MESSAGETEXTAREA_NAME = "messagesLogTextArea";

	public static final String MAIN_PROGRESSBAR_NAME = "MainProgressBar";

	public static final String PROGRESSBARDIALOG_NAME = "ProgressBarDialog";

	public static final String CANCELBUTTON_NAME = "CancelButton";

	public static final String CANCELBUTTON_PROMPT = "Annulla";

	public static final String PARTIAL_PROGRESSBAR_NAME = "PARTIAL_PROGRESSBAR_NAME";

	private String message = null;

	private JPanel jContentPane = null;

	private ProgressBar partialProgressBar = null;

	private ProgressBar mainProgressBar = null;

	private JPanel upperPanel = null;

	private JPanel cancelButtonPanel = null;

	private JScrollPane jScrollPane = null;

	private JLabel upperLabel = null;

	private JTextArea messagesLogTextArea = null;

	private final ActionListener cancelButtonAction;

	private JLabel timerLabel = null;

	private final long sysTimeAtStart;

	private IClock clock;

	private final boolean partialProgressBarVisible;

	/**
	 * @param owner
	 * @param cancelButtonAction
	 *            se null non mette il tasto
	 * @param clock
	 * @param showPartialProgessBar
	 *            se true mostra la progressbar parziale
	 */
	public ProgressBarDialog(JFrame owner, ActionListener cancelButtonAction,
			IClock clock, boolean showPartialProgessBar) {
		super(owner);
		this.clock = clock;
		this.cancelButtonAction = cancelButtonAction;
		// Elapsed time counts from the dialog's construction, not from the start of the task.
		sysTimeAtStart = this.clock.getTimeMillis();
		this.partialProgressBarVisible = showPartialProgessBar;
		initialize();
		updateTime();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		setTitle(ATTESA_PROMPT);
		setResizable(false);
		setName(PROGRESSBARDIALOG_NAME);
		setModal(true);
		// The window's close box does nothing. The dialog goes away only through dispose.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// 250 px plus 50 for each optional row, so 350 with both the cancel button and the partial
		// bar.
		int alt = 250;
		if (isCancelButtonRequired()) {
			alt += 50;
		}
		if (isPartialProgressBarVisible()) {
			alt += 50;
		}
		setSize(500, alt);
		setContentPane(getJContentPane());
		// passato a null, dato al centro in assoluto
		setLocationRelativeTo(null);
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel(new BorderLayout());
			jContentPane.add(getUpperPanel(), BorderLayout.NORTH);
			jContentPane.add(getJScrollPane(), BorderLayout.CENTER);
			if (isCancelButtonRequired()) {
				jContentPane.add(getCancelButtonPanel(), BorderLayout.SOUTH);
			}
			jContentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
					10));
		}
		return jContentPane;
	}

	/**
	 * Parte superiore della finestra, con righe: label superiore -- timer --
	 * barra parziale (se visibile) -- barra principale
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getUpperPanel() {
		if (upperPanel == null) {
			GridLayout gridLayout1 = new GridLayout();
			upperPanel = new JPanel();
			// The row count must match the components added below: 4 when the partial bar is
			// shown.
			int row = isPartialProgressBarVisible() ? 4 : 3;
			gridLayout1.setRows(row);
			gridLayout1.setHgap(10);
			gridLayout1.setVgap(10);
			upperPanel.setLayout(gridLayout1);
			upperPanel.add(getUpperLabel(), null);
			upperPanel.add(getTimerLabel(), null);
			if (isPartialProgressBarVisible()) {
				upperPanel.add(getPartialProgressBar(), null);
			}
			upperPanel.add(getMainProgressBar(), null);
			upperPanel
					.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		}
		return upperPanel;
	}

	/**
	 * Pannello con il tasto annulla
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getCancelButtonPanel() {
		if (cancelButtonPanel == null) {
			cancelButtonPanel = new JPanel();
			JButton cancelButton = new JButton(CANCELBUTTON_PROMPT);
			cancelButton.addActionListener(cancelButtonAction);
			cancelButton.setName(CANCELBUTTON_NAME);
			cancelButtonPanel.add(cancelButton);
			cancelButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0,
					0, 0));
		}
		return cancelButtonPanel;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getMessagesLogTextArea());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes partialProgressBar
	 * 
	 * @return javax.swing.JProgressBar
	 */
	private ProgressBar getPartialProgressBar() {
		if (partialProgressBar == null) {
			partialProgressBar = new ProgressBar(PARTIAL_PROGRESSBAR_NAME);
		}
		return partialProgressBar;
	}

	/**
	 * This method initializes mainProgressBar
	 * 
	 * @return javax.swing.JProgressBar
	 */
	private ProgressBar getMainProgressBar() {
		if (mainProgressBar == null) {
			mainProgressBar = new ProgressBar(MAIN_PROGRESSBAR_NAME);
		}
		return mainProgressBar;
	}

	/**
	 * This method initializes messagesLogTextArea
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getMessagesLogTextArea() {
		if (messagesLogTextArea == null) {
			messagesLogTextArea = new JTextArea("");
			messagesLogTextArea.setEditable(false);
			messagesLogTextArea.setName(MESSAGETEXTAREA_NAME);
		}
		return messagesLogTextArea;
	}

	/**
	 * This method initializes upperLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getUpperLabel() {
		if (upperLabel == null) {
			upperLabel = new JLabel();
			upperLabel.setName(UPPERLABEL_NAME);
			upperLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return upperLabel;
	}

	/**
	 * This method initializes timerLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getTimerLabel() {
		if (timerLabel == null) {
			timerLabel = new JLabel();
			timerLabel.setName(TIMERLABEL_NAME);
			timerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return timerLabel;
	}

	/**
	 * The main bar runs from 0 to l. An l of 0 or less makes every later update throw. A null
	 * writer leaves the current one in place.
	 */
	public void initDialog(int l, String upperPrompt, IProgressBarPromptWriter aProgressBarPromptWriter) {
		getMainProgressBar().setMinimum(0);
		getMainProgressBar().setMaximum(l);
		getMainProgressBar().setValue(0);
		getUpperLabel().setText(upperPrompt);
		getMessagesLogTextArea().setText("");
		// The log is empty again, so the next message is written even if it repeats the last one.
		message = null;
		if (aProgressBarPromptWriter != null) {
			getMainProgressBar().setPromptWriter(aProgressBarPromptWriter);
		}
		if (isPartialProgressBarVisible()) {
			// The partial bar keeps the JProgressBar default range 0-100, so this shows "0%".
			getPartialProgressBar().update(0);
		}
	}

	public void initDialog(TaskObserver os, String upperPrompt, IProgressBarPromptWriter aProgressBarPromptWriter) {
		initDialog(os.getLength(), upperPrompt, aProgressBarPromptWriter);
	}

	public void updateDialog(TaskObserver os) throws Exception {
		updateDialog(os.getValue(), os.getMessage());
	}

	public void updateDialog(float fv, String messagge) {
		updateDialog(fv);
		updateDialog(messagge);
	}

	/**
	 * Empty messages and repeats of the previous one are skipped. Only the last message is
	 * compared, so A, B, A writes three lines.
	 */
	public void updateDialog(String messagge) {
		// scrive solo se diverso dall'ultimo messaggio
		if (messagge.length() > 0
				&& (message == null || messagge.compareTo(message) != 0)) {
			getMessagesLogTextArea().append(messagge + "\n");
			message = messagge;
		}
	}

	/**
	 * Scrive in coda all'ultimo Message. Se non c'e' un ultimo messaggio o il testo e' di 3 caratteri o meno
	 * scrive un messaggio normale.
	 * 
	 * @param messagge
	 */
	public void appendToLastMessage(String messagge) {
		// The text goes before the last newline, that is, at the end of the last line. For
		// example, a log "abc\n" (4 chars) gets it after "abc", while "ab\n" (3 chars) gets a new
		// line.
		if (messagge.length() > 0) {
			String allMessages = getMessagesLogTextArea().getText();
			if (message != null && allMessages.length() > 3) {
				message += messagge;
				int lastLine = allMessages.lastIndexOf('\n');
				getMessagesLogTextArea().insert(messagge, lastLine);
			} else {
				getMessagesLogTextArea().append(messagge + "\n");
				message = messagge;
			}
		}
	}

	/**
	 * A whole-step update always resets the partial bar to 0.
	 */
	public void updateDialog(int v) {
		getMainProgressBar().update(v);
		if (isPartialProgressBarVisible()) {
			getPartialProgressBar().update(0);
		}
	}

	/**
	 * The integer part drives the main bar and the first two decimals, rounded, the partial bar: 3.5
	 * gives 3 and 50, and 3.29F (3.2899999...) gives 3 and 29. A cast truncates toward zero, so
	 * -0.5 gives 0 and -50, and the partial bar goes indeterminate.
	 */
	public void updateDialog(float fv) {
		int mainValue = (int) fv;
		if (mainValue >= 0) {
			updateDialog(mainValue, (int) Math.round(fv * 100.0) - 100 * mainValue);
		} else {
			updateDialog(mainValue, -1);
		}

	}

	public void updateDialog(int m, int pm) {
		getMainProgressBar().update(m);
		// The partial bar is updated even when it is not shown. It is then created on demand but
		// never added to the panel.
		getPartialProgressBar().update(pm);
	}

	/**
	 * Refresh the time
	 */
	public void updateTime() {
		// Uses the injected clock, so tests can supply their own IClock.
		long sysTimeElapsed = clock.getTimeMillis() - sysTimeAtStart;
		getTimerLabel().setText("(" + Format.timeHMS(sysTimeElapsed) + ")");
	}

	private boolean isCancelButtonRequired() {
		return (cancelButtonAction != null);
	}

	/**
	 * If it returs <code>true</code>, the partial progress bar (<it>PARTIAL_PROGRESSBAR_NAME</it>) is shown
	 * 
	 * @return The attribute inited in the constructor
	 */
	public boolean isPartialProgressBarVisible() {
		return partialProgressBarVisible;
	}

	/**
	 * just for testing
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		ActionListener ca = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				System.out.println("Premuto annulla");
				System.exit(1);

			}
		};
		ProgressBarDialog d = new ProgressBarDialog(null, ca,
				new SystemClock(), false);
		d.setVisible(true);

	}

}
