/*
 * Measures how long each test method of a latency suite takes under concurrent load. perform
 * creates the suite once and, for each public method whose name starts with "test", runs
 * performTest between setUpTest and tearDownTest. performTest starts one shared TestTimer and
 * several TestThreads that all call that method on the same suite instance until the timer
 * completes. Each thread sorts every duration into below range, one of several equal-width
 * buckets, or above range, and after all threads are joined their counts are summed into one
 * LatencyTestResult.
 */
package org.eu.adapt.tester.latency;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import org.eu.adapt.tester.TestCase;
import org.eu.adapt.tester.TestResult;

/**
 * A LatencyTestCase represents a test case for checking latency.
 */
public class LatencyTestCase extends TestCase
{
    /**
     * Times are in milliseconds, matching System.currentTimeMillis and Thread.sleep:
     * intendedDuration is how long invocations keep starting, injectionInterval is the pacing
     * between starts per thread (zero means none), and the range from lowerLimit up to but
     * excluding upperLimit is split into numberOfInterval buckets.
     */
    public LatencyTestCase(final Class testSuiteClass, final String[] testSuiteArgs,
                           final int numberOfTestThreads, final long intendedDuration,
                           final long injectionInterval, final long lowerLimit,
                           final int numberOfInterval, final long upperLimit)
    {
        _testSuiteClass = testSuiteClass;
        // A null argument array becomes an empty one, so setUpTestSuite and toString never receive
        // null.
        if (testSuiteArgs != null)
        {
            _testSuiteArgs = testSuiteArgs;
        }
        else
        {
            _testSuiteArgs = new String[0];
        }
        _numberOfTestThreads = numberOfTestThreads;
        _intendedDuration = intendedDuration;
        _injectionInterval = injectionInterval;
        _lowerLimit = lowerLimit;
        _numberOfInterval = numberOfInterval;
        _upperLimit = upperLimit;
    }

    public final List perform()
    {
        final List results = new LinkedList();
        
        try
        {
            LatencyTestSuite testSuite = null;
            Method[] testMethods = null;
            
            // create test suite and build list of test methods
            testSuite = (LatencyTestSuite)_testSuiteClass.newInstance();
            testMethods = _testSuiteClass.getMethods();
            testSuite.setUpTestSuite(_testSuiteArgs);
            
            for (int index = 0; index < testMethods.length; index++)
            {
                final String testMethodName = testMethods[index].getName();
                if (testMethodName.startsWith("test"))
                {
                    testSuite.setUpTest();
                    results.add(performTest(testSuite, testMethods[index], _numberOfTestThreads));
                    testSuite.tearDownTest();
                }
            }
            testSuite.tearDownTestSuite();
            testSuite = null;
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            
            // A failure outside a single test ends the loop and skips tearDownTestSuite; earlier
            // results are kept and one failed result with a null name is appended.
            results.add(new LatencyTestResult(this, null));
        }
        catch (final Error e)
        {
            e.printStackTrace();
            
            results.add(new LatencyTestResult(this, null));
        }
        return results;
    }
    
