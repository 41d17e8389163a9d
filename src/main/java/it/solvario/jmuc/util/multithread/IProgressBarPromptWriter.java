package it.solvario.jmuc.util.multithread;

/**
 * Interfaccia per costruire classi in grado di implementare la decisione di cosa visualizzare in una
 * progressbar dati i tre dati in input (min, max e value).
 */
public interface IProgressBarPromptWriter {

	/**
	 * Restituisce una stringa che rappresenta l'avanzamento dell'azione.
	 */
	String getPrompt(int min, int max, int value);

}
