package it.solvario.jmuc.util.multithread;

import javax.swing.JProgressBar;

/**
 * Estensione della progressbar con un prompt configurabile e lo stato indeterminato per valori sotto il minimo.
 */
public class ProgressBar extends JProgressBar {

	/**
	 * Scrive la percentuale di avanzamento, ad esempio: 40%
	 */
	static public final IProgressBarPromptWriter PROGRESSBAR_PROMPT_WRITER_PERCENTAGE = new ProgressBarPromptWriterAsPercentage();

	/**
	 * Scrive il valore rispetto al max, ad esempio: 4 / 10
	 */
	static public final IProgressBarPromptWriter PROGRESSBAR_PROMPT_WRITER_RATIO_ON_MAX = new ProgressBarPromptWriterAsRatioOnMax();

	/**
	 * Used unless another writer is given in the constructor or with setPromptWriter.
	 */
	IProgressBarPromptWriter promptWriter = PROGRESSBAR_PROMPT_WRITER_PERCENTAGE;

	public ProgressBar() {
		super();
		setStringPainted(true);
		setString("");
	}

	public ProgressBar(String s) {
		this();
		setName(s);
	}

	public ProgressBar(String s, IProgressBarPromptWriter aProgressBarPromptWriter) {
		this(s);
		promptWriter = aProgressBarPromptWriter;
	}

	/**
	 * imposta il valore della progressbar; sotto il minimo diventa indeterminata, sopra il massimo viene
	 * limitato al massimo
	 */
	public void update(int i) {
		int max = getMaximum();
		int min = getMinimum();
		// The range must not be empty. A maximum of 0 with a minimum of 0 throws on every update.
		if (max <= min)
			throw new IllegalArgumentException("bad Range");
		// Below the minimum the bar becomes indeterminate and its text is cleared once. The
		// previous value is left unchanged.
		if (i < min) {
			if (!isIndeterminate()) {
				setIndeterminate(true);
				setString("");
			}
		} else {
			if (isIndeterminate()) {
				setIndeterminate(false);
			}
			// Clamped, so 12 with a maximum of 10 shows 10.
			if (i > max) {
				i = max;
			}
			setValue(i);
			setString(getPromptWriter().getPrompt(min, max, i));
		}
	}

	IProgressBarPromptWriter getPromptWriter() {
		return promptWriter;
	}

	public void setPromptWriter(IProgressBarPromptWriter promptWriter) {
		this.promptWriter = promptWriter;
	}

}
