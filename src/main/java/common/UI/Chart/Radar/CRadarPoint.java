/*
 * Holds parallel arrays of labels and values for one radar chart, one entry per axis. The chart
 * view reads them by index, clones them to keep a hidden copy and compares values to detect that
 * copy.
 */
package common.UI.Chart.Radar;

import common.Data.CBaseData;

public class CRadarPoint extends CBaseData implements  Comparable<CRadarPoint>
{
    private final String[] mLables;
    private final double[] mValues;

    public CRadarPoint(int numOfValue)
    {
        mLables = new String[numOfValue];
        mValues = new double[numOfValue];
    }

    /**
     * The arrays are stored as given, so later changes through the getters reach the caller's
     * arrays.
     */
    public CRadarPoint(String[] lables, double[] values)
    {
        mLables = lables;
        mValues = values;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // New arrays are made, so zeroing the original's values leaves this copy intact.
        return new CRadarPoint(mLables.clone(),mValues.clone());
    }

    public double getValueAt(int type)
    {
        return mValues[type];
    }

    public void setValueAt(int type, double value)
    {
        mValues[type] = value;
    }

    public double[] getValues()
    {
        return mValues;
    }

    public void setValues(double[] values)
    {
        // Copies into the existing array; input longer than it throws, and a shorter input leaves
        // the trailing values as they were.
        for (int i = 0; i < values.length; ++i)
        {
            mValues[i] = values[i];
        }
    }

    public String getLableAt(int type)
    {
        return mLables[type];
    }

    public void setLableAt(int type, String value)
    {
        mLables[type] = value;
    }

    public String[] getLables()
    {
        return mLables;
    }

    public void setLables(String[] values)
    {
        for (int i = 0; i < values.length; i++)
        {
            mLables[i] = values[i];
        }
    }

    @Override
    public int compareTo(CRadarPoint o)
    {
        // Acts as a value-equality test: it returns 0 only for equal-length value arrays that
        // match element by element, and -1 otherwise, including for null. It never returns 1, and
        // labels are ignored.
        if(mValues == null
            || o == null
            || o.mValues == null
            || mValues.length != o.mValues.length)
            return -1;

        int length = mValues.length;
        for(int i = 0 ; i < length ; ++i)
        {
            if(mValues[i] != o.mValues[i])
                return -1;
        }
        return 0;
    }
}
