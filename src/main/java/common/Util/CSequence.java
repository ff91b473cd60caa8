/*
 * Counter that steps from minValue by tickValue up to maxValue, then either wraps back to minValue
 * or sticks at maxValue, depending on useRolling. The value starts at minValue but is advanced
 * before it is returned, so the first result is minValue + tickValue.
 */
package common.Util;

public class CSequence {
	private static final int DEFAULT_MIN_VALUE = 0;
	private static final int DEFAULT_MAX_VALUE = 2147483647;
	private static final int DEFAULT_TICK_VALUE = 1;

	private int minValue;
	private int maxValue;
	private int tickValue;
	private int value;
	private boolean useRolling;

	public CSequence() {
		minValue = DEFAULT_MIN_VALUE;
		maxValue = DEFAULT_MAX_VALUE;
		tickValue = DEFAULT_TICK_VALUE;
		useRolling = true;

		value = minValue;
	}

	public CSequence(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		tickValue = DEFAULT_TICK_VALUE;
		useRolling = true;

		value = minValue;
	}

	public CSequence(int minValue, int maxValue, int tickValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.tickValue = tickValue;
		useRolling = true;

		value = minValue;
	}

	public int nextInt() {
		// The long cast keeps value + tickValue from overflowing near Integer.MAX_VALUE. Example
		// (0, 5, 2): returns 2, then 4; 4 + 2 = 6 > 5 then gives 0 when rolling, else 5 on every
		// later call.
		if (value >= maxValue || (long) value + tickValue > maxValue) {
			if (useRolling) {
				value = minValue;
			} else {
				value = maxValue;
			}
		} else {
			value += tickValue;
		}
		return value;
	}

	public long getMinValue() {
		return minValue;
	}

	/**
	 * The setters do not reset value, so the next step starts from the current value under the new
	 * bounds.
	 */
	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public long getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public long getTickValue() {
		return tickValue;
	}

	public void setTickValue(int tickValue) {
		this.tickValue = tickValue;
	}

	public boolean isUseRolling() {
		return useRolling;
	}

	public void setUseRolling(boolean useRolling) {
		this.useRolling = useRolling;
	}
}
