package it.solvario.jmuc.util;

/** Interfaccia da implementare per definire un oggetto capace di gestire gli errori. */
public interface IErrorMng {

	/**
	 * Invocato quando si vuole riportare un errore all'interno del sistema.
	 *
	 * @param titolo
	 *            Titolo dell'errore (solitamente sotto forma di descrizione
	 *            breve).
	 * @param descrizione
	 *            Descrizione dettagliata dell'errore.
	 */
	void reportError(String titolo, String descrizione);

	/**
	 * Invocato quando si vuole riportare un errore all'interno del sistema.
	 *
	 * @param e
	 *            Eccezione che ha causato l'evento.
	 */
	void reportError(Exception e);

	/**
	 * Invocato quando si vuole riportare un errore all'interno del sistema. Le
	 * informazioni riportate sull'errore sono ricavate dall'eccezione fornita,
	 * in aggiunta al titolo.
	 *
	 * @param titolo
	 *            Titolo dell'errore (solitamente sotto forma di descrizione
	 *            breve).
	 * @param e
	 *            Eccezione che ha causato l'evento.
	 */
	void reportError(String titolo, Exception e);
}
