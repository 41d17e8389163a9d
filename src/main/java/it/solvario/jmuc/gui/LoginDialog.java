/*
 * Shows a modal login dialog that asks for a user name and a password. The name is prefilled from
 * a ServerConfiguration, and a Configure button delegates to a ServerAddressEditor built over the
 * same configuration. Login builds a User from the two fields and hides the dialog, while Cancel
 * hides it without touching that result. A caller that showed the dialog therefore reads
 * getValidatedUser afterwards and sees User.NULL until Login has been pressed. Login is enabled
 * only while the user name is non-empty, and this is rechecked on every edit of that field.
 */
package it.solvario.jmuc.gui;

import it.solvario.jmuc.business.User;
import it.solvario.jmuc.comm.ServerConfiguration;
import it.solvario.jmuc.util.ResourceLoader;
import it.solvario.jmuc.util.Version;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Classe che implementa la finestra di dialogo per comunicare login/password al server
 */
public class LoginDialog extends javax.swing.JDialog {

	/**
	 * JLabel renders this text as HTML because it starts with <html>.
	 */
	static final String UPPER_LABEL_TEXT = "<html><h1>Pegaso</h1><p>Applicazione per il deposito dei file<p></html>";
	static final String LOGIN_DIALOG_NAME = "LoginDialog";
	static final String LOGIN_BUTTON_NAME = "okButton";
	static final String CANCEL_BUTTON_NAME = "cancelButton";
	static final String CONFIGURE_BUTTON_NAME = "configureButton";
	static final String USER_TEXTFIELD_NAME = "userTextField";
	static final String PASSWORD_TEXTFIELD_NAME = "passwordTextField";
	static final String DIALOG_TITLE_TEXT = "Pegaso Login";
	static final String LOGIN_BUTTON_TEXT = "Login";
	static final String CANCEL_BUTTON_TEXT = "Annulla";
	static final String CONFIGURE_BUTTON_TEXT = "Configura";
	private final static String UPPER_LABEL_TOOLTIP =
		"Pegaso. Applicazione per l'immissione dei file nel deposito del Solvario";
	private final static String CONFIGURE_BUTTON_TOOLTIP = "Permette di modificare l'indirizzo del server";
	private final static String CANCEL_BUTTON_TOOLTIP = "Esce dall'applicazione";
	private final static String LOGIN_BUTTON_TOOLTIP = "Effettua il login sul server";
	private javax.swing.JPanel MainPanel = null;
	private javax.swing.JPanel upperPanel = null;
	private javax.swing.JPanel centerPanel = null;
	private javax.swing.JPanel lowerPanel = null;
	private javax.swing.JLabel upperLabel = null;
	private javax.swing.JLabel userNameLabel = null;
	private javax.swing.JTextField userNameTextField = null;
	private javax.swing.JPasswordField passwordField = null;
	private javax.swing.JLabel passwordLabel = null;
	private javax.swing.JButton loginButton = null;
	private javax.swing.JButton cancelButton = null;
	private javax.swing.JButton configureButton = null;
	
