/*
 * Writes progress as a truncated whole percentage of the range: min 0, max 3, value 1 gives "33%".
 */
package it.solvario.jmuc.util.multithread;

class ProgressBarPromptWriterAsPercentage implements IProgressBarPromptWriter {
	public String getPrompt(int min, int max, int value) {
		String s = "";
		// An empty range yields an empty prompt, so there is no division by zero.
		if (max != min) {
			value = value - min;
			int range = max - min;
			int percentage = (value * 100) / range;
			s = String.valueOf(percentage) + "%";
		}
		return s;
	}
}
