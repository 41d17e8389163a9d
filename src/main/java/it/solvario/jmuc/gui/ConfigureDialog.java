/*
 * Builds a modal, fixed-size dialog for editing a server address and an optional proxy host and
 * port. The OK, Default and Verify buttons run only listeners that the caller passes in. The
 * dialog itself only hides on Cancel and decides which controls are enabled. Every edit of the
 * three text fields, every proxy checkbox toggle and every setter call runs enableFields. That
 * method keeps OK enabled only while the inputs pass its checks, and keeps the proxy fields
 * enabled only while the checkbox is ticked. Components are built lazily by getters, so the
 * constructor must store the listeners before it builds the panel tree.
 */
package it.solvario.jmuc.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Each getX method creates its component on the first call and caches it in a field, so later
 * calls return the same instance; getProxyPanel and getProxyAddressAndPortPanel are the only
 * builders that do not cache.
 */
public class ConfigureDialog extends JDialog {

	/**
	 * The *_NAME constants are passed to setName on the matching components; the other constants
	 * are the visible label, button and tooltip texts.
	 */
	static final String UPPER_LABEL_TOOLTIP =
		"Per modificare la URL del server immettere \"http://<indirizzo>\" e premere ok";
	static final String UPPER_LABEL_TEXT = "Modifica dell'indirizzo del server";
	static final String ADDRESS_TEXTFIELD_NAME = "addressTextField";
	static final String ADDRESS_LABEL_TEXT = "Indirizzo:";
	static final String PROXY_CHECKBOX_NAME = "proxyCheckBoxName";
	static final String PROXY_ADDRESS_TEXTFIELD_NAME =
		"proxyAddressTextFieldName";
	static final String PROXY_PORT_TEXTFIELD_NAME = "proxyPortTextFieldName";
	static final String VERIFY_ADDRESS_BUTTON_TEXT = "Verifica";
	static final String VERIFY_ADDRESS_BUTTON_NAME =
		"verifySoapAddressButtonName";
	static final String VERIFY_ADDRESS_BUTTON_TOOLTIP =
		"Verifica (connettendosi) che la URL immessa nel campo sia l'indirizzo del server";
	static final String DEFAULT_BUTTON_NAME = "DefaultButton";
	static final String DEFAULT_BUTTON_TOOLTIP =
		"Carica la URL di default del server";
	static final String DEFAULT_BUTTON_TEXT = "Default";
	static final String CANCEL_BUTTON_NAME = "cancelButton";
	static final String CANCEL_BUTTON_TOOLTIP =
		"Esce dalla finestra di configurazione senza modificare la URL del server";
	static final String CANCEL_BUTTON_TEXT = "Annulla";
	static final String OK_BUTTON_NAME = "okButton";
	static final String OK_BUTTON_TOOLTIP = "Conferma la URL del server";
	static final String OK_BUTTON_TEXT = "Ok";
	private JPanel mainPanel = null;
	private JPanel centralPanel = null;
	private JPanel promptPanel = null;
	private JPanel addressPanel = null;
	private JPanel verifyPanel = null;
	private JPanel okCancelDefaultButtonPanel = null;
	private JTextField addressTextField = null;
	private JTextField proxyAddressTextField = null;
	private JTextField proxyPortTextField = null;
	private JCheckBox proxyCheckBox = null;
	private JButton verifyAddressButton = null;
	private JButton okButton = null;
	private JButton cancelButton = null;
	private JButton defaultButton = null;
	/**
	 * Caller-supplied listeners, attached to the OK, Default and Verify buttons when those buttons
	 * are first created.
	 */
	final ActionListener okButtonActionListener;
	final ActionListener defaultButtonActionLister;
	final ActionListener verifyButtonActionLister;
	
