package org.eu.adapt.tester;

/**
 * TestSuite represents a suite in which test methods may be perform.  Test
 * methods are invoked on the TestSuite implementation.
 */
public interface TestSuite
{
  /**
   * Called prior to running set of tests invoked by specified test methods.
   *
   * <p>This method will only be called one time for a set of test methods.</p>
   */
  public void setUpTestSuite(String[] initiationParameters) throws Exception;
  
  /**
   * Called prior to each test method that will be invoked.
   */
  public void setUpTest() throws Exception;
  
  /**
   * Called after each test method is invoked.
   */
  public void tearDownTest() throws Exception;
  
  /**
   * Called after running set of tests invoked by specified test methods.
   *
   * <p>This method will only be called one time for a set of test methods.</p>
   */
  public void tearDownTestSuite() throws Exception;
}
