/*
 * Holds one throughput measurement: the four-argument constructor records a success, and the
 * three-argument constructor records a failure with zero throughput. toString picks the most
 * detailed failure form that the known fields allow.
 */
package org.eu.adapt.tester.throughput;

import org.eu.adapt.tester.TestCase;
import org.eu.adapt.tester.TestResult;

public class ThroughputTestResult implements TestResult {
  /**
   * Failure constructor; a null name means the whole test case failed, as perform reports when it
   * aborts.
   */
  public ThroughputTestResult(TestCase testCase, String testName, int numberOfTestThreads) {
    _testCase = testCase;
    _testName = testName;
    _numberOfTestThreads = numberOfTestThreads;

    _failed = true;
    _throughput = 0.0f;
  }

  public ThroughputTestResult(TestCase testCase, String testName, int numberOfTestThreads, float throughput) {
    _testCase = testCase;
    _testName = testName;
    _numberOfTestThreads = numberOfTestThreads;

    _failed = false;
    _throughput = throughput;
  }

  public TestCase getTestCase() {
    return _testCase;
  }

  public String getTestName() {
    return _testName;
  }

  public int getNumberOfTestThreads() {
    return _numberOfTestThreads;
  }

  public float getThroughput() {
    return _throughput;
  }

  public String toString() {
    String result;

    // A success always prints the thread count and throughput, while failures omit whatever is
    // unknown, such as a null name or zero threads.
    if (!_failed) {

      result = "<" + _testCase + "> " + _testName + " " + _numberOfTestThreads + " " + _throughput;

    } else if (_testName == null) {

      result = "<" + _testCase + "> failed";

    } else if (_numberOfTestThreads == 0) {

      result = "<" + _testCase + "> " + _testName + " failed";

    } else {

      result = "<" + _testCase + "> " + _testName + " " + _numberOfTestThreads + " failed";

    }

    return result;
  }

  private TestCase _testCase = null;
  private String _testName = null;
  private int _numberOfTestThreads = 0;
  private boolean _failed = true;
  private float _throughput = 0.0f;
}
