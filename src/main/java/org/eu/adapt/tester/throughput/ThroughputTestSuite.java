/*
 * Base for throughput suites: all four lifecycle hooks do nothing by default, and subclasses
 * override them and add public test methods.
 */
package org.eu.adapt.tester.throughput;

import org.eu.adapt.tester.TestSuite;

public abstract class ThroughputTestSuite implements TestSuite {
  public void setUpTestSuite(String[] args) throws Exception {
    // do nothing
  }

  public void setUpTest() throws Exception {
    // do nothing
  }

  public void tearDownTest() throws Exception {
    // do nothing
  }

  public void tearDownTestSuite() throws Exception {
    // do nothing
  }
}
