/*
 * Measures how many calls per second each public method whose name starts with "test" achieves on
 * a suite class, at every thread count from 1 up to the configured maximum. perform creates one
 * suite instance and brackets the whole run with setUpTestSuite and tearDownTestSuite, and each
 * measurement with setUpTest and tearDownTest. performTest starts a timer thread that sleeps for
 * the intended duration while worker threads call the method on the shared suite until the timer
 * signals completion. Iteration counts are then summed into one result per method and thread
 * count.
 */
package org.eu.adapt.tester.throughput;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import org.eu.adapt.tester.TestCase;
import org.eu.adapt.tester.TestResult;

public class ThroughputTestCase extends TestCase {
  /**
   * A null argument array is replaced by an empty one, so setUpTestSuite and toString never see
   * null.
   */
  public ThroughputTestCase(Class testSuiteClass, String[] testSuiteArgs, int maxTestThreads, long intendedDuration) {
    _testSuiteClass = testSuiteClass;

    if (testSuiteArgs != null) {
      _testSuiteArgs = testSuiteArgs;
    } else {
      _testSuiteArgs = new String[0];
    }

    _maxTestThreads = maxTestThreads;
    _intendedDuration = intendedDuration;
  }

  public List perform() {
    List results = new LinkedList();

    try {
      ThroughputTestSuite testSuite = null;
      Method[] testMethods = null;

      // The class needs an accessible no-argument constructor and must extend ThroughputTestSuite,
      // or the cast fails and the catch below records a failure.
      testSuite = (ThroughputTestSuite) _testSuiteClass.newInstance();
      testMethods = _testSuiteClass.getMethods();

      testSuite.setUpTestSuite(_testSuiteArgs);
      for (int index = 0; index < testMethods.length; index++) {
        String testMethodName = testMethods[index].getName();

        // getMethods returns public methods, inherited ones included, so any inherited method with
        // this prefix is measured too.
        if (testMethodName.startsWith("test")) {
          // A maximum below 1 produces no results for the method.
          for (int numberOfTestThreads = 1; numberOfTestThreads <= _maxTestThreads; numberOfTestThreads++) {
            testSuite.setUpTest();
            results.add(performTest(testSuite, testMethods[index], numberOfTestThreads));
            testSuite.tearDownTest();
          }
        }
      }
      testSuite.tearDownTestSuite();
      testSuite = null;
    } catch (Exception exception) {
      exception.printStackTrace();
      // A single result with a null name stands for the aborted run, and results added before the
      // failure are kept.
      results.add(new ThroughputTestResult(this, null, 0));
    } catch (Error error) {
      error.printStackTrace();
      results.add(new ThroughputTestResult(this, null, 0));
    }

    return results;
  }

  private TestResult performTest(ThroughputTestSuite testSuite, Method testMethod, int numberOfTestThreads) throws Exception {
    // A new timer is needed for each measurement because a Thread can be started only once.
    TestTimer testTimer = new TestTimer(_intendedDuration);
    TestThread[] testThreads = new TestThread[numberOfTestThreads];

    for (int index = 0; index < testThreads.length; index++) {
      testThreads[index] = new TestThread(testSuite, testMethod, testTimer);
    }

    testTimer.start();

    // Elapsed time runs from just before the first worker starts to after the last join, so thread
    // startup is included.
    long startTime = System.currentTimeMillis();
    for (int index = 0; index < testThreads.length; index++) {
      testThreads[index].start();
    }
    for (int index = 0; index < testThreads.length; index++) {
      testThreads[index].join();
    }
    long endTime = System.currentTimeMillis();

    boolean failed = testTimer.error();
    int totalIterations = 0;

    // The loop stops at the first failed worker, since a failed result carries no throughput.
    for (int index = 0; !failed && index < testThreads.length; index++) {
      failed = testThreads[index].error();
      totalIterations += testThreads[index].iterations();
    }

    if (!failed) {
      // substring(4) drops the "test" prefix, so testInsert becomes Insert; 6000 iterations in
      // 2000 ms give 1000 * 6000 / 2000 = 3000 calls per second.
      return new ThroughputTestResult(this, testMethod.getName().substring(4), numberOfTestThreads,
                                      ((float) 1000 * totalIterations) / (endTime - startTime));
    } else {
      return new ThroughputTestResult(this, testMethod.getName().substring(4), numberOfTestThreads);
    }
  }

  public String toString() {
    StringBuffer results = new StringBuffer();

    results.append(_testSuiteClass.getName());
    results.append(" [");
    for (int index = 0; index < _testSuiteArgs.length; index++) {
      if (index != 0) {
        results.append(' ');
      }
      results.append(_testSuiteArgs[index]);
    }
    results.append("] ");
    results.append(_maxTestThreads);
    results.append(' ');
    results.append(_intendedDuration);

    return results.toString();
  }

  /**
   * Sleeps for the intended duration and then sets the flag that every worker polls.
   */
  private static class TestTimer extends Thread {
    public TestTimer(long intendedDuration) {
      _intendedDuration = intendedDuration;
    }

    public void run() {
      try {
        sleep(_intendedDuration);

        _complete = true;
      } catch (InterruptedException interruptedException) {
        // Interruption also sets complete so that the workers still stop.
        _error = true;
        _complete = true;
      }
    }

    public boolean complete() {
      return _complete;
    }

    public boolean error() {
      return _error;
    }

    private long _intendedDuration = 0L;
    /**
     * Volatile so that worker threads see the flag change.
     */
    private volatile boolean _complete = false;
    private volatile boolean _error = false;
  }

  /**
   * Calls the test method with no arguments on the suite instance shared by all workers, counting
   * calls until the timer completes.
   */
  private static class TestThread extends Thread {
    public TestThread(ThroughputTestSuite testSuite, Method testMethod, TestTimer testTimer) {
      _testSuite = testSuite;
      _testMethod = testMethod;
      _testTimer = testTimer;
    }

    public void run() {
      try {
        Object[] args = new Object[0];

        // The flag is checked only before each call, so the last call may run past the deadline
        // and is still counted.
        while (!_testTimer.complete()) {
          _testMethod.invoke(_testSuite, args);

          _iterations++;
        }
      } catch (Throwable throwable) {
        // Any throwable, including the exception that invoke wraps, ends this worker and marks it
        // as failed.
        _error = true;
      }
    }

    public int iterations() {
      return _iterations;
    }

    public boolean error() {
      return _error;
    }

    /**
     * Read by performTest only after join, which makes these writes visible.
     */
    private int _iterations = 0;
    private boolean _error = false;
    private ThroughputTestSuite _testSuite;
    private Method _testMethod;
    private TestTimer _testTimer;
  }

  private Class _testSuiteClass = null;
  private String[] _testSuiteArgs = null;
  private int _maxTestThreads = 0;
  private long _intendedDuration = 0L;
}
