package org.eu.adapt.tester;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A TestRun represents a collection of one or more TestCases that can be
 * performed to produce results.
 */
public abstract class TestRun
{
  /**
   * Initialize the TestRun.
   */
  public TestRun()
  {
    _testCases = new LinkedList();
  }
  
  /**
   * Add a TestCase.
   *
   * @param testCase TestCase to be added.
   */
  public final void addTestCase(final TestCase testCase)
  {
    _testCases.add(testCase);
  }
  
  /**
   * Add a sub TestRun.
   *
   * @param testRun TestRun to be added.
   */
  public final void addSubTestRun(final TestRun testRun)
  {
    // Copies the sub run's cases now; cases added to the sub run afterwards are not included.
    _testCases.addAll(testRun._testCases);
  }
  
  /**
   * Get the iterator of TestCase's.
   *
   * @return Iterator of TestCase's.
   */
  protected final Iterator getTestCaseIterator() throws Exception
  {
    // TestRunner, in the same package, is the only caller shown.
    return _testCases.iterator();
  }
  
  /**
   * List of TestCase's.
   */
  private List _testCases = null;
}