	/**
	 * Created once in the constructor, with this dialog and the configuration as arguments;
	 * getServerAddressesEditor returns this same instance.
	 */
	private final ServerAddressEditor serverAddressesEditor;
	private final ServerConfiguration serverConfiguration;
	/**
	 * The outcome of the dialog. It stays User.NULL until Login is pressed, then holds the entered
	 * name and password; Cancel never resets it.
	 */
	private it.solvario.jmuc.business.User validatedUser = User.NULL;

	
	public LoginDialog(ServerConfiguration sc) {
		super();
		serverConfiguration = sc;
		// The editor receives this dialog before initialize has built the UI.
		serverAddressesEditor = new ServerAddressEditor(this, serverConfiguration);
		// Prefilling creates the name field early. If the name is non-empty, its document listener
		// fires and creates the login button through calulateEnableToAllTheButtons before
		// initialize runs.
		getUserNameTextField().setText(serverConfiguration.getUser().name);
		initialize();
	}
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setContentPane(getMainPanel());
		// The title is the fixed text plus the prompt string from Version.INSTANCE.
		this.setTitle(DIALOG_TITLE_TEXT + " " + Version.INSTANCE.getPrompt());
		this.setName(LOGIN_DIALOG_NAME);
		this.setModal(true);
		this.setSize(350,250);
		// Enter triggers Login, but only while the button is enabled.
		this.getRootPane().setDefaultButton(getLoginButton());
		// Sets the initial Login state explicitly, because an empty prefilled name fires no
		// document event.
		calulateEnableToAllTheButtons();
		// A null argument centers the dialog on the screen.
		this.setLocationRelativeTo(null);
	}
	/**
	 * This method initializes MainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getMainPanel() {
		if (MainPanel == null) {
			MainPanel = new JPanel();
			MainPanel.setLayout(new BorderLayout());
			MainPanel.add(getUpperPanel(), java.awt.BorderLayout.NORTH);
			MainPanel.add(getCenterPanel(), java.awt.BorderLayout.CENTER);
			MainPanel.add(getLowerPanel(), java.awt.BorderLayout.SOUTH);
		}
		return MainPanel;
	}
	/**
	 * This method initializes upperPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getUpperPanel() {
		if (upperPanel == null) {
			FlowLayout flowLayout = new java.awt.FlowLayout();
			upperPanel = new javax.swing.JPanel();
			upperPanel.setLayout(flowLayout);
			flowLayout.setHgap(10);
			flowLayout.setVgap(10);
			upperLabel = new JLabel();
			// The icon is loaded through ResourceLoader by file name, and the label shows the icon
			// beside the HTML text.
			upperLabel.setIcon(ResourceLoader.INSTANCE.getImage("solvario.gif"));
			upperLabel.setText(UPPER_LABEL_TEXT);
			upperLabel.setToolTipText(UPPER_LABEL_TOOLTIP);
			upperPanel.add(upperLabel, null);
		}
		return upperPanel;
	}
	/**
	 * This method initializes centerPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getCenterPanel() {
		if (centerPanel == null) {
			GridBagLayout gridBagLayout = new GridBagLayout();
			// One constraints object is reused for all four cells. GridBagLayout.setConstraints
			// stores a copy, so changing it afterwards does not affect cells that are already set.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			centerPanel = new javax.swing.JPanel();
			centerPanel.setLayout(gridBagLayout);
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			// Labels get weight 1 and fields weight 8, so extra width goes mostly to the field
			// column.
			gridBagConstraints.weightx = 1.0;
			gridBagLayout.setConstraints(getUserNameLabel(), gridBagConstraints);
			centerPanel.add(getUserNameLabel());
			gridBagConstraints.weightx = 8.0;
			// REMAINDER ends the row after the user name field, so the password pair starts a
			// second row.
			gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
			gridBagLayout.setConstraints(getUserNameTextField(), gridBagConstraints);
			centerPanel.add(getUserNameTextField());
			// RELATIVE makes the password label the next-to-last cell, and the password field's
			// REMAINDER closes that row.
			gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
			gridBagConstraints.weightx = 1.0;
			gridBagLayout.setConstraints(getPasswordLabel(), gridBagConstraints);
			centerPanel.add(getPasswordLabel());
			gridBagConstraints.weightx = 8.0;
			gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
			gridBagLayout.setConstraints(getPasswordField(), gridBagConstraints);
			centerPanel.add(getPasswordField());
			centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		}
		return centerPanel;
	}
	/**
	 * This method initializes lowerPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getLowerPanel() {
		if (lowerPanel == null) {
			FlowLayout flowLayout1 = new java.awt.FlowLayout();
			lowerPanel = new javax.swing.JPanel(flowLayout1);
			flowLayout1.setHgap(10);
			flowLayout1.setVgap(10);
			lowerPanel.add(getLoginButton(), null);
			lowerPanel.add(getCancelButton(), null);
			lowerPanel.add(getConfigureButton(), null);
		}
		return lowerPanel;
	}
	/**
	 * This method initializes userNameLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getUserNameLabel() {
		if (userNameLabel == null) {
			userNameLabel = new javax.swing.JLabel("Nome utente:");
		}
		return userNameLabel;
	}
	/**
	 * This method initializes passwordLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getPasswordLabel() {
		if (passwordLabel == null) {
			passwordLabel = new javax.swing.JLabel("Password:");
		}
		return passwordLabel;
	}
	/**
	 * This method initializes userNameTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getUserNameTextField() {
		if (userNameTextField == null) {
			userNameTextField = new javax.swing.JTextField();
			userNameTextField.setHorizontalAlignment(JTextField.LEADING);
			userNameTextField.setName(USER_TEXTFIELD_NAME);
			userNameTextField.getDocument().addDocumentListener(
				new javax.swing.event.DocumentListener() {
					// Attribute changes cannot change the text length, so only inserts and removes
					// recheck the button.
					public void changedUpdate(javax.swing.event.DocumentEvent e) {
					}
					public void insertUpdate(javax.swing.event.DocumentEvent e) {
						calulateEnableToAllTheButtons();
					}
					public void removeUpdate(javax.swing.event.DocumentEvent e) {
						calulateEnableToAllTheButtons();
					}
				});
		}
		return userNameTextField;
	}
	/**
	 * This method initializes passwordField
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private javax.swing.JPasswordField getPasswordField() {
		if (passwordField == null) {
			passwordField = new javax.swing.JPasswordField();
			passwordField.setName(PASSWORD_TEXTFIELD_NAME);
			// Gives the password field the same font as the name field so the two look alike.
			passwordField.setFont(getUserNameTextField().getFont());
		}
		return passwordField;
	}
	/**
	 * This method initializes loginButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getLoginButton() {
		if (loginButton == null) {
			loginButton = new javax.swing.JButton();
			loginButton.setText(LOGIN_BUTTON_TEXT);
			loginButton.setName(LOGIN_BUTTON_NAME);
			loginButton.setToolTipText(LOGIN_BUTTON_TOOLTIP);
			loginButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The password's char array is copied into a String for the User. The name is
					// taken as typed, untrimmed, and the password may be empty, since only the
					// name controls the button.
					validatedUser = new User(getUserNameTextField().getText(), new String(getPasswordField().getPassword()));
					// Hiding the modal dialog returns control to the code that called
					// setVisible(true).
					LoginDialog.this.setVisible(false);
				}
			});
		}
		return loginButton;
	}
	/**
	 * This method initializes cancelButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new javax.swing.JButton();
			cancelButton.setText(CANCEL_BUTTON_TEXT);
			cancelButton.setName(CANCEL_BUTTON_NAME);
			cancelButton.setToolTipText(CANCEL_BUTTON_TOOLTIP);
			cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides without touching validatedUser, so it stays User.NULL if Login was
					// never pressed.
					setVisible(false);
				}
			});
		}
		return cancelButton;
	}
	/**
	 * This method initializes configureButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getConfigureButton() {
		if (configureButton == null) {
			configureButton = new javax.swing.JButton();
			configureButton.setText(CONFIGURE_BUTTON_TEXT);
			configureButton.setName(CONFIGURE_BUTTON_NAME);
			configureButton.setToolTipText(CONFIGURE_BUTTON_TOOLTIP);
			configureButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// All configuration editing is delegated to the editor built in the
					// constructor.
					getServerAddressesEditor().executeEditor();
				}
			});
		}
		return configureButton;
	}

	private void calulateEnableToAllTheButtons() {
		// Login needs at least one character in the user name: a single space is enough, and an
		// empty field disables it.
		getLoginButton().setEnabled(getUserNameTextField().getText().length() > 0);
	}

	public ServerAddressEditor getServerAddressesEditor() {
		return serverAddressesEditor;
	}

	public ServerConfiguration getServerConfiguration() {
		return serverConfiguration;
	}

	/**
	 * Read after the modal dialog closes; returns User.NULL unless Login has been pressed at some
	 * point.
	 */
	public it.solvario.jmuc.business.User getValidatedUser() {
		return validatedUser;
	}

}
