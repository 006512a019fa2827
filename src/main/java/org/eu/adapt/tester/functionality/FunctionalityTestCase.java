/*
 * Runs a functionality suite. perform creates the suite, passes it the stored arguments once, and
 * then, for each public method whose name starts with "test", brackets performTest with setUpTest
 * and tearDownTest before tearing the suite down. performTest resets the suite's correctness flag,
 * invokes the method reflectively and turns the outcome into a FunctionalityTestResult.
 */
package org.eu.adapt.tester.functionality;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import org.eu.adapt.tester.TestCase;
import org.eu.adapt.tester.TestResult;

/**
 * A FunctionalityTestCase represents a test case for checking functionality.
 */
public class FunctionalityTestCase extends TestCase
{
  /**
   * Initialize object.
   */
  public FunctionalityTestCase(final Class testSuiteClass, final String[] testSuiteArgs)
  {
    _testSuiteClass = testSuiteClass;
    // A null argument array becomes an empty one, so setUpTestSuite and toString never receive
    // null.
    if (testSuiteArgs != null)
    {
      _testSuiteArgs = testSuiteArgs;
    }
    else
    {
      _testSuiteArgs = new String[0];
    }
  }
  
  /**
   * Perform the test case.
   *
   * @return Collection of TestResults.
   */
  public List perform()
  {
    final List results = new LinkedList();
    
    try
    {
      FunctionalityTestSuite testSuite = null;
      Method[] testMethods = null;
      
      // create test suite and build list of test methods
      testSuite = (FunctionalityTestSuite)_testSuiteClass.newInstance();
      // getMethods returns public methods, inherited ones included, in no guaranteed order, so
      // results may come out in any order.
      testMethods = _testSuiteClass.getMethods();
      testSuite.setUpTestSuite(_testSuiteArgs);
      
      for (int index = 0; index < testMethods.length; index++)
      {
        final String testMethodName= testMethods[index].getName();
        if (testMethodName.startsWith("test"))
        {
          testSuite.setUpTest();
          results.add(performTest(testSuite, testMethods[index]));
          testSuite.tearDownTest();
        }
      }
      testSuite.tearDownTestSuite();
      testSuite = null;
    }
    catch (final Exception e)
    {
      e.printStackTrace();
      
      // A failure in instantiation, setup or teardown ends the loop and skips tearDownTestSuite;
      // results gathered so far are kept and one failed result with a null name is appended.
      results.add(new FunctionalityTestResult(this, null));
    }
    catch (final Error e)
    {
      e.printStackTrace();
      
      results.add(new FunctionalityTestResult(this, null));
    }
    return results;
  }
  
  /**
   * Perform a test method of a test on the test suite.
   */
  private TestResult performTest(final FunctionalityTestSuite testSuite, final Method testMethod)
    throws Exception
  {
    TestResult testResult = null;
    
    try
    {
      // reset test suite
      testSuite.resetCorrect();
      
      // perform test
      final Object[] args = {};
      testMethod.invoke(testSuite, args);
      
      // create result
      testResult = new FunctionalityTestResult(this, testMethod.getName().substring(4), testSuite.isCorrect());
    }
    catch (final Throwable throwable)
    {
      testResult = new FunctionalityTestResult(this, testMethod.getName().substring(4));
    }
    return testResult;
  }
  
  public String toString()
  {
    final StringBuffer results = new StringBuffer();
    results.append(_testSuiteClass.getName());
    results.append(" [");
    for (int index = 0; index < _testSuiteArgs.length; index++)
    {
      if (index != 0)
      {
        results.append(' ');
      }
      results.append(_testSuiteArgs[index]);
    }
    results.append("]");
    
    return results.toString();
  }
  
  private Class _testSuiteClass = null;
  private String[] _testSuiteArgs = null;
}
