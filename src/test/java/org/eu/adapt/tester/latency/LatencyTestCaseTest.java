/*
 * Performs LatencyTestCase runs over a suite that sleeps a given time and counts its calls. The
 * single printed line is then parsed with a regular expression to check the histogram: the
 * interval counts, the minimum and count below the lower limit, and the maximum and count above
 * the upper limit. The helper perform also checks that all counts add up to the calls the suite
 * saw.
 */
package org.eu.adapt.tester.latency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eu.adapt.tester.functionality.FunctionalityTestCaseTest;
import org.junit.Test;

/**
 * Tests the histogram that a LatencyTestCase counts and prints.
 */
public class LatencyTestCaseTest
{
  /**
   * Suite whose test method sleeps the time in milliseconds given as its
   * parameter, and counts its calls.
   */
  public static class SleepSuite extends LatencyTestSuite
  {
    public void setUpTestSuite(final String[] parameters) throws Exception
    {
      _sleepTime = Long.parseLong(parameters[0]);
      // The counter is reset here, at suite set up, so each perform counts from zero even though
      // the counter is static.
      _calls.set(0);
    }

    public void testSleep() throws Exception
    {
      _calls.incrementAndGet();
      if (_sleepTime > 0)
      {
        Thread.sleep(_sleepTime);
      }
    }

    private long _sleepTime = 0;
    private static final AtomicInteger _calls = new AtomicInteger();
  }

  /**
   * Suite whose test method throws.
   */
  public static class FailingSuite extends LatencyTestSuite
  {
    public void testBoom()
    {
      throw new IllegalStateException();
    }
  }

  /**
   * Groups: minimum and count below the lower limit, interval counts, maximum
   * and count above the upper limit.
   */
  private static final Pattern LINE =
    Pattern.compile("> Sleep(?: \\((\\d+) (\\d+)\\))? \\[([\\d ]*)\\](?: \\((\\d+) (\\d+)\\) )?");

  @Test
  public void callLandsInTheIntervalOfItsTime()
  {
    // intervals [10, 210), [210, 410), [410, 610)
    final Matcher line = perform("250", 2, 100, 0, 10, 3, 610);
    assertTrue(SleepSuite._calls.get() >= 1);
    assertEquals("0 " + SleepSuite._calls.get() + " 0", line.group(3));
    assertNull(line.group(1));
    assertNull(line.group(4));
  }

  @Test
  public void callsOutsideTheLimitsPrintMinimumAndMaximum()
  {
    // With no sleep, calls take well under 50 ms, so they fall below the lower limit and the line
    // prints their minimum and count.
    final Matcher below = perform("0", 2, 100, 0, 50, 2, 100);
    assertTrue(Long.parseLong(below.group(1)) < 50);
    assertTrue(Integer.parseInt(below.group(2)) > 0);

    // A 60 ms sleep exceeds the 20 ms upper limit, so every call is counted above it and both
    // intervals stay at zero.
    final Matcher above = perform("60", 2, 100, 0, 1, 2, 20);
    assertNull(above.group(1));
    assertEquals("0 0", above.group(3));
    assertTrue(Long.parseLong(above.group(4)) >= 60);
    assertEquals(SleepSuite._calls.get(), Integer.parseInt(above.group(5)));
  }

  @Test
  public void injectionIntervalAllowsOneCallPerInterval()
  {
    perform("0", 1, 300, 50, 50, 1, 100);
    final int calls = SleepSuite._calls.get();
    // With one thread and a call injected every 50 ms over 300 ms, 300 / 50 = 6 calls fit, plus 2
    // allowed for timing slack.
    assertTrue("calls: " + calls, calls >= 1 && calls <= 300 / 50 + 2);
  }

  @Test
  public void throwingTestMethodFails()
  {
    final List lines = FunctionalityTestCaseTest.toStrings(
      new LatencyTestCase(FailingSuite.class, null, 2, 50, 0, 0, 2, 10).perform());
    assertEquals(1, lines.size());
    assertTrue(lines.get(0).toString().endsWith(" Boom failed"));
  }

  /**
   * Perform a LatencyTestCase over SleepSuite, match its single result line
   * and check that its counts add up to the calls the suite saw.
   */
  private static Matcher perform(final String sleepTime, final int numberOfTestThreads,
                                 final long intendedDuration, final long injectionInterval,
                                 final long lowerLimit, final int numberOfInterval, final long upperLimit)
  {
    final LatencyTestCase testCase = new LatencyTestCase(SleepSuite.class, new String[] {sleepTime},
      numberOfTestThreads, intendedDuration, injectionInterval, lowerLimit, numberOfInterval, upperLimit);
    final List lines = FunctionalityTestCaseTest.toStrings(testCase.perform());
    assertEquals(1, lines.size());
    // The prefix is the case's own toString in angle brackets. The substring keeps its closing
    // bracket, so the pattern can start with "> Sleep".
    final String prefix = "<" + testCase + ">";
    assertTrue(lines.get(0).toString().startsWith(prefix));
    final Matcher line = LINE.matcher(lines.get(0).toString().substring(prefix.length() - 1));
    assertTrue(lines.get(0).toString(), line.matches());

    int count = 0;
    if (line.group(2) != null)
    {
      count += Integer.parseInt(line.group(2));
    }
    // Splitting the interval group on spaces must give one count per interval, which proves that
    // empty intervals are printed as 0 too.
    final String[] intervalCounts = line.group(3).split(" ");
    assertEquals(numberOfInterval, intervalCounts.length);
    for (int index = 0; index < intervalCounts.length; index++)
    {
      count += Integer.parseInt(intervalCounts[index]);
    }
    if (line.group(5) != null)
    {
      count += Integer.parseInt(line.group(5));
    }
    assertEquals(SleepSuite._calls.get(), count);
    return line;
  }
}
