package it.solvario.jmuc.util.multithread;

public class TaskObserver {

	/**
	 * Informa l'osservatore che si sta ancora lavorando
	 */
	private boolean working;

	/**
	 * La lunghezza massima del task
	 */
	private int length;

	/**Il valore del progresso*/
	private float value;

	private String message = "";

	/**
	 * Length 1 and not working. CommandTaskControl re-initializes its dialog only after working
	 * becomes true.
	 */
	public TaskObserver() {
		length = 1;
		working = false;
		reportProgression(0, "");
	}

	public TaskObserver(int len) {
		length = len;
		working = true;
		reportProgression(0, "");
	}
	
	public void initialize(int len, float percent, String mess, boolean working) {
		this.working = working;
		this.length = len;
		reportProgression(percent, mess);
	}

	public void reportProgression(float percent, String mess) {
		reportProgression(percent);
		setMessage(mess);
	}

	/**Aggiorna il valore dello stato del progresso del task.
	 * 
	 * @param value Il valore dell'avanzamento da comunicare. Se e' negativo viene inteso come non-definito
	 */
	public void reportProgression(float value) {
		this.value = value;
	}
	
	/**
	 * Imposta la parte decimale del valore come percentuale di avanzamento parziale; da 100 in su
	 * usa 99.9, per non passare al passo successivo.
	 * @param percent
	 */
	public void reportPartialProgression(int percent) {
		// Keeps the whole step and replaces the fraction: 3.7 with 25 gives 3.25. 100 or more
		// gives 3.999, so the step never advances.
		this.value = (int) this.value + ((percent >= 100) ? 99.9F : percent) / 100.F;
	}

	public void reportPartialProgression(int percent, String mess) {
		reportPartialProgression(percent);
		setMessage(mess);
	}
	
	public boolean isWorking() {
		return working;
	}

	public int getLength() {
		return length;
	}

	/**
	 * Truncates toward zero, so -0.5 gives 0.
	 */
	public int getProgression() {
		return (int) value;
	}

	void setMessage(String s) {
		message = s;
	}

	public String getMessage() {
		return message;
	}

	public float getValue() {
		return value;
	}

}
