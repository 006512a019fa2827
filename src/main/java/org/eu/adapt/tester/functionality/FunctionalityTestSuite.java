package org.eu.adapt.tester.functionality;

import org.eu.adapt.tester.TestSuite;

/**
 * FunctionalityTestSuite is an abstract class that represents a suite in which
 * functionality test methods may be perform.
 * <p>The test methods are tested to make sure they throw no exceptions.</p>
 */
public abstract class FunctionalityTestSuite
  implements TestSuite
{
  // empty implementations of setUpTestSuite, setUpTest, tearDownTest, and
  // tearDownTestSuite
  
  /**
   * Called prior to running set of tests invoked by specified test methods.
   * <p>This method will only be called one time for a set of test methods.</p>
   *
   * @param parameters Test suite parameters.
   */
  public void setUpTestSuite(final String[] parameters) throws Exception
  {
  }
  
  /**
   * Called prior to each test method that will be invoked.
   */
  public void setUpTest() throws Exception
  {
  }
  
  /**
   * Called after each test method is invoked.
   */
  public void tearDownTest() throws Exception
  {
  }
  
  /**
   * Called after running set of tests invoked by specified test methods.
   * 
   * <p>This method will only be called one time for a set of test
   * methods.</p>
   */
  public void tearDownTestSuite() throws Exception
  {
  }
  
  /**
   * Record the result of a check and abort the test if it failed.
   */
  public final void check(final boolean checkResult)
    throws CheckFailureException
  {
    // Once false, stays false until resetCorrect.
    _correct = _correct && checkResult;
    if (!checkResult)
    {
      // Unchecked, so test methods need not declare it. It ends the test method, so later checks
      // do not run, and the runner records the test as failed rather than false.
      throw new CheckFailureException();
    }
  }
  
  /**
   * Reset whether the test run so far was correct.
   */
  protected final void resetCorrect()
  {
    // Called by the test case before each test method.
    _correct = true;
  }
  
  /**
   * Get whether the test run so far was correct.
   *
   * @return Whether the functional test was correct.
   */
  protected final boolean isCorrect()
  {
    return _correct;
  }
  
  /**
   * Whether test run was correct.
   */
  private boolean _correct = true;
}