	/**
	 * Costruttore
	 * @param owner il parent dialog
	 * @param okButtonActionListener  l'action listener del pulsante di ok
	 * @param defaultButtonActionLister l'action listener del pulsante di default
	 * @param verifyButtonActionLister l'action listener del pulsante di verifica
	 */
	public ConfigureDialog(
		JDialog owner,
		ActionListener okButtonActionListener,
		ActionListener defaultButtonActionLister,
		ActionListener verifyButtonActionLister) {
		super(owner);
		// The listeners are assigned before setContentPane builds the tree, because the button
		// getters attach them at creation; building first would attach null listeners.
		this.defaultButtonActionLister = defaultButtonActionLister;
		this.verifyButtonActionLister = verifyButtonActionLister;
		this.okButtonActionListener = okButtonActionListener;
		setContentPane(getMainPanel());
		// This must come after the tree exists. enableFields reads the proxyCheckBox field
		// directly, and that field is null until getCentralPanel has created it. With every field
		// empty, this starts with OK disabled and the proxy fields disabled.
		enableFields();
		setTitle("Modifica la configurazione del server");
		setName("ConfigureDialog");
		// Pressing Enter triggers OK, but only while enableFields keeps that button enabled.
		getRootPane().setDefaultButton(getOkButton());
		// Modal, so a caller's setVisible(true) blocks until the dialog is hidden again.
		setModal(true);
		setResizable(false);
		setSize(450,350);
		// A null argument centers the dialog on the screen rather than over the owner.
		setLocationRelativeTo(null);
	}
	/**
	 * This method initializes mainPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel() {
		// Prompt label on top, the address, proxy and verify block in the middle, and the OK,
		// Cancel and Default row at the bottom.
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(getPromptPanel(), java.awt.BorderLayout.NORTH);
			mainPanel.add(getCentralPanel(), java.awt.BorderLayout.CENTER);
			mainPanel.add(
				getOkCancelDefaultButtonPanel(),
				java.awt.BorderLayout.SOUTH);
		}
		return mainPanel;
	}
	/**
	 * This method initializes promptPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPromptPanel() {
		if (promptPanel == null) {
			FlowLayout flow = new FlowLayout(FlowLayout.CENTER,10,10);
			promptPanel = new JPanel(flow);
			JLabel label = new JLabel(UPPER_LABEL_TEXT);
			label.setToolTipText(UPPER_LABEL_TOOLTIP);
			promptPanel.add(label, null);
		}
		return promptPanel;
	}

	/**
	 * This method initializes addressPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getAddressPanel() {
		if (addressPanel == null) {
			Component label = new JLabel(ADDRESS_LABEL_TEXT);

			FlowLayout flow = new FlowLayout(FlowLayout.LEFT,10,10);
			addressPanel = new JPanel(flow);
			label.setPreferredSize(new Dimension(50,25));
			addressPanel.add(label);
			addressPanel.add(getAddressTextField());
		}
		return addressPanel;
	}

	/**
	 * This method initializes verifyPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getVerifyPanel() {
		if (verifyPanel == null) {
			verifyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,10));
			verifyPanel.add(new JLabel("Verifica la configurazione del server:"));
			verifyPanel.add(getVerifyAddressButton());
		}
		return verifyPanel;
	}
	/**
	 * This method initializes centralPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getCentralPanel() {
		// Address row at the top, titled proxy box in the center, verify row at the bottom.
		if (centralPanel == null) {
			centralPanel = new JPanel(new BorderLayout());
			centralPanel.add(getAddressPanel(), java.awt.BorderLayout.NORTH);
			centralPanel.add(getProxyPanel(), java.awt.BorderLayout.CENTER);
			centralPanel.add(getVerifyPanel(), java.awt.BorderLayout.SOUTH);
		}
		return centralPanel;
	}
	
	/**
	 * Not cached, so each call builds a new panel and re-adds the shared proxy text fields, which
	 * Swing would move out of any earlier parent; only getProxyPanel calls it.
	 */
	private JPanel  getProxyAddressAndPortPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
		panel.add(new JLabel("Proxy:"));
		panel.add(getProxyAddressTextField());
		panel.add(new JLabel("Porta:"));
		panel.add(getProxyPortTextField());
		return panel;
	}
	/**
	 * Also not cached; the null check in getCentralPanel keeps this to a single call. The grid has
	 * two rows: the checkbox row, then the host and port row.
	 */
	private JPanel getProxyPanel(){
		JPanel panel = new JPanel(new GridLayout(2,1,0,0));
		JPanel enablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
		enablePanel.add(getProxyCheckBox());
		panel.add(enablePanel);
		panel.add(getProxyAddressAndPortPanel());
		panel.setBorder(BorderFactory.createTitledBorder("Proxy"));
		return panel;
	}

	/**
	 * Declared as an initialized field so that it already exists when the constructor body creates
	 * the checkbox; field initializers run right after super(owner).
	 */
	private final ItemListener checkBoxItemListener = new ItemListener(){
		public void itemStateChanged(ItemEvent evt) {
			enableFields();
		}
	};
	
	private JCheckBox getProxyCheckBox(){
		if(proxyCheckBox == null){
			proxyCheckBox = new JCheckBox("Abilita il proxy");
			proxyCheckBox.addItemListener(checkBoxItemListener);
			proxyCheckBox.setName(PROXY_CHECKBOX_NAME);
		}
		return proxyCheckBox;
	}

	/**
	 * This method initializes okCancelDefaultButtonPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getOkCancelDefaultButtonPanel() {
		if (okCancelDefaultButtonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setVgap(20);
			flowLayout.setHgap(10);
			flowLayout.setAlignment(FlowLayout.CENTER);
			okCancelDefaultButtonPanel = new JPanel();
			okCancelDefaultButtonPanel.setLayout(flowLayout);
			okCancelDefaultButtonPanel.add(getOkButton());
			okCancelDefaultButtonPanel.add(getCancelButton());
			okCancelDefaultButtonPanel.add(getDefaultButton());
		}
		return okCancelDefaultButtonPanel;
	}

	/**
	 * This method initializes addressTextField
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getAddressTextField() {
		if (addressTextField == null) {
			addressTextField = new JTextField();
			addressTextField.setPreferredSize(new Dimension(350,25));
			addressTextField.setName(ADDRESS_TEXTFIELD_NAME);
			// Edits to the address re-run enableFields through the shared document listener; that
			// field has already been initialized by the time the constructor body reaches this
			// getter.
			addressTextField.getDocument().addDocumentListener(verifyEnableDocumentListener);
		}
		return addressTextField;
	}

	/**
	 * This method initializes proxyAddressTextField
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getProxyAddressTextField() {
		if (proxyAddressTextField == null) {
			proxyAddressTextField = new JTextField();
			proxyAddressTextField.setPreferredSize(new Dimension(200,25)); 
			proxyAddressTextField.setName(PROXY_ADDRESS_TEXTFIELD_NAME);
			// The proxy host and port use the same listener, so typing in either of them can turn
			// OK on or off.
			proxyAddressTextField.getDocument().addDocumentListener(verifyEnableDocumentListener);
		}
		return proxyAddressTextField;
	}
	/**
	 * This method initializes proxyPortTextField
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getProxyPortTextField() {
		if (proxyPortTextField == null) {
			proxyPortTextField = new JTextField();
			proxyPortTextField.setName(PROXY_PORT_TEXTFIELD_NAME);
			proxyPortTextField.setPreferredSize(new Dimension(100,25)); 
			proxyPortTextField.getDocument().addDocumentListener(verifyEnableDocumentListener);
		}
		return proxyPortTextField;
	}
	/**
	 * This method initializes verifyAddressButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getVerifyAddressButton() {
		if (verifyAddressButton == null) {
			verifyAddressButton = new JButton();
			verifyAddressButton.setText(VERIFY_ADDRESS_BUTTON_TEXT);
			verifyAddressButton.setName(VERIFY_ADDRESS_BUTTON_NAME);
			verifyAddressButton.setToolTipText(VERIFY_ADDRESS_BUTTON_TOOLTIP);
			// Verify has no behaviour of its own here; everything it does comes from the supplied
			// listener.
			verifyAddressButton.addActionListener(verifyButtonActionLister);
		}
		return verifyAddressButton;
	}
	
	/**
	 * This method initializes okButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setText(OK_BUTTON_TEXT);
			okButton.setToolTipText(OK_BUTTON_TOOLTIP);
			okButton.setName(OK_BUTTON_NAME);
			// No other listener is added, so any saving or hiding on OK has to come from the
			// supplied listener.
			okButton.addActionListener(okButtonActionListener);
		}
		return okButton;
	}
	/**
	 * This method initializes cancelButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText(CANCEL_BUTTON_TEXT);
			cancelButton.setToolTipText(CANCEL_BUTTON_TOOLTIP);
			cancelButton.setName(CANCEL_BUTTON_NAME);
			// Cancel only hides the dialog. It does not revert the fields or the checkbox, so a
			// reused dialog still shows the edited values until the setters reload them.
			cancelButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					setVisible(false);
				}
			});
		}
		return cancelButton;
	}
	/**
	 * This method initializes defaultButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getDefaultButton() {
		if (defaultButton == null) {
			defaultButton = new JButton();
			defaultButton.setText(DEFAULT_BUTTON_TEXT);
			defaultButton.setToolTipText(DEFAULT_BUTTON_TOOLTIP);
			defaultButton.setName(DEFAULT_BUTTON_NAME);
			// As with Verify, the supplied listener defines everything Default does, for example
			// filling fields through setAddress.
			defaultButton.addActionListener(defaultButtonActionLister);
		}
		return defaultButton;
	}

	final DocumentListener verifyEnableDocumentListener = new DocumentListener(){
		// Attribute changes never alter the text, so only inserts and removes trigger a recheck.
		public void changedUpdate(DocumentEvent evt) {
			// do nothing
		}
		public void insertUpdate(DocumentEvent evt) {
			enableFields();			
		}
		public void removeUpdate(DocumentEvent evt) {
			enableFields();			
		}
	};
	
	/**
	 * Recomputes the control state from the current texts. The server address needs at least two
	 * characters. With the proxy on, the proxy host also needs at least two characters and the
	 * port must parse as an int above zero. The proxy fields are enabled exactly when the checkbox
	 * is selected, and their text is kept while they are disabled.
	 */
	private void enableFields(){
		// For example, an address of "h" has length 1, so OK stays disabled whatever the proxy
		// settings are.
		boolean addressOK = getAddress().length() > 1;
		boolean enableProxy = proxyCheckBox.isSelected();
		if(enableProxy){ // enabled proxy
			int port = -1;
			try {
				// Integer.valueOf throws NumberFormatException on empty text, letters or
				// surrounding spaces, and the catch leaves port at -1. So "8080" passes, while
				// "0", "", "abc" and " 80" all fail the port > 0 test.
				port = Integer.valueOf(getProxyPort()).intValue();
			} catch (NumberFormatException ex) {
				// do nothing
			}
			// All three conditions must hold, so a valid address alone no longer enables OK once
			// the proxy is ticked.
			addressOK = addressOK && getProxyAddress().length() > 1 && port > 0;
		}
		getOkButton().setEnabled(addressOK);
		getProxyAddressTextField().setEnabled(enableProxy);
		getProxyPortTextField().setEnabled(enableProxy);
	}

	/**
	 * @return l'indirizzo del server
	 */
	public String getAddress() {
		// Returns the raw field text, untrimmed; the same holds for the proxy getters.
		return getAddressTextField().getText();
	}

	/**
	 * setta l'indirizzo del server
	 * @param newAddress  l'indirizzo del server
	 */
	public void setAddress(String newAddress) {
		getAddressTextField().setText(newAddress);
		// setText may fire no document event, for example when empty text replaces empty text. The
		// explicit call refreshes the buttons in that case too.
		enableFields();
	}
	
	public String getProxyAddress(){
		return getProxyAddressTextField().getText();		
	}
	
	public void setProxyAddress(String addr){
		getProxyAddressTextField().setText(addr);
		enableFields();
	}

	public String getProxyPort(){
		return getProxyPortTextField().getText();		
	}
	
	public void setProxyPort(String port){
		getProxyPortTextField().setText(port);	
		enableFields();
	}

	public boolean isProxyEnabled(){
		// Reads the checkbox state directly, whether or not OK is currently enabled.
		return getProxyCheckBox().isSelected();
	}

	public void setProxyEnabled(boolean enable){
		// setSelected fires an ItemEvent only when the state actually changes, so this call covers
		// setting the value the checkbox already has.
		getProxyCheckBox().setSelected(enable);
		enableFields();
	}
}
