/*
 * Hands out random ints in a bounded range without repeats: nextInt records each value it returns
 * in uniqChecker and redraws while it hits one already seen. Once every value in the range has
 * been returned, the redraw stops and values may repeat. Changing the bounds recomputes the range
 * but keeps the recorded values.
 */
package common.Util;

import android.util.SparseArray;

import java.util.Random;

public class CRandomSequence {
	private static final int DEFAULT_MIN_VALUE = 0;
	private static final int DEFAULT_MAX_VALUE = 2147483647;

	private int minValue;
	private int maxValue;
	private int rangeValue;
	private int value;
	private boolean useRolling;

	private Random randomGen;
	private final SparseArray<Integer> uniqChecker;

	public CRandomSequence() {
		randomGen = new Random();
		minValue = DEFAULT_MIN_VALUE;
		maxValue = DEFAULT_MAX_VALUE;
		useRolling = true;

		value = minValue;
		rangeValue = maxValue - minValue;
		uniqChecker = new SparseArray<Integer>();
	}

	public CRandomSequence(int minValue, int maxValue) {
		randomGen = new Random();
		this.minValue = minValue;
		this.maxValue = maxValue;
		useRolling = true;

		value = minValue;
		// The range is inclusive, so (1, 6) gives six values; a maxValue below minValue leaves it
		// zero or negative, and Random.nextInt then throws IllegalArgumentException.
		rangeValue = maxValue - minValue + 1;
		uniqChecker = new SparseArray<Integer>();
	}

	public CRandomSequence(int minValue, int maxValue, int expectedCount) {
		randomGen = new Random();
		this.minValue = minValue;
		this.maxValue = maxValue;
		useRolling = true;

		value = minValue;
		rangeValue = maxValue - minValue + 1;
		uniqChecker = new SparseArray<Integer>();
	}

	public int size() {
		return uniqChecker.size();
	}

	public int nextInt() {
		value = randomGen.nextInt(rangeValue) + minValue;

		// Retry on a repeated value until every value in the range has been handed out
		while (uniqChecker.indexOfKey(value) >= 0 && uniqChecker.size() < rangeValue) {
			value = randomGen.nextInt(rangeValue) + minValue;
		}
		// Example with range 3: after 0, 2 and 1 the checker holds three entries, so a fourth call
		// skips the loop and returns whatever was drawn, without recording it.
		if (uniqChecker.indexOfKey(value) < 0 && uniqChecker.size() < rangeValue) {
			uniqChecker.put(value, value);
		}
		return value;
	}

	public long getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
		rangeValue = this.maxValue - this.minValue + 1;
	}

	public long getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		rangeValue = this.maxValue - this.minValue + 1;
	}

	public boolean isUseRolling() {
		return useRolling;
	}

	public void setUseRolling(boolean useRolling) {
		this.useRolling = useRolling;
	}
}
