package org.eu.adapt.tester.throughput;

import org.eu.adapt.tester.TestCase;
import org.eu.adapt.tester.TestResult;

public class ThroughputTestResult implements TestResult {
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

    if (!_failed) {

      result = new StringBuffer().append("<").append(_testCase).append("> ").append(_testName).append(" ").
               append(_numberOfTestThreads).append(" ").append(_throughput).toString();

    } else if (_testName == null) {

      result = new StringBuffer().append("<").append(_testCase).append("> failed").toString();

    } else if (_numberOfTestThreads == 0) {

      result = new StringBuffer().append("<").append(_testCase).append("> ").append(_testName).append(" failed").
               toString();

    } else {

      result = new StringBuffer().append("<").append(_testCase).append("> ").append(_testName).append(" ").
               append(_numberOfTestThreads).append(" failed").toString();

    }

    return result;
  }

  private TestCase _testCase = null;
  private String _testName = null;
  private int _numberOfTestThreads = 0;
  private boolean _failed = true;
  private float _throughput = 0.0f;
}
