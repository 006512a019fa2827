package org.eu.adapt.tester;

import java.util.List;

/**
 * A TestCase represents a test that can be perform and results in a
 * collection of one or more test results.
 */
public abstract class TestCase
{
  /**
   * Must not return null: TestRunner adds every returned result to its output list.
   */
  protected abstract List perform() throws Exception;
}
