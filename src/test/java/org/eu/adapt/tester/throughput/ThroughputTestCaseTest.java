/*
 * Performs ThroughputTestCase runs and checks that it prints one line per thread count, from 1 to
 * the given maximum, each with a rate in calls per second. It also checks that a throwing test
 * method gives a failed line. WorkSuite appends each test's total calls to a static list in
 * tearDownTest, so every printed rate can be compared with the calls actually made.
 */
package org.eu.adapt.tester.throughput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.eu.adapt.tester.functionality.FunctionalityTestCaseTest;
import org.junit.Test;

/**
 * Tests the lines per thread count that a ThroughputTestCase prints.
 */
public class ThroughputTestCaseTest
{
  /**
   * Suite whose test method sleeps 5 ms, and that records the calls of each
   * test.
   */
  public static class WorkSuite extends ThroughputTestSuite
  {
    public void setUpTest()
    {
      // The counter is shared by all threads of one test and reset here, so tearDownTest records
      // the calls of that test only.
      _calls.set(0);
    }

    public void tearDownTest()
    {
      _callsPerTest.add(Integer.valueOf(_calls.get()));
    }

    public void testWork() throws Exception
    {
      _calls.incrementAndGet();
      Thread.sleep(5);
    }

    private static final AtomicInteger _calls = new AtomicInteger();
    private static final List _callsPerTest = new ArrayList();
  }

  /**
   * Suite whose test method throws.
   */
  public static class FailingSuite extends ThroughputTestSuite
  {
    public void testBoom()
    {
      throw new IllegalStateException();
    }
  }

  @Test
  public void eachThreadCountGivesItsCallsPerSecond()
  {
    final long intendedDuration = 150;
    final ThroughputTestCase testCase = new ThroughputTestCase(WorkSuite.class, null, 3, intendedDuration);
    final List lines = FunctionalityTestCaseTest.toStrings(testCase.perform());
    assertEquals(3, lines.size());
    for (int index = 0; index < lines.size(); index++)
    {
      final String prefix = "<" + testCase + "> Work " + (index + 1) + " ";
      final String line = lines.get(index).toString();
      assertTrue(line, line.startsWith(prefix));
      final float callsPerSecond = Float.parseFloat(line.substring(prefix.length()));
      // The index-th recorded count belongs to the index-th line, because the lines come in thread
      // count order and each test appends once.
      final int calls = ((Integer)WorkSuite._callsPerTest.get(index)).intValue();
      assertTrue(line, calls > 0 && callsPerSecond > 0);
      // the test takes at least about the intended duration, and not several times more
      assertTrue(line + " calls: " + calls, callsPerSecond <= 1000f * calls / (intendedDuration / 2));
      assertTrue(line + " calls: " + calls, callsPerSecond >= 1000f * calls / (intendedDuration * 5));
    }
  }

  @Test
  public void throwingTestMethodFails()
  {
    final List lines = FunctionalityTestCaseTest.toStrings(
      new ThroughputTestCase(FailingSuite.class, null, 1, 50).perform());
    assertEquals(1, lines.size());
    assertTrue(lines.get(0).toString().endsWith(" Boom 1 failed"));
  }
}