    /**
     * Perform a test method of a test on the test suite.
     */
    private final TestResult performTest(final LatencyTestSuite testSuite,
                                         final Method testMethod, final int numberOfTestThreads)
      throws Exception
    {
        // A fresh timer and fresh threads are made for each test method, so counts from one method
        // never carry into the next.
        final TestTimer testTimer = new TestTimer(_intendedDuration);
        final TestThread[] testThreads = new TestThread[numberOfTestThreads];
        for (int index = 0; index < testThreads.length; index++)
        {
            testThreads[index] = new TestThread(testSuite, testMethod, testTimer,
                                                _injectionInterval, _lowerLimit, _numberOfInterval, _upperLimit);
        }
        
        // start timer
        testTimer.start();
        
        // start test threads
        for (int index = 0; index < testThreads.length; index++)
        {
            testThreads[index].start();
        }
        
        // wait for test threads to finish
        for (int index = 0; index < testThreads.length; index++)
        {
            // Joining every thread before reading its counters makes the values it wrote visible
            // here; a thread ends when it sees the timer complete or when an invocation throws.
            testThreads[index].join();
        }
        
        // sum test thread data
        boolean failed = testTimer.error();
        // The totals start at lowerLimit for the minimum and zero for the maximum, while each
        // thread's own maximum starts at upperLimit. With no out-of-range durations the totals
        // therefore hold those limits; for example, limits 10 and 60 with no fast calls give a
        // minimum of 10.
        long minimumLatency = _lowerLimit;
        int belowLowerLimitCount = 0;
        final int[] intervalCounts = new int[_numberOfInterval];
        long maximumLatency = 0;
        int aboveUpperLimitCount = 0;
        // Summation is skipped if the timer was interrupted and stops after the first thread that
        // reports an error; any such error turns the whole method's result into a failed one.
        for (int index = 0; !failed && (index < testThreads.length); index++)
        {
            failed = testThreads[index].error();
            minimumLatency = Math.min(minimumLatency, testThreads[index].getMinimumLatency());
            belowLowerLimitCount += testThreads[index].getBelowLowerLimitCount();
            for (int intervalIndex = 0; intervalIndex < _numberOfInterval; intervalIndex++)
            {
                intervalCounts[intervalIndex] += testThreads[index].getIntervalCounts()[intervalIndex];
            }
            maximumLatency = Math.max(maximumLatency, testThreads[index].getMaximumLatency());
            aboveUpperLimitCount += testThreads[index].getAboveUpperLimitCount();
        }
        
        // create latency test result
        TestResult testResult = null;
        if (!failed)
        {
            // substring(4) drops the "test" prefix, so "testLookup" is reported as "Lookup".
            testResult = new LatencyTestResult(this, testMethod.getName().substring(4),
                                               minimumLatency, belowLowerLimitCount, intervalCounts,
                                               maximumLatency, aboveUpperLimitCount);
        }
        else
        {
            testResult = new LatencyTestResult(this, testMethod.getName().substring(4));
        }
        return testResult;
    }
    
    /**
     * Prints the suite class name and its space-separated arguments in brackets, then thread
     * count, duration, interval, lower limit, bucket count and upper limit, for example "Suite [a
     * b] 4 10000 100 10 5 60".
     */
    public String toString()
    {
        final StringBuffer results = new StringBuffer();
        results.append(_testSuiteClass.getName());
        results.append(" [");
        for (int index = 0; index < _testSuiteArgs.length; index++)
        {
            if (index != 0)
            {
                results.append(' ');
            }
            results.append(_testSuiteArgs[index]);
        }
        results.append("] ");
        results.append(_numberOfTestThreads);
        results.append(' ');
        results.append(_intendedDuration);
        results.append(' ');
        results.append(_injectionInterval);
        results.append(' ');
        results.append(_lowerLimit);
        results.append(' ');
        results.append(_numberOfInterval);
        results.append(' ');
        results.append(_upperLimit);
        
        return results.toString();
    }
    
    /**
     * TestTimer marks the test as complete once the intended duration has elapsed.
     */
    private static class TestTimer extends Thread
    {
        /**
         * Runs as its own thread: it sleeps for the intended duration and then raises the volatile
         * complete flag that every TestThread polls between invocations.
         */
        public TestTimer(final long intendedDuration)
        {
            _intendedDuration = intendedDuration;
        }
        
        public void run()
        {
            try
            {
                Thread.sleep(_intendedDuration);
                _complete = true;
            }
            catch (final InterruptedException interruptedException)
            {
                // An interrupted sleep still sets complete so the test threads stop, while error
                // marks the whole measurement as failed.
                _error = true;
                _complete = true;
            }
        }
        
        public boolean complete()
        {
            return _complete;
        }
        
        public boolean error()
        {
            return _error;
        }
        
        private long _intendedDuration = 0;
        private volatile boolean _complete = false;
        private volatile boolean _error = false;
    }
    
    /**
     * TestThread performs the tests.
     */
    private static class TestThread extends Thread
    {
        public TestThread(final LatencyTestSuite testSuite, final Method testMethod,
                          final TestTimer testTimer, final long injectionInterval,
                          final long lowerLimit, final int numberOfInterval, final long upperLimit)
        {
            _testSuite = testSuite;
            _testMethod = testMethod;
            _testTimer = testTimer;
            _injectionInterval = injectionInterval;
            // The minimum starts at lowerLimit and the maximum at upperLimit, so each moves only
            // when a duration falls below the lower limit or at or above the upper limit.
            _minimumLatency = lowerLimit;
            _belowLowerLimitCount = 0;
            _intervalCounts = new int[numberOfInterval];
            _maximumLatency = upperLimit;
            _aboveUpperLimitCount = 0;
            _lowerLimit = lowerLimit;
            _numberOfInterval = numberOfInterval;
            _upperLimit = upperLimit;
        }
        
