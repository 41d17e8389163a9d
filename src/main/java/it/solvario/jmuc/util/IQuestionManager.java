package it.solvario.jmuc.util;

/**
 * Interfaccia da implementare per definire un oggetto capace di porre domande
 * all'utente.
 *
 */
public interface IQuestionManager {

	/**
	 * Invocato quando è necessario porre all'utente un quesito a cui
	 * rispondere sì/no.
	 *
	 * @return True se la risposta fornita dall'utente è "sì". False altrimenti.
	 */
	boolean ask();
}
