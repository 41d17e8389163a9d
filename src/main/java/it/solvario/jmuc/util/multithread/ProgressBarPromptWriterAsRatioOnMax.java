package it.solvario.jmuc.util.multithread;

/**
 * Visualizza il ratio rispetto valore della progressbar e il massimo consentito.
 * @see ProgressBar#PROGRESSBAR_PROMPT_WRITER_RATIO_ON_MAX
 */
class ProgressBarPromptWriterAsRatioOnMax implements IProgressBarPromptWriter{

	/**
	 * min is ignored: value 4 with min 2 and max 10 shows "4 / 10".
	 */
	public String getPrompt(int min, int max, int value) {
		 return String.valueOf(value) + " / " + String.valueOf(max);
	}

}
