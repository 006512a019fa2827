/*
 * Checks with JUnit that a TestRun's test case iterator yields its own cases first and then those
 * of an added sub test run, in the order each was added.
 */
package org.eu.adapt.tester;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Iterator;

import org.eu.adapt.tester.functionality.FunctionalityTestCase;
import org.junit.Test;

/**
 * Tests how a TestRun collects its test cases.
 */
public class TestRunTest
{
  @Test
  public void subTestRunCasesFollowThoseAddedBefore() throws Exception
  {
    final TestCase first = new FunctionalityTestCase(Object.class, null);
    final TestCase second = new FunctionalityTestCase(Object.class, null);
    final TestCase third = new FunctionalityTestCase(Object.class, null);
    final TestRun subTestRun = new TestRun() {};
    subTestRun.addTestCase(second);
    subTestRun.addTestCase(third);
    final TestRun testRun = new TestRun() {};
    testRun.addTestCase(first);
    testRun.addSubTestRun(subTestRun);

    // Three next calls followed by a false hasNext prove that the order is first, second, third,
    // and that no case is repeated or dropped.
    final Iterator iterator = testRun.getTestCaseIterator();
    assertSame(first, iterator.next());
    assertSame(second, iterator.next());
    assertSame(third, iterator.next());
    assertFalse(iterator.hasNext());
  }
}
