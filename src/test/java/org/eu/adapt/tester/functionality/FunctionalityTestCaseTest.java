/*
 * Performs a FunctionalityTestCase over a suite that records every call in a static list, and
 * checks both the printed results and the call order. The suite is set up once, and then each test
 * method runs between its own set up and tear down. A second test shows that an abstract suite
 * class gives a single failed line.
 */
package org.eu.adapt.tester.functionality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Tests the results and the suite calls of a FunctionalityTestCase.
 */
public class FunctionalityTestCaseTest
{
  /**
   * Suite that records its calls.
   */
  public static class Suite extends FunctionalityTestSuite
  {
    public void setUpTestSuite(final String[] parameters) throws Exception
    {
      // Recording both parameters shows that the array given to the case reaches the suite.
      _calls.add("setUpTestSuite " + parameters[0] + " " + parameters[1]);
    }

    public void setUpTest()
    {
      _calls.add("setUpTest");
    }

    public void tearDownTest()
    {
      _calls.add("tearDownTest");
    }

    public void testPass()
    {
      _calls.add("Pass");
      check(true);
    }

    public void testFail()
    {
      _calls.add("Fail");
      check(false);
    }

    public void testThrow()
    {
      _calls.add("Throw");
      throw new IllegalStateException();
    }

    /**
     * Catching the failure of check does not clear it: this result prints as false. By contrast,
     * the uncaught failure in testFail prints as failed.
     */
    public void testCaught()
    {
      _calls.add("Caught");
      try
      {
        check(false);
      }
      catch (final CheckFailureException exception)
      {
        check(true);
      }
    }

    /**
     * The list is static so the test can read the calls without a reference to the suite object.
     * It is never cleared, so the counts below hold only when this suite is performed once per
     * JVM.
     */
    private static final List _calls = new ArrayList();
  }

  /**
   * Suite that cannot be instantiated.
   */
  public static abstract class AbstractSuite extends FunctionalityTestSuite
  {
    public void testNothing()
    {
    }
  }

  @Test
  public void performChecksEachTestBetweenSetUpAndTearDown()
  {
    final FunctionalityTestCase testCase = new FunctionalityTestCase(Suite.class, new String[] {"a", "b"});
    final List lines = toStrings(testCase.perform());
    final String prefix = "<" + Suite.class.getName() + " [a b]> ";
    assertEquals(4, lines.size());
    assertTrue(lines.contains(prefix + "Pass true"));
    assertTrue(lines.contains(prefix + "Fail failed"));
    assertTrue(lines.contains(prefix + "Throw failed"));
    assertTrue(lines.contains(prefix + "Caught false"));

    final List calls = Suite._calls;
    assertEquals("setUpTestSuite a b", calls.get(0));
    // There is one suite set up plus three calls for each of the four test methods: 1 + 3 * 4 =
    // 13.
    assertEquals(1 + 3 * 4, calls.size());
    final List names = new ArrayList();
    for (int index = 1; index < calls.size(); index += 3)
    {
      assertEquals("setUpTest", calls.get(index));
      names.add(calls.get(index + 1));
      assertEquals("tearDownTest", calls.get(index + 2));
    }
    // The names are sorted because the test methods may run in any order; only the grouping of set
    // up, test and tear down is fixed.
    Collections.sort(names);
    assertEquals(Arrays.asList(new String[] {"Caught", "Fail", "Pass", "Throw"}), names);
  }

  @Test
  public void suiteThatCannotBeInstantiatedGivesOneFailedLine()
  {
    final FunctionalityTestCase testCase = new FunctionalityTestCase(AbstractSuite.class, null);
    assertEquals(Collections.singletonList("<" + AbstractSuite.class.getName() + " []> failed"),
                 toStrings(testCase.perform()));
  }

  /**
   * Get the printed form of each result, as TestRunner prints it.
   */
  public static List toStrings(final List results)
  {
    final List lines = new ArrayList();
    for (int index = 0; index < results.size(); index++)
    {
      lines.add(results.get(index).toString());
    }
    return lines;
  }
}
