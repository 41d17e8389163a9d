package it.solvario.jmuc.util;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Classe di servizio contenente alcuni aspetti comuni ai diversi elementi
 * grafici.
 */
public class GUIUtil {
	public final static Cursor CURSOR_HOURGLASS = new Cursor(Cursor.WAIT_CURSOR);
	public final static Cursor CURSOR_NORMAL = new Cursor(Cursor.DEFAULT_CURSOR);
	public final static int SPACING = 10;
	public final static Insets INSETS = new Insets(SPACING,SPACING,SPACING,SPACING);

	/** Centra il <code>window</code> specificato sullo schermo. */
	public static void centerOnScreen(Window window) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		int w = window.getSize().width;
		int h = window.getSize().height;
		int x = (screenSize.width - w) / 2;
		int y = (screenSize.height - h) / 2;
		window.setLocation(x, y);
	}

	/**
	 * Richiede l'impostazione del look&feel classico per la piattaforma. Se per
	 * qualche strano motivo la richiesta esplode, non succede nulla (tranne un
	 * messaggio via stdout).
	 */
	public static void setNativeLookAndFeel() {
		String nomeClasse = UIManager.getSystemLookAndFeelClassName();
		try {
			UIManager.setLookAndFeel(nomeClasse);
		} catch (Exception e) {
			System.out.println("Pegaso non riesce a impostare il Look&Feel della piattaforma. Avvio del programma con Look&Feel Java...");
		}
	}
	
	/** Imposta il bordo del <code>panel</code> specificato. */
	public static void addSpacedBorder(JPanel panel) {
		panel.setBorder(BorderFactory.createEmptyBorder(
				SPACING,SPACING,SPACING,SPACING));
	}
	
	/**
	 * Restituisce un <code>BorderLayout</code> con la spaziatura standard, solo
	 * per semplificare la scrittura del codice.
	 */
	public static BorderLayout newSpacedBorderLayout() {
		return new BorderLayout(SPACING, SPACING);
	}

	/**
	 * Crea un pannello contenente i bottoni specificati, disposti su una sola
	 * riga allineata a destra nell'ordine in cui compaiono in
	 * <code>buttons</code>.
	 */
	public static JPanel getButtonsPanel(JButton[] buttons) {
		JPanel buttonsPanel = new JPanel(GUIUtil.newSpacedBorderLayout());
		// GridLayout gives every button the width of the widest one. Placing the grid at EAST
		// keeps the row right-aligned however wide the panel is.
		JPanel insertButtonsHere = new JPanel(new GridLayout(1, buttons.length));
		for (int i = 0; i < buttons.length; i++) {
			insertButtonsHere.add(buttons[i]);
		}
		buttonsPanel.add(insertButtonsHere, BorderLayout.EAST);
		return buttonsPanel;
	}
}
