package it.solvario.jmuc.util.multithread;

class ProgressBarPromptWriterAsPercentage implements IProgressBarPromptWriter {
	/**
	 * Share of the span above min: min 0, max 10, value 4 gives "40%". Integer division truncates,
	 * and equal bounds give an empty string.
	 */
	public String getPrompt(int min, int max, int i) {
		String s = "";
		if (max != min) {
			i = i - min;
			int mxx = max - min;
			int tttt = (i * 100) / mxx;
			s = String.valueOf(tttt) + "%";
		}
		return s;
	}
}
