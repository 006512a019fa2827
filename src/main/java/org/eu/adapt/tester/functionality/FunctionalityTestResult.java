package org.eu.adapt.tester.functionality;

import org.eu.adapt.tester.TestCase;
import org.eu.adapt.tester.TestResult;

/**
 * FunctionalityTestResult represents the result of a functionality test.
 */
public class FunctionalityTestResult
  implements TestResult
{
  /**
   * Initialize object.
   */
  public FunctionalityTestResult(final TestCase testCase, final String testName, final boolean correct)
  {
    // For a test method that returned normally. correct reports the suite's checks.
    _testCase = testCase;
    _testName = testName;
    _correct = correct;
    _failed = false;
  }
  
  /**
   * Initialize object.
   */
  public FunctionalityTestResult(final TestCase testCase, final String testName)
  {
    // For a method that threw, or a case that failed outright (null name). correct is always
    // false.
    _testCase = testCase;
    _testName = testName;
    _correct = false;
    _failed = true;
  }
  
  /**
   * Get the test case.
   *
   * @return TestCase.
   */
  public TestCase getTestCase()
  {
    return _testCase;
  }
  
  /**
   * Get the test name.
   *
   * @return Test name.
   */
  public String getTestName()
  {
    return _testName;
  }
  
  /**
   * Get the correctness of test run.
   *
   * @return Correctness of test run.
   */
  public boolean isCorrect()
  {
    return _correct;
  }
  
  public String toString()
  {
    // Forms: "<case> name true|false", "<case> name failed", or "<case> failed" when the name is
    // null.
    if (!_failed)
    {
      return "<" + _testCase + "> " + _testName + " " + _correct;
    }
    else
    {
      if (_testName == null)
      {
        return "<" + _testCase + "> failed";
      }
      else
      {
        return "<" + _testCase + "> " + _testName + " failed";
      }
    }
  }
  
  private TestCase _testCase = null;
  private String _testName = null;
  private boolean _correct = false;
  private boolean _failed = true;
}
