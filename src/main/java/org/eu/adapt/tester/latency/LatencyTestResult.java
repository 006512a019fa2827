/*
 * Holds the outcome of timing one latency test method: either the combined counts from all its
 * threads, or, through the two-argument constructor, a failure with no counts. toString renders a
 * success as the test case, the name, an optional parenthesised minimum and below-range count, the
 * bracketed bucket counts, and an optional parenthesised maximum and above-range count.
 */
package org.eu.adapt.tester.latency;

import org.eu.adapt.tester.TestCase;
import org.eu.adapt.tester.TestResult;

/**
 * LatencyTestResult represents the result of a latency test.
 */
public class LatencyTestResult
  implements TestResult
{
    public LatencyTestResult(final TestCase testCase, final String testName,
                             final long minimumLatency, final int belowLowerLimitCount,
                             final int[] intervalCounts, final long maximumLatency,
                             final int aboveUpperLimitCount)
    {
        _testCase = testCase;
        _testName = testName;
        _minimumLatency = minimumLatency;
        _belowLowerLimitCount = belowLowerLimitCount;
        _intervalCounts = intervalCounts;
        _maximumLatency = maximumLatency;
        _aboveUpperLimitCount = aboveUpperLimitCount;
        _failed = false;
    }

    public LatencyTestResult(final TestCase testCase, final String testName)
    {
        _testCase = testCase;
        _testName = testName;
        _minimumLatency = 0;
        _belowLowerLimitCount = 0;
        _intervalCounts = new int[0];
        _maximumLatency = 0;
        _aboveUpperLimitCount = 0;
        _failed = true;
    }

    public TestCase getTestCase()
    {
        return _testCase;
    }
    
    public String getTestName()
    {
        return _testName;
    }
    
    public String toString()
    {
        if (!_failed)
        {
            final StringBuffer result = new StringBuffer();
            result.append('<');
            result.append(_testCase);
            result.append("> ");
            result.append(_testName);
            // The minimum is shown only when some duration fell below the lower limit, because
            // otherwise it just holds that limit. For example, a minimum of 3 ms reached by 12
            // calls prints " (3 12)".
            if (_belowLowerLimitCount > 0)
            {
                result.append(" (");
                result.append(_minimumLatency);
                result.append(' ');
                result.append(_belowLowerLimitCount);
                result.append(')');
            }
            result.append(" [");
            for (int index = 0; index < _intervalCounts.length; index++)
            {
                if (index != 0)
                {
                    result.append(' ');
                }
                result.append(_intervalCounts[index]);
            }
            result.append(']');
            // Likewise, the maximum is printed only when some duration reached the upper limit,
            // for example " (250 4) " with a trailing space.
            if (_aboveUpperLimitCount > 0)
            {
                result.append(" (");
                result.append(_maximumLatency);
                result.append(' ');
                result.append(_aboveUpperLimitCount);
                result.append(") ");
            }
            return result.toString();
        }
        else
        {
            // A null test name comes from a failure outside any single test method, such as the
            // suite failing to instantiate or set up.
            if (_testName == null)
            {
                // Unlike the successful form, a failed result prints the test case without angle
                // brackets.
                return _testCase + " failed";
            }
            else
            {
                return _testCase + " " + _testName + " failed";
            }
        }
    }

    private TestCase _testCase = null;
    private String _testName = null;
    private long _minimumLatency = 0;
    private int _belowLowerLimitCount = 0;
    private int[] _intervalCounts = null;
    private long _maximumLatency = 0;
    private int _aboveUpperLimitCount = 0;
    private boolean _failed = true;
}
