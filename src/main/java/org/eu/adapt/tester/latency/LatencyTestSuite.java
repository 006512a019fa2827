package org.eu.adapt.tester.latency;

import org.eu.adapt.tester.TestSuite;

/**
 * LatencyTestSuite is an abstract class that represents a suite in which
 * latency test methods may be perform.
 */
public abstract class LatencyTestSuite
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
}