        public void run()
        {
            try
            {
                // The first invocation starts at once; after it the thread waits until this
                // target, one interval after the thread began, and each later target is one more
                // interval on, so starts keep to a fixed schedule.
                long targetNextInvocationTime = System.currentTimeMillis() + _injectionInterval;
                final Object[] args = {};
                
                // The timer is checked only between invocations, so a call still running when the
                // duration ends finishes and is counted, and the run can last slightly longer than
                // intended.
                while (!_testTimer.complete())
                {
                    // start time
                    final long startTime = System.currentTimeMillis();
                    
                    // perform and time method
                    _testMethod.invoke(_testSuite, args);
                    
                    // end time
                    final long endTime = System.currentTimeMillis();
                    
                    // determine duration
                    final long duration = endTime - startTime;
                    
                    // update statistics
                    if (duration < _lowerLimit)
                    {
                        // update minimum
                        if (duration < _minimumLatency)
                        {
                            _minimumLatency = duration;
                        }
                        ++_belowLowerLimitCount;
                    }
                    else if (duration >= _upperLimit)
                    {
                        // update maximum
                        if (duration > _maximumLatency)
                        {
                            _maximumLatency = duration;
                        }
                        // A duration equal to upperLimit lands here, because the bucketed range
                        // excludes its upper end.
                        ++_aboveUpperLimitCount;
                    }
                    else
                    {
                        // Multiplication runs before division, which maps durations from
                        // lowerLimit to upperLimit minus one onto indexes 0 to numberOfInterval
                        // minus one. For example, limits 10 and 60 with 5 buckets and a duration
                        // of 37 give 5 * 27 / 50 = 2, the third bucket.
                        ++_intervalCounts[_numberOfInterval * (int)(duration - _lowerLimit)/(int)(_upperLimit - _lowerLimit)];
                    }
                    
                    // inject delay so next invocation can start
                    if (_injectionInterval != 0)
                    {
                        // If the call ran past the target, waitTime is zero or negative and there
                        // is no sleep, yet the target still advances, so later calls run back to
                        // back until they are on schedule again. For example, an interval of 100
                        // and a 30 ms call give a sleep of about 70 ms.
                        final long waitTime = targetNextInvocationTime - System.currentTimeMillis();
                        if (waitTime > 0)
                        {
                            Thread.sleep(waitTime);
                        }
                        targetNextInvocationTime += _injectionInterval;
                    }
                }
            }
            catch (final Throwable throwable)
            {
                // Any throwable, including a test method's exception wrapped by Method.invoke,
                // stops this thread and marks it as errored, which makes the method's result a
                // failed one.
                _error = true;
            }
        }
        
        public long getMinimumLatency()
        {
            return _minimumLatency;
        }
        
        public int getBelowLowerLimitCount()
        {
            return _belowLowerLimitCount;
        }
        
        public int[] getIntervalCounts()
        {
            return _intervalCounts;
        }
        
        public long getMaximumLatency()
        {
            return _maximumLatency;
        }
        
        public int getAboveUpperLimitCount()
        {
            return _aboveUpperLimitCount;
        }
        
        public boolean error()
        {
            return _error;
        }
        
        private long _minimumLatency = 0;
        private int _belowLowerLimitCount = 0;
        private int[] _intervalCounts = null;
        private long _maximumLatency = 0;
        private int _aboveUpperLimitCount = 0;
        private boolean _error = false;
        private long _lowerLimit = 0;
        private int _numberOfInterval = 0;
        private long _upperLimit = 0;
        private LatencyTestSuite _testSuite;
        private Method _testMethod;
        private TestTimer _testTimer;
        private long _injectionInterval = 0;
    }
    
    private Class _testSuiteClass = null;
    private String[] _testSuiteArgs = null;
    private int _numberOfTestThreads = 0;
    private long _intendedDuration = 0;
    private long _injectionInterval = 0;
    private long _lowerLimit = 0;
    private int _numberOfInterval = 0;
    private long _upperLimit = 0;
}
