/*
 * Loads the TestRun subclass named on the command line, performs each of its TestCases in order,
 * and gathers every returned result into one list before printing each result's toString to
 * standard output.
 */
package org.eu.adapt.tester;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A TestRunner runs a TestRun and prints the test results to the console.
 */
public class TestRunner
{
  /**
   * Run TestRunner.
   */
  public static void main(String[] args)
  {
    if (args.length != 1)
    {
      System.err.println("Usage: java " + TestRunner.class.getName() + " <test run class name>");
      System.exit(1);
    }
    
    // Results are printed only after all cases finish, so an exception from any perform skips the
    // remaining cases and prints no results at all, only a stack trace.
    try
    {
      final TestRun testRun = (TestRun)Class.forName(args[0]).newInstance();
      final Iterator testCaseIterator = testRun.getTestCaseIterator();
      final List testResults = new LinkedList();
      while (testCaseIterator.hasNext())
      {
        final TestCase testCase = (TestCase)testCaseIterator.next();
        testResults.addAll(testCase.perform());
      }
      
      final Iterator testResultIterator = testResults.iterator();
      while (testResultIterator.hasNext())
      {
        final TestResult testResult = (TestResult)testResultIterator.next();
        System.out.println(testResult);
      }
    }
    catch (final Exception exception)
    {
      exception.printStackTrace(System.err);
    }
    catch (final Error error)
    {
      error.printStackTrace(System.err);
    }
  }
}
