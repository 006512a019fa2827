package org.eu.adapt.tester;

/**
 * TestResult represents the result of a single test.
 */
public interface TestResult
{
  public TestCase getTestCase();
  /**
   * Null when the whole test case failed before any test method ran.
   */
  public String getTestName();
}
